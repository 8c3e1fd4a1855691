/*
 * Shows a baby diary list, either the logged-in user's (Type 0) or another user's given by uid,
 * under a header that shows that user's avatar twice. onCreate reads the extras, sets up the
 * paging listeners, inflates the header, starts both avatar loads and then fetches the first page,
 * which loadData parses into a fresh adapter. Paging works through pageNo: a bottom event loads
 * only every second time, a pull-down steps back a page, and failures roll pageNo back. The write
 * button opens AddBabyDiaryActivity and closes this screen.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.MyBabyDiaryAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.BabyDiaryInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.CircleImageView;
import com.dordaren.base.view.DropDownListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyBabyDiaryActivity extends BaseLoadActivity {

	@ViewInject(id = R.id.lv_my_baby_diary)
	private DropDownListView lv_my_baby_diary;

	@ViewInject(click = "onClick", id = R.id.mybabydiary_back)
	private ImageView btnPrevious;

	// 写记录
	@ViewInject(click = "onClick", id = R.id.write_log)
	private TextView write_log;

	@ViewInject(id = R.id.babydiary_line)
	private LinearLayout babydiary_line;

	@ViewInject(id = R.id.other_doing_name)
	private TextView other_doing_name;

	private RelativeLayout image_top_bg;
	private ImageView iv_user_big_header;
	private CircleImageView iv_user_small_header;
	private View titleView;
	/**
	 * Replaced on every loadData; morePlates passes later pages to it through changeReply.
	 */
	MyBabyDiaryAdapter mybabydiaryadapter;
	/**
	 * Kept so getResponseData can read the username after onCreate.
	 */
	Bundle bundle;
	private int type;
	private String url;
	private String name;
	private int uid;
	private Dialog dialog;
	/**
	 * Counts bottom events; odd counts load the next page, and the second event resets it to 0 and
	 * only closes the indicator.
	 */
	private int bottomTag = 0;
	private int pageNo = 1;
	/**
	 * pageNo as it was before a pull-down, restored if that request fails.
	 */
	private int dropPageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_baby_diary);
		B2BApp.getInstance().addActivity(this);
		bundle = getIntent().getExtras();
		type = bundle.getInt("Type");
		uid = bundle.getInt("uid");
		// loadTitleView must run before the avatar loads below, because it assigns the header
		// image views they draw into.
		refreshData();
		loadTitleView();
		// Shared by both avatar loads: a raw image on failure, caching in memory and on disk, and
		// RGB_565 decoding (2 bytes per pixel, no alpha).
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(com.dordaren.b2b.R.raw.girl2).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Type 0 uses the logged-in member's uid, others the passed uid. The random id from 0 to
		// 99 makes the URL differ between loads most of the time, so caches keyed by URL seldom
		// match.
		ImageLoader.getInstance().displayImage(
				UriUtils.buildAPIUrl("uc_server/avatar.php?") + "uid="
						+ (type == 0 ? app.getLoginUser().getMember_uid() : uid)
						+ "&size=small" + "&id="
						+ ((int) (Math.random() * 100)), iv_user_small_header,
				options);

		// The large header image is loaded from the same small-size avatar URL, with its own
		// random id.
		ImageLoader.getInstance().displayImage(
				UriUtils.buildAPIUrl("uc_server/avatar.php?") + "uid="
						+ (type == 0 ? app.getLoginUser().getMember_uid() : uid)
						+ "&size=small" + "&id="
						+ ((int) (Math.random() * 100)), iv_user_big_header,
				options);

		getResponseData();

	}

	private void loadTitleView() {
		// Inflated with no parent; loadData attaches it to the list as a header.
		titleView = getLayoutInflater().inflate(R.layout.topimage, null);
		image_top_bg = (RelativeLayout) titleView
				.findViewById(R.id.image_top_bg);
		iv_user_big_header = (ImageView) titleView
				.findViewById(R.id.iv_user_big_header);
		iv_user_small_header = (CircleImageView) titleView
				.findViewById(R.id.iv_user_small_header);
		// Alpha 140 of 255, about 55% opaque.
		image_top_bg.getBackground().setAlpha(140);
	}

	/**
	 * 获取服务端的数据
	 */
	public void getResponseData() {

		dialog = new Dialog(MyBabyDiaryActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();

		if (type == 0) {
			url = UriUtils
					.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=babydiarylist");
			// Own diary: no uid is sent.
			url += "&page=" + pageNo;
		} else {
			// username is read only in this branch, so name stays null for Type 0; morePlates uses
			// it only when type is not 0.
			name = bundle.getString("username");
			other_doing_name.setText(name + "的宝宝日志");
			// Writing is hidden when viewing another user's diary.
			write_log.setVisibility(View.GONE);
			url = UriUtils
					.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=babydiarylist");
			url += "&uid=" + uid + "&page=" + pageNo;
		}

		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				loadData(data);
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
	 * Parses Variables.list into BabyDiaryInfo items and installs a new adapter for them.
	 */
	private void loadData(String data) {
		String variables = JsonUtils.getJsonData(data, "Variables");
		String forum_threadlist = JsonUtils.getJsonData(variables,
				"list");
		// Removing before adding leaves exactly one copy of the header when this runs again.
		lv_my_baby_diary.removeHeaderView(titleView);
		lv_my_baby_diary.addHeaderView(titleView);
		List<BabyDiaryInfo> list = JsonUtils
				.getMyBabyDiaryListInfoList(forum_threadlist);
		// Even an empty result gets an empty adapter, so morePlates always has one to pass pages
		// to after a successful first load.
		if (list.size() > 0) {
			babydiary_line.setVisibility(View.GONE);
			lv_my_baby_diary.setVisibility(View.VISIBLE);
			mybabydiaryadapter = new MyBabyDiaryAdapter(this, list);
			lv_my_baby_diary.setAdapter(mybabydiaryadapter);
		} else {
			babydiary_line.setVisibility(View.VISIBLE);
			List<BabyDiaryInfo> list1 = new ArrayList<BabyDiaryInfo>();
			mybabydiaryadapter = new MyBabyDiaryAdapter(this, list1);
			lv_my_baby_diary.setAdapter(mybabydiaryadapter);
		}
	}

	private void refreshData() {

		lv_my_baby_diary.setHeaderDividersEnabled(false);
		lv_my_baby_diary.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomTag++;
				if (bottomTag > 1) {
					bottomTag = 0;
					lv_my_baby_diary.onBottomComplete();
				} else {
					// Tag 1 tells morePlates to close the bottom indicator when done.
					pageNo++;
					morePlates(1);
				}
			}
		});

		lv_my_baby_diary.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// Saves the cursor, then steps back one page, never below 1. Example: pageNo 2
				// becomes 1; pageNo 1 becomes 0 and is clamped to 1.
				dropPageNo = pageNo;
				pageNo--;
				if (pageNo < 2) {
					pageNo = 1;
				}
				morePlates(2);
			}
		});
		/**上下文条目 */
		registerForContextMenu(lv_my_baby_diary);
	}

	/**
	 * Rebuilds the shared url field for page pageNo, gives the parsed items to the existing
	 * adapter and closes the indicator named by tag: 1 bottom, 2 pull-down, 3 the loading dialog.
	 */
	private void morePlates(final int tag) {

		if (type == 0) {
			url = UriUtils
					.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=babydiarylist");
			url += "&page=" + pageNo;
		} else {
			// Rewrites the header text on each page load for another user's diary.
			other_doing_name.setText(name + "的宝宝日志");
			url = UriUtils
					.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=babydiarylist");
			url += "&uid=" + uid + "&page=" + pageNo;
		}

		FinalHttp http = app.getFinalHttp("UTF-8");

		http.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String variables = JsonUtils.getJsonData(data, "Variables");
				String forum_threadlist = JsonUtils.getJsonData(variables,
						"list");
				List<BabyDiaryInfo> list = JsonUtils
						.getMyBabyDiaryListInfoList(forum_threadlist);
				mybabydiaryadapter.changeReply(list);

				if (tag == 1) {
					lv_my_baby_diary.onBottomComplete();
				} else if (tag == 2) {
					lv_my_baby_diary.onDropDownComplete();
				} else if (tag == 3) {
					dialog.dismiss();
				}
				// Scrolls back to the top and closes the bottom indicator, whatever the tag.
				lv_my_baby_diary.setSelection(0);
				lv_my_baby_diary.onBottomComplete();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Undoes the cursor change: a failed bottom load steps back one page, and a failed
				// pull-down restores the saved value.
				if (tag == 1) {
					pageNo--;
					lv_my_baby_diary.onBottomComplete();
				} else if (tag == 2) {
					pageNo = dropPageNo;
					lv_my_baby_diary.onDropDownComplete();
				}
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	/**
	 * Bound to both buttons through the click attribute of their ViewInject annotations.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mybabydiary_back:
			finish();
			break;
		case R.id.write_log:
			Intent intent = new Intent(MyBabyDiaryActivity.this,
					AddBabyDiaryActivity.class);
			// After opening the editor with isHaveContent 0, this screen finishes, so leaving the
			// editor does not return here.
			intent.putExtra("isHaveContent", 0);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and still passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
