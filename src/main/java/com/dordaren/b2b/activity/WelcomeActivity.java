/*
 * Splash screen that starts background work and then sends the user on to login. onCreate starts
 * the shared location client, registers a push-message receiver, posts the current coordinates,
 * requests the advert list, and writes default settings and zeroed message counts to the local
 * database. When the advert request ends, whether it succeeds or fails, a splashhandler runs
 * checkVersion two seconds later. checkVersion either shows an update dialog or calls nextIntent,
 * which opens LoginActivity and finishes this screen.
 */
package com.dordaren.b2b.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.ImageADInfo;
import com.dordaren.b2b.vo.MsgCountInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.SQLiteHelper;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.SystemInfo;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class WelcomeActivity extends BaseLoadActivity {

	private LocationClient mLocationClient;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";

	@ViewInject(id=R.id.iv_welcome_ogo)
	private ImageView iv_welcome_ogo;
	private String pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置无标题
		super.onCreate(savedInstanceState,true);
		setContentView(R.layout.activity_welcome);
		B2BApp.getInstance().addActivity(this);
		// The client must be taken from the app before initLocation configures and starts it; the
		// client object belongs to the app and is not created here.
		mLocationClient = app.mLocationClient;
		initLocation();
		// The receiver is registered here and unregistered in onDestroy, so the two calls stay
		// paired over the activity's life.
		registerMessageReceiver();
		updatelocation();
		getAdverDate();
		savedata();
		resetMsgCounts();
	}
	
	/**
	 * Writes a MsgCountInfo whose all, comment and post counts are zero to the app database every
	 * time this screen is created.
	 */
	private void resetMsgCounts(){
		MsgCountInfo msgcountinfo = new MsgCountInfo();
		msgcountinfo.setAll(0);
		msgcountinfo.setComment(0);
		msgcountinfo.setPost(0);
		SQLiteHelper.saveMsgCountDB(app.getDB(), msgcountinfo, true);
	}
	
	/**
	 * Writes a SystemInfo holding fixed values (typef 2, photo 1) to the app database each time
	 * this screen is created.
	 */
	private void savedata(){
		SystemInfo systeminfo = new SystemInfo();
		systeminfo.setTypef(2);
		systeminfo.setPhoto(1);
		SQLiteHelper.savetypefaceListDB(app.getDB(), systeminfo, true);
	}

	private void gotoActivity() {
		checkVersion();
	}
	
	
	/**
	 * Posts the lng and lat that app.getMapInfo() holds at this moment, as strings, to the
	 * find/update endpoint. Neither callback does more than the base failure handling, so the
	 * reply never affects the flow.
	 */
	private void updatelocation(){
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("lng", String.valueOf(app.getMapInfo().getLongitude()));
		ajaxParams.put("lat", String.valueOf(app.getMapInfo().getLatitude()));
		String locaUrl = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=3&module=find&action=update");
		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.post(locaUrl, ajaxParams, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
		
	}
	
	private void getAdverDate() {
		String adUrl = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=advlist");
		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.get(adUrl, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				// Adverts sit under Variables.list in the reply. Each parsed entry overwrites pic,
				// so three adverts leave the third one's image shown, and an empty list leaves pic
				// unchanged.
				String variables = JsonUtils.getJsonData(data, "Variables");
				String alldata = JsonUtils.getJsonData(variables, "list");
				List<ImageADInfo> list = JsonUtils.getImageADData(alldata,0);
				for (ImageADInfo iADInfo : list) {
					pic = iADInfo.getPic();
				}

				DisplayImageOptions options;
				// Caches the image in memory and on disk, and decodes it as RGB_565, which uses
				// two bytes per pixel instead of four.
				options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoader.getInstance().displayImage(pic, iv_welcome_ogo, options);
				Handler handler = new Handler();
				// The two-second delay keeps the splash image on screen before checkVersion runs.
				handler.postDelayed(new splashhandler(), 2000); 
				
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A failed request still schedules the same delayed check, so a network error does
				// not stop the app from moving on.
				Handler handler = new Handler();
				handler.postDelayed(new splashhandler(), 2000); 
			}
		});
		
	}
	
	/**
	 * 实现闪屏功能
	 */
	class splashhandler implements Runnable{

		@Override
		public void run() {
			checkVersion();
		}
	}
	/**
	 * Requests the appversion module with type=a appended to the query. The reply decides between
	 * a forced update, an optional update or going straight on.
	 */
	private void checkVersion() {
		StringBuilder builder = new StringBuilder(UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=appversion&type="));
		builder.append("a");
		String apiUrl = builder.toString();
		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.get(apiUrl, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String appVersion = app.getConfig("app_version");
				String variables = JsonUtils.getJsonData(data, "Variables");
				String version = JsonUtils.getJsonData(variables, "version");
				String curversion = JsonUtils.getJsonData(version, "curversion");
				String isupdate = JsonUtils.getJsonData(version, "isupdate");
				// Both versions are parsed as longs and compared as numbers. Server 12 against
				// local 9 counts as newer, where a string comparison would rank "12" below "9".
				long serverVersion = Long.valueOf(curversion);
				long localVersion = Long.valueOf(appVersion);
				// Newer version with isupdate "true": the dialog offers only the update button,
				// which opens the APK URL through ACTION_VIEW, and this branch never calls
				// nextIntent.
				if (serverVersion>localVersion && "true".equals(isupdate)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
					builder.setMessage("有最新的版本，建议您立即更新系统，以便体验新的功能！");

					builder.setTitle("新版本提醒");

					builder.setIcon(android.R.drawable.ic_dialog_info);


					builder.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								String appUrl = UriUtils.buildAPIUrl("app/dordaren-b2b.apk");
								Intent in = new Intent(Intent.ACTION_VIEW);  
			                    in.setData(Uri.parse(appUrl));  
			                    startActivity(in);
								dialog.dismiss();
							}
					});
					builder.create().show();
				}else if (serverVersion>localVersion && "false".equals(isupdate)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
					builder.setMessage("有最新的版本，建议您立即更新系统，以便体验新的功能！");

					builder.setTitle("新版本提醒");

					builder.setIcon(android.R.drawable.ic_dialog_info);
					builder.setPositiveButton("暂不更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							nextIntent();
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							String appUrl = UriUtils.buildAPIUrl("app/dordaren-b2b.apk");
							Intent in = new Intent(Intent.ACTION_VIEW);  
		                    in.setData(Uri.parse(appUrl));  
		                    startActivity(in);
							dialog.dismiss();
						}
					});
					builder.create().show();
				}else {
					nextIntent();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				nextIntent();
			}
		});
	}
	/**
	 * LoginActivity gets an empty shareType and zero id and logintype. The finish call afterwards
	 * removes the splash screen from the back stack, so Back from login does not return here.
	 */
	private void nextIntent(){
		Intent intent = new Intent(WelcomeActivity.this,LoginActivity.class);
		intent.putExtra("shareType", "");
		intent.putExtra("id", 0);
		intent.putExtra("logintype", 0);
		startActivity(intent); 
		finish();
	}

	public class LoadDataTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			gotoActivity();
		}
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	private void initLocation() {

		// Asks for high-accuracy fixes in gcj02 coordinates with addresses, repeated every 5000 ms
		// once start is called.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 设置返回的坐标类型
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		System.out.println("---------------------记录登录用户的信息-------------------");

	}

	/**
	 * @ClassName: MessageReceiver
	 * @Description: 用于接收极光推送的自定义消息
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only MESSAGE_RECEIVED_ACTION broadcasts are handled. The text becomes "message :
			// <text>", plus an "extras : <text>" line only when extras is non-empty, and
			// setCostomMsg prints it.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!StringUtils.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				setCostomMsg(showMsg.toString());
			}
		}
	}

	@Override
	protected void onResume() {
		// The public static flag is set on resume and cleared on pause, so it is true only while
		// this screen is in front; JPush is told of each change too.
		isForeground = true;
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	private MessageReceiver mMessageReceiver;
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static boolean isForeground = false;
	public static final String MESSAGE_RECEIVED_ACTION = "com.dordaren.b2b.activity.MESSAGE_RECEIVED_ACTION";

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	private void setCostomMsg(String msg) {
		System.out.println(msg);
	}
}
