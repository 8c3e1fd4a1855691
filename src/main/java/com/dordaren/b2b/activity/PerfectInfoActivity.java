/*
 * Lets the user submit a profile form to the groupupupdate API module, with name, mobile,
 * hospital, case number and an optional photo. On create it asks the groupstatus module whether
 * the form may be shown, then shows either the form or a placeholder. Tapping the camera image
 * opens the gallery. The picked image is scaled, saved as a new JPEG under the external storage
 * "dordaren" folder, and its path is kept in pathImage for upload. Each response stores the
 * returned formhash on the app, and the submit request sends the stored value back.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.FileUtils;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 完善资料
 * 
 */
public class PerfectInfoActivity extends BaseLoadActivity {

	// 选择图片的请求码
	private final static int IMAGE_OPEN = 0;
	
	@ViewInject(click = "onBtnClick", id = R.id.bt_appinfo)
	private Button bt_appinfo;
	@ViewInject(click = "onBtnClick", id = R.id.perfectinfo_back)
	private ImageView perfectinfo_back;
	@ViewInject(id = R.id.ll_content_auth)
	private LinearLayout ll_content_auth;
	@ViewInject(id = R.id.rl_perfectinfo_noting)
	private RelativeLayout rl_perfectinfo_noting;
	@ViewInject(id = R.id.et_name)
	private EditText et_name;
	@ViewInject(id = R.id.et_phone)
	private EditText et_phone;
	@ViewInject(id = R.id.et_hospital)
	private EditText et_hospital;
	@ViewInject(id = R.id.et_num)
	private EditText et_num;
	@ViewInject(click = "onBtnClick", id = R.id.camera)
	private ImageView camera;

	private Dialog dialog;
	/**
	 * Empty until an image is picked; while it is empty, the upload sends an empty "haiwai" field
	 * instead of a file.
	 */
	private String pathImage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfectinfo);
		B2BApp.getInstance().addActivity(this);
		getgroupstatus();
	}

	public void getgroupstatus() {
		String groupstatus = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=groupstatus");
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(groupstatus, new BaseAjaxCallBack() {
			public void onSuccess(String data) {

				String Variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(Variables, "formhash");
				app.setFormhash(formhash);

				String Message = JsonUtils.getJsonData(data, "Message");
				String messageval = JsonUtils.getJsonData(Message, "messageval");

				// Only "success" and "groupupupdate_resubmit" show the form; any other value,
				// including a missing one, shows the placeholder.
				if ("success".equals(messageval)
						|| "groupupupdate_resubmit".equals(messageval)) {
					ll_content_auth.setVisibility(View.VISIBLE);
					rl_perfectinfo_noting.setVisibility(View.GONE);

				} else {
					ll_content_auth.setVisibility(View.GONE);
					rl_perfectinfo_noting.setVisibility(View.VISIBLE);

				}

			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.perfectinfo_back:
			finish();
			break;
		case R.id.camera:
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, IMAGE_OPEN);
			break;
		case R.id.bt_appinfo:
			appinfo();
			break;
		}
	}

	private void appinfo() {
		String name = et_name.getText().toString();
		String phone = et_phone.getText().toString();
		String hospital = et_hospital.getText().toString();
		String num = et_num.getText().toString();
		// Fields are checked in on-screen order and only the first empty one is reported, so each
		// tap shows at most one toast.
		if (StringUtils.isEmpty(name)) {
			showToast("请填写姓名");
		} else if (StringUtils.isEmpty(phone)) {
			showToast("请填写手机号");
		} else if (StringUtils.isEmpty(hospital)) {
			showToast("请填写医院");
		} else if (StringUtils.isEmpty(num)) {
			showToast("请填写病例号");
		} else {
			appinfofrom(name, phone, hospital, num);
		}

	}

	private void appinfofrom(String name, String phone, String hospital,
			String num) {
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		AjaxParams params = new AjaxParams();
		params.put("realname", name);
		params.put("mobile", phone);
		params.put("yiyuan", hospital);
		params.put("binglihao", num);
		// Sends the formhash stored by the latest response, for example the one from
		// getgroupstatus.
		params.put("formhash", app.getFormhash());
		if ("".equals(pathImage)) {
			params.put("haiwai", "");
		} else {
			try {
				// If the file cannot be opened, the exception is only printed and the request goes
				// out without a "haiwai" field.
				params.put("haiwai", new File(pathImage));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=groupupupdate");
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.post(url, params, new BaseAjaxCallBack() {
			public void onSuccess(String data) {
				String Variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(Variables, "formhash");
				app.setFormhash(formhash);

				String Message = JsonUtils.getJsonData(data, "Message");
				String messagestr = JsonUtils.getJsonData(Message, "messagestr");
				String messageval = JsonUtils.getJsonData(Message, "messageval");
				// Only "do_success" counts as success and closes the screen; otherwise the
				// server's messagestr is shown and the form stays open.
				if ("do_success".equals(messageval)) {
					showToast("申请成功！");
					finish();
				} else {
					showToast(messagestr);
				}

				dialog.dismiss();

			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case IMAGE_OPEN:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				// A URI without an authority is ignored, and pathImage keeps its earlier value.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = this.getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						// 图片未找到
						return;
					}
					// The path is taken from the first row's MediaStore.Images.Media.DATA column.
					cursor.moveToFirst();
					pathImage = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					// 获取屏幕宽度,最大800
					WindowManager wm = (WindowManager) getBaseContext()
							.getSystemService(Context.WINDOW_SERVICE);
					int deviceSize = wm.getDefaultDisplay().getWidth();
					// Caps the width passed to loadBitmap at 800: a 1080-pixel screen gives 800,
					// and a 720-pixel one stays 720.
					deviceSize = deviceSize > 800 ? 800 : deviceSize;
					Bitmap addbmp = FileUtils.loadBitmap(pathImage, true,
							deviceSize);
					String imageSrc = Environment.getExternalStorageDirectory()
							+ "/dordaren/";
					// 生成jpg图片
					String picName = String
							.valueOf(System.currentTimeMillis());
					// The saved name is the current time in milliseconds, and the path rebuilt
					// below adds ".jpg" to it, so the upload sends this resized copy rather than
					// the gallery original.
					FileUtils.saveBitmap(addbmp, picName, imageSrc);
					// 将地址改成上传的图片地址
					pathImage = imageSrc + picName + ".jpg";
					// 生成缩略图并显示
					addbmp = ThumbnailUtils.extractThumbnail(addbmp, 80, 80);
					// The preview is an 80 by 80 thumbnail of the resized image.
					camera.setImageBitmap(addbmp);
				}
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, and the key event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
