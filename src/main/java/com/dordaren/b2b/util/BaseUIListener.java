/*
 * Receives the Tencent SDK's result callbacks and turns each one into a message for mHandler, so
 * the handling runs on the thread that built the listener. On success the handler reads the
 * nickname, avatar and location fields from the JSON response, shows the nickname and avatar, and
 * saves them as a QQUserInfo. Error and cancel each show a toast, and after cancel() no further
 * callbacks are posted.
 */
package com.dordaren.b2b.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.QQUserInfo;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.SQLiteHelper;
import com.dordaren.base.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

public class BaseUIListener implements IUiListener {

	/**
	 * Message codes read by mHandler's switch; each callback sets exactly one of them as msg.what,
	 * and a code with no case is ignored.
	 */
	private static final int ON_COMPLETE = 0;
	private static final int ON_ERROR = 1;
	private static final int ON_CANCEL = 2;

	/**
	 * Read once when the class loads, so B2BApp must already exist by then; the success path uses
	 * its database.
	 */
	protected static B2BApp app = B2BApp.getInstance();

	private Context mContext;
	/**
	 * Set by cancel() and never reset; it is checked only when a callback posts, so a message
	 * already queued is still handled.
	 */
	private boolean mIsCaneled;
	private String mScope;
	TextView txt_username;
	CircleImageView cv_qq_user_header;

	public BaseUIListener(Context context, String scope, TextView txt_username) {
		super();

		this.mContext = context;
		this.mScope = scope;
		this.txt_username = txt_username;
	}

	public BaseUIListener(Context context, String scope, TextView txt_username,
			CircleImageView cv_qq_user_header) {
		super();

		this.mContext = context;
		this.mScope = scope;
		this.txt_username = txt_username;
		this.cv_qq_user_header = cv_qq_user_header;
	}

	public BaseUIListener(Context context, FinalBitmap finalBitmap) {
		super();
		this.mContext = context;

	}

	/**
	 * new Handler() with no arguments binds to the Looper of the thread creating the listener, so
	 * build the listener on the main thread, where the TextView and toast updates are allowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ON_COMPLETE:

				// The SDK response must be a JSONObject here, or the cast throws.
				JSONObject response = (JSONObject) msg.obj;

				String nickname = JsonUtils.getJsonData(response.toString(),
						"nickname");// 名字平台
				String qqheader = JsonUtils.getJsonData(response.toString(),
						"figureurl_qq_2");// qq头像
				String qzoneheader = JsonUtils.getJsonData(response.toString(),
						"figureurl_2");// q空间头像
				String province = JsonUtils.getJsonData(response.toString(),
						"province");// 省份
				String city = JsonUtils.getJsonData(response.toString(), "city");// 城市

				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.raw.no_head_image) // 设置图片在下载期间显示的图片
						.showImageOnFail(R.raw.no_head_image) // 设置图片加载/解码过程中错误时候显示的图片
						.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
						.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
						.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
						.build();
				// Loads the figureurl_qq_2 avatar into the header view; the placeholder shows
				// while loading and on failure, and the image is cached in memory and on disk.
				// The listener built without a header view fills the name only.
				if (cv_qq_user_header != null)
					ImageLoader.getInstance().displayImage(qqheader,
							cv_qq_user_header, options);

				txt_username.setText(nickname);

				// The same five values go into a QQUserInfo, which SQLiteHelper.saveQQUserDB
				// receives with the app's database after the views have been updated.
				QQUserInfo qQUserInfo = new QQUserInfo();
				qQUserInfo.setCity(city);
				qQUserInfo.setQzoneheader(qzoneheader);
				qQUserInfo.setQqheader(qqheader);
				qQUserInfo.setNickname(nickname);
				qQUserInfo.setProvince(province);
				SQLiteHelper.saveQQUserDB(app.getDB(), qQUserInfo, true);

				break;

			case ON_ERROR:
				// Both toast cases cast mContext to Activity, so the listener must be given an
				// Activity context.
				Util.toastMessage((Activity) mContext, "QQ登录失败，请尝试其他方式登录！");
				break;

			case ON_CANCEL:
				Util.toastMessage((Activity) mContext, "onCancel");
				break;
			}
		}
	};

	public void cancel() {
		mIsCaneled = true;
	}

	@Override
	public void onComplete(Object response) {
		// Dropped silently once cancel() has run; otherwise the raw response is posted unchanged
		// and parsed on the handler's thread.
		if (!mIsCaneled) {
			Message msg = mHandler.obtainMessage();
			msg.what = ON_COMPLETE;
			msg.obj = response;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onError(UiError e) {
		if (!mIsCaneled) {
			Message msg = mHandler.obtainMessage();
			msg.what = ON_ERROR;
			msg.obj = e;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onCancel() {
		if (!mIsCaneled) {
			Message msg = mHandler.obtainMessage();
			msg.what = ON_CANCEL;
			mHandler.sendMessage(msg);
		}
	}

	public Context getmContext() {
		return mContext;
	}

	/**
	 * The handler reads mContext only when it processes each message, so a replacement affects
	 * toasts from then on.
	 */
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

}
