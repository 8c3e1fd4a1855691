/*
 * Shows one shop item: it reads the item id from a view link or an extra, loads the item's details
 * from the mobile API behind a loading dialog, and fills in the title, image, content list,
 * purchase packages and a countdown to the sale's start or end. Choosing a package through
 * setMoney sets the prices, stock and purchase state that the buy button later checks. A purchase
 * hands the price, quantity and package id to UnderOrderActivity. Users who are not logged in go
 * to LoginActivity instead. When the screen was opened from a link, leaving it starts
 * BottomBaseManagerActivity.
 */
package com.dordaren.b2b.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.GoodTitleAdapter;
import com.dordaren.b2b.adapter.ShopContentAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.ShopContentInfo;
import com.dordaren.b2b.vo.ShopsdetaInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.DateUtils;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.GoodsdetailsListView;
import com.dordaren.base.view.ScrollDoingListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class GoodsDetailActivity extends BaseLoadActivity{
    @ViewInject(click = "onClick", id = R.id.goodsdetail_back)
    private ImageView btnPrevious;
    @ViewInject(id = R.id.shopgoods_title)
    private TextView shopgoods_title;
    @ViewInject(id = R.id.shops_taocan)
    private ScrollDoingListView shops_taocan;
    @ViewInject(id = R.id.lv_content)
    private GoodsdetailsListView lv_content;
    @ViewInject(click = "onClick", id = R.id.goods_item_buy)
    private Button goodsBuy;
    @ViewInject(click = "onClick", id = R.id.goods_item_plus)
    private Button goodsPlus;
    @ViewInject(click = "onClick", id = R.id.goods_item_reduction)
    private Button goodsReduction;
    @ViewInject(id = R.id.goods_item_number)
    private TextView goodsNum;
    @ViewInject(id = R.id.goods_item_stock)
    private TextView goodsStock;
    @ViewInject(id = R.id.Graduate_price)
    private TextView Graduate_price;
    @ViewInject(id = R.id.goods_gold_abprice)
    private TextView goodsGoldabPrice;
    @ViewInject(id = R.id.fa_price)
    private TextView fa_price;
    @ViewInject(id = R.id.stoptime)
    private TextView stoptime;
    @ViewInject(id = R.id.vipprice)
    private TextView vipprice;
    @ViewInject(id = R.id.zhunvipprice)
    private TextView zhunvipprice;
    @ViewInject(id = R.id.scrollView_goods)
    private ScrollView scrollView_goods;
    List<ShopsdetaInfo> list;
    /**
     * Item id; it goes into the detail request and into every activity this screen starts.
     */
    private int tid = 0;
    @ViewInject(click = "onClick", id = R.id.iv_shopgoods_image)
    private ImageView goodsImage;
    @ViewInject(click = "onClick", id = R.id.goods_share)
    private ImageView goods_share;
    ShopContentAdapter shopcontentadapter;
    GoodTitleAdapter shoptitleadapter;
    private String pic;
    private String title;
    /**
     * Purchase limit of the selected package, kept as text; "0" means unlimited and skips the
     * stock check on purchase.
     */
    private String num;
    private String member_uid;
    /**
     * Package id of the selected entry, written by setMoney and sent with the order.
     */
    private int gpid = 0;
    private String paymethod = "";
    private String profile = "";
    private String abprice;
    private String discountprice;
    private double expressfee = 0;
    Map<String, ShopsdetaInfo> taocanMap = new HashMap<String, ShopsdetaInfo>();
    /**
     * Set to 1 only when the screen was opened by an ACTION_VIEW link, so that leaving it returns
     * to BottomBaseManagerActivity.
     */
    private int returnTag = 0;
    private Dialog dialog;
    /**
     * Background the buy button had before it was disabled, kept so that choosing a buyable
     * package can restore it.
     */
    private Drawable buyBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        B2BApp.getInstance().addActivity(this);
        Intent i_getvalue = getIntent();
        String action = i_getvalue.getAction();
        // A link carries the id as the "id" query parameter; a missing or empty parameter gives
        // tid 0, and a link without data leaves tid at its default of 0.
        if (Intent.ACTION_VIEW.equals(action)) {
            returnTag = 1;
            Uri uri = i_getvalue.getData();
            if (uri != null) {
                String tidstr = uri.getQueryParameter("id");
                if (StringUtils.isNotEmpty(tidstr)) {
                    tid = Integer.valueOf(tidstr);
                } else {
                    tid = 0;
                }
            }
        } else {
            // Any other launch must supply an int extra "tid".
            tid = getIntent().getExtras().getInt("tid");
        }
        getResponseData();
    }

    /**
     * Keeps the dialog in a field so that the callbacks here and in getGoods can dismiss it; the
     * content stays hidden until a response arrives.
     */
    private void getResponseData() {
        dialog = new Dialog(GoodsDetailActivity.this, R.style.loading);
        dialog.setContentView(R.layout.dialog);
        dialog.show();
        String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=shopitemdetail&itemid=") + tid;
        FinalHttp http = app.getFinalHttp("UTF-8");
        http.get(url, new BaseAjaxCallBack() {
            @Override
            public void onSuccess(String data) {
                scrollView_goods.setVisibility(View.VISIBLE);
                loadData(data);
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                dialog.dismiss();
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Parses the detail JSON: the "Variables" object holds the page and user data, and
     * "goodsdeail" holds the item itself. Its "price" field is the list of packages.
     */
    @SuppressLint("SimpleDateFormat")
    public void loadData(String data) {
        String variables = JsonUtils.getJsonData(data, "Variables");
        String goodsdeail = JsonUtils.getJsonData(variables, "goodsdeail");
        paymethod = JsonUtils.getJsonData(variables, "paymethod");
        profile = JsonUtils.getJsonData(variables, "profile");
        String formhash = JsonUtils.getJsonData(variables, "formhash");
        // Read later as an int by the buy button; a value above 0 counts as logged in.
        member_uid = JsonUtils.getJsonData(variables, "member_uid");
        //设置formhash
        app.setFormhash(formhash);
        title = JsonUtils.getJsonData(goodsdeail, "title");
        pic = JsonUtils.getJsonData(goodsdeail, "pic");
        String price = JsonUtils.getJsonData(goodsdeail, "price");
        String content = JsonUtils.getJsonData(goodsdeail, "content");
        String starttime = JsonUtils.getJsonData(goodsdeail, "starttime");
        String endtime = JsonUtils.getJsonData(goodsdeail, "endtime");
        // The share setup needs tid and the parsed pic and title, so it runs only after those are
        // read.
        StringUtils.configPlatforms(GoodsDetailActivity.this, "shopitem", tid);
        StringUtils.setShareContent(GoodsDetailActivity.this, pic, title, "shopitem", tid);
        List<ShopContentInfo> contentlist = JsonUtils.getShopContentInfoList(content);
        shopcontentadapter = new ShopContentAdapter(GoodsDetailActivity.this, contentlist);
        lv_content.setAdapter(shopcontentadapter);
        // Read as a double and passed unchanged as the shipping fee on the order.
        expressfee = Double.valueOf(JsonUtils.getJsonData(goodsdeail, "expressfee"));
        list = JsonUtils.getShopdetaInfoList(price);
        shoptitleadapter = new GoodTitleAdapter(GoodsDetailActivity.this, list);
        shops_taocan.setAdapter(shoptitleadapter);
        shops_taocan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long arg3) {
                shoptitleadapter.setOnitempos(position);
                shoptitleadapter.notifyDataSetChanged();
                setMoney(position);
            }
        });
        // Selects the first package by default, so "price" must list at least one entry.
        setMoney(0);
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(pic, goodsImage, options);
        shopgoods_title.setText(title);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date datenow = new Date(); //设置现在时间
        Date datefrom = DateUtils.parse(dateFormat, starttime, new Date());
        Date dateto = DateUtils.parse(dateFormat, endtime, new Date());
        int num1 = datenow.compareTo(datefrom);
        // The now/start check uses the full current time, but this one compares today's date at
        // midnight with the end date, so the end day itself gives 0, not 1.
        int num2 = DateUtils.parse(dateFormat, dateFormat.format(datenow), datenow).compareTo(dateto);
        // Running sale: started and before the end day. The label shows the DateUtils.diff day
        // count to the end, plus one.
        if (num1 == 1 && num2 == -1) {
            Long ss = DateUtils.diff(Calendar.DATE, null, dateto);
            stoptime.setText("还有" + (String.valueOf(ss + 1)) + "天结束");
        }
        // Not yet started: the label counts days to the start in the same way.
        if (num1 == -1) {
            Long ss = DateUtils.diff(Calendar.DATE, null, datefrom);
            stoptime.setText("还有" + (String.valueOf(ss + 1)) + "天开始");
        }
        // These checks run last and override the earlier text: past the end day shows "ended", and
        // the end day itself shows "only 1 day left".
        if (num2 == 1) {
            stoptime.setText("已结束");
        }
        if (num2 == 0) {
            stoptime.setText("仅剩1天");
        }
    }

    /**
     * Copies the chosen package's prices into the labels and keeps abprice, discountprice, gpid
     * and num for the order. The original price is drawn struck through.
     */
    private void setMoney(int pos) {
        ShopsdetaInfo info = list.get(pos);
        gpid = info.getGpid();
        goodsGoldabPrice.setText("¥" + info.getAbprice());
        Graduate_price.setText("¥" + info.getVipprice());
        zhunvipprice.setText("¥" + info.getGuokeprice());
        abprice = info.getAbprice();
        discountprice = info.getDiscountprice();
        vipprice.setText("¥" + info.getRegregular());
        fa_price.setText("¥" + info.getPrice());
        num = info.getNum();
        fa_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // With a limit, stock is the limit minus the amount sold; for example num 10 and salenum 3
        // show 7. That text is what the buy check compares against.
        if (Integer.valueOf(num) == 0) {
            goodsStock.setText("不限购");
        } else {
            goodsStock.setText(String.valueOf(Integer.valueOf(info.getNum()) - Integer.valueOf(info.getSalenum())));
        }
        // A package is buyable only when abprice is above 0.
        if (Double.valueOf(info.getAbprice()) > 0) {
            if (buyBackground != null) goodsBuy.setBackgroundDrawable(buyBackground);
            goodsBuy.setEnabled(true);
        } else {
            showToast("此套餐您不能购买！");
            // The original background is saved only the first time, so a later disabled package
            // does not overwrite it with the disabled drawable.
            if (buyBackground == null) buyBackground = goodsBuy.getBackground();
            goodsBuy.setBackgroundResource(R.drawable.bg_citicle_blue_06);
            goodsBuy.setEnabled(false);
        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Back button: returns to BottomBaseManagerActivity first when the screen came from a
            // link, and finishes in both cases.
            case R.id.goodsdetail_back:
                if (returnTag == 1) {
                    Intent intent = new Intent(this, BottomBaseManagerActivity.class);
                    intent.putExtra("shareType", "shopitem");
                    intent.putExtra("id", tid);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.goods_share:
                StringUtils.setPlatform(this);
                break;
            case R.id.goods_item_reduction:
                // Quantity never drops below 1; for example 1 minus 1 stays 1.
                int n = Integer.parseInt(goodsNum.getText().toString());
                n--;
                if (n < 1) n = 1;
                goodsNum.setText(String.valueOf(n));
                break;
            case R.id.goods_item_plus:
                int m = Integer.parseInt(goodsNum.getText().toString());
                // Increasing has no upper bound here; the stock limit is checked only on purchase.
                m++;
                goodsNum.setText(String.valueOf(m));
                break;
            case R.id.goods_item_buy:
                if (Integer.valueOf(member_uid) > 0) {
                    if (Integer.valueOf(num) == 0) {
                        underOrder();
                    } else {
                        // Compares the chosen quantity with the remaining stock shown on screen;
                        // for example a quantity of 8 against a stock of 7 shows the "not enough
                        // stock" toast.
                        if (Integer.valueOf(goodsNum.getText().toString().trim()) > Integer.valueOf(goodsStock.getText().toString().trim())) {
                            showToast("没有那么多的库存了！");
                        } else {
                            underOrder();
                        }
                    }
                } else {
                    // Not logged in: opens login with this item's share type and id, and logintype
                    // 0.
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("shareType", "shopitem");
                    intent.putExtra("id", tid);
                    intent.putExtra("logintype", 0);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Total goods price is abprice times quantity; for example abprice 25.5 and quantity 2 send
     * "51.0". Every extra is sent as a String, and this screen finishes once the order screen is
     * started.
     */
    private void underOrder() {
        Intent intent = new Intent(this, UnderOrderActivity.class);
        int num = Integer.parseInt(goodsNum.getText().toString());
        intent.putExtra("goodsprice", String.valueOf(Double.valueOf(abprice) * num));
        intent.putExtra("expressfee", String.valueOf(expressfee));
        intent.putExtra("title", title);
        intent.putExtra("paymethod", paymethod);
        intent.putExtra("profile", profile);
        intent.putExtra("discountprice", discountprice);
        intent.putExtra("gpid", String.valueOf(gpid));
        intent.putExtra("tid", String.valueOf(tid));
        intent.putExtra("goodsNum", String.valueOf(num));
        startActivity(intent);
        finish();
    }

    /**
     * Posts an order confirmation for tid with the current formhash, then stores the formhash from
     * the reply and toasts its message. It only dismisses the dialog field, which getResponseData
     * has already created.
     */
    public void getGoods() {
        AjaxParams params = new AjaxParams();
        params.put("confirmsubmit", "true");
        params.put("formhash", app.getFormhash());
        String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=3&module=exchangeitemmakeorder")
                + "&tid=" + tid + "&infloat=yes&handlekey=confirm&inajax=1&ajaxtarget=fwin_content_confirm";
        FinalHttp http = app.getFinalHttp("UTF-8");
        http.post(url, params, new BaseAjaxCallBack() {
            @Override
            public void onSuccess(String data) {
                String message = JsonUtils.getJsonData(data, "Message");
                String variables = JsonUtils.getJsonData(data, "Variables");
                String formhash = JsonUtils.getJsonData(variables, "formhash");
                // Each reply carries a new formhash that the app keeps for the next form request.
                app.setFormhash(formhash);
                String messagestr = JsonUtils.getJsonData(message, "messagestr");
                Toast.makeText(GoodsDetailActivity.this, messagestr, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                dialog.dismiss();
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from the social login to the Umeng SSO handler registered for this
        // request code; other request codes find no handler.
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back does the same as the back button before passing the key on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (returnTag == 1) {
                Intent intent = new Intent(this, BottomBaseManagerActivity.class);
                intent.putExtra("shareType", "shopitem");
                intent.putExtra("id", tid);
                startActivity(intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
