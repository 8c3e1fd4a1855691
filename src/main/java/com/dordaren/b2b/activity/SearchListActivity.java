/*
 * Runs a keyword search that shows either matching topics or matching users in one pull-to-refresh
 * list, with typeId choosing the mode. A click on the search field, the submit button or a mode
 * tab, or an editor action, restyles the two tabs. When the keyword is not empty it then loads
 * page 1 into a newly built adapter. Pull-down reloads page 1 into the existing adapter, and
 * reaching the bottom appends the next page. Each successful response stores its formhash on the
 * app, and toggleFollow sends the stored value back.
 */
package com.dordaren.b2b.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.SearchPlateListAdapter;
import com.dordaren.b2b.adapter.UsersListAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.PlatesInfo;
import com.dordaren.b2b.vo.UserInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.DropDownListView;
import com.dordaren.base.view.SelectStrSPopWindow;
import com.dordaren.base.view.SelectStrsListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class SearchListActivity extends BaseLoadActivity {

	private SearchPlateListAdapter plateAdapter;

	/**
	 * Current mode: 1 lists topics and 2 lists users. It is read when an event fires, so the
	 * pull-down and bottom listeners installed once in refreshData follow later tab changes.
	 */
	private int typeId = 1;

	/**
	 * Last user page loaded. First-page and refresh requests set it to 1. moreUsers raises it
	 * before asking and lowers it again on failure, so after page 1 a failed bottom load leaves it
	 * at 1 and the next one retries page 2.
	 */
	private int uPageNo = 1;
	private int pagesize = 20;
	/**
	 * Last topic page loaded, kept by the same rules as uPageNo but by getPlatesData,
	 * getChangePlatesData and morePlates.
	 */
	private int pPageNo = 1;
	private UsersListAdapter userAdapter;
	/**
	 * Rows the user adapter was built from, indexed by click position in showUserActions. Each
	 * first-page or refresh result replaces it, and moreUsers extends it with the same page it
	 * passes to addViews.
	 */
	private List<UserInfo> users = new ArrayList<UserInfo>();
	private SelectStrSPopWindow selectStrsPopw;
	private List<String> pLists = null;
	/**
	 * The user whose popup is open; set by showUserActions and read by the popup listener and
	 * toggleFollow.
	 */
	private UserInfo user;
	private List<UserInfo> userLists;
	private String plateName = "";
	/**
	 * Screen width in pixels, measured in onCreate and passed to every SearchPlateListAdapter.
	 */
	private int deviceWidth = 0;

	@ViewInject(id = R.id.lv_search_views)
	private DropDownListView searchsList;

	@ViewInject(id = R.id.btn_search_list_users, click = "onClick")
	private TextView btnListUsers;

	@ViewInject(id = R.id.btn_search_list_plates, click = "onClick")
	private TextView btnListPlates;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		B2BApp.getInstance().addActivity(this);

		// Any editor action is routed to onClick with the search field as the view, so its id
		// takes the txt_search_content branch and searches in the current mode. Returning false
		// leaves the event to default handling as well.
		TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				onClick(v);
				return false;
			}
		};

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		deviceWidth = dm.widthPixels;

		txtContent.setOnEditorActionListener(editorListener);

		// Starts with the topic tab highlighted, matching the initial typeId of 1.
		btnListUsers.setBackgroundResource(R.color.white);
		btnListUsers.setText(Html.fromHtml("<font color=\"gray\">" + "用户" + "</font>"));
		btnListPlates.setBackgroundResource(R.color.red);
		btnListPlates.setText(Html.fromHtml("<font color=\"#ffffff\">" + "主题" + "</font>"));
		// Only listeners are installed here; no request is sent until a click or editor action
		// reaches onClick.
		setRowClickListener();
		refreshData();
	}

	@ViewInject(id = R.id.txt_search_content, click = "onClick")
	private EditText txtContent;

	@ViewInject(id = R.id.btn_search_submit, click = "onClick")
	private TextView txtSearch;

	@ViewInject(id = R.id.btn_search_resure, click = "onClick")
	private ImageView txtResure;

	// Popup actions: 0 = send message, 1 = follow / unfollow, otherwise cancel
	SelectStrsListView.OnItemSelectStrsClickListener onStrsClickListener = new SelectStrsListView.OnItemSelectStrsClickListener() {

		// Reads the user stored by showUserActions, which must run first. The popup is dismissed
		// whatever the choice.
		@Override
		public void onItemClick(ViewGroup paramAdapterView, View paramView, int position,Object object) {
			switch (position) {
			case 0:
				Intent intent = new Intent(SearchListActivity.this, MyMessagesDetailActivity.class);
				intent.putExtra("touid", user.getUid());
				intent.putExtra("type", 0);
				intent.putExtra("toMsgName", user.getUsername());
				startActivity(intent);
				break;
			case 1:
				toggleFollow();
				break;
			default:
				break;
			}
			selectStrsPopw.dismiss();
		}
	};

	/**
	 * Wires the list's two gestures: reaching the bottom loads the next page and pulling down
	 * reloads page 1. Each picks topics or users by typeId at that moment.
	 */
	private void refreshData() {
		searchsList.setHeaderDividersEnabled(false);
		searchsList.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (typeId == 1) {
					morePlates();
				} else {
					moreUsers();
				}

			}
		});
		searchsList.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				if (typeId == 1) {
					getChangePlatesData();
				} else {
					getChangeUsersData();
				}
			}
		});
		registerForContextMenu(searchsList);
	}

	/**
	 * Builds a fresh popup for the given user on each call and keeps it in selectStrsPopw, so the
	 * listener's dismiss closes the one just shown.
	 */
	private void showUserActions(final UserInfo userInfo) {
		user = userInfo;
		pLists = new ArrayList<String>();
		pLists.add("发消息");
		// The second label follows the current follow state, and toggleFollow reads the same user and
		// flag to pick the matching request. getIsfriend must not return null here.
		if (user.getIsfriend().equals("yes")) {
			pLists.add("+取消关注");
		} else {
			pLists.add("+关注");
		}
		pLists.add("取消");
		selectStrsPopw = new SelectStrSPopWindow(this, pLists, onStrsClickListener);
		selectStrsPopw.showAtLocation((View) findViewById(R.id.ll_search_detail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Posts the user's uid with the stored formhash, using delfollow when the user is already
	 * followed and addfollow otherwise. On success it shows the server's messagestr and reloads
	 * user page 1, so the next popup reads the isfriend value from that reload.
	 */
	private void toggleFollow() {
		AjaxParams param = new AjaxParams();
		param.put("fuid", String.valueOf(user.getUid()));
		param.put("hash", app.getFormhash());
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=addfollow");
		if (user.getIsfriend().equals("yes")) {
			url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=delfollow");
		}
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.post(url, param, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(final String t) {
				String jsonData = JsonUtils.getJsonData(t, "Message");
				String messagestr = JsonUtils.getJsonData(jsonData, "messagestr");
				showToast(messagestr);
				getChangeUsersData();
			}

			@Override
			public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Pull-down reload of topics. It always asks for page 1 and hands the result to the existing
	 * adapter, which exists only after a search has run; with no adapter the rows are dropped.
	 * pPageNo is reset only on success, and both callbacks end the pull-down spinner.
	 */
	private void getChangePlatesData() {
		// URLEncoder.encode with one argument uses the platform default charset and turns spaces
		// into plus signs, so the keyword "red tea" is sent as kw=red+tea.
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=search") + "&page=" + 1 + "&pagesize=" + pagesize + "&kw="
				+ URLEncoder.encode(String.valueOf(txtContent.getText()));
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(final String data) {
				String variables = JsonUtils.getJsonData(data, "Variables");
				String plates = JsonUtils.getJsonData(variables, "list");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				List<PlatesInfo> plateLists = JsonUtils.getSearchPlateList(plates);
				if (plateAdapter != null) {
					plateAdapter.changeDatas(plateLists);
				}
				pPageNo = 1;
				searchsList.onDropDownComplete();
			}

			@Override
			public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				searchsList.onDropDownComplete();
			}
		});
	}

	/**
	 * Pull-down reload of users, also used as the refresh after a follow change. It replaces users
	 * together with the adapter data so click positions still index the shown rows. It resets
	 * uPageNo on success and ends the spinner either way.
	 */
	private void getChangeUsersData() {
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=search_users") + "&page=" + 1 + "&pagesize=" + pagesize + "&kw="
				+ URLEncoder.encode(String.valueOf(txtContent.getText()));
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(final String data) {
				String variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				SearchListActivity.this.app.setFormhash(formhash);
				String list = JsonUtils.getJsonData(variables, "list");
				userLists = JsonUtils.getUsersList(list);
				users = userLists;
				if (userAdapter != null) {
					userAdapter.changeDatas(userLists);
				}
				uPageNo = 1;
				searchsList.onDropDownComplete();
			}

			@Override
			public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				searchsList.onDropDownComplete();
			}
		});
	}

	/**
	 * A row click reads the holder from the row's tag, so each adapter must tag its rows with its
	 * own holder type. The detail screen follows the holder type, so rows from either adapter open
	 * correctly.
	 */
	private void setRowClickListener() {
		searchsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				Intent intent = null;
				if (view.getTag() instanceof SearchPlateListAdapter.SearchPlateHolder) {
					intent = new Intent(SearchListActivity.this, PlateDetailActivity.class);
					SearchPlateListAdapter.SearchPlateHolder holder = (SearchPlateListAdapter.SearchPlateHolder) view.getTag();
					intent.putExtra("tid", holder.tid);
					// A topic opens at post 0 on page 1 with an empty name.
					intent.putExtra("pid", 0);
					intent.putExtra("pageNo", 1);
					intent.putExtra("name", "");
				} else {
					intent = new Intent(SearchListActivity.this, PersonDetailActivity.class);
					UsersListAdapter.UsersHolder holder = (UsersListAdapter.UsersHolder) view.getTag();
					// The person screen receives the user's uid under the key tid.
					intent.putExtra("tid", holder.uid);
				}
				startActivity(intent);
			}
		});
	}

	/**
	 * First-page user search. It resets uPageNo before sending, then on success builds a new
	 * UsersListAdapter and sets it on the list, replacing whichever adapter was shown. On failure
	 * the list keeps its previous adapter.
	 */
	private void getUsersData() {
		uPageNo = 1;
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=search_users") + "&page=" + uPageNo + "&pagesize=" + pagesize + "&kw="
				+ URLEncoder.encode(String.valueOf(txtContent.getText()));
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(final String data) {
				String variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				String list = JsonUtils.getJsonData(variables, "list");
				userLists = JsonUtils.getUsersList(list);
				users = userLists;
				userAdapter = new UsersListAdapter(SearchListActivity.this, userLists);
				userAdapter.setOnItemClickListener(new UsersListAdapter.UserOnItemClickListener() {

					@Override
					public void onItemClick(Context context, View v, int position, Object object) {
						// The adapter reports a row position, which is looked up in users, so
						// users must hold the same rows in the same order as the adapter.
						showUserActions(users.get(position));
						
					}
				});
				searchsList.setAdapter(userAdapter);
			}

			@Override
			public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Loads the next user page and appends it. The counter is raised first so the URL carries the
	 * new page: after page 1 it asks for page 2, and a failure lowers it back to 1. userAdapter
	 * must already exist, which holds once getUsersData has succeeded.
	 */
	private void moreUsers() {
		uPageNo++;
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=search_users") + "&page=" + uPageNo + "&pagesize=" + pagesize + "&kw="
				+ URLEncoder.encode(String.valueOf(txtContent.getText()));
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(final String data) {
				String variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				String list = JsonUtils.getJsonData(variables, "list");
				userLists = JsonUtils.getUsersList(list);
				users.addAll(userLists);
				userAdapter.addViews(userLists);
				searchsList.onBottomComplete();
			}

			@Override
			public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				uPageNo--;
				searchsList.onBottomComplete();
			}
		});
	}

	/**
	 * First-page topic search; it resets pPageNo before sending and leaves the list unchanged on
	 * failure.
	 */
	private void getPlatesData() {
		pPageNo = 1;
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=search") + "&page=" + pPageNo + "&pagesize=" + pagesize + "&kw="
				+ URLEncoder.encode(String.valueOf(txtContent.getText()));
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(final String data) {
				loadPlateViews(data);
			}

			@Override
			public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Parses one search response, stores its formhash, and replaces the list's adapter with a new
	 * one built from the rows, plateName and the measured screen width.
	 */
	private void loadPlateViews(final String data) {
		String variables = JsonUtils.getJsonData(data, "Variables");
		String plates = JsonUtils.getJsonData(variables, "list");
		String formhash = JsonUtils.getJsonData(variables, "formhash");
		app.setFormhash(formhash);
		List<PlatesInfo> plateLists = JsonUtils.getSearchPlateList(plates);
		plateAdapter = new SearchPlateListAdapter(SearchListActivity.this, plateLists, plateName, deviceWidth);
		searchsList.setAdapter(plateAdapter);
	}

	/**
	 * Loads the next topic page and appends it through addFind, using the same
	 * raise-then-undo-on-failure paging as moreUsers; plateAdapter must already exist.
	 */
	private void morePlates() {
		pPageNo++;
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=search") + "&page=" + pPageNo + "&pagesize=" + pagesize + "&kw="
				+ URLEncoder.encode(String.valueOf(txtContent.getText()));
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(final String data) {
				String variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				String plates = JsonUtils.getJsonData(variables, "list");
				List<PlatesInfo> plateLists = JsonUtils.getSearchPlateList(plates);
				plateAdapter.addFind(plateLists);
				searchsList.setSelection(0);
				searchsList.onBottomComplete();
			}

			@Override
			public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pPageNo--;
				searchsList.onBottomComplete();
			}
		});
	}

	/**
	 * Handles clicks bound by ViewInject and the editor action. The search field and submit button
	 * keep the current mode, while the two tabs set it. Every path makes the active tab red with
	 * white text, then searches only when the keyword is not empty. An empty keyword changes the
	 * styling and leaves the list as it was.
	 */
	@SuppressLint("ResourceAsColor")
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_search_resure:
			finish();
			break;
		// Tapping the search field itself, not only an editor action, runs the search.
		case R.id.txt_search_content:
			if (typeId == 1) {
				btnListUsers.setBackgroundResource(R.color.white);
				btnListPlates.setBackgroundResource(R.color.red);
				btnListUsers.setText(Html.fromHtml("<font color=\"gray\">" + "用户" + "</font>"));
				btnListPlates.setText(Html.fromHtml("<font color=\"#ffffff\">" + "主题" + "</font>"));
				if (StringUtils.isNotEmpty(String.valueOf(txtContent.getText()))) {
					getPlatesData();
				}
			} else {
				typeId = 2;
				btnListUsers.setBackgroundResource(R.color.red);
				btnListPlates.setBackgroundResource(R.color.white);
				btnListPlates.setText(Html.fromHtml("<font color=\"gray\">" + "主题" + "</font>"));
				btnListUsers.setText(Html.fromHtml("<font color=\"#ffffff\">" + "用户" + "</font>"));
				if (StringUtils.isNotEmpty(String.valueOf(txtContent.getText()))) {
					getUsersData();
				}
			}
			break;
		case R.id.btn_search_submit:
			if (typeId == 1) {
				btnListUsers.setBackgroundResource(R.color.white);
				btnListPlates.setBackgroundResource(R.color.red);
				btnListUsers.setText(Html.fromHtml("<font color=\"gray\">" + "用户" + "</font>"));
				btnListPlates.setText(Html.fromHtml("<font color=\"#ffffff\">" + "主题" + "</font>"));
				if (StringUtils.isNotEmpty(String.valueOf(txtContent.getText()))) {
					getPlatesData();
				}
			} else {
				typeId = 2;
				btnListUsers.setBackgroundResource(R.color.red);
				btnListPlates.setBackgroundResource(R.color.white);
				btnListPlates.setText(Html.fromHtml("<font color=\"gray\">" + "主题" + "</font>"));
				btnListUsers.setText(Html.fromHtml("<font color=\"#ffffff\">" + "用户" + "</font>"));
				if (StringUtils.isNotEmpty(String.valueOf(txtContent.getText()))) {
					this.getUsersData();
				}
			}
			break;
		case R.id.btn_search_list_users:
			typeId = 2;
			btnListUsers.setBackgroundResource(R.color.red);
			btnListPlates.setBackgroundResource(R.color.white);
			btnListPlates.setText(Html.fromHtml("<font color=\"gray\">" + "主题" + "</font>"));
			btnListUsers.setText(Html.fromHtml("<font color=\"#ffffff\">" + "用户" + "</font>"));
			if (StringUtils.isNotEmpty(String.valueOf(txtContent.getText()))) {
				this.getUsersData();
			}
			break;
		case R.id.btn_search_list_plates:
			typeId = 1;
			btnListUsers.setBackgroundResource(R.color.white);
			btnListPlates.setBackgroundResource(R.color.red);
			btnListUsers.setText(Html.fromHtml("<font color=\"gray\">" + "用户" + "</font>"));
			btnListPlates.setText(Html.fromHtml("<font color=\"#ffffff\">" + "主题" + "</font>"));
			if (StringUtils.isNotEmpty(String.valueOf(txtContent.getText()))) {
				getPlatesData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Back finishes the screen, and the key is still passed on to the default handling.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
