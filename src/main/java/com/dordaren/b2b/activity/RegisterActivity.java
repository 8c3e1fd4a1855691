/*
 * Collects account details for the last sign-up step and registers them with the server in two
 * posts to the same URL. The phone number and confirmation code come from the launching intent,
 * and the typed fields are checked on submit. The first post fetches a form hash and a rule hash,
 * which the second post sends back with the form fields. The shared form hash is stored on the app
 * after each response. On success it builds a login user, stores it on the app, sets a push alias
 * and tag, and opens the success screen. A loading dialog covers both requests and blocks repeat
 * submissions while it is showing.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.CommonEnum;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.LoginUser;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 注册的activity
 *
 *
 */

public class RegisterActivity extends BaseLoadActivity{

	/**
	 * Loading dialog kept for both requests. While it is showing, registerForm returns at once, so
	 * a second tap or editor action cannot start a parallel registration.
	 */
	private Dialog dialog;
	//用户名
	@ViewInject( id=R.id.txt_uname,click="onBtnClick")
	private EditText txt_uname;
	//用户密码
	@ViewInject( id=R.id.tv_password,click="onBtnClick")
	private EditText tv_password;
	//确认密码
	@ViewInject( id=R.id.tv_reset_password,click="onBtnClick")
	private EditText tv_reset_password;
	//用户邮箱
	@ViewInject( id=R.id.tv_email ,click="onBtnClick")
	private EditText tv_email;
	//返回按钮
	@ViewInject( id=R.id.register_back, click="onBtnClick")
	private ImageView register_back;
	/**
	 * Wired to onRegister rather than onBtnClick, so the button runs the same validation path as
	 * the keyboard actions.
	 */
	@ViewInject( id=R.id.btn_register, click="onRegister")
	private Button btn_register;
	@ViewInject( id=R.id.ll_agreement,click="onBtnClick")
	private LinearLayout ll_agreement;
	//邀请码
	@ViewInject( id=R.id.txt_invit_code,click="onBtnClick")
	private EditText txt_invit_code;
	
