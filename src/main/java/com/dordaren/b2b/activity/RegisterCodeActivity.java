/*
 * First sign-up step: it checks a phone number, asks the server to send a confirmation code, and
 * counts down 60 seconds on the request button. It then passes the phone and a six-character code
 * to the account form. The countdown runs on a Timer thread that posts messages to a main-thread
 * Handler, which updates the label from the shared num field and cancels the timer at the end.
 * onDestroy cancels the timer and clears pending messages, so no update reaches a finished screen.
 */
package com.dordaren.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class RegisterCodeActivity extends BaseLoadActivity{
	
	@ViewInject( id =R.id.registercode_back,click ="onclick")
	private ImageView registercode_back;
	@ViewInject( id =R.id.zhuce_next,click ="onclick")
	private Button zhuce_next;
	//获取确认码
	@ViewInject( id =R.id.sure_code,click ="onclick")
	private TextView sure_code;
	//手机号码
	@ViewInject( id =R.id.txt_invit_phone)
	private EditText txt_invit_phone;
	//确认码
	@ViewInject( id =R.id.txt_phone_code)
	private EditText txt_phone_code;
	
	/**
	 * Hash of the phone text plus a fixed suffix, sent as mobileyzm with the code request.
	 */
	private String phonemd5;
	
    Timer timer;//定时器线程
    /**
     * Seconds left in the countdown. The timer thread writes it and the handler reads it when it
     * updates the label.
     */
    private int	num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registercode);
		B2BApp.getInstance().addActivity(this);
	}
	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	public void onclick(View v){
		switch (v.getId()) {
		case R.id.registercode_back://
			finish();
			break;
		case R.id.zhuce_next://下一步按钮
			// Next requires a valid mobile number and a code of exactly six characters before it
			// opens the account form. The code is only forwarded, not checked with the server
			// here.
			if(StringUtils.isEmpty(txt_invit_phone.getText().toString())){
				showToast("请输入手机号码");
			}else if(!StringUtils.isEmpty(txt_invit_phone.getText().toString())){
				if(!StringUtils.isMobile(txt_invit_phone.getText().toString().trim())){
					showToast("请输入手机号码");
				}else{
					// For example, a five-character code such as 12345, or an empty field, gets
					// the error toast and stays on this screen.
					if(StringUtils.isEmpty(txt_phone_code.getText().toString())||txt_phone_code.getText().toString().length() != 6){
						showToast("请输入正确的确认码");
					}else{
						//进入账号信息注册页
						Intent intent = new Intent(RegisterCodeActivity.this, RegisterActivity.class);
						intent.putExtra("phone", txt_invit_phone.getText().toString().trim());
						intent.putExtra("surecode", txt_phone_code.getText().toString().trim());
						startActivity(intent);
					}
				}
			}
			
			
			break;
		case R.id.sure_code://获取确认码
			//判断是否为空
			if("".equals(txt_invit_phone.getText().toString().trim())){
				showToast("请输入手机号码");
			}else if(!StringUtils.isMobile(txt_invit_phone.getText().toString().trim())){
				showToast("请输入正确的手机号码");
			}else{
				// The hash uses the untrimmed text, the same value sent as mobileno below.
				phonemd5 = StringUtils.string2MD5(txt_invit_phone.getText().toString()+"YOUR_MOBILE_CODE_SALT");
				String url =  UriUtils
						.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=sendmobilecode");
				final AjaxParams params = new AjaxParams();
				params.put("mobileno", txt_invit_phone.getText().toString());
				params.put("mobileyzm", phonemd5);
				params.put("type", "register");
				FinalHttp http = app.getFinalHttp("UTF-8");
				http.post(url,
						params,
						new BaseAjaxCallBack() {
							@Override
							public void onSuccess(String data) {
								String message = JsonUtils.getJsonData(data, "Message");
								String messageval = JsonUtils.getJsonData(message, "messageval");
								if("success".equals(messageval)){
									
									// Disabled for the countdown so no second code can be
									// requested until the handler re-enables it.
									sure_code.setEnabled(false);
									sure_code.setBackgroundResource(R.drawable.bg_citicle_blue);
									timer = new Timer();
									// The first run comes after one second and sets num to 60.
									// Each later run lowers it by one, so the label shows 60 down
									// to 1. On the 61st run num is 0, and message 1 restores the
									// button.
									timer.schedule(new TimerTask() {
										int recLen = 60;// 60秒倒计时

										@Override
										public void run() {
											num = recLen--;
											handler.obtainMessage();
											Message msg;
											if(num > 0){// **秒内按钮处于计数状态
												msg = handler.obtainMessage();
												msg.what = 0;
												handler.sendMessage(msg);
											} else {// **秒后按钮恢复初始状态
												msg = handler.obtainMessage();
												msg.what = 1;
												handler.sendMessage(msg);
											}
										}
									}, 1000, 1000);// 1秒
									showToast("发送成功！");
								}else{
									// On any other result, the raw messageval is shown as the
									// toast.
									showToast(messageval);
								}
								
							super.onSuccess(data);
							}
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								
								super.onFailure(t, errorNo, strMsg);
							}
						});
			}
			break;
		
		default:
			break;
		}
	}
	
	//定时器处理
	Handler handler = new Handler() { 
        @Override  
        public void handleMessage(Message msg) {  
            // Runs on the main thread, so the label can be changed here though the timer thread
            // posts the messages.
            switch (msg.what) { // 表示倒计时进行中  
            case 0:    
                sure_code.setText("倒计时" + num );  
                break;  
            case   1: // 表示计时完成 
            	// Stops the timer thread after the last tick. Message 1 is only sent from the
            	// scheduled task, so timer has already been assigned.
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
	
  
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
