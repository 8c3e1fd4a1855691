/*
 * Shows a two-pane list of members grouped by category, loaded from the medal member list API, and
 * lets the user message or follow/unfollow a member. The fetch callback calls loadViews, which
 * stores the form hash, member_uid and groupid, caches every member in SQLite and fills both lists
 * from that cache. Tapping a category reloads the right-hand list from the database. Tapping a
 * member opens a popup whose buttons go to itemsOnClick, which relies on the holder saved in hod.
 * A successful follow change refetches through getdata, so loadViews runs again and rebuilds both
 * adapters.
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
import android.widget.ListView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.DaRenAdapter;
import com.dordaren.b2b.adapter.DaRenTAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.DarenInfo;
import com.dordaren.b2b.vo.DarenTInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.SQLiteHelper;
import com.dordaren.base.view.SelectMessagePopupWindow;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class DarenActivity extends BaseLoadActivity {
	@ViewInject(id = R.id.daren_listView)
	private ListView darenList;
	@ViewInject(id = R.id.listview_daren)
	private ListView darenListView;

	@ViewInject(id = R.id.daren_back, click = "onViewClick")
	private ImageView daren_back;
	/**
	 * Every member from every category, flattened by loadViews and then written to the database in
	 * one call.
	 */
	List<DarenTInfo> plate = new ArrayList<DarenTInfo>();
	List<DarenTInfo> daren = new ArrayList<DarenTInfo>();
	List<DarenTInfo> darenS = new ArrayList<DarenTInfo>();

	DaRenAdapter darenAdapter;
	DaRenTAdapter darenadapter;
	/**
	 * Paging stays fixed at the first page of 100 rows, so the "all" view shows at most 100
	 * members.
	 */
	private int pageNo = 1;
	private int pageSize = 100;
	List<DarenInfo> stringList = new ArrayList<DarenInfo>();
	private Dialog dialog;
	private SelectMessagePopupWindow menuWindow;
	/**
	 * Holder of the member last tapped; itemsOnClick reads its uid, username and follow state, so
	 * it must be set before the popup buttons are used.
	 */
	DaRenAdapter.DaRenHolder hod;
	private String member_uid;
	private String groupid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daren);
		B2BApp.getInstance().addActivity(this);
		getResponseData();
	}

	/**
	 * Creates the loading dialog that both this method and getdata dismiss when the request ends,
	 * whether it succeeds or fails.
	 */
	private void getResponseData() {
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=medalmemberlist");

		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				loadViews(data);
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private void loadViews(String data) {
		plate.clear();
		// The form hash is kept on the app because the follow and unfollow posts send it as
		// "hash".
		String variables = JsonUtils.getJsonData(data, "Variables");
		String formhash = JsonUtils.getJsonData(variables, "formhash");
		app.setFormhash(formhash);
		String forum_threadlist = JsonUtils.getJsonData(variables, "medallist");
		member_uid = JsonUtils.getJsonData(variables, "member_uid");
		groupid = JsonUtils.getJsonData(variables, "groupid");
		List<DarenInfo> plateLists = JsonUtils.getDarenList(forum_threadlist);

		for (DarenInfo info : plateLists) {
			String tag = info.getName();
			String member = info.getMember();
			// Each category's member payload is expanded into rows tagged with that category's
			// name.
			List<DarenTInfo> childers = JsonUtils.getDaren(member, tag);
			plate.addAll(childers);

		}
		// A synthetic first category is inserted so that position 0 in the category list means
		// "all members"; every real category moves down by one.
		DarenInfo info = new DarenInfo();
		info.setName("全部");
		plateLists.add(0, info);
		darenadapter = new DaRenTAdapter(DarenActivity.this, plateLists);
		darenList.setAdapter(darenadapter);
		darenList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Empties the current member adapter before either branch refills it.
						darenAdapter.clear();
						darenadapter.setOnItemPos(position);
						darenadapter.notifyDataSetChanged();
						// Position 0 builds a new adapter from the paged full list. Any other
						// position reads the category uid from the tapped row's holder and appends
						// that category's rows to the emptied adapter.
						if (position == 0) {
							daren = SQLiteHelper.FindDaRenList(app.getDB(),
									pageNo, pageSize);

							darenAdapter = new DaRenAdapter(DarenActivity.this,
									daren);
							darenListView.setAdapter(darenAdapter);
						} else {
							DaRenTAdapter.NearUsersHolder holder = (DaRenTAdapter.NearUsersHolder) arg1
									.getTag();
							darenS = SQLiteHelper.FindDaRen(app.getDB(),
									holder.uid);
							darenAdapter.addViews(darenS);
						}
					}

				});
		// The cache is written before it is read, so the initial list always reflects this
		// response and not an older one.
		SQLiteHelper.saveDaRenListDB(app.getDB(), plate, true);
		List<DarenTInfo> daren = SQLiteHelper.FindDaRenList(app.getDB(),
				pageNo, pageSize);

		darenAdapter = new DaRenAdapter(DarenActivity.this, daren);
		darenListView.setAdapter(darenAdapter);
		darenListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						hod = (DaRenAdapter.DaRenHolder) arg1.getTag();
						menuWindow = new SelectMessagePopupWindow(
								DarenActivity.this, itemsOnClick);
						menuWindow.showAtLocation(
								(View) findViewById(R.id.iv_activity_daren),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						// The popup is told the current state: 0 when follow is "no", 1 otherwise,
						// matching the branch that itemsOnClick later takes.
						if ("no".equals(hod.follow)) {
							menuWindow.setSetmess(0);
						} else {
							menuWindow.setSetmess(1);
						}
					}
				});
	}

	/**
	 * Repeats the request made by getResponseData without making a new dialog, so it dismisses the
	 * dialog field that getResponseData created.
	 */
	private void getdata() {//调用一个去获取服务器数据的方法，并在方法中实现访问服务器操作
		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=medalmemberlist");
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				loadViews(data);
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.daren_back:
			finish();
			break;
		}
	}



	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take_photo:// 私信
				// A member_uid that parses to a positive number counts as signed in; zero or less
				// opens the login screen. Integer.valueOf throws NumberFormatException if
				// member_uid is null or not numeric.
				if (Integer.valueOf(member_uid) > 0) {
					// For groupid "45", only the recipient with uid 1757 opens the message screen;
					// any other recipient shows the toast instead.
					if("45".equals(groupid)){
						if(hod.uid==1757){
							Intent intent = new Intent(DarenActivity.this, MyMessagesDetailActivity.class);
							intent.putExtra("touid", hod.uid);
							intent.putExtra("toMsgName",hod.username);
							startActivity(intent);
						}else{
							showToast("您的级别是爱败准会员，请先到个人中心里面的申请认证后，再来发消息！");
						}
					}else{
						Intent intent = new Intent(DarenActivity.this, MyMessagesDetailActivity.class);
						intent.putExtra("touid", hod.uid);
						intent.putExtra("toMsgName",hod.username);
						startActivity(intent);
					}
					// The popup closes only on the signed-in path; on the login path it stays
					// open.
					menuWindow.dismiss();
				} else {
					Intent intent = new Intent(DarenActivity.this,
							LoginActivity.class);
					intent.putExtra("shareType", "");
					intent.putExtra("id", 0);
					intent.putExtra("logintype", 0);
					startActivity(intent);
				}
				break;
			case R.id.btn_pick_photo:// 修改关注
				// Posts the tapped member's uid with the stored form hash. The endpoint is chosen
				// by the follow state: "no" calls addfollow, anything else calls delfollow.
				if (Integer.valueOf(member_uid) > 0) {
					AjaxParams param = new AjaxParams();
					param.put("fuid", String.valueOf(hod.uid));
					param.put("hash", app.getFormhash());
					if ("no".equals(hod.follow)) {

						String url = UriUtils
								.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=addfollow");
						FinalHttp http = app.getFinalHttp("UTF-8");
						http.post(url, param, new BaseAjaxCallBack() {
							@Override
							public void onSuccess(String t) {
								String mess = JsonUtils.getJsonData(t,
										"Message");
								String messagestr = JsonUtils.getJsonData(mess,
										"messagestr");
								showToast(messagestr);
								menuWindow.setSetmess(0);
								// Refetching the full list makes loadViews rebuild both adapters,
								// so the follow state shown on each row is refreshed.
								getdata();
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
							}

						});
					} else {
						String url = UriUtils
								.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=delfollow");
						FinalHttp http = app.getFinalHttp("UTF-8");
						http.post(url, param, new BaseAjaxCallBack() {
							@Override
							public void onSuccess(String t) {
								String mess = JsonUtils.getJsonData(t,
										"Message");
								String messagestr = JsonUtils.getJsonData(mess,
										"messagestr");
								showToast(messagestr);
								getdata();
								menuWindow.setSetmess(1);
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
							}

						});
					}
					// This runs right after the post is queued, before its response arrives. The
					// success callbacks still call setSetmess on the dismissed popup.
					menuWindow.dismiss();
				} else {
					Intent intent = new Intent(DarenActivity.this,
							LoginActivity.class);
					intent.putExtra("shareType", "");
					intent.putExtra("id", 0);
					intent.putExtra("logintype", 0);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity and then passes the event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
