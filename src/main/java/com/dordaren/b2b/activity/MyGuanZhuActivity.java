/*
 * Lists the accounts the user follows, fetched from the followlist API 20 at a time, and lets the
 * user message, follow or unfollow one through a bottom popup. getResponseData loads page pageNo
 * behind a loading dialog and stores the returned formhash in app. It then builds a GuanZhuAdapter
 * or shows an empty layout, and sets the row click listener. A row click keeps that row's
 * GuanzhuHolder in the shared holder field and opens a SelectMessagePopupWindow whose buttons go
 * to itemsOnClick. The pull-up and pull-down listeners move pageNo and call morePlates, which
 * passes each page to the adapter.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.GuanZhuAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.Guanzhuinfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.DropDownListView;
import com.dordaren.base.view.SelectMessagePopupWindow;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class MyGuanZhuActivity extends BaseLoadActivity {

	@ViewInject(id = R.id.lv_zhuti_plate)
	private DropDownListView lv_zhuti_plate;
	@ViewInject(id = R.id.guanzhu_line)
	private LinearLayout guanzhu_line;

	@ViewInject(click = "onclick", id = R.id.myguanzhu_back)
	private ImageView myguanzhu_back;
	@ViewInject(id = R.id.line_guanzhu)
	private LinearLayout line_guanzhu;

	private SelectMessagePopupWindow menuWindow;
	private GuanZhuAdapter guanzhuAdapter;
	private Dialog dialog;
	/**
	 * Passed unchanged to GuanZhuAdapter; nothing in this class changes it from 0.
	 */
	private int TYPE = 0;
	private String url;
	private int pageNo = 1;
	private int dropPageNo = 1;
	private int bottomTag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myguanzhu);
		B2BApp.getInstance().addActivity(this);
		getResponseData();
		refreshData();
	}

	/**
	 * 首载数据接口
	 */
	public void getResponseData() {

		dialog = new Dialog(MyGuanZhuActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=followlist")
				+ "&page="
				+ pageNo
				+ "&prepage="
				+ "20";
		FinalHttp fh = app.getFinalHttp("UTF-8");
		fh.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils
						.getJsonData(variables, "formhash");
				// Saved so that the follow and unfollow posts in itemsOnClick can send it as hash.
				app.setFormhash(formhash);
				String forum_threadlist = JsonUtils.getJsonData(variables,
						"followlist");
				List<Guanzhuinfo> plateViewlists = JsonUtils
						.getGuanZhuList(forum_threadlist);

				// An empty result hides the list and shows guanzhu_line; guanzhuAdapter then stays
				// unset, and morePlates relies on it.
				if (plateViewlists.size() > 0) {
					guanzhuAdapter = new GuanZhuAdapter(MyGuanZhuActivity.this,
							plateViewlists, TYPE, app);
					lv_zhuti_plate.setAdapter(guanzhuAdapter);
				} else {
					guanzhu_line.setVisibility(View.VISIBLE);
					lv_zhuti_plate.setVisibility(View.GONE);
				}

				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});

		/**
		 * listview item点击事件
		 */
		lv_zhuti_plate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The row's tag holds its GuanzhuHolder; keeping it in holder lets itemsOnClick
				// act on the row that opened the popup.
				holder = (GuanZhuAdapter.GuanzhuHolder) view.getTag();

				menuWindow = new SelectMessagePopupWindow(
						MyGuanZhuActivity.this, itemsOnClick);
				menuWindow.showAtLocation(
						(View) MyGuanZhuActivity.this
								.findViewById(R.id.line_guanzhu),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				// friend "no" sets popup mode 0 and any other value sets mode 1, matching whether
				// itemsOnClick will post addfollow or delfollow.
				if ("no".equals(holder.friend)) {
					menuWindow.setSetmess(0);
				} else {
					menuWindow.setSetmess(1);
				}

			}
		});

	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		lv_zhuti_plate.setHeaderDividersEnabled(false);
		lv_zhuti_plate.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first bottom event loads page pageNo+1; the second only completes the footer
				// and resets bottomTag to 0.
				bottomTag++;
				if (bottomTag > 1) {
					bottomTag = 0;
					lv_zhuti_plate.onBottomComplete();
				} else {
					pageNo++;
					morePlates(1);
				}
			}
		});
		lv_zhuti_plate
				.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
					@Override
					public void onDropDown() {
						// pageNo 4 becomes 3, and pageNo 1 stays 1 after clamping; dropPageNo
						// keeps the previous value for onFailure.
						dropPageNo = pageNo;
						pageNo--;
						if (pageNo < 2) {
							pageNo = 1;
						}
						morePlates(2);
					}
				});
		registerForContextMenu(lv_zhuti_plate);
	}

	/**
	 * Also refreshes formhash. Errors complete the list's loading indicator, then fall through to BaseAjaxCallBack's default onFailure.
	 */
	private void morePlates(final int tag) {
		FinalHttp fh = app.getFinalHttp("UTF-8");
		String plateUrl = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=followlist")
				+ "&page=" + pageNo + "&prepage=" + "20";
		fh.get(plateUrl, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils
						.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				String followlist = JsonUtils.getJsonData(variables,
						"followlist");
				List<Guanzhuinfo> plateLists = JsonUtils
						.getGuanZhuList(followlist);

				// guanzhuAdapter must already exist from a non-empty first load.
				guanzhuAdapter.changeReply(plateLists);
				// 1: 上拉加载, 2: 下拉刷新, 3: 首次加载
				if (tag == 1) {
					lv_zhuti_plate.onBottomComplete();
				} else if (tag == 2) {
					lv_zhuti_plate.onDropDownComplete();
				} else if (tag == 3) {
					dialog.dismiss();
				}
				lv_zhuti_plate.setSelection(0);
				lv_zhuti_plate.onBottomComplete();

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (tag == 1) {
					pageNo--;
					lv_zhuti_plate.onBottomComplete();
				} else if (tag == 2) {
					pageNo = dropPageNo;
					lv_zhuti_plate.onDropDownComplete();
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});

	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			// 发消息
			case R.id.btn_take_photo:
				// Users in group "45" may open the message screen only when the selected row's tid
				// is 1757; for any other row they get a toast telling them to apply for
				// certification first.
				if ("45".equals(app.getLoginUser().getGroupid())) {
					if (holder.tid == 1757) {
						Intent intent = new Intent(MyGuanZhuActivity.this,
								MyMessagesDetailActivity.class);
						intent.putExtra("touid", holder.tid);
						intent.putExtra("toMsgName", holder.name);
						startActivity(intent);
					} else {
						showToast("您的级别是爱败准会员，请先到个人中心里面的申请认证后，再来发消息！");
					}
				} else {

					Intent intent = new Intent(MyGuanZhuActivity.this,
							MyMessagesDetailActivity.class);
					intent.putExtra("touid", holder.tid); // 接受者uid
					intent.putExtra("toMsgName", holder.name);
					startActivity(intent);
				}

				// Dismissed after either branch, whether or not the message screen was started.
				menuWindow.dismiss();
				break;
			case R.id.btn_pick_photo:
				AjaxParams params = new AjaxParams();
				// fuid is the selected row's tid, and hash is the formhash saved by the last list
				// load.
				params.put("fuid", String.valueOf(holder.tid));
				params.put("hash", app.getFormhash());
				// 判定是否为好友
				if ("no".equals(holder.friend)) {
					// A row whose friend is "no" gets an addfollow post; the else branch posts
					// delfollow with the same params.
					String url = UriUtils
							.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=addfollow");
					FinalHttp fh = app.getFinalHttp("UTF-8");
					fh.post(url, params, new BaseAjaxCallBack() {
						@Override
						public void onSuccess(String t) {

							String Message = JsonUtils.getJsonData(t, "Message");
							String messagestr = JsonUtils.getJsonData(Message,
									"messagestr");
							// Shows the server's messagestr, then reloads with getResponseData,
							// which opens a new dialog, rebuilds the adapter from pageNo and sets
							// the row listener again.
							showToast(messagestr);
							menuWindow.setSetmess(0);
							getResponseData();
						}

						// A failed request keeps the list as it is.
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}
					});
				} else {
					String url = UriUtils
							.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=delfollow");
					FinalHttp fh = app.getFinalHttp("UTF-8");
					fh.post(url, params, new BaseAjaxCallBack() {
						@Override
						public void onSuccess(String t) {

							String Message = JsonUtils.getJsonData(t, "Message");
							String messagestr = JsonUtils.getJsonData(Message,
									"messagestr");
							showToast(messagestr);

							getResponseData();

							// Set right after the reload has been started; the reload itself
							// finishes later in its own callback.
							menuWindow.setSetmess(1);

						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}
					});

				}
				// The popup closes as soon as the post is sent, before its callback runs.
				menuWindow.dismiss();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Set by the row click listener and read by itemsOnClick; null until a row has been clicked.
	 */
	GuanZhuAdapter.GuanzhuHolder holder;

	public void onclick(View view) {
		switch (view.getId()) {

		// 返回
		case R.id.myguanzhu_back:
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
		// Finishes on back, and the key still reaches the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();

		}

		return super.onKeyDown(keyCode, event);
	}
}
