/*
 * Changes the logged-in user's password. The input is checked locally in a fixed order and only
 * the first failing check is shown as a toast; the old password is compared with the one stored on
 * the app's login user. Touching the question field opens a dropdown of preset security questions,
 * and choosing any entry but the first shows the answer row. On a "profile_succeed" reply the
 * stored login user is replaced by one with the same username and an empty password, the login
 * screen is started and this one finishes.
 */
package com.dordaren.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.LoginUser;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.SelectCityListView;
import com.dordaren.base.view.SelectCityPopWindow;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * @name  修改密码
 */
public class UpdatePassWord  extends BaseLoadActivity {
	public static int RESULTCODE = 2;
	/**
	 * The click attribute binds taps here to the lower-case onclick method.
	 */
	@ViewInject(click = "onclick", id = R.id.iv_updatepass_left)
	private ImageView iv_updatepass_left;//返回
	@ViewInject(click = "onclick", id = R.id.update_saveupdate)
	private Button update_saveupdate;//保存
	@ViewInject(id = R.id.update_ordpassword)
	private EditText update_ordpassword;//旧密码
	@ViewInject(id = R.id.update_newpassword)
	private EditText update_newpassword;//新密码
	@ViewInject(id = R.id.update_surepassword)
	private EditText update_surepassword;//确认新密码
	@ViewInject(id = R.id.update_email)
	private EditText update_email;//安全邮箱
	@ViewInject(id = R.id.update_question)
	private EditText update_question;//密码安全问题
	@ViewInject(id = R.id.update_daan)
	private EditText update_daan;//密码安全回答
	@ViewInject(id = R.id.line_daan)
	private LinearLayout line_daan;
	@ViewInject(id = R.id.line)
	private LinearLayout line;
	/**
	 * Entry 0 is a prompt rather than a question; onItemClickListener relies on that order to hide
	 * the answer row.
	 */
	private List<String> questionLists = new ArrayList<String>();
	private SelectCityPopWindow questionPopw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatepassword);
		B2BApp.getInstance().addActivity(this);

		// Prefills the email field from the "email" extra; the intent must carry extras.
		String email = this.getIntent().getExtras().getString("email");
		update_email.setText(email);
	    
		questionLists.add("安全提问(未设置请忽略)");
		questionLists.add("母亲的名字");
		questionLists.add("爷爷的名字");
		questionLists.add("父亲出生的城市");
		questionLists.add("您其中一位老师的名字");
		questionLists.add("您个人计算机的型号");
		questionLists.add("您最喜欢的餐馆名称");
		questionLists.add("驾驶执照最后四位数字");

		// Consumes every touch on the question field by returning true; each ACTION_DOWN creates a
		// new popup as wide as the line view and drops it below that view.
		update_question.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {

					questionPopw = new SelectCityPopWindow(UpdatePassWord.this, questionLists, onItemClickListener, line.getWidth());
					questionPopw.showAsDropDown(
							UpdatePassWord.this.findViewById(R.id.line), 0, 0);
				}

				return true;
			}
		});
	}

	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.iv_updatepass_left:
			finish();
			break;
		case R.id.update_saveupdate:
			saveupdate();
			break;
		}
	}

	/**
	 * 保存信息
	 */
	private void saveupdate() {
		// Checks run in order: old, new and repeated password present, email valid, new passwords
		// equal, old password equal to the stored one; the request is sent only when all pass.
		String ordpassword = update_ordpassword.getText().toString();
		String newpassword = update_newpassword.getText().toString();
	String surepassword = update_surepassword.getText().toString();
		String email = update_email.getText().toString().trim();
		String question = update_question.getText().toString();
		String daan = update_daan.getText().toString();
		if (TextUtils.isEmpty(ordpassword)) {
			showToast("请输入旧密码");
		} else if (TextUtils.isEmpty(newpassword)) {
			showToast("请输入新密码");
		} else if (TextUtils.isEmpty(surepassword)) {
			showToast("请重复新密码");
		} else if (!StringUtils.isEmail(email)) {
			showToast("请输入正确的邮箱地址");
        } else if (!newpassword.equals(surepassword)) {
            showToast("两次输入的密码不一样");
        } else if (!ordpassword.equals(app.getLoginUser().getPassword())) {
            showToast("旧密码输入错误");
        } else {
            AjaxParams params = new AjaxParams();
            params.put("oldpassword", ordpassword);
            params.put("newpassword", newpassword);
            params.put("newpassword2", surepassword);
            params.put("emailnew", email);
            // The question is sent as its text, not an index; with nothing chosen it is whatever
            // the field holds.
            params.put("questionidnew", question);
            params.put("answernew", daan);
            params.put("passwordsubmit", "true");
            params.put("formhash", app.getFormhash());
            String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=password");
            FinalHttp http = app.getFinalHttp("UTF-8");
            http.post(url, params, new BaseAjaxCallBack() {
                @Override
                public void onSuccess(String data) {
                    String message =JsonUtils.getJsonData(data,"Message");
                    String messagestr = JsonUtils.getJsonData(message,"messagestr");
                    String   messageval = JsonUtils.getJsonData(message,"messageval");
                    // Only "profile_succeed" counts as success; any other reply shows messagestr
                    // and keeps the screen open.
                    if ("profile_succeed".equals(messageval)) {
                        showToast(messagestr);
                        // Keeps the username but clears the stored password on the app.
                        LoginUser user=new LoginUser();
                        user.setMember_username(app.getLoginUser().getMember_username());
                        user.setPassword("");
                        app.setLoginUser(user);
                        Intent intent = new Intent(UpdatePassWord.this, LoginActivity.class);
                        intent.putExtra("shareType", "");
                        intent.putExtra("id", 0);
                        intent.putExtra("logintype", 0);
                        startActivity(intent);
                        finish();
                    }else {
                        showToast(messagestr);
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
	 * 选择问题的回调
	 */
	SelectCityListView.OnItemSelectCityClickListener onItemClickListener = new SelectCityListView.OnItemSelectCityClickListener() {
		@Override
		public void onItemClick(ViewGroup parent, View view, int position,
				Object o) {
			// Position 0 is the prompt, so choosing it hides the answer row.
			String question = questionLists.get(position);
			if(position!=0){
				line_daan.setVisibility(View.VISIBLE);
			}else{
				
				line_daan.setVisibility(View.GONE);
			}
			update_question.setText(question);

			// Closes the popup created on the latest touch.
			questionPopw.dismiss();

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the key on to the superclass.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
