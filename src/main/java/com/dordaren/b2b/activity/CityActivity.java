/*
 * Loads a grid of cities from the server and returns the one the user taps to the caller. onCreate
 * reads the "type" extra. getResponseData then fetches the city list, and loadViews binds it and
 * installs the item click handler. A tap writes the city into B2BApp.doingcity and doingcitypy and
 * returns cityname and citypinyin extras. Back returns both extras as empty strings with
 * RESULT_CODE.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.CityAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.CityInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class CityActivity extends BaseLoadActivity {

	/**
	 * RESULT_CODE answers type 0 callers and back presses; RESULT_CODE2 answers every other type.
	 */
	public static int RESULT_CODE = 1;
	public static int RESULT_CODE2 = 2;

	@ViewInject(id = R.id.lv_city)
	private GridView lv_city;
	@ViewInject(click = "onViewClick", id = R.id.city_back)
	private ImageView city_back;

	CityAdapter cityAdapter;
	private Dialog dialog;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		B2BApp.getInstance().addActivity(this);
		// The extras are read without a check, so callers must start this activity with a "type"
		// extra, as CanteenActivity does with 1.
		Bundle bd = this.getIntent().getExtras();
		type = bd.getInt("type");
		getResponseData();

	}

	/**
	 * 请求服务器数据
	 */
	private void getResponseData() {
		dialog = new Dialog(CityActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=morecitylist");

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

	private void loadViews(String data) {
		String variable = JsonUtils.getJsonData(data, "Variables");
		String formhash = JsonUtils.getJsonData(variable, "formhash");
		app.setFormhash(formhash);
		String citylist = JsonUtils.getJsonData(variable, "citylist");
		List<CityInfo> list = JsonUtils.getCityInfoList(citylist);
		cityAdapter = new CityAdapter(CityActivity.this, list);
		lv_city.setAdapter(cityAdapter);
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// Each grid cell's tag is the adapter's ReplyHolder, which carries that cell's
				// city name and pinyin.
				CityAdapter.ReplyHolder hod = (CityAdapter.ReplyHolder) view
						.getTag();
				Intent inten = new Intent();
				inten.putExtra("cityname", hod.cityname);
				inten.putExtra("citypinyin", hod.citypinyin);
				// Both branches update the app-wide city the same way; only the result code sent
				// back depends on type.
				if (type == 0) {
					B2BApp.doingcity = hod.cityname;
					B2BApp.doingcitypy = hod.citypinyin;
					setResult(RESULT_CODE, inten);
				} else {
					B2BApp.doingcity = hod.cityname;
					B2BApp.doingcitypy = hod.citypinyin;
					setResult(RESULT_CODE2, inten);
				}
				finish();
			}
		});

	}

	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.city_back:
			Intent inten = new Intent();
			// An empty name and pinyin tell the caller that nothing was chosen; CanteenActivity
			// returns early on exactly this pair.
			inten.putExtra("cityname", "");
			inten.putExtra("citypinyin", "");
			setResult(RESULT_CODE, inten);
			finish();
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This sends the same empty reply as the on-screen back button, so the hardware key and
		// the button end the activity alike.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent inten = new Intent();
			inten.putExtra("cityname", "");
			inten.putExtra("citypinyin", "");
			setResult(RESULT_CODE, inten);
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}

}
