/*
 * Runs a settings screen that reads the saved font size and picture switch from SQLite, shows them
 * as highlighted choices, and writes any changes back when the screen closes by its back button or
 * back key. At startup it asks the server for the current app version and caches whether this
 * client is up to date, and the check row either reuses that answer or asks again and offers the
 * APK download. Other rows clear the stored location on the server, log out of the server and the
 * QQ session, or show a popup that dials the displayed phone number. Every server call is
 * asynchronous through FinalHttp with BaseAjaxCallBack, so results land in callbacks after the
 * click handler has returned.
 */
package com.dordaren.b2b.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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
import com.dordaren.base.util.SQLiteHelper;
import com.dordaren.base.view.PhonePopupWindiw;
import com.dordaren.base.view.SystemInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class SystemActivity extends BaseLoadActivity {
	@ViewInject(id = R.id.line_system)
	private LinearLayout line_system;
	/**
	 * Loading dialog created and shown by loginOut and cancelled by its callbacks.
	 */
	private Dialog dialog;
	@ViewInject(click = "onBtnClick", id = R.id.iv_system_left)
	private ImageView systemLeft;
	@ViewInject(id = R.id.vision)
	private TextView vision;
	/**
	 * Stays false until checkSystem confirms no higher server version exists, including when that
	 * request fails or has not returned yet.
	 */
	private boolean isNewVersion = false; // 当前客户端是否是最新版本
	@ViewInject(id = R.id.bb_name)
	private TextView bb_name;
	@ViewInject(click = "onBtnClick", id = R.id.bb_r1_phone)
	private RelativeLayout bb_r1_phone;
	/**
	 * Copied from bb_name when the phone row is clicked, and dialled later by itemsOnClick.
	 */
	private String phoneno;
	private PhonePopupWindiw ppwindow;
	@ViewInject(click = "onBtnClick", id = R.id.system_check_new)
	private RelativeLayout system_check_new;
	@ViewInject(click = "onBtnClick", id = R.id.system_login_out)
	private Button systemLoginOut;
	@ViewInject(click = "onBtnClick", id = R.id.text1)
	private TextView text1;
	@ViewInject(click = "onBtnClick", id = R.id.text2)
	private TextView text2;
	@ViewInject(click = "onBtnClick", id = R.id.text3)
	private TextView text3;
	@ViewInject(click = "onBtnClick", id = R.id.txt_yes)
	private TextView txt_yes;
	@ViewInject(click = "onBtnClick", id = R.id.txt_no)
	private TextView txt_no;
	@ViewInject(click = "onBtnClick", id = R.id.clear_my_gps)
	private RelativeLayout clearMy_Gps;
	/**
	 * Font choice: 3 highlights text1, 2 highlights text2 and 1 highlights text3. It stays 0 when
	 * nothing is stored, so no button is highlighted.
	 */
	private int fontsize;
	/**
	 * Picture switch: 1 highlights txt_yes and 2 highlights txt_no, and 0 when nothing is stored.
	 */
	private int pic;
	/**
	 * Static fields that qqLogout replaces on every call.
	 */
	public static Tencent mTencent;
	public static QQAuth mQQAuth;
	/**
	 * Used by qqLogout to create both the Tencent and the QQAuth instances.
	 */
	public String APP_ID = "YOUR_QQ_APP_ID";// 你自己应用的APPID
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_pick_photo:
				
				// ACTION_CALL dials straight away rather than opening the dialer, which Android
				// allows only with the CALL_PHONE permission.
				Intent intent = new Intent(android.content.Intent.ACTION_CALL,Uri.parse("tel:"+phoneno));
				startActivity(intent);
				ppwindow.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system);
		B2BApp.getInstance().addActivity(this);
		// Only starts the request; isNewVersion is set later in its callback.
		checkSystem();// 检查更新
		// 显示保存状态
		List<SystemInfo> si = SQLiteHelper.FindtypefaceListDB(app.getDB());
		// Each stored row overwrites the previous values, so the last row wins, and an empty list
		// leaves both at 0.
		for (SystemInfo info : si) {
			fontsize = info.getTypef();
			pic = info.getPhoto();
		}
		// The selected option gets the bg_citicle_white2 background with white text, and the
		// others get bg_citicle_white3 with red text; the click handlers repeat this pattern.
		if (pic == 1) {
			// 开关
			txt_yes.setBackgroundResource(R.drawable.bg_citicle_white2);
			txt_yes.setTextColor(getResources().getColor(R.color.white));
			txt_no.setBackgroundResource(R.drawable.bg_citicle_white3);
			txt_no.setTextColor(getResources().getColor(R.color.red));
		}
		if (pic == 2) {
			// 开关
			txt_no.setBackgroundResource(R.drawable.bg_citicle_white2);
			txt_no.setTextColor(getResources().getColor(R.color.white));
			txt_yes.setBackgroundResource(R.drawable.bg_citicle_white3);
			txt_yes.setTextColor(getResources().getColor(R.color.red));
		}
		if (fontsize == 1) {
			text3.setBackgroundResource(R.drawable.bg_citicle_white2);
			text3.setTextColor(getResources().getColor(R.color.white));
			text2.setBackgroundResource(R.drawable.bg_citicle_white3);
			text2.setTextColor(getResources().getColor(R.color.red));
			text1.setBackgroundResource(R.drawable.bg_citicle_white3);
			text1.setTextColor(getResources().getColor(R.color.red));
		}
		if (fontsize == 2) {
			text2.setBackgroundResource(R.drawable.bg_citicle_white2);
			text2.setTextColor(getResources().getColor(R.color.white));

			text3.setBackgroundResource(R.drawable.bg_citicle_white3);
			text3.setTextColor(getResources().getColor(R.color.red));
			text1.setBackgroundResource(R.drawable.bg_citicle_white3);
			text1.setTextColor(getResources().getColor(R.color.red));

		}
		if (fontsize == 3) {
			text1.setBackgroundResource(R.drawable.bg_citicle_white2);
			text1.setTextColor(getResources().getColor(R.color.white));

			text2.setBackgroundResource(R.drawable.bg_citicle_white3);
			text2.setTextColor(getResources().getColor(R.color.red));
			text3.setBackgroundResource(R.drawable.bg_citicle_white3);
			text3.setTextColor(getResources().getColor(R.color.red));

		}
	}

	/**
	 * Creates fresh Tencent and QQAuth instances each time and logs out only when the Tencent
	 * session is still valid.
	 */
	public void qqLogout() {
		mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
		mQQAuth = QQAuth.createInstance(APP_ID, getApplicationContext());
		if (mTencent.isSessionValid()) {
			mQQAuth.logout(getApplicationContext());
		}
	}

	/**
	 * 按钮点击事件
	 * 
	 * @param v
	 */
	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.iv_system_left:
			// Saving before finish keeps the font and picture choices made on this screen.
			savedata();
			finish();
			break;
		case R.id.text1:
			// 字体
			text1.setBackgroundResource(R.drawable.bg_citicle_white2);
			text1.setTextColor(getResources().getColor(R.color.white));

			text2.setBackgroundResource(R.drawable.bg_citicle_white3);
			text2.setTextColor(getResources().getColor(R.color.red));
			text3.setBackgroundResource(R.drawable.bg_citicle_white3);
			text3.setTextColor(getResources().getColor(R.color.red));
			// text1 stores 3 and text3 stores 1, the reverse of their order on screen.
			fontsize = 3;
			break;
		case R.id.text2:
			text2.setBackgroundResource(R.drawable.bg_citicle_white2);
			text2.setTextColor(getResources().getColor(R.color.white));

			text3.setBackgroundResource(R.drawable.bg_citicle_white3);
			text3.setTextColor(getResources().getColor(R.color.red));
			text1.setBackgroundResource(R.drawable.bg_citicle_white3);
			text1.setTextColor(getResources().getColor(R.color.red));

			fontsize = 2;
			break;
		case R.id.text3:
			text3.setBackgroundResource(R.drawable.bg_citicle_white2);
			text3.setTextColor(getResources().getColor(R.color.white));
			text2.setBackgroundResource(R.drawable.bg_citicle_white3);
			text2.setTextColor(getResources().getColor(R.color.red));
			text1.setBackgroundResource(R.drawable.bg_citicle_white3);
			text1.setTextColor(getResources().getColor(R.color.red));
			fontsize = 1;
			break;
		case R.id.txt_no:
			// 开关
			txt_no.setBackgroundResource(R.drawable.bg_citicle_white2);
			txt_no.setTextColor(getResources().getColor(R.color.white));
			txt_yes.setBackgroundResource(R.drawable.bg_citicle_white3);
			txt_yes.setTextColor(getResources().getColor(R.color.red));
			pic = 2;
			break;
		case R.id.txt_yes:
			// 开关
			txt_yes.setBackgroundResource(R.drawable.bg_citicle_white2);
			txt_yes.setTextColor(getResources().getColor(R.color.white));
			txt_no.setBackgroundResource(R.drawable.bg_citicle_white3);
			txt_no.setTextColor(getResources().getColor(R.color.red));
			pic = 1;
			break;
		case R.id.bb_r1_phone:
			// The number dialled is whatever text bb_name currently shows.
			phoneno = bb_name.getText().toString();
			ppwindow = new PhonePopupWindiw(SystemActivity.this, itemsOnClick);
			ppwindow.showAtLocation((View) findViewById(R.id.line_system),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		case R.id.system_check_new:
			// Uses the result cached by checkSystem at startup; anything but a confirmed current
			// version triggers a fresh query.
			if (isNewVersion) {
				showToast("已是最新版本");
				vision.setText("已是最新版本");
			} else {
				checkSystemUpgrade();
			}
			break;
		case R.id.clear_my_gps:
			deleteplace();

			break;
		case R.id.system_login_out:
			// loginOut only starts its request, so qqLogout runs right away without waiting for
			// the server's answer.
			loginOut();
			qqLogout();
			break;
		}

	}

	private void deleteplace() {
		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=find&action=delete");
		FinalHttp fh = app.getFinalHttp("UTF-8");
		// On success the stored location is cleared through clearLocation and a toast confirms it.
		// A failure goes only to the base callback.
		fh.post(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				clearLocation();
				showToast("地理位置清除成功");
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 注销登陆请求组
	 */
	public void loginOut() {
		dialog = new Dialog(SystemActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String loginOutUrl = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&mobile=no&&module=login&action=logout")
				+ "&formhash=" + app.getFormhash();
		FinalHttp fh = app.getFinalHttp("UTF-8");
		fh.post(loginOutUrl, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				dialog.cancel();
				// Clears cookies and replaces the logged-in user with one whose name and password
				// are empty, then opens LoginActivity with an empty share type, id 0 and logintype
				// 0. This activity is not finished here.
				app.clearCookies();
				LoginUser loginUser = new LoginUser();
				loginUser.setMember_username("");
				loginUser.setPassword("");
				app.setLoginUser(loginUser);
				Intent i = new Intent(SystemActivity.this, LoginActivity.class);
				i.putExtra("shareType", "");
				i.putExtra("id", 0);
				i.putExtra("logintype", 0);
				startActivity(i);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.cancel();
			}
		});
	}

	/**
	 * 检查系统升级
	 */
	private void checkSystem() {
		String apiUrl = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=appversion&type=")
				+ "a";
		FinalHttp fh = app.getFinalHttp("UTF-8");
		fh.get(apiUrl, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				// The installed version comes from the app config key "app_version" and is
				// compared as a whole number.
				String appVersion = app.getConfig("app_version");

				String obj = JsonUtils.getJsonData(data, "Variables");
				String version = JsonUtils.getJsonData(obj, "version");
				String curversion = JsonUtils.getJsonData(version, "curversion");
				// Both values are trimmed before parsing, and a value that is not numeric makes
				// Long.valueOf throw. Equal versions set isNewVersion true; for example,
				// curversion "12" against app_version "11" sets it false.
				long newVersion = Long.valueOf(curversion.trim());
				long oldVersion = Long.valueOf(appVersion.trim());
				if (newVersion > oldVersion) {
					isNewVersion = false;
				} else {
					isNewVersion = true;
				}
			}
		});
	}

	/**
	 * 检查系统升级
	 */
	private void checkSystemUpgrade() {
		String apiUrl = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=appversion&type=")
				+ "a";
		FinalHttp fh = app.getFinalHttp("UTF-8");
		fh.get(apiUrl, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String appVersion = app.getConfig("app_version");

				String obj = JsonUtils.getJsonData(data, "Variables");
				String version = JsonUtils.getJsonData(obj, "version");
				String curversion = JsonUtils.getJsonData(version, "curversion");
				// Here neither value is trimmed, so surrounding whitespace makes Long.valueOf
				// throw inside the callback.
				long newVersion = Long.valueOf(curversion);
				long oldVersion = Long.valueOf(appVersion);
				// Example: curversion "12" against app_version "11" shows the update dialog, and
				// "11" against "11" shows the up-to-date message.
				if (newVersion > oldVersion) {
					AlertDialog.Builder builder = new AlertDialog.Builder(SystemActivity.this);
					builder.setMessage("有最新的版本，建议您立即更新系统，以便体验新的功能！");
					builder.setTitle("新版本提醒");
					builder.setIcon(android.R.drawable.ic_dialog_info);
					// The positive button is "not now" and only dismisses, while the negative
					// button "update now" starts the download.
					builder.setPositiveButton("暂不更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.setNegativeButton("立即更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The APK address is built with the same buildAPIUrl helper as
									// the API calls, and ACTION_VIEW hands it to whichever app
									// handles that URL.
									String appUrl = UriUtils
											.buildAPIUrl("app/dordaren-b2b.apk");
									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.setData(Uri.parse(appUrl));
									startActivity(intent);
									dialog.dismiss();
								}
							});
					builder.create().show();
				} else {
					showToast("已是最新版本");
					vision.setText("已是最新版本");
				}
			}
		});
	}

	private void savedata() {
		SystemInfo sysInfo = new SystemInfo();
		sysInfo.setTypef(fontsize);
		sysInfo.setPhoto(pic);
		// Writes a single SystemInfo holding the current fontsize and pic, which onCreate reads
		// back on the next visit.
		SQLiteHelper.savetypefaceListDB(app.getDB(), sysInfo, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Saves the choices before finishing, as the top-left button does, and the key is
			// still passed to the superclass afterwards.
			savedata();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
