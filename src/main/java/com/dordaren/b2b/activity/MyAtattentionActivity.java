/*
 * Lists forum threads, either the logged-in user's (Type 0, module mythread) or another user's
 * picked by uid (any other Type, module otherthread), in a DropDownListView through a
 * PlateListAdapter. onCreate reads the extras and the screen width. Then getResponseData loads the
 * first page behind a loading dialog and makes items open PlateDetailActivity, and refreshData
 * hooks the list's bottom and pull-down events to morePlates. pageNo is the shared page cursor:
 * morePlates requests it, and its failure path rolls it back. Each successful response stores its
 * formhash on the app.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.PlateListAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.GroupInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.DropDownListView;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyAtattentionActivity extends BaseLoadActivity {

	@ViewInject(click = "onclick", id = R.id.myatattention_back)
	private ImageView myatattention_back;

	@ViewInject(id = R.id.lv_guanzhu_plate)
	private DropDownListView lv_guanzhu_plate;

	@ViewInject(id = R.id.my_zhuti_line)
	private LinearLayout my_zhuti_line;

	@ViewInject(id = R.id.iv_zhuti_name)
	private TextView iv_zhuti_name;

	/**
	 * 当前页码
	 */
	private int pageNo = 1;
	/**
	 * pageNo as it was before a pull-down changed it, so a failed pull-down can restore it.
	 */
	private int dropPageNo = 1;
	/**
	 * 屏幕宽度
	 */
	private int deviceWidth = 0;
	/**
	 * Created by getResponseData only when the first load returns at least one item; morePlates
	 * passes later pages to it.
	 */
	private PlateListAdapter groupAdapter;
	private Dialog dialog;
	/**
	 * Counts bottom events so that only every second one loads. Example: first event 0 to 1, so
	 * pageNo goes up and a page loads; second event 1 to 2, which is over 1, so it resets to 0 and
	 * only closes the indicator.
	 */
	private int bottomTag = 0;
	/**
	 * Holds the first-page URL only; morePlates builds its own local URL.
	 */
	private String url;
	private int type;// 传递过来的Type 类型
	private int uid;
	private String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myatattention);
		B2BApp.getInstance().addActivity(this);

		// Type picks own (0) or another user's threads; uid and username are used only in the
		// other-user case.
		Bundle bundle = getIntent().getExtras();
		type = bundle.getInt("Type");
		uid = bundle.getInt("uid");
		username = bundle.getString("username");

		// Screen width in pixels, passed to PlateListAdapter.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		deviceWidth = metric.widthPixels;

		getResponseData();

		refreshData();

	}

	/**
	 * 获取服务端的数据
	 */
	public void getResponseData() {
		dialog = new Dialog(MyAtattentionActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		// 拼接URL
		if (type == 0) {
			// Own threads: the query already asks for page 1.
			url = UriUtils
					.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&page=1&module=mythread");
		} else {
			// For another user, the header shows their username followed by a suffix meaning
			// "topics".
			iv_zhuti_name.setText(username+"的主题");
			url = UriUtils
					.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=otherthread");
			// uid is sent only when listing another user's threads.
			url += "&uid=" + uid;
		}
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				// The payload sits under Variables, which holds formhash and the thread list; own
				// threads come under data and another user's under list.
				String variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				String forum_threadlist;
				if (type == 0) {
					forum_threadlist = JsonUtils.getJsonData(variables, "data");
				} else {
					forum_threadlist = JsonUtils.getJsonData(variables, "list");
				}
				List<GroupInfo> plateViewlists = JsonUtils
						.getPlateList(forum_threadlist);

				// An empty result shows the placeholder layout and hides the list, and in that
				// case no adapter is created.
				if (plateViewlists.size() > 0) {
					groupAdapter = new PlateListAdapter(
							MyAtattentionActivity.this, plateViewlists, null,
							deviceWidth);
					lv_guanzhu_plate.setAdapter(groupAdapter);
				} else {
					my_zhuti_line.setVisibility(View.VISIBLE);
					lv_guanzhu_plate.setVisibility(View.GONE);
				}
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Dismissed before delegating, so the loading dialog also closes on network
				// errors.
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}

		});
		lv_guanzhu_plate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Relies on the clicked row's tag being a PlatesHolder carrying the thread's tid
				// and name.
				PlateListAdapter.PlatesHolder holder = (PlateListAdapter.PlatesHolder) view.getTag();
				Intent intent = new Intent(MyAtattentionActivity.this,
						PlateDetailActivity.class);
				intent.putExtra("tid", holder.tid);
				intent.putExtra("name", holder.name);
				// Every item opens the detail with pid 0 at page 1.
				intent.putExtra("pid", 0);
				intent.putExtra("pageNo", 1);
				startActivity(intent);
			}
		});
	}

	private void refreshData() {
		lv_guanzhu_plate.setHeaderDividersEnabled(false);
		// Tag 1 tells morePlates to close the bottom indicator when done.
		lv_guanzhu_plate.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomTag++;
				if (bottomTag > 1) {
					bottomTag = 0;
					lv_guanzhu_plate.onBottomComplete();
				} else {
					pageNo++;
					morePlates(1);
				}
			}
		});

		lv_guanzhu_plate.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// Saves the cursor, then steps back one page, never below 1. Example: pageNo 3
				// becomes 2; pageNo 1 becomes 0 and is clamped back to 1.
				dropPageNo = pageNo;
				pageNo--;
				if (pageNo < 2) {
					pageNo = 1;
				}
				morePlates(2);
			}
		});
		/**上下文条目 */
		registerForContextMenu(lv_guanzhu_plate);
	}

	/**
	 * Fetches page pageNo for the same owner as the first load and gives the items to the adapter.
	 * tag says which indicator to close: 1 bottom, 2 pull-down, 3 the loading dialog.
	 */
	private void morePlates(final int tag) {
		FinalHttp http = app.getFinalHttp("UTF-8");
		String plateUrl;
		if (type == 0) {
			plateUrl = UriUtils
					.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&page=1&module=mythread");
			plateUrl += "&page=" + pageNo;
		} else {
			plateUrl = UriUtils
					.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=otherthread");
			// uid is sent only when listing another user's threads.
			plateUrl += "&uid=" + uid + "&page=" + pageNo;
		}
		http.get(plateUrl, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				String forum_threadlist;
				if (type == 0) {
					forum_threadlist = JsonUtils.getJsonData(variables, "data");
				} else {
					forum_threadlist = JsonUtils.getJsonData(variables, "list");
				}
				List<GroupInfo> plateLists = JsonUtils
						.getPlateList(forum_threadlist);
				groupAdapter.changeReply(plateLists);
				if (tag == 1) {
					lv_guanzhu_plate.onBottomComplete();
				} else if (tag == 2) {
					lv_guanzhu_plate.onDropDownComplete();
				} else if (tag == 3) {
					dialog.dismiss();
				}
				// Scrolls back to the top and closes the bottom indicator, whatever the tag.
				lv_guanzhu_plate.setSelection(0);
				lv_guanzhu_plate.onBottomComplete();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Undoes the cursor change: a failed bottom load steps pageNo back by one, and a
				// failed pull-down restores the saved value.
				if (tag == 1) {
					pageNo--;
					lv_guanzhu_plate.onBottomComplete();
				} else if (tag == 2) {
					pageNo = dropPageNo;
					lv_guanzhu_plate.onDropDownComplete();
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Bound to the back button through the click attribute of its ViewInject annotation.
	 */
	public void onclick(View v) {
		switch (v.getId()) {
		// 点击返回按钮
		case R.id.myatattention_back:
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
