/*
 * Completes a QQ sign-in by either binding the QQ identity to an existing account (username,
 * password, optional security question) or registering a new one confirmed by an SMS code. All
 * taps go through onBtnClick, which sets the shared mode flag isBind and the avatar flag.
 * qqCheckLogin validates the fields of the current mode and only then calls qqLogin, which posts
 * them to the qqcreateuser API. A successful reply stores a LoginUser on the app, sets push alias
 * and tags, and opens RegisterStatuActivity. The SMS button starts a one-second Timer whose ticks
 * reach the UI through doActionHandler.
 */
package com.dordaren.b2b.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.CommonEnum;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.BaseUIListener;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.LoginUser;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.CircleImageView;
import com.dordaren.base.view.SelectCityListView;
import com.dordaren.base.view.SelectCityPopWindow;
import com.tencent.connect.UserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * QQ账号登陆信息完善
 * 
 */
public class QQLoginActivity extends BaseLoadActivity {

	// 整个View布局
	@ViewInject(id = R.id.ll_have_abaccount)
	private LinearLayout ll_have_abaccount;
	/**
	 * Register-mode panel; ll_have_abaccount is the bind-mode panel, and the two account buttons
	 * in onBtnClick always show one and hide the other.
	 */
	@ViewInject(id = R.id.ll_nothave_abaccount)
	private LinearLayout ll_nothave_abaccount;

	// 返回按钮
	@ViewInject(click = "onBtnClick", id = R.id.qqlogin_back)
	private ImageView qqlogin_back;

	// 登录注册显示的名字
	@ViewInject(id = R.id.txt_username)
	private TextView txt_username;

	// 登录注册显示的头像
	@ViewInject(id = R.id.cv_qq_user_header)
	private CircleImageView cv_qq_user_header;

	// 新、旧账号切换按钮
	@ViewInject(click = "onBtnClick", id = R.id.btn_new_account)
	private Button btn_new_account;
	@ViewInject(click = "onBtnClick", id = R.id.btn_old_account)
	private Button btn_old_account;

	// 已有账号的控件
	@ViewInject(click = "onBtnClick", id = R.id.txt_old_abusername)
	private EditText txt_old_abusername;
	@ViewInject(click = "onBtnClick", id = R.id.txt_old_pwd)
	private EditText txt_old_pwd;
	@ViewInject(click = "onBtnClick", id = R.id.btn_bind_account)
	private Button btn_bind_account;
	@ViewInject(click = "onBtnClick", id = R.id.rl_select_question)
	private RelativeLayout rl_select_question;
	@ViewInject(click = "onBtnClick", id = R.id.txt_question)
	private TextView txt_question;
	/**
	 * Visible only while a security question other than index 0 is chosen; onItemClickListener
	 * switches it.
	 */
	@ViewInject(click = "onBtnClick", id = R.id.txt_quesion_answer)
	private EditText txt_quesion_answer;

	// 使用腾讯资料头像
	@ViewInject(click = "onBtnClick", id = R.id.txt_use_qqheader)
	private ImageView txt_use_qqheader;
	/**
	 * Both avatar toggles write the same isUseQqHeader field, so the flag sent is the state of
	 * whichever image was tapped last. Each image's tag must hold integer text, since onBtnClick
	 * parses it with Integer.valueOf.
	 */
	@ViewInject(click = "onBtnClick", id = R.id.txt_use_qzoneheader)
	private ImageView txt_use_qzoneheader;

	// 新账号注册的控件
	@ViewInject(click = "onBtnClick", id = R.id.txt_new_abusername)
	private EditText txt_new_abusername;
	@ViewInject(click = "onBtnClick", id = R.id.txt_new_ab_email2)
	private EditText txt_new_ab_email2;
	@ViewInject(click = "onBtnClick", id = R.id.btn_create_account)
	private Button btn_create_account;

