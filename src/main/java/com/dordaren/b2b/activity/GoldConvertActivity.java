/*
 * Shows the user's name, gold balance and avatar above two goods lists fetched from the goods
 * module. onCreate starts getResponseData, which shows a loading dialog and GETs the data. On
 * success, loadViews parses Variables, stores the new formhash, fills the header, and builds the
 * listyes and listno lists into the two list views. If both lists are empty, a placeholder is
 * shown instead. Tapping an item in either list opens GoodsExchangeActivity with that item's tid.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.GoodYesAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.GoodYesInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.CircleImageView;
import com.dordaren.base.view.GoodYesListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class GoldConvertActivity extends BaseLoadActivity {
	@ViewInject(id = R.id.goldconver_back, click = "onViewClick")
	private ImageView goldconver_back;
	@ViewInject(id = R.id.lv_user_convert_goods)
	private GoodYesListView lv_user_convert_goods;
	@ViewInject(id = R.id.lv_user_recommend_goods)
	private GoodYesListView lv_user_recommend_goods;
	private Dialog dialog;
	/**
	 * Reassigned in loadViews, so it ends up holding the recommend-list adapter; each list view
	 * keeps its own adapter regardless.
	 */
	GoodYesAdapter goodyesadapter;
	@ViewInject(id = R.id.txt_user_golds)
	private TextView txt_user_golds;
	@ViewInject(id = R.id.txt_user_name)
	private TextView txt_user_name;
	@ViewInject(id = R.id.user_header_image)
	private CircleImageView user_header_image;
	@ViewInject(id = R.id.txt_user_remind, click = "onViewClick")
	private TextView txt_user_remind;
	@ViewInject(id = R.id.gold_line)
	private LinearLayout gold_line;
	@ViewInject(id = R.id.scrollView1)
	private ScrollView scrollView1;
	/**
	 * Filled from listyes and listno in loadViews; they stay null until the request succeeds.
	 */
	List<GoodYesInfo> goodYesInfo = null;
	List<GoodYesInfo> goodnoInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gold_convert);
		B2BApp.getInstance().addActivity(this);
		getResponseData();

	}

	private void getResponseData() {
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=goods");
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				// Views are filled before the dialog is dismissed, so the user does not see the
				// empty layout between the two steps.
				loadViews(data);
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private void loadViews(String data) {
		String variables = JsonUtils.getJsonData(data, "Variables");
		String formhash = JsonUtils.getJsonData(variables, "formhash");
		app.setFormhash(formhash);
		String member_username = JsonUtils.getJsonData(variables,
				"member_username");
		String extcredits2 = JsonUtils.getJsonData(variables, "extcredits2");
		txt_user_name.setText(member_username);
		txt_user_golds.setText(extcredits2 + "金币");
		String listyes = JsonUtils.getJsonData(variables, "listyes");
		String listno = JsonUtils.getJsonData(variables, "listno");
		goodYesInfo = JsonUtils.getGoodYesList(listyes);
		goodnoInfo = JsonUtils.getGoodYesList(listno);
		// One non-empty list is enough to show both list views, so the other may appear empty;
		// only when both are empty does the placeholder replace them.
		if (goodYesInfo.size() > 0 || goodnoInfo.size() > 0) {
			lv_user_convert_goods.setVisibility(View.VISIBLE);
			lv_user_recommend_goods.setVisibility(View.VISIBLE);
			gold_line.setVisibility(View.GONE);
			goodyesadapter = new GoodYesAdapter(this, goodYesInfo);
			lv_user_convert_goods.setAdapter(goodyesadapter);
			// A second adapter over the listno data; reusing the field does not affect the adapter
			// already set on the first list.
			goodyesadapter=new GoodYesAdapter(this, goodnoInfo);
			lv_user_recommend_goods.setAdapter(goodyesadapter);
			// The same listener serves both lists, since it only needs the tapped item's tid.
			lv_user_convert_goods.setOnItemClickListener(onClickListener);
			lv_user_recommend_goods.setOnItemClickListener(onClickListener);
		} 
		else {
			lv_user_convert_goods.setVisibility(View.GONE);
			lv_user_recommend_goods.setVisibility(View.GONE);
			gold_line.setVisibility(View.VISIBLE);
		}
		// The id parameter is a random integer from 0 to 99, since Math.random() is below 1 and
		// the cast truncates, so successive loads usually request a different URL.
		String imageUrl = UriUtils
				.buildAPIUrl("uc_server/avatar.php?") + "uid="
				+ app.getLoginUser().getMember_uid() + "&size=large"
				+ "&id="+(int)(Math.random()*100);
		// girl2 is shown while loading and on failure; RGB_565 uses two bytes per pixel instead of
		// four for the decoded avatar.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.girl2)
				.showImageOnFail(R.drawable.girl2).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, user_header_image,
				options);

	}

	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.goldconver_back:
			finish();
			break;
		case R.id.txt_user_remind:
			Intent intent = new Intent(this, MyTaskActivity.class);
			startActivity(intent);
			break;
		}
	}

	GoodYesListView.MyOnItemClickListener onClickListener = new GoodYesListView.MyOnItemClickListener() {
		@Override
		public void onItemClick(ViewGroup parent, View view, int position,
				Object o) {
			Intent intent = new Intent(GoldConvertActivity.this,
					GoodsExchangeActivity.class);
			// The object passed in is cast to GoodYesInfo, the element type both adapters are
			// built from.
			GoodYesInfo info = (GoodYesInfo) o;
			// Every tap sends type 0 together with the item's tid to the exchange screen.
			intent.putExtra("type", 0);
			intent.putExtra("tid", info.getTid());
			startActivity(intent);
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes explicitly, then still passes the key to the superclass.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
