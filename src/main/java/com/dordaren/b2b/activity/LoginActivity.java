/*
 * Signs a user in with a username, a password and an optional security question, or through the
 * Tencent QQ SDK, then fetches notice counts before opening the main screen. onCreate fills the
 * question list and prefills saved credentials. When the intent's logintype is 0 and both fields
 * are filled, it logs in at once. onLogin validates the form and loginForm posts it; on a positive
 * member_uid the user is stored on the app object, push alias and tags are set, and nextIntent
 * calls getMsg, which saves the counts, starts BottomBaseManagerActivity with the incoming
 * shareType and id, and finishes. The QQ path runs qqIntent, BaseUiListener.onComplete, qqLogin
 * and, on success, the same getMsg step, with several server replies refreshing the app's formhash
 * along the way.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.CommonEnum;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.LoginUser;
import com.dordaren.b2b.vo.MsgCountInfo;
import com.dordaren.b2b.vo.QQLoginInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.SQLiteHelper;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.SelectCityListView;
import com.dordaren.base.view.SelectCityPopWindow;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class LoginActivity extends BaseLoadActivity {
	
	/**
	 * Loading dialog created by loginForm for each request and dismissed in both its success and
	 * failure callbacks.
	 */
	private Dialog dialog;
	@ViewInject(click = "onLogin", id = R.id.btn_login)
	private Button btnLogin;
	@ViewInject(id = R.id.btn_register)
	private Button btnRegister;
	
	@ViewInject(click = "onBtnClick", id = R.id.btn_qq_login)
	private RelativeLayout btn_qq_login;
	
	@ViewInject(click = "onBtnClick", id = R.id.btn_not_login)
	private ImageView btn_not_login;
	@ViewInject(click = "onBtnClick", id = R.id.rl_select_question)
	private RelativeLayout rl_select_question;
	
	/**
	 * Recreated by every showQuestions call; the item listener dismisses the most recent one, so
	 * it is set before any item click can arrive.
	 */
	private SelectCityPopWindow questionPopw;
	
	@ViewInject(click = "onBtnClick", id = R.id.txt_username)
	private EditText txtUsername;
	@ViewInject(click = "onBtnClick", id = R.id.txt_password)
	private EditText txtPassword;
	@ViewInject(click = "onBtnClick", id = R.id.txt_quesion_answer)
	private EditText txt_quesion_answer;
	@ViewInject(click = "onBtnClick", id = R.id.txt_question)
	private TextView txt_question;
	@ViewInject(click = "onBtnClick", id = R.id.btn_forget_pwd)
	private Button btn_forget_pwd;
	
	/**
	 * Security question labels filled in onCreate; index 0 is the "not set" placeholder, and a
	 * label's position in this list is what the server receives as questionid.
	 */
	private List<String> questionLists = new ArrayList<String>();
	/**
	 * Selected question position. 0 means no question, so onLogin skips the answer check and
	 * loginForm sends questionid 0 with an empty answer; picking the third label stores 2 and
	 * sends questionid "2".
	 */
	private int answer_tag = 0;
	
	/**
	 * Created in qqIntent on each QQ login attempt; being static, they outlive this activity
	 * instance.
	 */
	public static QQAuth mQQAuth;
    public static Tencent mTencent;
    public String APP_ID = "YOUR_QQ_APP_ID";
    private static final String SCOPE = "all";
    /**
     * Read from the launching intent's extras in onCreate. getMsg passes shareType and tid on to
     * BottomBaseManagerActivity, and a logintype of 0 allows the automatic login.
     */
    private String shareType = "";
    private int tid = 0 ;
    private int logintype = 0;
	
    /**
     * Records the chosen position, shows the answer field only for a real question (position above
     * 0), puts the label in txt_question and closes the popup.
     */
    SelectCityListView.OnItemSelectCityClickListener onItemClickListener = new SelectCityListView.OnItemSelectCityClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View item, int position, Object object) {
            answer_tag = position;
        	String question = questionLists.get(position);
            if(position != 0){
            	txt_quesion_answer.setVisibility(View.VISIBLE);
            }else{
            	txt_quesion_answer.setVisibility(View.GONE);
            }
            txt_question.setText(question);
            questionPopw.dismiss();
        }
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		B2BApp.getInstance().addActivity(this);
		
		// Order matters: each label's position is sent as questionid, so inserting or reordering
		// entries changes which question is submitted.
		questionLists.add("安全提问(未设置请忽略)");
	    questionLists.add("母亲的名字");
	    questionLists.add("爷爷的名字");
	    questionLists.add("父亲出生的城市");
	    questionLists.add("您其中一位老师的名字");
	    questionLists.add("您个人计算机的型号");
	    questionLists.add("您最喜欢的餐馆名称");
	    questionLists.add("驾驶执照最后四位数字");
	    
		// Prefill from the user an earlier successful login stored on the app object, including
		// the saved password.
		if (app.getLoginUser() != null) {
			txtUsername.setText(app.getLoginUser().getMember_username());
			txtPassword.setText(app.getLoginUser().getPassword());
		}
		
		// getExtras is used without a null check, so this activity expects extras; absent keys
		// give null from getString and 0 from getInt.
		Bundle bundle = this.getIntent().getExtras();
	    shareType = bundle.getString("shareType");
	    tid = bundle.getInt("id");
	    logintype = bundle.getInt("logintype");
	    
		// Auto-login only when logintype is 0 (also the value when the extra is absent) and both
		// prefilled fields are non-empty; any other logintype leaves the form for manual entry.
		if(logintype == 0){
			if (StringUtils.isNotEmpty(txtUsername.getText().toString()) && StringUtils.isNotEmpty(txtPassword.getText().toString()))
				onLogin(btnLogin);
		}
		
		// IME_ACTION_NEXT returns early so focus moves to the next field as usual; any other
		// editor action, such as done or enter, submits the form. Returning false in both cases
		// keeps the system's default handling.
		TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					return false;
				}
				onLogin(v);
				return false;
			}
		};
		// Register is wired here in code; the other buttons get their clicks through the
		// ViewInject annotations.
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,RegisterCodeActivity.class);
				startActivity(intent);
			}
		});
		
		
		txtUsername.setOnEditorActionListener(editorActionListener);
		txtPassword.setOnEditorActionListener(editorActionListener);
	}

	/**
	 * Checks fields in order: username, then password, then the answer only when a question is
	 * selected. The first empty field gets a toast and focus, and loginForm runs only when all
	 * checks pass. Reached from the login button, the editor actions and the auto-login in
	 * onCreate.
	 */
	public void onLogin(View v) {
		String username = txtUsername.getText().toString();
		String password = txtPassword.getText().toString();
		String answer = txt_quesion_answer.getText().toString();
		if (StringUtils.isEmpty(username)) {
			Toast.makeText(this, CommonEnum.LoginResultCode.LOGIN_NAME_NULL.getLabel(), Toast.LENGTH_SHORT).show();
			txtUsername.requestFocus();
		} else if (StringUtils.isEmpty(password)) {
			Toast.makeText(this, CommonEnum.LoginResultCode.PSD_NULL.getLabel(), Toast.LENGTH_SHORT).show();
			txtPassword.requestFocus();
		} else if (StringUtils.isEmpty(password)) {
			Toast.makeText(this, CommonEnum.LoginResultCode.PSD_NULL.getLabel(), Toast.LENGTH_SHORT).show();
			txtPassword.requestFocus();
		} else if(answer_tag != 0 && StringUtils.isEmpty(answer)){
			Toast.makeText(this, CommonEnum.LoginResultCode.ANSWER_NULL.getLabel(), Toast.LENGTH_SHORT).show();
			txt_quesion_answer.requestFocus();
		}else {
			loginForm(username, password,answer);
		}
	}

	/**
	 * 通知服务器该手机账号已打开
	 */
	private void sendDevice() {
		// The device ID from TelephonyManager is what identifies the handset in this report.
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE); // 取得相关系统服务
		String androidID = telephonyManager.getDeviceId(); // 获取设备ID
		AjaxParams params = new AjaxParams();
		params.put("op", "");
		params.put("device", androidID);
		params.put("source", "android");
		// Sends whatever formhash the app object holds at this moment, which loginForm has just
		// replaced when the login succeeded.
		params.put("formhash", app.getFormhash());
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=device");
		FinalHttp http = app.getFinalHttp("UTF-8");
		// The reply is ignored on success, and failures go to the base callback's handling.
		http.post(url, params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private void loginForm(final String username, final String password,String answer) {
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		
		AjaxParams params = new AjaxParams();
		params.put("username", username);
		params.put("password", password);
		// questionid is the list position as text, for example "3" for the fourth label.
		if(answer_tag != 0){
			params.put("questionid", String.valueOf(answer_tag));
			params.put("answer", answer);
		}else{
			params.put("questionid", "0");
			params.put("answer", "");
		}
		
		String loginUrl = UriUtils.buildAPIUrl("api/mobile/index.php?loginfield=auto&charset=utf-8&version=4&loginsubmit=yes&mobile=no&module=login");
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.post(loginUrl, params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				// The reply is JSON with a Variables object for session fields and a Message
				// object for server text; each getJsonData call pulls one key out of the string
				// form of its parent.
				String variables = JsonUtils.getJsonData(data, "Variables");
				String messages = JsonUtils.getJsonData(data, "Message");
				String groupid = JsonUtils.getJsonData(variables, "groupid");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				String member_uid = JsonUtils.getJsonData(variables, "member_uid");
				String auth = JsonUtils.getJsonData(variables, "auth");
				// Success depends on member_uid alone, which must parse as an integer: "15" stores
				// the user, while "0" falls to the else branch and shows the server's messagestr.
				if (Integer.valueOf(member_uid)>0) {
					Log.v("login success:", member_uid);
					LoginUser loginUser = new LoginUser();
					loginUser.setAuth(auth);
					loginUser.setFormhash(formhash);
					loginUser.setGroupid(groupid);
					loginUser.setMember_uid(Integer.valueOf(member_uid));
					loginUser.setMember_username(username);
					loginUser.setPassword(password);
					// formhash is kept both on the LoginUser and on the app object, where
					// sendDevice and getMsg read it.
					app.setFormhash(formhash);
					app.setLoginUser(loginUser);
					// The push alias is the uid and the single tag is the group id, so pushes can
					// address this user or the user's group.
					Set<String> tags = new HashSet<String>();
					tags.add(groupid);
					JPushInterface.setAliasAndTags(LoginActivity.this, member_uid, tags);
					// Through nextIntent this leads to getMsg, which navigates away and finishes
					// this activity once the count reply arrives.
					nextIntent();
				} else {
					String message = JsonUtils.getJsonData(messages, "messagestr");
					Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
				}
				
				// Runs after both branches, so the device report is sent even for a rejected
				// login; the dialog is closed last.
				sendDevice();
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Dismissed before delegating, so the loading dialog is closed after a network
				// error.
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});

	}

	/**
	 * Shared click target for the annotated views: tapping an input clears its hint, and both the
	 * question row and its label open the picker.
	 */
	public void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.txt_username:
			txtUsername.setHint(null);
			break;
		case R.id.txt_password:
			txtPassword.setHint(null);
			break;
		case R.id.txt_quesion_answer:
			txt_quesion_answer.setHint(null);
			break;
		case R.id.btn_not_login:
			// Skipping login opens the main screen with an empty shareType and id 0 rather than
			// the values this activity received, and this activity stays on the back stack.
			Intent intent =new Intent(this,BottomBaseManagerActivity.class);
			intent.putExtra("shareType", "");
			intent.putExtra("id", 0);
			startActivity(intent);
			break;
		case R.id.rl_select_question:
			showQuestions();
			break;
		case R.id.txt_question:
			showQuestions();
			break;
		case R.id.btn_forget_pwd:
			forgetPwdIntent();
			break;
		case R.id.btn_qq_login:
			qqIntent();
			break;
		}
	}
	
	/**
	 * Builds a new popup on each call, as wide as the question row, and anchors it directly below
	 * that row.
	 */
	public void showQuestions(){
		questionPopw = new SelectCityPopWindow(LoginActivity.this, questionLists, onItemClickListener, rl_select_question.getWidth());
		questionPopw.showAsDropDown(findViewById(R.id.rl_select_question), 0, 0);
	}
	
	
	@Override
    protected void onPause (){  
    	super.onPause(); 
    }

	public void nextIntent() {
		getMsg();
	}

	public void forgetPwdIntent() {
		Intent intent = new Intent(this, GetPwdActivity.class);
		startActivity(intent);
	}

	public void qqIntent() {
		// The SDK objects are created again on each call; the login result arrives in a new
		// BaseUiListener.
		mTencent = Tencent.createInstance(APP_ID, this.getApplicationContext());
		mQQAuth = QQAuth.createInstance(APP_ID, getApplicationContext());

		if (!mTencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener();
			mTencent.login(this,SCOPE,listener);
		}
		if (mTencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener();
			mTencent.login(this,SCOPE,listener);
		}
	}
	
	/**
	 * Handles the QQ SDK result. On completion it parses the token fields from the result's string
	 * form, saves them through SQLiteHelper and passes the token and openid to qqLogin with an
	 * empty uin; errors show a toast and cancel does nothing.
	 */
	private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object object) {
            String data = object.toString();
    		String access_token = JsonUtils.getJsonData(data,"access_token");
    		String openid = JsonUtils.getJsonData(data,"openid");
    		String pfkey = JsonUtils.getJsonData(data,"pfkey");
    		String pay_token = JsonUtils.getJsonData(data,"pay_token");
    		
    		QQLoginInfo info = new QQLoginInfo();
    		info.setAccess_token(access_token);
    		info.setOpenid(openid);
    		info.setPfkey(pfkey);
    		info.setPay_token(pay_token);
    		
    		SQLiteHelper.saveQQLoginDB(app.getDB(), info, true);
    		qqLogin(access_token,openid,"");
        }
        @Override
        public void onError(UiError e) {
            Toast.makeText(LoginActivity.this, "QQ用户登录失败, 请尝试其他方式登录!",Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel() {
        }
    }
    
    /**
	 * QQ用户登录
	 */
	private void qqLogin(final String access_token,String openid,String uin) {
		// Sends the QQ token and openid; the reply uses the same Variables and Message layout as
		// the password login.
		AjaxParams params = new AjaxParams();
		params.put("access_token", access_token);
		params.put("openid", openid);
		params.put("uin", uin);
		String loginUrl = UriUtils.buildAPIUrl("api/mobile/index.php?loginfield=auto&charset=utf-8&version=4&module=qqlogin");
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.post(loginUrl, params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String variables = JsonUtils.getJsonData(data, "Variables");
				String messages = JsonUtils.getJsonData(data, "Message");
				String messageval = JsonUtils.getJsonData(messages, "messageval");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
    			String auth_hash = JsonUtils.getJsonData(variables, "auth_hash");
    			
    			// Both hashes are stored before the outcome is checked, so they are updated even
    			// when the reply is not a successful login.
    			app.setAuthhash(auth_hash);
				app.setFormhash(formhash);
                app.getRestoredCookies();
				
				// Branches on Message.messageval, not on member_uid. login_succeed builds a
				// LoginUser and continues like the password path; the other listed value opens
				// QQLoginActivity; any other value does nothing.
				if ("login_succeed".equals(messageval)) {
                    String groupid = JsonUtils.getJsonData(variables, "groupid");
                    String member_uid = JsonUtils.getJsonData(variables, "member_uid");
                    String member_username = JsonUtils.getJsonData(variables, "member_username");
                    String auth = JsonUtils.getJsonData(variables, "auth");
                    LoginUser loginUser = new LoginUser();
                    loginUser.setAuth(auth);
                    loginUser.setFormhash(formhash);
                    loginUser.setGroupid(groupid);
                    loginUser.setMember_uid(Integer.valueOf(member_uid));
                    loginUser.setMember_username(member_username);
                    // The password is empty for a QQ account, so on a later launch onCreate
                    // prefills an empty password and its auto-login check does not pass.
                    loginUser.setPassword("");
                    app.setLoginUser(loginUser);
                    Set<String> tags = new HashSet<String>();
                    tags.add(groupid);
                    JPushInterface.setAliasAndTags(LoginActivity.this, member_uid, tags);
                    nextIntent();
                }else if("zheli_zanding_tiaozhuan".equals(messageval)){
                	Intent intent = new Intent(LoginActivity.this,QQLoginActivity.class);
    				startActivity(intent);
                }
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	/**
	 * Fetches unread notice counts with the current formhash, stores them through SQLiteHelper,
	 * then opens the main screen with the received shareType and id and finishes. On failure
	 * nothing navigates, so the user stays on this screen although the login data is already
	 * stored.
	 */
	private void getMsg(){
	    String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=new_notice_count");
	    FinalHttp http = app.getFinalHttp("UTF-8");
	    AjaxParams params = new AjaxParams();
	    params.put("formhash",app.getFormhash());
	    http.post(url, params,new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String variables = JsonUtils.getJsonData(data, "Variables");
				String messages = JsonUtils.getJsonData(data, "Message");
				String messageval = JsonUtils.getJsonData(messages, "messageval");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				// Overwrites the app's formhash with the one from this reply, whatever the
				// outcome.
				app.setFormhash(formhash);
				if("success".equals(messageval)){
					String all = JsonUtils.getJsonData(variables, "all");
					String post = JsonUtils.getJsonData(variables, "post");
					String comment = JsonUtils.getJsonData(variables, "comment");
					MsgCountInfo info = new MsgCountInfo();
					// Counts arrive as strings and are parsed with Integer.valueOf; any messageval
					// other than success stores all three counts as 0.
					info.setAll(Integer.valueOf(all));
					info.setComment(Integer.valueOf(comment));
					info.setPost(Integer.valueOf(post));
					SQLiteHelper.saveMsgCountDB(app.getDB(),info,true);
				}else{
					MsgCountInfo info = new MsgCountInfo();
					info.setAll(0);
					info.setComment(0);
					info.setPost(0);
					SQLiteHelper.saveMsgCountDB(app.getDB(),info,true);
				}
				
				Intent intent = new Intent(LoginActivity.this, BottomBaseManagerActivity.class);
				intent.putExtra("shareType", shareType);
				intent.putExtra("id", tid);
				startActivity(intent);
				// Finishing takes the login screen off the back stack behind the main screen.
				finish();
		    }
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	/**
	 * Back closes every activity registered with the app through finishAllActivity, then still
	 * passes the event to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			app.finishAllActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
}
