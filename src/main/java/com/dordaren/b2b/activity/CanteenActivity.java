/*
 * Shows shop entries grouped by type in an expandable list for the chosen city, and lets the user
 * switch city. onCreate labels the city view from B2BApp.doingcity and requests data for
 * B2BApp.doingcitypy. Every response goes through loadViews, which stores the form hash and
 * rebuilds the adapter. Tapping the city label opens CityActivity for a result, and
 * onActivityResult repeats the request for the city it returns. The dialog field is created only
 * in getResponseData and is dismissed by the callbacks of both requests.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.CanteenAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.CanteenInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class CanteenActivity extends BaseLoadActivity {
	@ViewInject(id = R.id.listview_canteen)
	private ExpandableListView listview_canteen;
	@ViewInject(click = "onViewClick", id = R.id.canteen_back)
	private ImageView canteen_back;
	@ViewInject(click = "onViewClick", id = R.id.txt_canteen_city)
	private TextView txt_canteen_city;
	@ViewInject(id = R.id.canteen_line)
	private LinearLayout canteen_line;
	
	CanteenAdapter adapter;
	List<String> shopList = new ArrayList<String>();
	private Dialog dialog;
	private String citypinyin;
	/**
	 * Request code passed to CityActivity and matched in onActivityResult; together with the type
	 * extra of 1 it makes CityActivity reply with its RESULT_CODE2.
	 */
	private int REQUEST_CODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_canteen);
		B2BApp.getInstance().addActivity(this);
		// An empty doingcity means no city has been chosen yet, so a fixed placeholder label is
		// shown instead.
		if ("".equals(B2BApp.doingcity)) {
			txt_canteen_city.setText("城市");
		}
		else {
			txt_canteen_city.setText(B2BApp.doingcity);
		}
		getResponseData();
	}

	/**
	 * 请求服务器数据
	 */
	private void getResponseData() {
		// The dialog is kept in a field so the callbacks here, and those in onActivityResult, can
		// dismiss it.
		dialog = new Dialog(CanteenActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		// The city pinyin is appended as a plain query parameter after the module parameters.
		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=ab_card_discount")
				+ "&city=" + B2BApp.doingcitypy;

		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String data) {
				// The list is rebuilt while the loading dialog is still showing, and the dialog is
				// dismissed only afterwards.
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
		JsonUtils.getJsonData(variables, "citylist");
		String shoplists = JsonUtils.getJsonData(variables, "shoplists");
		String typelist = JsonUtils.getJsonData(variables, "typelist");

		List<CanteenInfo> list = JsonUtils.getCanteenList(shoplists);
		// typelist arrives as a JSON string array; stripping brackets and quotes and then
		// splitting on commas turns ["a","b"] into the two group names a and b.
		typelist = typelist.replace("[", "");
		typelist = typelist.replace("]", "");
		typelist = typelist.replace("\"", "");
		String s[] = typelist.split(",");
		shopList.clear();
		for (int i = 0; i < s.length; i++) {
			shopList.add(s[i]);
		}
		// An empty typelist "[]" strips to "" and splits into one empty element, so it lands here
		// with size 1, as a single type does. Either case shows canteen_line and hides the list.
		if (shopList.size() > 1) {
			adapter = new CanteenAdapter(CanteenActivity.this, shopList, list);
			listview_canteen.setAdapter(adapter);
			// Removing the group indicator and expanding the groups below shows every section open
			// with no arrow icons.
			listview_canteen.setGroupIndicator(null);
			int groupCount = listview_canteen.getCount();
			for (int i = 0; i < groupCount; i++) {
				listview_canteen.expandGroup(i);
			}
			canteen_line.setVisibility(View.GONE);
			listview_canteen.setVisibility(View.VISIBLE);
		} else {
			canteen_line.setVisibility(View.VISIBLE);
			listview_canteen.setVisibility(View.GONE);
		}
		
	}

	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.canteen_back:
			finish();
			break;
		case R.id.txt_canteen_city:
			Intent intent = new Intent(CanteenActivity.this, CityActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// resultCode is not checked.
		if (requestCode == REQUEST_CODE) {
			String name = data.getStringExtra("cityname");
			citypinyin = data.getStringExtra("citypinyin");
			// Both values empty is what CityActivity sends on back, so the current label and list
			// stay unchanged.
			if ("".equals(name) && "".equals(citypinyin)) {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			if ("".equals(name)) {
				txt_canteen_city.setText("城市");
			}
			else {
				txt_canteen_city.setText(name);
			}
			
			// Unlike getResponseData, this request uses the returned pinyin and shows no new
			// loading dialog. Its callbacks dismiss the dialog field left over from the first
			// load.
			String url = UriUtils
					.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=ab_card_discount")
					+ "&city=" + citypinyin;

			FinalHttp http = app.getFinalHttp("UTF-8");
			http.get(url, new BaseAjaxCallBack() {

				@Override
				public void onSuccess(String data) {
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
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly, and the key event is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}
}
