/*
 * Shows the goods bought by one user, identified by the "uid" and "username" extras, in a
 * pull-to-refresh list of ShopsInfo items fetched page by page from the shopitemlistother API
 * module. onCreate first runs getResponseData, which fetches page 1 behind a loading dialog and
 * builds the adapter in loadViews. It then runs refreshData, which wires the list's bottom and
 * drop-down listeners to morePlates, and morePlates fetches the neighbouring page into that same
 * adapter. pageNo and lastPageNo are shared by these callbacks so that a failed page request can
 * roll the page back. Each successful response also stores the returned formhash on the app.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.OtherGoodsAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.ShopsInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.DropDownListView;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class OtherGoodsActivity extends BaseLoadActivity {

	@ViewInject(id = R.id.lv_other_goods)
	private DropDownListView lv_other_goods;

	@ViewInject(id = R.id.iv_other_name)
	private TextView iv_other_name;

	@ViewInject(id = R.id.other_shop_line)
	private LinearLayout other_shop_line;

	@ViewInject(click = "onViewClick", id = R.id.iv_other_activity)
	private ImageView iv_other_activity;

	private Dialog dialog;

	OtherGoodsAdapter otheradapter;
	private String name;
	private int uid;
	/**
	 * 当前页码.
	 */
	private int pageNo = 1;
	/**
	 * Counts bottom events and alternates, so only every other bottom event loads a page; the
	 * event after a load just resets the count to 0 and ends the loading state.
	 */
	private int bottomTag = 0;
	/**
	 * Page number before the latest change, restored when a page request fails.
	 */
	private int lastPageNo = 1;
	private int totalPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.othergoods);
		B2BApp.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		uid = bundle.getInt("uid");
		name = bundle.getString("username");
		iv_other_name.setText(name + "购买的商品");
		getResponseData();
		refreshData();

	}

	/**
	 * Shows the loading dialog, requests the current pageNo for this uid and hands the body to
	 * loadViews; the dialog is dismissed on both success and failure.
	 */
	private void getResponseData() {
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=shopitemlistother");
		url += "&page=" + pageNo + "&uid=" + uid;
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {
			public void onSuccess(String data) {
				loadViews(data);
				dialog.dismiss();
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private void loadViews(String data) {
		// 获取Variables
		String variables = JsonUtils.getJsonData(data, "Variables");
		// 获取formhash
		String formhash = JsonUtils.getJsonData(variables, "formhash");
		app.setFormhash(formhash);
		String forum_threadlist = JsonUtils
				.getJsonData(variables, "goodslist");
		List<ShopsInfo> plateLists = JsonUtils.getShopsList(forum_threadlist);
		// An empty result hides the list and shows the other_shop_line placeholder; otherwise a
		// new adapter replaces any previous one.
		if (plateLists.size() > 0) {
			other_shop_line.setVisibility(View.GONE);
			lv_other_goods.setVisibility(View.VISIBLE);
			otheradapter = new OtherGoodsAdapter(OtherGoodsActivity.this,
					plateLists);
			lv_other_goods.setAdapter(otheradapter);

		} else {
			other_shop_line.setVisibility(View.VISIBLE);
			lv_other_goods.setVisibility(View.GONE);
		}
		lv_other_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row view carries its NearUsersHolder as its tag, and that holder's uid
				// field is sent to GoodsDetailActivity as the "tid" extra.
				OtherGoodsAdapter.NearUsersHolder holder = (OtherGoodsAdapter.NearUsersHolder) view
						.getTag();
				Intent intent = new Intent(OtherGoodsActivity.this,
						GoodsDetailActivity.class);
				intent.putExtra("tid", holder.uid);
				startActivity(intent);
			}
		});

	}

	private void refreshData() {
		lv_other_goods.setHeaderDividersEnabled(false);
		lv_other_goods.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: the first bottom event makes bottomTag 1, so page 1 becomes 2 and is
				// fetched; the second makes it 2, which is reset to 0 without a request.
				bottomTag++;
				if (bottomTag > 1) {
					bottomTag = 0;
					lv_other_goods.onBottomComplete();
				} else {
					lastPageNo = pageNo;
					pageNo++;
					morePlates(1);
				}

			}
		});
		lv_other_goods.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				lastPageNo = pageNo;
				pageNo--;
				// Pulling down on page 1 or page 2 both end at page 1 (2 becomes 1, and 1 becomes
				// 0 and is raised to 1), so the page never drops below 1.
				if (pageNo < 2) {
					pageNo = 1;
				}
				morePlates(2);
			}
		});
		registerForContextMenu(lv_other_goods);
	}

	/**
	 * tag selects which list state to finish: 1 for a bottom load, 2 for a drop-down, 3 for the
	 * loading dialog.
	 */
	private void morePlates(final int tag) {
		FinalHttp http = app.getFinalHttp("UTF-8");
		String plateUrl = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=shopitemlistother");
		plateUrl += "&page=" + pageNo + "&uid=" + uid;
		http.get(plateUrl, new BaseAjaxCallBack() {
			public void onSuccess(String data) {
				String variables = JsonUtils.getJsonData(data, "Variables");
				// 获取formhash
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				String forum_threadlist = JsonUtils.getJsonData(variables,
						"goodslist");
				List<ShopsInfo> plateLists = JsonUtils
						.getShopsList(forum_threadlist);
				// 刷新数据
				otheradapter.changeReply(plateLists);
				if (tag == 1) {
					lv_other_goods.onBottomComplete();
				} else if (tag == 2) {
					lv_other_goods.onDropDownComplete();
				} else if (tag == 3) {
					dialog.dismiss();
				}
				// After either kind of load the list scrolls back to its first row, and the bottom
				// state is completed as well.
				lv_other_goods.setSelection(0);
				lv_other_goods.onBottomComplete();
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Only the page-changing loads roll pageNo back to the value saved before the
				// change.
				if (tag == 1 || tag == 2) {
					pageNo = lastPageNo;
				}
				if (tag == 1) {
					lv_other_goods.onBottomComplete();
				} else if (tag == 2) {
					lv_other_goods.onDropDownComplete();
				} else if (tag == 3) {
					dialog.dismiss();
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});

	}

	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_other_activity:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Back closes the screen, and the key event is still passed on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