	// 新建账号手机号码注册
	@ViewInject(id = R.id.txt_mobileno)
	private EditText txt_mobileno;
	/**
	 * Disabled and greyed while the countdown runs; doActionHandler re-enables it when the count
	 * reaches zero.
	 */
	@ViewInject(click = "onBtnClick", id = R.id.btn_get_mobilecode)
	private Button btn_get_mobilecode;
	@ViewInject(id = R.id.txt_mobilecode)
	private EditText txt_mobilecode;

	// 注册界面
	private SelectCityPopWindow questionPopw;
	/**
	 * A question's index in this list is what gets sent as questionid, and index 0 is the prompt
	 * meaning no question, so the order of the adds in onCreate matters.
	 */
	private List<String> questionLists = new ArrayList<String>();
	private UserInfo mInfo = null;
	/**
	 * Index of the chosen security question, 0 when none; used both to demand an answer in
	 * qqCheckLogin and as questionid in qqLogin.
	 */
	private int answer_tag = 0;
	/**
	 * Holds 1 or 0; sent as use_qqshow when binding and as use_qzone_avatar_qqshow when
	 * registering.
	 */
	private int isUseQqHeader = 0;
	/**
	 * Chooses which panel's fields qqCheckLogin validates and which parameter set qqLogin posts.
	 */
	private boolean isBind = false;// 默认注册新账号
	/**
	 * Replaced on each code request; cancelled when the count hits zero or in onDestroy.
	 */
	private Timer mTimer;
	/**
	 * Seconds left on the SMS button; restored to 100 after each finished countdown.
	 */
	private int setBtnCodeNum = 100;

