/*
 * Shows tracking details for one order. onCreate reads orderid and type from the intent extras and
 * posts them to the kuaidisubscribe module while a loading dialog is shown. The reply's kuaididata
 * object gives the state text, company, number and a step list, which JsonUtils.getlogisticinfo
 * turns into LogisticInfo items for LogisticAdapter. The forward image and the back key both close
 * the screen.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.LogisticAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.LogisticInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class LogisticsActivity extends BaseLoadActivity {
	@ViewInject(click = "onButtonClick",id = R.id.iv_loggistics_forward)
	private ImageView iv_loggistics_forward;
	@ViewInject(id = R.id.logistic_listView)
	private ListView logistic_listView;
	@ViewInject(id = R.id.logistic_type)
	private TextView logistic_type;
	@ViewInject(id = R.id.logistic_ordernum)
	private TextView logistic_ordernum;
	@ViewInject(id = R.id.logistic_kuaidi)
	private TextView logistic_kuaidi;
	
	/**
	 * Both come from the launching extras; orderid is sent to the server under the name typeid.
	 */
	private String orderid;
	private String type;
	private Dialog dialog;
	/**
	 * Replaced with a new adapter on every successful reply.
	 */
	LogisticAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics);
		B2BApp.getInstance().addActivity(this);

		Bundle bundle = this.getIntent().getExtras();
		orderid = bundle.getString("orderid");
		type = bundle.getString("type");

		getResponseData();

	}

	private void getResponseData() {
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();

		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=kuaidisubscribe");

		FinalHttp http = app.getFinalHttp("UTF-8");
		AjaxParams params = new AjaxParams();
		params.put("typeid", orderid);
		params.put("type", type);
		http.post(url, params, new BaseAjaxCallBack() {

			// Each field is read from kuaididata, itself nested in Variables; data holds the step
			// list that fills the list view.
			public void onSuccess(String data) {
				String variables = JsonUtils.getJsonData(data, "Variables");
				String kuaididata = JsonUtils.getJsonData(variables, "kuaididata");

				String state = JsonUtils.getJsonData(kuaididata, "state");
				String company = JsonUtils.getJsonData(kuaididata, "company");
				String number = JsonUtils.getJsonData(kuaididata, "number");

				String data1 = JsonUtils.getJsonData(kuaididata, "data");
				List<LogisticInfo> list = JsonUtils.getlogisticinfo(data1);
				adapter = new LogisticAdapter(LogisticsActivity.this, list);

				logistic_listView.setAdapter(adapter);

				logistic_type.setText(state);

				// Only an exact empty string selects the placeholder text; any other value, such
				// as a real tracking number, is shown as it came.
				if ("".equals(number)) {
					logistic_ordernum.setText("暂无信息");
				} else {
					logistic_ordernum.setText(number);
				}

				if ("".equals(company)) {
					logistic_kuaidi.setText("暂无信息");
				} else {
					logistic_kuaidi.setText(company);
				}

				dialog.dismiss();
			}

			// Dismissed before delegating, so a network error closes the loading dialog.
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.iv_loggistics_forward:
			finish();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes only this screen, unlike the login screen, which closes every registered
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
