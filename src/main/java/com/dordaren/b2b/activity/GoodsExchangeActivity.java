/*
 * Shows the detail page of one exchange item, loaded by the id `tid`. `onCreate` takes `tid`
 * either from a `VIEW` link's `id` query parameter or from the `type`/`tid` extras, then calls
 * `getResponseData`. `getResponseData` fetches the item and hands the JSON to `loadData`, which
 * fills the title, prices, remaining-time text, image, join button, participant list and content
 * list. `loadData` also stores `join` and `member_uid`, which `onClick` later reads to choose
 * between the apply screen, the login screen or nothing. The back arrow and the hardware back key
 * both open the main screen first when `returnTag` is 1.
 */
package com.dordaren.b2b.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.DoingDetailsMessAdapter;
import com.dordaren.b2b.adapter.DoinglistAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.DoingTitleInfo;
import com.dordaren.b2b.vo.ShopContentInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.DateUtils;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.CustomListView;
import com.dordaren.base.view.ScrollDoingListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class GoodsExchangeActivity extends BaseLoadActivity{
	@ViewInject(id=R.id.iv_logistic_image)private ImageView iv_logistic_image;
	@ViewInject(id=R.id.logistic_title)private TextView logistic_title;
	@ViewInject(id=R.id.logistic_price)private TextView logistic_price;
	@ViewInject(id=R.id.logistic_num)private TextView logistic_num;
	@ViewInject(id=R.id.logistic_stoptime)private TextView logistic_stoptime;
	@ViewInject(click="onClick",id=R.id.logistic_join)private TextView logistic_join;
	@ViewInject(id=R.id.logistic_gold_abprice)private TextView logistic_gold_abprice;
	@ViewInject(id=R.id.logistic_examinepass)private ScrollDoingListView logistic_examinepass;
	@ViewInject(id=R.id.textView11)private TextView textView11;
	@ViewInject(id=R.id.logistic_content)private CustomListView logistic_content;
	@ViewInject(click="onClick",id=R.id.gold_share)private ImageView gold_share;//分享按钮
	@ViewInject(click="onClick",id=R.id.goodsexchange_back)private ImageView goodsexchange_back;
	/**
	 * Raw `join` value from the last response; only the exact string "yes" counts as already
	 * exchanged.
	 */
	private String join;
	private String name,cover;
	/**
	 * Kept as a string and parsed in `onClick`, where a value above zero sends the user to the
	 * apply screen instead of login.
	 */
	private String member_uid;
    private Dialog dialog;
    DoinglistAdapter doadapter;
    DoingDetailsMessAdapter messadapter;
    @ViewInject(id=R.id.plate_detail_title)private TextView plate_detail_title;
    @ViewInject(id=R.id.scrollView_gold)private ScrollView scrollView_gold;
    private int type;
    private int tid;
    /**
     * 1 when the screen was opened through a `VIEW` link, 0 otherwise; it makes back navigation
     * open `BottomBaseManagerActivity` before finishing.
     */
    private int returnTag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsexchange);
		B2BApp.getInstance().addActivity(this);
		Intent i_getvalue = getIntent();
        String action = i_getvalue.getAction();
        if(Intent.ACTION_VIEW.equals(action)){
        	// The link path never sets `type`, so it stays 0 and the title always reads 金币兑换.
        	returnTag = 1;
            Uri uri = i_getvalue.getData();
            if(uri != null){
                String source = uri.getQueryParameter ("id");
                if(StringUtils.isNotEmpty(source)){
                	tid = Integer.valueOf(source);
                }else{
                	// A link without an `id` parameter requests item 0.
                	tid = 0;
                }
            }
        }else{
			Bundle bundle = getIntent().getExtras();
			// `getInt` returns 0 for a missing key, so missing extras give the gold title and item
			// 0.
			type = bundle.getInt("type");
			tid = bundle.getInt("tid");
        }
		if(type == 0){
			plate_detail_title.setText("金币兑换");
		}else{
			plate_detail_title.setText("商品兑换");
		}
		getResponseData();
	}

	public void getResponseData() {
		// The loading dialog is created per request and closed in both callbacks, so it does not
		// stay on screen after success or failure.
		dialog = new Dialog(this,R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=exchangeitemdetail");
	    url+= "&tid="+tid;
	    FinalHttp http = app.getFinalHttp("UTF-8");
	    http.get(url, new BaseAjaxCallBack() {
	    	public void onSuccess(String data) {
	    		// The scroll view is made visible only once data arrives, so the empty layout is
	    		// not shown while loading.
	    		scrollView_gold.setVisibility(View.VISIBLE);
	    		loadData(data);
	    		dialog.dismiss();
	    	};
	    	public void onFailure(Throwable t, int errorNo,String strMsg) {
	    		dialog.dismiss();
	    		super.onFailure(t, errorNo, strMsg);
	    	}
	    });
	}

	@SuppressLint("SimpleDateFormat")
	private void loadData(String data) {
		String variables = JsonUtils.getJsonData(data, "Variables");
		String activity = JsonUtils.getJsonData(variables, "activity");
		member_uid = JsonUtils.getJsonData(variables, "member_uid");
		String joinlists = JsonUtils.getJsonData(activity, "joinlists");//参与的人
		join = JsonUtils.getJsonData(activity, "join");
		name = JsonUtils.getJsonData(activity, "name");
		String number = JsonUtils.getJsonData(activity, "number");
		// Timestamps become "yyyy-MM-dd HH:mm" strings here and are parsed again below with a
		// date-only pattern, so the day comparison ignores the time of day.
		String starttimefrom = DateUtils.TimeStamp2Date(JsonUtils.getJsonData(activity, "starttimefrom"),"yyyy-MM-dd HH:mm");
		String starttimeto = DateUtils.TimeStamp2Date(JsonUtils.getJsonData(activity, "starttimeto"),"yyyy-MM-dd HH:mm");
		String ext_price = JsonUtils.getJsonData(activity, "ext_price");
		String real_price = JsonUtils.getJsonData(activity, "real_price");
		cover = JsonUtils.getJsonData(activity, "cover");
		// Share platforms and share content are set up from `cover` and `name` here, so sharing
		// uses the loaded item.
		StringUtils.configPlatforms(GoodsExchangeActivity.this,"exchangeitem",tid);
		StringUtils.setShareContent(GoodsExchangeActivity.this,cover,name,"exchangeitem",tid);
		
		logistic_title.setText(name);//标题
		logistic_price.setText(ext_price+"金币");//商品换选中需要的金币
		logistic_gold_abprice.setText("￥"+real_price+"金币");//实际价格
		logistic_num.setText(number);//剩余数量
		// Sets strike-through plus anti-aliasing on the real-price text, replacing any flags the
		// paint already had.
		logistic_gold_abprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
		
		
		//计算时间差
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting and reparsing today drops the time, so `now` is midnight, matching the
		// date-only `datefrom` and `dateto`.
		String nowtiem = sdf.format(new Date());
		Date now = DateUtils.parse(sdf,nowtiem,new Date());
		Date datefrom = DateUtils.parse(sdf,starttimefrom,new Date());
		Date dateto = DateUtils.parse(sdf,starttimeto,new Date());
		int num1 = now.compareTo(datefrom);//1代表当前时间已经是预约时间，0表示和预约时间相等，-1表示小于预约时间
		int num2 = now.compareTo(dateto);//1表示当前时间已超过结束时间，0表示和结束时间相等，-1表示早于结束时间
		// On the start day (num1 0) or the end day (num2 0) the first branch shows the days left
		// until the end.
		if (num1 >= 0 && num2 <= 0) {
			// The number shown is the day difference plus one: a difference of 2 displays 剩余3天结束,
			// so the end day itself counts as a remaining day.
			Long ss = DateUtils.diff(Calendar.DATE,null,dateto);
				logistic_stoptime.setText("剩余"+String.valueOf(ss+1)+"天结束");
		}
		// Before the start day this overwrites any earlier text with the days until the start,
		// again counted with plus one.
		if(num1 == -1){
			Long ss = DateUtils.diff(Calendar.DATE,null,datefrom);
			logistic_stoptime.setText("剩余"+String.valueOf(ss+1)+"天开始");
		}
		// This check runs last, so after the end day 已结束 replaces anything set above.
		if(num2 == 1){
			logistic_stoptime.setText("已结束");
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(cover, iv_logistic_image,options);
		//参加按钮显示状态
		if ("yes".equals(join)) {//参与过
			logistic_join.setBackgroundResource(R.drawable.bg_citicle_blue_06);
			logistic_join.setText("已兑换过");
			// Disabling the button stops clicks, so the "yes" branch in `onClick` only matters if
			// it is enabled again.
			logistic_join.setEnabled(false);
		}else{
			logistic_join.setBackgroundResource(R.drawable.bg_citicle_white);
			logistic_join.setText("立即兑换");
		}
		
		List<DoingTitleInfo> joinlist = JsonUtils.getLogisticInfoList(joinlists);
		// The header above the participant list is shown only when at least one participant came
		// back.
		if (joinlist.size() > 0) {
			textView11.setVisibility(View.VISIBLE);
		} else {
			textView11.setVisibility(View.GONE);
		}
		doadapter = new DoinglistAdapter(this,joinlist);
		logistic_examinepass.setAdapter(doadapter);
		logistic_examinepass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
					long arg3) {
				// The clicked row's tag holds the adapter's holder, and its `uid` is passed to the
				// person screen under the extra name "tid".
				DoinglistAdapter.ShopConvertHolder hod = (DoinglistAdapter.ShopConvertHolder) v.getTag();
				Intent intent = new Intent(GoodsExchangeActivity.this,PersonDetailActivity.class);
				intent.putExtra("tid",hod.uid);
				startActivity(intent);
			}
		});
		String post = JsonUtils.getJsonData(variables, "post");
		String message = JsonUtils.getJsonData(post, "message");
		// Rich content comes from `post.message` in `Variables`, not from `activity`.
		List<ShopContentInfo> contentlist = JsonUtils.getShopContentInfoList(message);
		messadapter = new DoingDetailsMessAdapter(this,contentlist);
		logistic_content.setAdapter(messadapter);
	}

	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.gold_share:
			StringUtils.setPlatform(GoodsExchangeActivity.this);
			break;
		case R.id.goodsexchange_back:
			// Link-opened screens have no screen under them in the app, so the main screen is
			// started before finishing.
			if(returnTag == 1){
				Intent intent = new Intent(this, BottomBaseManagerActivity.class);
				intent.putExtra("shareType", "exchangeitem");
				intent.putExtra("id", tid);
		        startActivity(intent);
			}
			finish();
			break;
		case R.id.logistic_join:
			if ("yes".equals(join)) {
				logistic_join.setBackgroundResource(R.drawable.bg_citicle_blue_06);
				logistic_join.setEnabled(false);
			} else {
				// Group id "45" is blocked with a notice and sent to neither the apply screen nor
				// the login screen.
				if ("45".equals(app.getLoginUser().getGroupid())) {
					showToast("您的级别是星河准会员，请先到个人中心里申请认证后，再来兑换商品");
				}else{
					if (Integer.valueOf(member_uid) > 0) {
						Intent intent = new Intent(GoodsExchangeActivity.this,DoingsApplyActivity.class);
						intent.putExtra("type", 1);
						intent.putExtra("tid",tid);
						// Request code 1 matters: `onActivityResult` finishes this screen when the
						// result code equals the request code.
						startActivityForResult(intent,1);
					} else {
						Intent intent = new Intent(this, LoginActivity.class);
						intent.putExtra("shareType", "exchangeitem");
						intent.putExtra("id", tid);
						intent.putExtra("logintype", 0);
						startActivity(intent);
					}
				}
			}
			break;
		}
	 }
	 
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // Results from social sign-in are forwarded to the matching SSO handler so sharing can
		 // finish.
		 UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode) ;
		 if(ssoHandler != null){
			 ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		 }
		 // With request code 1 from the apply screen, a result code of 1 closes this page as well.
		 if (requestCode == resultCode) {
			this.finish();
		}
	 }
	 
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if(keyCode== KeyEvent.KEYCODE_BACK){
			 // Mirrors the back-arrow branch in `onClick` so both exits behave the same.
			 if(returnTag == 1){
					Intent intent = new Intent(this, BottomBaseManagerActivity.class);
					intent.putExtra("shareType", "exchangeitem");
					intent.putExtra("id", tid);
			        startActivity(intent);
				}
			 finish();
		 }
		 return super.onKeyDown(keyCode, event);
	 }
	 
}