	/**
	 * 多线程通知UI操作
	 */
	@SuppressLint("HandlerLeak")
	private Handler doActionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int msgId = msg.what;
			switch (msgId) {
			// Timer tick: the count starts at 100, so the first tick shows 99 and the 100th tick,
			// about 100 seconds after the request, reaches 0, restores the button, resets the
			// count and stops the timer.
			case 1:
				setBtnCodeNum--;
				btn_get_mobilecode.setText("倒计时" + setBtnCodeNum);
				if (setBtnCodeNum == 0) {
					btn_get_mobilecode
							.setBackgroundResource(R.drawable.bg_citicle_white);
					btn_get_mobilecode.setText("获取确认码");
					btn_get_mobilecode.setEnabled(true);
					setBtnCodeNum = 100;
					mTimer.cancel();
				}
				break;
			}
		}
	};

	/**
	 * 注册登录界面初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qq_login);
		B2BApp.getInstance().addActivity(this);
		questionLists.add("安全提问(未设置请忽略)");
		questionLists.add("母亲的名字");
		questionLists.add("爷爷的名字");
		questionLists.add("父亲出生的城市");
		questionLists.add("您其中一位老师的名字");
		questionLists.add("您个人计算机的型号");
		questionLists.add("您最喜欢的餐馆名称");
		questionLists.add("驾驶执照最后四位数字");
		// The question list is filled before initView; the popup built later reads it by position.
		initView();
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks and drops queued ones, so the handler does not touch the button
		// after the activity is gone.
		if (mTimer != null) {
			mTimer.cancel();
		}
		doActionHandler.removeMessages(1);
		super.onDestroy();
	}

	public void initView() {
		// Runs only when ready() confirms a session; the profile is requested twice, once with the
		// name and avatar views as targets and once with the new-username field.
		if (ready(QQLoginActivity.this)) {
			mInfo = new UserInfo(QQLoginActivity.this, LoginActivity.mTencent
					.getQQToken());
			mInfo.getUserInfo(new BaseUIListener(QQLoginActivity.this,
					"get_simple_userinfo", txt_username, cv_qq_user_header));
			mInfo.getUserInfo(new BaseUIListener(QQLoginActivity.this,
					"get_simple_userinfo", txt_new_abusername));
		}
	}

	/**
	 * 判断QQ用户是否已经登录
	 */
	public static boolean ready(Context context) {
		boolean ready = false;
		// No client object returns false without a toast; otherwise the session must be valid and
		// carry an open id, and a failed check shows the toast before returning false.
		if (LoginActivity.mTencent == null) {
			return ready;
		} else {
			ready = LoginActivity.mTencent.isSessionValid()
					&& LoginActivity.mTencent.getQQToken().getOpenId() != null;
			if (!ready)
				Toast.makeText(context, "QQ用户登录失败, 请尝试其他方式登录!",
						Toast.LENGTH_SHORT).show();
		}
		return ready;
	}

	/**
	 * 注册登录按钮点击事件完善
	 * 
	 * @param v
	 */
	@SuppressLint("ResourceAsColor")
	public void onBtnClick(View v) {
		// Handles every view wired with click = "onBtnClick"; ids with no case here, such as the
		// password field, do nothing.
		switch (v.getId()) {
		case R.id.rl_select_question:
			showQuestions();
			break;
		case R.id.txt_question:
			showQuestions();
			break;
		case R.id.qqlogin_back:
			finish();
			break;
		// Register mode: highlights the new-account tab and shows its panel; the bind case below
		// mirrors this with the colours swapped.
		case R.id.btn_new_account:
			isBind = false;
			btn_new_account.setBackgroundResource(R.color.white);
			btn_old_account.setBackgroundResource(R.color.qq_btn_reg_color);
			btn_new_account.setTextColor(getResources().getColor(R.color.qq_txt_reg_color));
			btn_old_account.setTextColor(getResources().getColor(R.color.prev_next_month_day_color));
			ll_nothave_abaccount.setVisibility(View.VISIBLE);
			ll_have_abaccount.setVisibility(View.GONE);
			break;
		case R.id.btn_old_account:
			isBind = true;
			btn_new_account.setBackgroundResource(R.color.qq_btn_reg_color);
			btn_old_account.setBackgroundResource(R.color.white);
			btn_new_account.setTextColor(getResources().getColor(R.color.prev_next_month_day_color));
			btn_old_account.setTextColor(getResources().getColor(R.color.qq_txt_reg_color));
			ll_nothave_abaccount.setVisibility(View.GONE);
			ll_have_abaccount.setVisibility(View.VISIBLE);
			break;

		case R.id.btn_get_mobilecode:
			String mobileno = String.valueOf(txt_mobileno.getText());
			if (StringUtils.isEmpty(mobileno) || !StringUtils.isMobile(mobileno)) {// 判断手机号码是否正确
				Toast.makeText(this, "请先输入正确的手机号码，然后再获取确认码。",
						Toast.LENGTH_SHORT).show();
			} else {
				// The button is locked before anything else, so further taps cannot start a second
				// timer while a code is pending.
				btn_get_mobilecode.setEnabled(false);
				btn_get_mobilecode
						.setBackgroundResource(R.drawable.bg_citicle_gray_2);
				// The countdown starts before the request is sent and runs regardless of the
				// reply.
				timeTask();
				getMobileCode();
			}
			break;
		case R.id.txt_new_abusername:
			// Clears the hint when the field is tapped; the email case does the same.
			txt_new_abusername.setHint(null);
			break;
		case R.id.txt_new_ab_email2:
			txt_new_ab_email2.setHint(null);
			break;
		case R.id.txt_use_qqheader:
			// Toggle: reads the current 0 or 1 from the view's tag, flips it, stores it back on
			// the tag and in isUseQqHeader, and swaps the icon; for example tag 0 becomes 1 with
			// the shown icon.
			isUseQqHeader = Integer.valueOf(txt_use_qqheader.getTag()
					.toString());
			if (isUseQqHeader == 0) {
				isUseQqHeader = 1;
				txt_use_qqheader.setTag(isUseQqHeader);
				txt_use_qqheader
						.setImageResource(R.drawable.iv_qq_login_header_show);
			} else {
				isUseQqHeader = 0;
				txt_use_qqheader.setTag(isUseQqHeader);
				txt_use_qqheader
						.setImageResource(R.drawable.iv_qq_login_header_hidden);
			}
			break;
		// The create and bind buttons both lead to qqCheckLogin, which branches on isBind.
		case R.id.btn_create_account:
			qqCheckLogin();
			break;
		case R.id.txt_use_qzoneheader:
			isUseQqHeader = Integer.valueOf(txt_use_qzoneheader.getTag()
					.toString());
			if (isUseQqHeader == 0) {
				isUseQqHeader = 1;
				txt_use_qzoneheader.setTag(isUseQqHeader);
				txt_use_qzoneheader
						.setImageResource(R.drawable.iv_qq_login_header_show);
			} else {
				isUseQqHeader = 0;
				txt_use_qzoneheader.setTag(isUseQqHeader);
				txt_use_qzoneheader
						.setImageResource(R.drawable.iv_qq_login_header_hidden);
			}
			break;
		case R.id.btn_bind_account:
			qqCheckLogin();
			break;
		}
	}

	/**
	 * 时间定时器，获取验证码，多线程通知UI操作
	 */
	private void timeTask() {
		// Daemon timer: first tick after 1000 ms, then every 1000 ms; each tick is posted to
		// doActionHandler because the task runs off the UI thread.
		mTimer = new Timer(true);
		mTimer.schedule(new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				doActionHandler.sendMessage(message);
			}
		}, 1000, 1000);
	}

	/**
	 * 检查注册、登录输入的信息
	 */
	private void qqCheckLogin() {
		// Checks run in order and stop at the first failure, showing a toast and focusing the
		// faulty field where there is one. In bind mode the answer is checked first, and only when
		// a question is chosen; qqLogin runs only after every check passes.
		if (isBind) {// 已经绑定用户注册信息检查
			String username = txt_old_abusername.getText().toString();
			String password = txt_old_pwd.getText().toString();
			String answer = txt_quesion_answer.getText().toString();
			// 答案不为0时，答案不能为空
			if (answer_tag != 0 && StringUtils.isEmpty(answer)) {
				Toast
						.makeText(this,
								CommonEnum.LoginResultCode.ANSWER_NULL
										.getLabel(), Toast.LENGTH_SHORT).show();
				txt_quesion_answer.requestFocus();
				return;
			}
			// 用户名不能为空
			if (StringUtils.isEmpty(username)) {
				Toast.makeText(this,
						CommonEnum.LoginResultCode.LOGIN_NAME_NULL.getLabel(),
						Toast.LENGTH_SHORT).show();
				txt_old_abusername.requestFocus();
				return;
			}
			// 登录密码不能为空
			if (StringUtils.isEmpty(password)) {
				Toast.makeText(this, CommonEnum.LoginResultCode.PSD_NULL
						.getLabel(), Toast.LENGTH_SHORT).show();
				txt_old_pwd.requestFocus();
				return;
			}
		} else {// 注册账号信息检查
			String username = txt_new_abusername.getText().toString();
			String email2 = txt_new_ab_email2.getText().toString();
			// Register mode: a username is required, an email only if one was typed, and a
			// well-formed mobile number plus a non-empty code are both required; the code's value
			// itself is not checked here.
			String mobileno = String.valueOf(txt_mobileno.getText());
			String mobilecode = String.valueOf(txt_mobilecode.getText());
			// 用户名不能为空
			if (StringUtils.isEmpty(username)) {
				Toast.makeText(this,
						CommonEnum.LoginResultCode.LOGIN_NAME_NULL.getLabel(),
						Toast.LENGTH_SHORT).show();
				txt_new_abusername.requestFocus();
				return;
			}
			// 邮箱若有填写，必须符合邮箱的格式要求
			if (StringUtils.isNotEmpty(email2)
					&& !StringUtils.isEmail(email2.trim())) {
				Toast.makeText(this, CommonEnum.LoginResultCode.EMAIL_NULL
						.getLabel(), Toast.LENGTH_SHORT).show();
				txt_new_ab_email2.requestFocus();
				return;
			}

			// 手机号码是否合法判断
			if (StringUtils.isEmpty(mobileno) || !StringUtils.isMobile(mobileno)) {
				Toast.makeText(this, "请先输入正确的手机号码，然后再获取确认码。",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (StringUtils.isEmpty(mobilecode)) {
				Toast.makeText(this, "请先输入正确的确认码。", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}
		qqLogin();
	}

	/**
	 * 提交模拟登录
	 */
	private void qqLogin() {
		AjaxParams params = new AjaxParams();
		// Session hashes kept on the app; each successful reply replaces the stored formhash.
		params.put("formhash", app.getFormhash());
		params.put("auth_hash", app.getAuthhash());
		params.put("fromtype", "android"); // 提交登录内容
		if (isBind) {// 已绑定提交信息
			params.put("action", "login");// 绑定用户
			params.put("username", txt_old_abusername.getText().toString());
			params.put("password", txt_old_pwd.getText().toString());
			params.put("use_qqshow", String.valueOf(isUseQqHeader)); // 是否使用QQ表情作为头像，1是，0否
			// Example: choosing the grandfather question at index 2 sends questionid "2" with the
			// typed answer; with no question, "0" and an empty answer.
			if (answer_tag != 0) { // 已选择提问问题
				params.put("questionid", String.valueOf(answer_tag));
				params.put("answer", txt_quesion_answer.getText().toString());
			} else {
				params.put("questionid", "0");
				params.put("answer", "");
			}
		} else {
			// An empty action makes this request a registration.
			params.put("action", "");// 空为注册
			params.put("whoami", txt_new_abusername.getText().toString());
			params.put("postbox", txt_new_ab_email2.getText().toString());
			params.put("use_qzone_avatar_qqshow", String.valueOf(isUseQqHeader)); // 是否使用QQ表情作为头像，1是，0否
			params.put("mobileno", txt_mobileno.getText().toString());
			params.put("mobilecode", txt_mobilecode.getText().toString());
		}
		// Bind and register share one endpoint; the action parameter tells them apart.
		String url=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=qqcreateuser");
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.post(url, params, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String data) {
				// The reply nests Message and Variables objects; formhash is stored before the
				// result is checked, so it is refreshed on failed logins too.
				String messages = JsonUtils.getJsonData(data, "Message");
				String messageval = JsonUtils.getJsonData(messages,
						"messageval");
				String variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				// 判断注册、登录数据的有效性
				if ("register_succeed".equals(messageval)
						|| "login_succeed".equals(messageval)) {
					String groupid = JsonUtils.getJsonData(variables, "groupid");
					String member_uid = JsonUtils.getJsonData(variables,
							"member_uid");
					String member_username = JsonUtils.getJsonData(variables,
							"member_username");
					String auth = JsonUtils.getJsonData(variables, "auth");
					// 存储登录用户
					LoginUser loginUser = new LoginUser();
					loginUser.setAuth(auth);
					loginUser.setFormhash(formhash);
					loginUser.setGroupid(groupid);
					// member_uid must be numeric text here, or Integer.valueOf throws.
					loginUser.setMember_uid(Integer.valueOf(member_uid));
					loginUser.setMember_username(member_username);
					// No password is kept for a QQ login.
					loginUser.setPassword("");
					app.setLoginUser(loginUser);
					// 极光推送关于用户信息的处理
					Set<String> tags = new HashSet<String>();
					tags.add(groupid);
					// Push is addressed by member uid as alias with the group id as the only tag;
					// both register and login success then go to regNextIntent.
					JPushInterface.setAliasAndTags(QQLoginActivity.this,
							member_uid, tags);
					// 转跳到下一个页面
					regNextIntent();
				} else {
					// Any other result shows the server's messagestr text.
					String message = JsonUtils.getJsonData(messages,
							"messagestr");
					Toast.makeText(QQLoginActivity.this, message,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Network errors go to the base callback only; this screen's fields and countdown
				// are left as they are.
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 获取用户手机验证码
	 */
	private void getMobileCode() {
		String mobileno = String.valueOf(txt_mobileno.getText());
		// Repeats the caller's check; an invalid number only shows the toast and sends nothing.
		if (StringUtils.isEmpty(mobileno) || !StringUtils.isMobile(mobileno)) {// 判断手机号码是否正确
			Toast.makeText(this, "请先输入正确的手机号码，然后再获取确认码。", Toast.LENGTH_SHORT)
					.show();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("mobileno", mobileno); // 手机号码
			// mobileyzm is the MD5 of the number with a fixed suffix appended.
			params.put("mobileyzm",
					StringUtils.string2MD5(mobileno + "YOUR_MOBILE_CODE_SALT")); // 验证码
			params.put("type", "bind"); // 绑定验证
			String url=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=sendmobilecode");
			FinalHttp http = app.getFinalHttp("UTF-8");
			http.post(url, params, new BaseAjaxCallBack() {

				@Override
				public void onSuccess(String data) {
					String variables = JsonUtils.getJsonData(data, "Variables");
					String formhash = JsonUtils.getJsonData(variables,
							"formhash");
					// formhash is refreshed from every successful reply; only a messageval of
					// success shows a toast, and other results stay silent.
					app.setFormhash(formhash);
					String message = JsonUtils.getJsonData(data, "Message");
					String messageval = JsonUtils.getJsonData(message,
							"messageval");
					if ("success".equals(messageval)) {
						Toast.makeText(QQLoginActivity.this, "发送成功",
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}

	}

	/**
	 * 问题选择提交
	 */
	// 通过 SelectCityPopWindow 提交问题选择结果
	SelectCityListView.OnItemSelectCityClickListener onItemClickListener = new SelectCityListView.OnItemSelectCityClickListener() {
		@Override
		public void onItemClick(ViewGroup parent, View view, int position,
				Object listItem) {
			// position indexes questionLists, so it picks the label shown and the questionid later
			// sent; position 0 hides the answer field.
			answer_tag = position;
			String question = questionLists.get(position);
			if (position != 0)
				txt_quesion_answer.setVisibility(View.VISIBLE);
			else
				txt_quesion_answer.setVisibility(View.GONE);
			txt_question.setText(question);
			// The popup closes after each pick.
			questionPopw.dismiss();
		}
	};

	/**
	 * 问题选择点击事件
	 */
	public void showQuestions() {
		// A new popup is built on each tap, sized to the question row's width and dropped directly
		// below it.
		questionPopw = new SelectCityPopWindow(QQLoginActivity.this,
				questionLists, onItemClickListener,
				rl_select_question.getWidth());
		questionPopw.showAsDropDown(
				findViewById(R.id.rl_select_question), 0, 0);
	}

	/**
	 * 转入下一个Activity
	 */
	public void nextIntent() {
		// Opens the main manager screen with an empty share type and id 0, then closes this
		// screen.
		Intent intent = new Intent(QQLoginActivity.this,
				BottomBaseManagerActivity.class);
		intent.putExtra("shareType", "");
		intent.putExtra("id", 0);
		startActivity(intent);
		finish();
	}

	/**
	 * 注册时进入完善信息
	 */
	public void regNextIntent() {
		// Opens RegisterStatuActivity and finishes this screen, so going back does not return
		// here.
		Intent intent = new Intent(QQLoginActivity.this,
				RegisterStatuActivity.class);
		startActivity(intent);
		finish();
	}

}
