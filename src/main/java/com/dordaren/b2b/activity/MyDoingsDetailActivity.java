/*
 * Shows the details of one event, looked up by thread id. onCreate reads the "tid" extra and, when
 * it is positive, getResponseData shows a loading dialog and sends a GET to the party_detail
 * module. On success, loadData parses the JSON "post" and "activity" objects and fills in the
 * title, place, start time, sign-up counts, cover image and HTML body. The dialog is dismissed on
 * success and on failure.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.DateUtils;
import com.dordaren.base.util.JsonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyDoingsDetailActivity extends BaseLoadActivity {

	/**
	 * The click attribute of the afinal annotation names onClick as the handler for this view.
	 */
	@ViewInject(click = "onClick", id = R.id.mydoingdetail_back)
	private ImageView btnPrevious;

	@ViewInject(id = R.id.iv_doing_image)
	private ImageView ivImage;
	@ViewInject(id = R.id.tv_doing_title)
	private TextView tvTitle;

	@ViewInject(id = R.id.tv_doing_addr)
	private TextView tvAddr;

	@ViewInject(id = R.id.tv_doing_time)
	private TextView tvTime;

	@ViewInject(id = R.id.tv_doing_person)
	private TextView tvPerson;

	@ViewInject(id = R.id.tv_doing_content)
	private WebView tvContent;

	/**
	 * Bundle.getInt returns 0 when the "tid" key is missing, so the tid > 0 check in onCreate then
	 * skips the request and the views keep their layout defaults.
	 */
	private int tid = 0;

	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_doings_detail);

		B2BApp.getInstance().addActivity(this);
		tid = getIntent().getExtras().getInt("tid");
		if (tid > 0) {
			getResponseData();
		}
	}

	private void getResponseData() {
		// The dialog is kept in a field so that both network callbacks can dismiss it.
		dialog = new Dialog(MyDoingsDetailActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();

		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=party_detail");
		// The tid is added as a query parameter; for example, tid 42 gives a URL ending in
		// "&module=party_detail&tid=42".
		url += "&tid="+tid;
		FinalHttp fh = app.getFinalHttp("UTF-8");
		fh.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String t) {
				loadData(t);
				// loadData runs before the dismiss, so the dialog stays visible while the views
				// are filled.
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Fields are read in two levels: "post" and "activity" are pulled from the response as JSON
	 * strings, then each of those is queried for its own keys.
	 */
	public void loadData(String str) {
		String mpost = JsonUtils.getJsonData(str, "post");
		String activity = JsonUtils.getJsonData(str, "activity");
		String starttimefrom = JsonUtils.getJsonData(activity, "starttimefrom");
		// Only the start time is shown; this lookup's result is not kept.
		JsonUtils.getJsonData(activity, "starttimeto");
		String place = JsonUtils.getJsonData(activity, "place");
		String cover = JsonUtils.getJsonData(activity, "cover");
		String applynumber = JsonUtils.getJsonData(activity, "applynumber");
		String number = JsonUtils.getJsonData(activity, "number");
		
		tvAddr.setText("活动地点："+place);
		// starttimefrom is treated as a timestamp and formatted by DateUtils with the given
		// pattern.
		tvTime.setText("活动时间："+DateUtils.TimeStamp2Date(starttimefrom, "yyyy-MM-dd HH:mm"));
		tvPerson.setText("已报名人数："+applynumber+"人         总报名人数："+number+"人");
		
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so the cached cover takes
		// half the memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(cover, ivImage, options);
		
		String subject = JsonUtils.getJsonData(mpost, "subject");
		String message = JsonUtils.getJsonData(mpost, "message");
		
		tvTitle.setText(subject);
		
		  // The server's message HTML is wrapped in a minimal page that declares UTF-8, so the
		  // WebView decodes non-ASCII text correctly.
		  String data = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/></head><body>";
		   data = data + message + "</body></html>";
		   tvContent.loadDataWithBaseURL("", data, "text/html", "utf-8", null);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mydoingdetail_back:
			finish();
			break;
		default:
			break;
		}
	}
}
