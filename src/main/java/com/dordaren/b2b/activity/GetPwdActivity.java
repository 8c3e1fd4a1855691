/*
 * Lets a user recover a password either by email (type 1) or by phone number, SMS code and new
 * password (type 2). The email and phone tabs set type and swap which input group is visible, and
 * submit dispatches on type to forgetPwd or phonepwd. The code button requests an SMS code, then
 * starts a Timer whose background task writes the remaining seconds into num and posts messages to
 * handler, which updates the button on the main thread. After a reset response, both paths replace
 * the stored login user with an empty one and open LoginActivity.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.LoginUser;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class GetPwdActivity extends BaseLoadActivity {
	
	@ViewInject(id=R.id.pwd_rel)
	private RelativeLayout pwd_rel;
	@ViewInject(id=R.id.pwd_line)
	private LinearLayout pwd_line;
	@ViewInject(id=R.id.txt_user_email)
	private EditText txt_user_email;
	@ViewInject(id=R.id.btn_submit,click="onViewClick")
	private Button btn_submit; 
	@ViewInject(id=R.id.getpwd_back,click="onViewClick")
	private ImageView  getpwd_back; 
	@ViewInject(id=R.id.email,click="onViewClick")
	private TextView email; 
	@ViewInject(id=R.id.phone,click="onViewClick")
	private TextView phone; 
	@ViewInject(id=R.id.txt_invit_phone)
	private EditText txt_invit_phone;
	@ViewInject(id=R.id.txt_phone_code)
	private EditText txt_phone_code;
	@ViewInject(id=R.id.txt_pwd)
	private EditText txt_pwd;
	@ViewInject(id=R.id.txt_new_pwd)
	private EditText txt_new_pwd;
	@ViewInject(id=R.id.sure_code,click="onViewClick")
	private TextView sure_code;
	private Dialog dialog;
	/**
	 * Read only by the submit branch. The email and phone tab clicks are the only places that
	 * change it, so the email path is the default until the phone tab is tapped.
	 */
	private int type=1;//1:直接其邮箱 2：使用验证码
	/**
	 * Written by the timer task on its own thread and read by handler case 0 to build the
	 * countdown label.
	 */
	private int num;
	/**
	 * MD5 of the phone number with a fixed suffix appended, sent as mobileyzm alongside the plain
	 * number.
	 */
	private String phonemd5;
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_get_pwd);
	        B2BApp.getInstance().addActivity(this);
	        
	    }
	  /**
	   * 忘记密码
	   */
	  private void forgetPwd(){
		  // Only an exactly empty username is rejected here; any other value goes on to the
		  // request.
		  if("".equals(app.getLoginUser().getMember_username())){
			  showToast("抱歉，没有当前用户信息");
		  }else{
			  // Loading dialog shown before the post and dismissed in both onSuccess and
			  // onFailure, so the screen is not left blocked.
			  dialog = new Dialog(this, R.style.loading);
			  dialog.setContentView(R.layout.dialog);
			  dialog.show();
			  AjaxParams params = new AjaxParams();
			  // The formhash sent here comes from the app, and the one in the response replaces it
			  // so the next request carries the newer value.
			  params.put("formhash", app.getFormhash());
			  params.put("email", txt_user_email.getText().toString());
			  params.put("username", app.getLoginUser().getMember_username());
			  String url=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=forgetpassword");
			  FinalHttp http=app.getFinalHttp("UTF-8");
			  http.post(url,params, new BaseAjaxCallBack(){
				  	@Override
					public void onSuccess(String data) {
				  		dialog.dismiss();
				  		String variables=JsonUtils.getJsonData(data, "Variables");
				  		String messages=JsonUtils.getJsonData(data, "Message");
				  		String formhash=JsonUtils.getJsonData(variables, "formhash");
				  		app.setFormhash(formhash);
						// This callback does not check messageval as the phone path does, so any
						// response reaching onSuccess shows the server text and goes on to reset
						// the user and open login.
						String message=JsonUtils.getJsonData(messages, "messagestr");
						showToast(message);
						// A fresh LoginUser with an empty password replaces the stored one, so the
						// old credentials are no longer held by the app.
						LoginUser loginUser=new LoginUser();
						loginUser.setPassword("");
						app.setLoginUser(loginUser);
						Intent intent=new Intent(GetPwdActivity.this,LoginActivity.class);
						intent.putExtra("shareType", "");
						intent.putExtra("id", 0);
						intent.putExtra("logintype", 0);
						startActivity(intent);
						
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						dialog.dismiss();
						super.onFailure(t, errorNo, strMsg);
						
					}
				  
			  });
		  }
	  }
	
	  public void onViewClick(View v) {
			switch (v.getId()) {
			case R.id.getpwd_back:
				finish();
				break;
			case R.id.email:
				type=1;
				email.setBackgroundResource(R.drawable.bg_citicle_white);
				phone.setBackgroundResource(R.drawable.bg_citicle_blue);
				pwd_line.setVisibility(View.GONE);
				pwd_rel.setVisibility(View.VISIBLE);
				break;
			case R.id.phone:
				type=2;
				email.setBackgroundResource(R.drawable.bg_citicle_blue);
				phone.setBackgroundResource(R.drawable.bg_citicle_white);
				pwd_rel.setVisibility(View.GONE);
				pwd_line.setVisibility(View.VISIBLE);
				break;
			case R.id.sure_code:
				// The empty check uses the untrimmed text while the format check trims it; the
				// untrimmed text is what gets hashed and sent.
				if("".equals(txt_invit_phone.getText().toString())){
					showToast("手机号码不能为空");
				}
				else if(!StringUtils.isMobile(txt_invit_phone.getText().toString().trim())){
					showToast("请输入正确的手机号码");
				}
				else{
					 phonemd5=StringUtils.string2MD5(txt_invit_phone.getText().toString()+"MOBILE_CODE_SALT_PLACEHOLDER");
					String url=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=sendmobilecode");
					AjaxParams params=new AjaxParams();
					params.put("mobileno", txt_invit_phone.getText().toString());
					params.put("mobileyzm",phonemd5);
					params.put("type","fpassword");
					FinalHttp http=app.getFinalHttp("UTF-8");
						http.post(url, params, new BaseAjaxCallBack(){
							@Override
							public void onSuccess(String data) {
								String messages=JsonUtils.getJsonData(data, "Message");
								String messageval=JsonUtils.getJsonData(messages, "messageval");
								// Only the literal "success" starts the countdown; any other
								// messageval is shown as a toast and the button stays enabled.
								if("success".equals(messageval)){
									// Disabled for the whole countdown, so no second code can be
									// requested until handler case 1 re-enables it.
									sure_code.setEnabled(false);
									sure_code.setBackgroundResource(R.drawable.bg_citicle_blue);
									// Cancels an earlier countdown so only one timer posts updates
									// at a time.
									if(timer!=null){
										timer.cancel();
									}
									timer = new Timer();
									timer.schedule(new TimerTask() {
										// Post-decrement means the first tick, one second after
										// scheduling, sets num to 60; the 60th tick sets num to 1,
										// and the 61st sets num to 0 and sends message 1, about 61
										// seconds in.
										int recLen=60;
										@Override
										public void run() {
											num=recLen--;
											handler.obtainMessage();
											if(num>0){
												Message msg = handler.obtainMessage();
												msg.what =0;
												handler.sendMessage(msg);
											}else{
												Message msg = handler.obtainMessage();
												msg.what = 1;// 消息(一个整型值)
												handler.sendMessage(msg);// 每隔1秒发送一个msg给handler
											}
										}

									}, 1000L, 1000L);
									showToast("发送成功！");
								}
								else{
									showToast(messageval);
								}
								super.onSuccess(data);
							}
							
							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								super.onFailure(t, errorNo, strMsg);
							}
							
						});	
				}
				break;
			case R.id.btn_submit:
				// Two separate ifs rather than else-if; type only ever holds 1 or 2, so exactly
				// one branch runs.
				if(type==1){
					String email=txt_user_email.getText().toString();
					// The empty check uses the raw text while the format check trims it; forgetPwd
					// then sends the untrimmed field text.
					if (!StringUtils.isEmpty(email)
							&& StringUtils.isEmail(email.trim())) {
						forgetPwd();
					}
					else{
						showToast("请输入正确的邮箱地址");
					}
				}
				if(type==2){
					phonepwd();
				}
				break;
			default:
				break;
			}
		}
	  /**
	   * Shared between the send callback, which replaces it, the handler, which cancels it at
	   * zero, and onDestroy.
	   */
	  Timer timer;
		/**
		 * Built during activity construction on the main thread, so its messages run there and may
		 * touch the views the timer thread cannot.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:// 显示倒计时
					sure_code.setText("倒计时"+num);
					break;
				case 1:// 结束计时
					// Stops further ticks, then restores the label, background and clickability
					// set when the code was sent.
					timer.cancel();
					sure_code.setText("获取确认码");
					sure_code.setBackgroundResource(R.drawable.bg_citicle_white);
					sure_code.setEnabled(true);
					break;
				default:
					break;
				}
			}
		};
		//手机密码
		private void phonepwd(){
			// Checks run in order and stop at the first failure: the number must be non-empty and
			// valid, the code exactly six characters, and both passwords non-empty and equal.
			if("".equals(txt_invit_phone.getText().toString())||!StringUtils.isMobile(txt_invit_phone.getText().toString().trim()))
			{
				showToast("请输入手机号");
			}
			else if("".equals(txt_phone_code.getText().toString())||txt_phone_code.getText().toString().length()!=6){
				showToast("请输入正确的确认码");
			}
			else if("".equals(txt_pwd.getText().toString())){
				showToast("请输入新密码");
			}
			else if("".equals(txt_new_pwd.getText().toString())){
				showToast("请确认新密码");
			}
			else if(!txt_pwd.getText().toString().equals(txt_new_pwd.getText().toString())){
				showToast("两次输入的密码不一致");
			}else{
				dialog = new Dialog(this, R.style.loading);
				dialog.setContentView(R.layout.dialog);
				dialog.show();
				String url2=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=resetpwdbymobile");
				AjaxParams params2=new AjaxParams();
				params2.put("mobileno", txt_invit_phone.getText().toString());
				params2.put("mobilecode", txt_phone_code.getText().toString());
				params2.put("password", txt_pwd.getText().toString());
				params2.put("password2", txt_new_pwd.getText().toString());
				FinalHttp http=app.getFinalHttp("UTF-8");
					http.post(url2, params2, new BaseAjaxCallBack(){
						@Override
						public void onSuccess(String data) {
							dialog.dismiss();
							String messages=JsonUtils.getJsonData(data, "Message");
							String messageval=JsonUtils.getJsonData(messages, "messageval");
							// Unlike the email path, the login reset and navigation happen only on
							// a "success" messageval; otherwise the server text is shown and the
							// user stays here.
							if("success".equals(messageval)){
								showToast("找回成功！");
								LoginUser loginUser=new LoginUser();
								loginUser.setPassword("");
								app.setLoginUser(loginUser);
								Intent intent=new Intent(GetPwdActivity.this,LoginActivity.class);
								intent.putExtra("shareType", "");
								intent.putExtra("id", 0);
								intent.putExtra("logintype", 0);
								startActivity(intent);
							}
							else{
								showToast(messageval);
							}
							super.onSuccess(data);
						}
						
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							dialog.dismiss();
							super.onFailure(t, errorNo, strMsg);
						}
						
					});	
			}
		
		}
		@Override
		protected void onDestroy() {
			// Stops the countdown and drops queued messages so no late tick updates the views of a
			// destroyed activity.
			if(timer!=null){
				timer.cancel();
			}
			handler.removeCallbacksAndMessages(null);
			super.onDestroy();
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if(keyCode==KeyEvent.KEYCODE_BACK){
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
}
