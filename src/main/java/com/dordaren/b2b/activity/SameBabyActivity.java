/*
 * Shows a screen of same-age mothers, same-age topics and two same-age goods, loaded from a
 * forum-style mobile API. onCreate calls getData, which shows a loading dialog and posts to the
 * sameagemmindex module. The success callback passes the JSON to setDataToViews, which saves the
 * returned formhash on the app, fills the mother strip and topic list through adapters, fills the
 * two goods slots and closes the dialog. The change button calls moreSameAgeMM, which reloads only
 * the mother list from the sameagemm module. Each request sends the formhash saved on the app, and
 * each successful response replaces it.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.ProposeThemesAdapter;
import com.dordaren.b2b.adapter.SameAgeMMsAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.ProposeGoodsInfo;
import com.dordaren.b2b.vo.ProposeThemeInfo;
import com.dordaren.b2b.vo.SameAgeMMInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.CustomHorizontalView;
import com.dordaren.base.view.CustomListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 同龄宝宝
 */
public class SameBabyActivity extends BaseLoadActivity {
	@ViewInject(click = "onBtnClick", id = R.id.iv_same_baby_pro)
	private ImageView iv_same_baby_pro;// 返回按钮
	@ViewInject(click = "onBtnClick", id = R.id.txt_change_mom)
	private TextView txt_change_mom;// 同龄妈妈切换按钮
	@ViewInject(id = R.id.rv_same_mom)
	private CustomHorizontalView rv_same_mom;// 同龄妈妈的显示
	@ViewInject(click = "onBtnClick", id = R.id.txt_more_goods)
	private TextView txt_more_goods;// 更多宝贝按钮
	@ViewInject(id = R.id.lv_same_theme)
	private CustomListView lv_same_theme;// 话题
	@ViewInject(id = R.id.iv_sameage_goods1)
	private ImageView iv_sameage_goods1;
	@ViewInject(id = R.id.iv_sameage_goods2)
	private ImageView iv_sameage_goods2;
	@ViewInject(id = R.id.txt_sameage_goods_title1)
	private TextView txt_sameage_goods_title1;
	@ViewInject(id = R.id.txt_sameage_goods_title2)
	private TextView txt_sameage_goods_title2;
	/**
	 * 同龄妈适配器
	 */
	private SameAgeMMsAdapter sameAgeMMAdapter;
	/**
	 * 同龄话题适配器
	 */
	private ProposeThemesAdapter themesAdapter;
	/**
	 * 对话框
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_same_baby);
		B2BApp.getInstance().addActivity(this);
		// Runs after setContentView so the layout that setDataToViews fills is already in place.
		getData();
	}

	/**
	 * 获取同龄宝宝数据
	 */
	public void getData() {
		// A new dialog is made on each call and kept in the field; it is dismissed at the end of
		// setDataToViews or in onFailure.
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		// 链接
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=sameagemmindex");
		// Sends the formhash that the app currently holds, which each successful response from
		// this screen updates.
		String url_ = url + "&formhash=" + app.getFormhash();
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.post(url_, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {

				// The loading dialog is dismissed inside setDataToViews, after all views are
				// filled.
				setDataToViews(data);
			}

			// 错误信息返回来调用
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * All sections sit under the "Variables" object: formhash, userlist, threadlist and goodslist.
	 * Each is pulled out as a JSON string and then parsed by JsonUtils into a list.
	 */
	private void setDataToViews(String data) {
		String variables = JsonUtils.getJsonData(data, "Variables");
		String formhash = JsonUtils.getJsonData(variables, "formhash");
		// Saving the new formhash here lets the next request, such as moreSameAgeMM, send the
		// value the server just returned.
		app.setFormhash(formhash);
		String userlist = JsonUtils.getJsonData(variables, "userlist");
		String threadlist = JsonUtils.getJsonData(variables, "threadlist");
		String goods = JsonUtils.getJsonData(variables, "goodslist");
		// 同龄妈妈
		List<SameAgeMMInfo> sameAgeMMs = JsonUtils.getSameAgeMMs(userlist);
		sameAgeMMAdapter = new SameAgeMMsAdapter(this, sameAgeMMs);
		rv_same_mom.setAdapter(sameAgeMMAdapter);
		// 同龄话题
		List<ProposeThemeInfo> themelist = JsonUtils
				.getProposeThemes(threadlist);
		themesAdapter = new ProposeThemesAdapter(this, themelist);
		lv_same_theme.setAdapter(themesAdapter);
		lv_same_theme.setOnItemClickListener(new CustomListView.CustomOnItemClickListener() {

			@Override
			public void onItemClick(ViewGroup parent, View view, int position,
					Object item) {
				// The item can be cast because the adapter was built from themelist. Tapping opens
				// PlateDetailActivity for the topic's tid, with pid 0 and page 1.
				ProposeThemeInfo themeInfo = (ProposeThemeInfo) item;
				Intent intent = new Intent(SameBabyActivity.this,
						PlateDetailActivity.class);
				intent.putExtra("tid", themeInfo.getTid());
				intent.putExtra("pid", 0);
				intent.putExtra("pageNo", 1);
				startActivity(intent);
			}
		});
		// 同龄宝贝
		List<ProposeGoodsInfo> goodslist = JsonUtils.getProposeGoods(goods,
				"sameAge");
		// Both goods slots are filled only when there are at least two goods. With 0 or 1 item,
		// neither slot gets an image, a title or a click listener, and any items after the second
		// are ignored.
		if (goodslist.size() > 1) {
			// Declared final so the anonymous click listener below can capture it.
			final int goodsId1 = goodslist.get(0).getItemid();
			String conver1=goodslist.get(0).getPic();
			String title1=goodslist.get(0).getTitle();
			// Caches in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4 for
			// ARGB_8888.
			DisplayImageOptions options1 = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		
			ImageLoader.getInstance().displayImage(conver1, iv_sameage_goods1, options1);
			txt_sameage_goods_title1.setText(title1);
			final int goodsId2 = goodslist.get(1).getItemid();
			String conver2=goodslist.get(1).getPic();
			String title2=goodslist.get(1).getTitle();
			DisplayImageOptions options2 = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		
			ImageLoader.getInstance().displayImage(conver2, iv_sameage_goods2, options2);
			txt_sameage_goods_title2.setText(title2);
			iv_sameage_goods1.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					Intent intent=new Intent(SameBabyActivity.this, GoodsDetailActivity.class);
					// The goods item id is sent under the extra key "tid".
					intent.putExtra("tid", goodsId1);
					startActivity(intent);
					
				}
			});
			
			iv_sameage_goods2.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					Intent intent=new Intent(SameBabyActivity.this, GoodsDetailActivity.class);
					intent.putExtra("tid", goodsId2);
					startActivity(intent);
					
				}
			});
		}
		// Also reached when there are fewer than two goods, so the dialog closes either way.
		dialog.dismiss();
	}

	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.iv_same_baby_pro:// 返回
			finish();
			break;
		case R.id.txt_change_mom:// 换同龄妈
			moreSameAgeMM();
			break;
		case R.id.txt_more_goods:// 更多宝贝
			Intent inten = new Intent(this, ShopGoodsActivity.class);
			startActivity(inten);
		}
	}

	/**
	 * 更多同龄妈
	 */
	public void moreSameAgeMM() {
		// 链接
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=sameagemm");
		// No loading dialog is shown for this request, unlike getData.
		String url_ = url + "&formhash=" + app.getFormhash();
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.post(url_, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				String userlist = JsonUtils.getJsonData(variables, "userlist");
				List<SameAgeMMInfo> sameAgeMMs = JsonUtils
						.getSameAgeMMs(userlist);
				sameAgeMMAdapter = new SameAgeMMsAdapter(SameBabyActivity.this,
						sameAgeMMs);
				// Each tap replaces the whole adapter with the newly returned list rather than
				// appending to it.
				rv_same_mom.setAdapter(sameAgeMMAdapter);
			}

			// 错误信息返回来调用
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Only passes the failure to the base callback; there is no dialog to dismiss
				// here.
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish() is called on back, and the key still goes on to super, which handles back as
		// well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