	/**
	 * Form values are kept in fields because the nested callbacks in registerForm read them after
	 * the requests return. phone and phonecode are set only from the intent extras.
	 */
	private String userName,password,rePassword,email,invitCode,phone,phonecode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		B2BApp.getInstance().addActivity(this);
		// Any keyboard action other than next on any field submits the whole form, so every
		// validation rule still applies. Returning false leaves the default editor action handling in place.
		final TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {   
			@Override   
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					return false;
				}
				onRegister(v);
				return false;   
			}
		};
		
		// These extras are the phone number and code put by the confirmation-code screen. They are
		// null if the launcher did not set them, and are sent as mobileno and mobilecode in the
		// second post.
		phone = getIntent().getStringExtra("phone");
		phonecode = getIntent().getStringExtra("surecode");
		
		txt_invit_code.setOnEditorActionListener(editorListener);
		txt_uname.setOnEditorActionListener(editorListener);
		tv_password.setOnEditorActionListener(editorListener);
		tv_reset_password.setOnEditorActionListener(editorListener);
		tv_email.setOnEditorActionListener(editorListener);
	}

	/**
	 * 页面UI控件按钮监听
	 *
	 *
	 * @param v
	 */
	public void onBtnClick(View v) {
		// Tapping an input field only clears its hint. The back icon closes the screen, and the
		// agreement row opens the agreement page on top of it.
		switch (v.getId()) {
		case R.id.register_back:// 退出
			finish();
			break;
		case R.id.txt_uname:
			txt_uname.setHint(null);
			break;
		case R.id.tv_password:
			tv_password.setHint(null);
			break;
		case R.id.tv_reset_password:
			tv_reset_password.setHint(null);
			break;
		case R.id.tv_email:
			tv_email.setHint(null);
			break;
		case R.id.txt_invit_code:
			txt_invit_code.setHint(null);
			break;
		case R.id.ll_agreement:
			Intent intent = new Intent(this, AgreementActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 注册按钮点击事件
	 * @param v
	 */
	public void onRegister(View v) {
		// Values are re-read on every submission, so edits made after a failed attempt are picked
		// up.
		invitCode = txt_invit_code.getText().toString();
		userName = txt_uname.getText().toString();
		password = tv_password.getText().toString();
		rePassword = tv_reset_password.getText().toString();
		email = tv_email.getText().toString();
		//校验输入项
		if (StringUtils.isEmpty(userName)) {
			Toast.makeText(RegisterActivity.this,
							CommonEnum.RegisterResultCode.LOGIN_NAME_NULL.getLabel(), Toast.LENGTH_SHORT)
					.show();
			txt_uname.requestFocus();
		} else if (StringUtils.isEmpty(password)) {
			Toast.makeText(RegisterActivity.this, CommonEnum.RegisterResultCode.PSD_NULL.getLabel(),
					Toast.LENGTH_SHORT).show();
			tv_password.requestFocus();
		} else if (StringUtils.isEmpty(rePassword)) {
			Toast.makeText(RegisterActivity.this,
					CommonEnum.RegisterResultCode.REPSD_NULL.getLabel(), Toast.LENGTH_SHORT)
					.show();
			tv_reset_password.requestFocus();
		} else if (StringUtils.isNotEmpty(rePassword)
				&& !rePassword.equals(password)) {
			Toast.makeText(RegisterActivity.this,
							CommonEnum.RegisterResultCode.PSD_EQUES_REPSD.getLabel(), Toast.LENGTH_SHORT)
					.show();
			tv_reset_password.requestFocus();
		} else if(!StringUtils.isEmpty(email.trim())&&!StringUtils.isEmail(email.trim())){
			showToast("请输入正确的邮箱");
			tv_email.requestFocus();
		} else {
			registerForm();
		}
	}
	private void registerForm() {
		// Re-entry guard: the dialog is dismissed in every success and failure callback, so
		// submitting becomes possible again once a request ends.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new Dialog(RegisterActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		
		final String regUrl = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=register");
	final FinalHttp http = app.getFinalHttp("UTF-8");
	// The first post has no parameters. Its Variables object supplies the formhash and bbrulehash
	// that the second post must echo back.
	http.post(regUrl,
				new BaseAjaxCallBack() {
						@Override
						public void onSuccess(String data) {
							String variables = JsonUtils.getJsonData(data, "Variables");
							String  formhash = JsonUtils.getJsonData(variables, "formhash");
							String	bbrulehash = JsonUtils.getJsonData(variables, "bbrulehash");
							// Stored before the params are built because the formhash parameter is
							// read back from the app just below.
							app.setFormhash(formhash);
							final AjaxParams params = new AjaxParams();
							params.put("agreebbrule", bbrulehash);
							params.put("formhash", app.getFormhash());
							// The second post combines the form values, the phone and code from
							// the previous screen, and a fromtype marking the request as from
							// android.
							params.put("regsubmit", "true");
							params.put("whoami", userName);
							params.put("sesame", password);
							params.put("sesame2", rePassword);
							params.put("postbox", email);
							params.put("invitecode", invitCode);
							params.put("mobileno", phone);
							params.put("mobilecode", phonecode);
							params.put("fromtype", "android");
							FinalHttp http = app.getFinalHttp("UTF-8");
							http.post(regUrl,
									params,
									new BaseAjaxCallBack() {
										@Override
										public void onSuccess(String data) {
											// Dismissed before parsing, so the dialog closes
											// whatever the server answers.
											dialog.dismiss();
												
												String variables = JsonUtils.getJsonData(data, "Variables");
												final String message = JsonUtils.getJsonData(data, "Message");
												String messageval = JsonUtils.getJsonData(message, "messageval");
												final String messagestr = JsonUtils.getJsonData(message, "messagestr");
												String groupid = JsonUtils.getJsonData(variables, "groupid");
												final String  formhash = JsonUtils.getJsonData(variables, "formhash");
												final String member_uid = JsonUtils.getJsonData(variables, "member_uid");
												final String auth = JsonUtils.getJsonData(variables, "auth");
												app.setFormhash(formhash);
												// Only the messageval register_succeed counts as
												// success. Any other value shows messagestr from the
												// same Message object and leaves the user on the
												// form to try again.
												if ("register_succeed".equals(messageval)) {
													showToast("恭喜您成功注册爱败妈妈！");
													LoginUser loginUser = new LoginUser();
													loginUser.setMember_username(userName);
													loginUser.setPassword(password);
													loginUser.setAuth(auth);
													loginUser.setGroupid(groupid);
													// member_uid arrives as a string and is parsed to an
													// int for the login user.
													loginUser.setMember_uid(Integer.valueOf(member_uid));
													loginUser.setFormhash(formhash);
													app.setFormhash(formhash);
													app.setLoginUser(loginUser);
													Set<String> tags = new HashSet<String>();
													tags.add(groupid);
													// JPush gets the member uid as alias and a
													// one-element tag set holding the group id.
													JPushInterface.setAliasAndTags(RegisterActivity.this, member_uid, tags);
													//进入状态页
													Intent intent = new Intent(RegisterActivity.this,
															RegisterStatuActivity.class);
													startActivity(intent);
												}else{
															showToast(messagestr);
														}
							
										}// onSuccess
											@Override
										public void onFailure(Throwable t,
												int errorNo, String strMsg) {
											// Closing the dialog here lets the user submit again,
											// since registerForm only blocks while the dialog is
											// showing.
											dialog.dismiss();
											super.onFailure(t, errorNo, strMsg);
										}
									});
						}// onSuccess
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							dialog.dismiss();
							super.onFailure(t, errorNo, strMsg);
						}
					});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen explicitly before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
