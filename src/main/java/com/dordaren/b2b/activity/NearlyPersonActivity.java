/*
 * Shows users near the app's stored latitude and longitude, fetched from the "find" API with
 * distance 12000, and opens a popup on a tapped user to message them or to follow or unfollow
 * them. onCreate either shows a prompt (group id "45") or calls getResponseData, whose response
 * goes to loadData; loadData builds the adapter or opens LoginActivity. refreshData wires the
 * list's bottom and drop-down gestures to morePlates, which pages by pageNo and replaces the
 * adapter's rows. The popup listener uses the holder saved by onItemClick, posts addfollow or
 * delfollow with the app's formhash, then reloads through getdata.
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
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.NearUsersListAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.NearUserInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.DropDownListView;
import com.dordaren.base.view.SelectMessagePopupWindow;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 附近的人列表
 */
public class NearlyPersonActivity extends BaseLoadActivity implements AdapterView.OnItemClickListener {

	@ViewInject(click = "onViewClick", id = R.id.nearlyperson_back)
	private ImageView nearlyperson_back;

	@ViewInject(id = R.id.lv_near_user)
	private DropDownListView usersList;
	@ViewInject(id = R.id.person_list_empty)
	private LinearLayout person_list_empty;
	/**
	 * Created only by loadData, so morePlates calls changeReply on it and relies on a successful
	 * initial load having happened first.
	 */
	private NearUsersListAdapter userAdapter;
	private String member_uid;
	/**
	 * Tag of the last tapped row, set in onItemClick and read later by itemsOnClick for uid,
	 * username and friend state.
	 */
	NearUsersListAdapter.NearUsersHolder holder;
	@ViewInject(id = R.id.doing_tishi)
	private TextView doing_tishi;
	private Dialog dialog;// 对话框，用于显示进度
	/**
	 * Current page sent as "&page=", starting at 1; prevPageNo keeps the value before each paging
	 * change so a failed request can restore it.
	 */
	private int pageNo = 1;
	/**
	 * Counts bottom events so that only every other one loads a page; see the bottom listener.
	 */
	private int bottomTag = 0;
	private int prevPageNo = 1;

