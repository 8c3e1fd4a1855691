/*
 * Submits an invitation code for verification. A tap on the auth button reaches onBtnClick through
 * the ViewInject click binding and runs onAuth. onAuth refuses empty input; otherwise authForm
 * POSTs the code together with the app's current formhash. The reply's Variables.formhash replaces
 * the stored one, and Message.messagestr is shown as a toast. A loading dialog covers the request
 * and is dismissed on both success and failure.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 邀请码认证页面
 */
public class PersonAuthActivity extends BaseLoadActivity {

	@ViewInject(id = R.id.txt_user_glass_info)
	private TextView txt_user_glass_info;

	@ViewInject(id = R.id.txt_user_next_glass)
	private TextView txt_user_next_glass;

	@ViewInject(click = "onBtnClick", id = R.id.personauth_back)
	private ImageView personauth_back;// 返回

	@ViewInject(click = "onBtnClick", id = R.id.txt_code_info)
	private EditText txt_code_info;// 邀请码

	@ViewInject(click = "onBtnClick", id = R.id.btn_auth_info)
	private Button btn_auth_info;// 认证

	/**
	 * Loading dialog of the latest submission, kept in a field so the asynchronous callbacks can
	 * reach it and dismiss it.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_auth);

		B2BApp.getInstance().addActivity(this);// 将当前Activity添加到应用
		
	}

	public void onAuth() {
		String codeInfo = txt_code_info.getText().toString();
		// Empty input never reaches the network; the toast and the returned focus send the user
		// back to the field.
		if (StringUtils.isEmpty(codeInfo)) {
			Toast.makeText(this, "邀请码不能为空", Toast.LENGTH_SHORT).show();
			txt_code_info.requestFocus();
		} else {
			authForm(codeInfo);
		}
	}

	/**
	 * 认证
	 */
	private void authForm(String codeInfo) {
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		AjaxParams params = new AjaxParams();
		params.put("formhash", app.getFormhash());
		params.put("yaoqingma", codeInfo);
		params.put("yqmsubmit", "yqmsubmit");

		final String authUrl = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=yaoqingma");
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.post(authUrl, params, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String data) {

				String variablesStr = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(variablesStr,
						"formhash");
				app.setFormhash(formhash);

				String messageStr = JsonUtils.getJsonData(data, "Message");
				String messagestr = JsonUtils
						.getJsonData(messageStr, "messagestr");
				Toast.makeText(PersonAuthActivity.this, messagestr,
						Toast.LENGTH_SHORT).show();
				// Dismissed only after the toast is queued, so the message and the closing dialog
				// appear together.
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Dismissed before delegating, so the dialog closes whatever the base callback
				// then does with the error.
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	/**
	 * 点击事件处理
	 */
	public void onBtnClick(View v) {

		switch (v.getId()) {

		case R.id.personauth_back:// 返回
			PersonAuthActivity.this.finish();
			break;
		case R.id.txt_code_info:// 邀请码
			// Tapping the field clears its placeholder so it doesn't sit beside the typed code.
			txt_code_info.setHint(null);// 清空文本框hint属性内容
			break;
		case R.id.btn_auth_info:// 认证
			onAuth();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
