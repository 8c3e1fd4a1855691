/*
 * Shows the user's exchange order list in a DropDownListView, paging through the exchangeorderlist
 * API by page number. onCreate runs the first fetch behind a loading dialog, and loadData then
 * either installs a MyGoodsListAdapter or swaps in an empty-state layout. onCreate next wires the
 * pull-up and pull-down listeners. Those listeners move the shared pageNo and call morePlates,
 * which hands each fetched page to the existing adapter and rolls pageNo back if the request
 * fails.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.MyGoodsListAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.MyGoodsInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.DropDownListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyGoodsActivity extends BaseLoadActivity {

	@ViewInject(id = R.id.myGoodsList)
	private DropDownListView myGoodsList;
	private MyGoodsListAdapter goodsAdapter;
	@ViewInject(id = R.id.mygoods_line)
	private LinearLayout mygoods_line;

	private int pageNo = 1;
	/**
	 * Page held before a pull-down moved pageNo, so a failed refresh can put it back.
	 */
	private int dropPageNo = 1;

	/**
	 * Counts bottom events between loads; the bottom listener resets it to 0 on every second
	 * event.
	 */
	private int bottomTag = 0;
	private Dialog dialog;

	/**
	 * The click attribute names the activity's onClick(View) method by string, so renaming that
	 * method breaks the back button.
	 */
	@ViewInject(click = "onClick", id = R.id.mygoods_back)
	private ImageView btnPrevious;

	private List<MyGoodsInfo> goodslists = new ArrayList<MyGoodsInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_goods);
		B2BApp.getInstance().addActivity(this);
		// pageNo is still 1 here, so the first request always asks for page 1.
		getResponseData();
		refreshData();
	}

	public void getResponseData() {
		dialog = new Dialog(MyGoodsActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&&module=exchangeorderlist") + "&page="
				+ pageNo;
		FinalHttp fh = app.getFinalHttp("UTF-8");
		fh.get(url, new BaseAjaxCallBack() {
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

	private void loadData(String data) {
		String forum_threadlist = JsonUtils.getJsonData(
				JsonUtils.getJsonData(data, "Variables"), "list");
		List<MyGoodsInfo> plateLists = JsonUtils
				.getMyGoodsList(forum_threadlist);

		// An empty first page hides the list and shows mygoods_line instead; goodsAdapter then
		// stays unset, and morePlates relies on it.
		if (plateLists.size() > 0) {
			goodslists.addAll(plateLists);
			goodsAdapter = new MyGoodsListAdapter(MyGoodsActivity.this,
					plateLists);
			myGoodsList.setAdapter(goodsAdapter);
		} else {
			mygoods_line.setVisibility(View.VISIBLE);
			myGoodsList.setVisibility(View.GONE);
		}

	}

	private void refreshData() {
		myGoodsList.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// bottomTag alternates: the first bottom event loads the next page, the second
				// only closes the footer and resets, so four bottom events load pages 2 and 3.
				bottomTag++;
				if (bottomTag > 1) {
					bottomTag = 0;
					myGoodsList.onBottomComplete();
				} else {
					pageNo++;
					morePlates(1);
				}
			}
		});

		myGoodsList
				.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
					@Override
					public void onDropDown() {
						// Step back one page, never below 1: pageNo 3 becomes 2, and pageNo 1
						// becomes 0 and is clamped back to 1.
						dropPageNo = pageNo;
						pageNo--;
						if (pageNo < 2) {
							pageNo = 1;
						}

						morePlates(2);
					}
				});
		registerForContextMenu(myGoodsList);
	}

	private void morePlates(final int tag) {
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&&module=exchangeorderlist") + "&page="
				+ pageNo;
		FinalHttp fh = app.getFinalHttp("UTF-8");
		fh.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String forum_threadlist = JsonUtils.getJsonData(
						JsonUtils.getJsonData(data, "Variables"), "list");
				List<MyGoodsInfo> plateLists = JsonUtils
						.getMyGoodsList(forum_threadlist);
				// Uses the adapter created by loadData; the fetched page goes to it through
				// changeReply.
				goodsAdapter.changeReply(plateLists);

				// 1: 上拉加载, 2: 下拉刷新, 3: 首次加载
				if (tag == 1) {
					myGoodsList.onBottomComplete();
				} else if (tag == 2) {
					myGoodsList.onDropDownComplete();
				} else if (tag == 3) {
					dialog.dismiss();
				}
				// Whatever the tag, the list scrolls back to the top and the footer is completed
				// again.
				myGoodsList.setSelection(0);
				myGoodsList.onBottomComplete();

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (tag == 1) {
					// Undoes the pageNo++ of the bottom listener, so the same page is requested on
					// the next pull-up.
					pageNo--;
					myGoodsList.onBottomComplete();
				} else if (tag == 2) {
					pageNo = dropPageNo;
					myGoodsList.onDropDownComplete();
				}
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}

		});

	}

	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.mygoods_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击手机按钮退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back, then still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