	@ViewInject(id = R.id.iv_activity_near)
	private LinearLayout iv_activity_near;
	private SelectMessagePopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_nearly_person);
		B2BApp.getInstance().addActivity(this);
		usersList.setOnItemClickListener(this);

		// For group id "45" no request is made, so dialog stays unset and the empty layout shows a
		// prompt instead of the list.
		if ("45".equals(app.getLoginUser().getGroupid())) {
			person_list_empty.setVisibility(View.VISIBLE);
			doing_tishi.setText("您的级别是爱败准会员，请先到个人中心里面的申请认证后，再来查看附近的人");
		} else {
			getResponseData();

		}

		// Listeners are attached in both branches, so the paging gestures exist even when no list
		// was loaded.
		refreshData();
	}

	// 返回键
	public void onViewClick(View v) {
		switch (v.getId()) {

		case R.id.nearlyperson_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取返回的数据
	 */
	public void getResponseData() {

		// The loading dialog is kept in a field because getdata and morePlates also dismiss it.
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();

		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=find&action=get");
		// Coordinates come from the app's map info; this first request has no page parameter.
		url += "&lat=" + app.getMapInfo().getLatitude() + "&lng=" + app.getMapInfo().getLongitude() + "&distance=12000";

		FinalHttp ab = app.getFinalHttp("UTF-8");
		ab.get(url, new BaseAjaxCallBack() {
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

		// The response nests data under "Variables"; a member_uid that is not positive is treated
		// as not logged in and opens LoginActivity.
		String Variables = JsonUtils.getJsonData(data, "Variables");
		member_uid = JsonUtils.getJsonData(Variables, "member_uid");
		if (Integer.valueOf(member_uid) > 0) {
			String list = JsonUtils.getJsonData(Variables, "list");
			List<NearUserInfo> nearUsers = JsonUtils.getNearUserList(list);
			if (nearUsers.size() > 0) {
				// Each load builds a fresh adapter, so results from getdata replace the list
				// rather than append to it.
				userAdapter = new NearUsersListAdapter(this, nearUsers);
				usersList.setAdapter(userAdapter);

				person_list_empty.setVisibility(View.GONE);
				usersList.setVisibility(View.VISIBLE);
			} else {
				person_list_empty.setVisibility(View.VISIBLE);
				usersList.setVisibility(View.GONE);
			}
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("shareType", "");
			intent.putExtra("id", 0);
			intent.putExtra("logintype", 0);
			startActivity(intent);

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The row's tag is the adapter's holder; its friend field decides which mode the popup
		// shows.
		holder = (NearUsersListAdapter.NearUsersHolder) view.getTag();
		menuWindow = new SelectMessagePopupWindow(NearlyPersonActivity.this, itemsOnClick);
		menuWindow.showAtLocation((View) findViewById(R.id.iv_activity_near), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		// A friend value of "no" sets mode 0, anything else sets mode 1.
		if ("no".equals(holder.friend)) {

			menuWindow.setSetmess(0);
		} else {

			menuWindow.setSetmess(1);
		}
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// The same group id check as onCreate blocks opening the chat screen.
				if ("45".equals(app.getLoginUser().getGroupid())) {
					showToast("此用户暂时不能发送消息！");
				} else {
					Intent it = new Intent(NearlyPersonActivity.this, MyMessagesDetailActivity.class);
					it.putExtra("touid", holder.uid);
					it.putExtra("toMsgName", holder.username);
					startActivity(it);
				}
				menuWindow.dismiss();
				break;
			case R.id.btn_pick_photo:
				AjaxParams param = new AjaxParams();
				// The follow APIs take the target uid as "fuid" and the app's formhash as "hash".
				param.put("fuid", String.valueOf(holder.uid));
				param.put("hash", app.getFormhash());
				// A non-friend is followed through addfollow; otherwise delfollow removes the
				// follow.
				if ("no".equals(holder.friend)) {
					String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=addfollow");
					FinalHttp ab = app.getFinalHttp("UTF-8");
					ab.post(url, param, new BaseAjaxCallBack() {

						@Override
						public void onSuccess(String t) {

							String Message = JsonUtils.getJsonData(t, "Message");
							String messagestr = JsonUtils.getJsonData(Message, "messagestr");
							showToast(messagestr);
							// After the server's message is shown, the popup mode is set and the
							// list is reloaded so friend states refresh.
							menuWindow.setSetmess(0);
							getdata();
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}
					});
				} else {
					String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=delfollow");
					FinalHttp ab = app.getFinalHttp("UTF-8");
					ab.post(url, param, new BaseAjaxCallBack() {

						@Override
						public void onSuccess(String t) {

							String Message = JsonUtils.getJsonData(t, "Message");
							String messagestr = JsonUtils.getJsonData(Message, "messagestr");
							showToast(messagestr);

							getdata();
							menuWindow.setSetmess(1);

						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}
					});
				}
				menuWindow.dismiss();
				break;
			}
		}

	};

	/**
	 * Repeats the initial request with the current page and passes the result through loadData,
	 * dismissing the same dialog field.
	 */
	private void getdata() {
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=find&action=get");
		url += "&lat=" + app.getMapInfo().getLatitude() + "&lng=" + app.getMapInfo().getLongitude() + "&distance=12000"
				+ "&page=" + pageNo;

		FinalHttp ab = app.getFinalHttp("UTF-8");
		ab.get(url, new BaseAjaxCallBack() {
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

	private void refreshData() {
		usersList.setHeaderDividersEnabled(false);
		usersList.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {

				// bottomTag goes 0 to 1 and loads the next page; the next event takes it to 2,
				// resets it to 0 and only completes the bottom state. Loads therefore happen on
				// alternate bottom events.
				bottomTag++;
				if (bottomTag > 1) {
					bottomTag = 0;
					usersList.onBottomComplete();
					return;
				}
				prevPageNo = pageNo;
				pageNo++;
				morePlates(1);
			}
		});
		usersList.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

			public void onDropDown() {
				// Pulling down steps back one page, never below 1; for example pageNo 3 becomes 2,
				// while 2 or 1 both become 1.
				prevPageNo = pageNo;
				pageNo--;
				if (pageNo < 2) {
					pageNo = 1;
				}
				morePlates(2);
			}
		});
		registerForContextMenu(usersList);
	}

	/**
	 * tag names the caller: 1 for bottom load, 2 for drop-down, 3 to dismiss the dialog.
	 */
	private void morePlates(final int tag) {

		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=find&action=get");
		url += "&lat=" + app.getMapInfo().getLatitude() + "&lng=" + app.getMapInfo().getLongitude() + "&distance=12000"
				+ "&page=" + pageNo;
		FinalHttp ab = app.getFinalHttp("UTF-8");
		ab.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String Variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(Variables, "formhash");
				// Each page response refreshes the app's formhash, which the follow and unfollow
				// posts send as "hash".
				app.setFormhash(formhash);
				String list = JsonUtils.getJsonData(Variables, "list");
				List<NearUserInfo> nearUserlist = JsonUtils.getNearUserList(list);
				// The page's users replace the adapter's contents instead of being appended to
				// them.
				userAdapter.changeReply(nearUserlist);
				if (tag == 1) {
					usersList.onBottomComplete();
				} else if (tag == 2) {
					usersList.onDropDownComplete();
				} else if (tag == 3) {
					dialog.dismiss();
				}
				// The list scrolls back to the top and the bottom state is always completed,
				// whatever tag was given.
				usersList.setSelection(0);
				usersList.onBottomComplete();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure pageNo goes back to the value saved before the change, so the next
				// attempt asks for the same page again.
				pageNo = prevPageNo;
				if (tag == 2) {
					usersList.onDropDownComplete();
				} else if (tag == 3) {
					dialog.dismiss();
				}
				usersList.onBottomComplete();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity and still passes the event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
