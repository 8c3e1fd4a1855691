/*
 * Lists the user's favourite threads in a DropDownListView. getResponseData posts to the
 * myfavorite module, and loadData either builds a PlateListInfoAdapter or shows the empty layout.
 * refreshData installs bottom and drop-down listeners that move pageNo and call morePlates, which
 * fetches that page and passes it to the existing adapter through changeReply. Every successful
 * response stores its formhash back into app for the next request. Tapping a row opens
 * PlateDetailActivity for that thread.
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

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.PlateListInfoAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.PlateListinfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.DropDownListView;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class MyFavoriteActivity extends BaseLoadActivity {

	@ViewInject(click = "onButtonClick", id = R.id.myfavorite_back)
	private ImageView btnPrevious;
	
	@ViewInject(id = R.id.lv_myfavorite_list)
	private DropDownListView lv_myfavorite_list;
	
	@ViewInject(id = R.id.favorite_line)
	private LinearLayout favorite_line;

	/**
	 * pageNo is the page that the next request asks for. dropPageNo holds the value it had before
	 * a drop-down, so a failed drop-down can restore it.
	 */
	private int pageNo = 1;
	private int dropPageNo = 1;

	/**
	 * This counter alternates, so only every other bottom event loads a page: the first event sets
	 * it to 1 and loads, the second sets it to 2, resets it to 0 and only completes the bottom
	 * state.
	 */
	private int bottomTag = 0;

	PlateListInfoAdapter groupAdapter;

	private Dialog dialog;

	/**
	 * The screen width in pixels, passed to the adapter.
	 */
	private int deviceWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfavorite_list);

		B2BApp.getInstance().addActivity(this);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		deviceWidth = metric.widthPixels;
		getResponseData();
		// The listeners are installed right after the first request is sent, without waiting for
		// its response.
		refreshData();
	}

	private void getResponseData() {
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();

		// pageNo is appended directly after the trailing "page=", so pageNo 1 gives "...&page=",
		// and the same value is also sent as the "page" POST parameter.
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&page=1&module=myfavorite&page=");
		url += pageNo;
		FinalHttp fh = app.getFinalHttp("UTF-8");
		AjaxParams params = new AjaxParams();
		// The formhash saved from the previous response is sent back with this request.
		params.put("formhash", app.getFormhash());
		params.put("type", "thread");
		params.put("page", String.valueOf(pageNo));
		fh.post(url, params,new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String t) {
				loadData(t);
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private void loadData(String data) {

		String variables = JsonUtils.getJsonData(data, "Variables");
		String formhash = JsonUtils.getJsonData(variables, "formhash");
		app.setFormhash(formhash);

		String forum_threadlist = JsonUtils.getJsonData(variables, "list");
		List<PlateListinfo> plateViewlists = JsonUtils
				.getPlateListinfo(forum_threadlist);

		// Each call builds a new adapter when the list is non-empty. An empty list shows
		// favorite_line and hides the list view.
		if (plateViewlists.size() > 0) {
			groupAdapter = new PlateListInfoAdapter(this, plateViewlists, deviceWidth);
			lv_myfavorite_list.setAdapter(groupAdapter);
		} else {
			favorite_line.setVisibility(View.VISIBLE);
			lv_myfavorite_list.setVisibility(View.GONE);
		}
		
		lv_myfavorite_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This relies on the adapter setting a PlateHolder as each row's tag.
				PlateListInfoAdapter.PlateHolder hod =(PlateListInfoAdapter.PlateHolder) view.getTag();
				Intent intent=new Intent(MyFavoriteActivity.this, PlateDetailActivity.class);
				intent.putExtra("tid", hod.tid);
				intent.putExtra("name", hod.name);
				// A pid of 0 and a pageNo of 1 open the thread at its first page.
				intent.putExtra("pid", 0);
				intent.putExtra("pageNo", 1);
				startActivity(intent);
			}
		});
	}

	private void refreshData() {

		lv_myfavorite_list.setHeaderDividersEnabled(false);
		
		lv_myfavorite_list.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomTag++;
				if (bottomTag > 1) {
					bottomTag = 0;
					lv_myfavorite_list.onBottomComplete();
				} else {
					pageNo++;
					morePlates(1);
				}
			}
		});

		lv_myfavorite_list
				.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
					@Override
					public void onDropDown() {
						// The page steps back but never goes below 1. For example, pageNo 3
						// becomes 2, while pageNo 1 goes to 0, is clamped back to 1, and page 1 is
						// reloaded.
						dropPageNo = pageNo;
						pageNo--;
						if (pageNo < 2) {
							pageNo = 1;
						}
						morePlates(2);
					}
				});

		registerForContextMenu(lv_myfavorite_list);
	}

	/**
	 * The tag tells morePlates which indicator to complete: 1 for the bottom, 2 for the drop-down,
	 * and 3 to dismiss the dialog.
	 */
	private void morePlates(final int tag) {
		FinalHttp fh = app.getFinalHttp("UTF-8");
		String plateUrl = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&page=1&module=myfavorite");
		plateUrl += "&page=" + pageNo;
		fh.get(plateUrl, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String t) {
				String variables = JsonUtils.getJsonData(t, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);

				String forum_threadlist = JsonUtils.getJsonData(variables,
						"list");
				List<PlateListinfo> plateLists = JsonUtils
						.getPlateListinfo(forum_threadlist);
				// The new page goes into the adapter that loadData created, rather than into a new
				// adapter.
				groupAdapter.changeReply(plateLists);

				if (tag == 1) {
					lv_myfavorite_list.onBottomComplete();
				} else if (tag == 2) {
					lv_myfavorite_list.onDropDownComplete();
				} else if (tag == 3) {
					dialog.dismiss();
				}
				// After any successful load, the list scrolls back to the top and the bottom
				// indicator is cleared.
				lv_myfavorite_list.setSelection(0);
				lv_myfavorite_list.onBottomComplete();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (tag == 1) {
					// Rolling pageNo back means the next bottom event asks for the same page
					// again.
					pageNo--;
					lv_myfavorite_list.onBottomComplete();
				} else if (tag == 2) {
					// This restores the page number saved in onDropDown before it was decremented.
					pageNo = dropPageNo;
					lv_myfavorite_list.onDropDownComplete();
				} else if (tag == 3) {
					dialog.dismiss();
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.myfavorite_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity and then still passes the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
