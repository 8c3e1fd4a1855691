/*
 * Shows one forum thread page by page, and lets the user favorite it, report posts, unlock
 * password-protected posts, comment on a floor and reply with text and photos. onCreate reads the
 * thread id, then getData loads the first page and loadViews builds the header, adapter and page
 * controls. Later page changes go through getChangeData, which swaps the adapter's rows in place.
 * Every server response carries a formhash that is stored on the app and sent with the next POST,
 * so each request depends on the previous response. Reply images live in the shared static
 * Bimp.tempSelectBitmap list, which camera results fill and a successful reply empties.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.PlateDetailAdapter;
import com.dordaren.b2b.adapter.ReplyImagesAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.ImageInfo;
import com.dordaren.b2b.vo.PlateCommentInfo;
import com.dordaren.b2b.vo.PlateDetailReplyInfo;
import com.dordaren.b2b.vo.PlateIdsInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.Bimp;
import com.dordaren.base.util.FileUtils;
import com.dordaren.base.util.ImageItem;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.SQLiteHelper;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.DropDownListView;
import com.dordaren.base.view.ReplyImagesView;
import com.dordaren.base.view.SelectPicPopupWindow;
import com.dordaren.base.view.SelectStrSPopWindow;
import com.dordaren.base.view.SelectStrsListView;
import com.dordaren.base.view.SystemInfo;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.cookie.Cookie;

public class PlateDetailActivity extends BaseLoadActivity implements SeekBar.OnSeekBarChangeListener {

	/**
	 * tid and pid name the thread and the targeted post. replyPosition 0 means a reply to the
	 * thread starter, and any positive value makes fastReply quote the post in pid. bottomTag
	 * counts bottom-listener calls so only every other call loads a page. returnTag is 1 when the
	 * screen was opened from a view intent.
	 */
	private int tid = 0, replyPosition = 0, fid = 0, pageNo = 1, totalPage = 0,
			favid = 0, pid = 0, closed = 0, deviceSize = 0, bottomTag = 0,
			returnTag = 0;
	/**
	 * Page shown before the last bottom or drop-down move; getChangeData restores it when that
	 * load fails.
	 */
	private int prevPageNo = 1;
	@ViewInject(id = R.id.ll_pager_title)
	private TextView title;
	@ViewInject(id = R.id.rl_next_page)
	private RelativeLayout rl_next_page;
	@ViewInject(click = "onButtonClick", id = R.id.up)
	private TextView up;
	@ViewInject(click = "onButtonClick", id = R.id.down)
	private TextView down;
	@ViewInject(id = R.id.txt_plate_detail)
	private TextView txt_plate_detail;
	@ViewInject(id = R.id.lv_plate_detail)
	private DropDownListView lv_plate_detail;
	@ViewInject(click = "onButtonClick", id = R.id.iv_fast_reply)
	private ImageView iv_fast_reply;
	@ViewInject(id = R.id.btn_iscan_image_reply)
	private Button btn_iscan_image_reply;
	@ViewInject(id = R.id.btn_iscan_reply)
	private Button btn_iscan_reply;
	@ViewInject(click = "onButtonClick", id = R.id.txt_landlord_content)
	private ImageView txt_landlord_content;
	@ViewInject(click = "onButtonClick", id = R.id.txt_all_content)
	private ImageView txt_all_content;
	@ViewInject(click = "onButtonClick", id = R.id.iv_plate_detail_left)
	private ImageView plate_detail_left;
	@ViewInject(click = "onButtonClick", id = R.id.iv_reply_camera)
	private ImageView iv_reply_camera;
	@ViewInject(click = "onButtonClick", id = R.id.iv_reply_send)
	private ImageView iv_reply_send;
	@ViewInject(click = "onButtonClick", id = R.id.txt_reply_content)
	private EditText txt_reply_content;

	/**
	 * authorid is kept as the raw JSON string and gates the author-filter buttons. cookiepre
	 * prefixes the password cookie name, and member_uid decides whether commenting needs a login.
	 */
	private String subject, authorid, cover, cookiepre, member_uid;
	private List<PlateDetailReplyInfo> plateLists;
	private PlateDetailAdapter replyAdapter;
	private Dialog dialog;
	/**
	 * Report reasons; userComplaints fills the list and onStrsClickListener reads it by position.
	 */
	private List<String> pLists = null;
	private SelectPicPopupWindow menuWindow;
	private SelectStrSPopWindow selectStrsPopw;
	private SeekBar seekbar;
	private TextView txt_plate_subject, txt_group_name, txt_view_num,
			txt_reply_num;
	private View titleView;
	private ReplyImagesView sv_select_list;
	private ReplyImagesAdapter imageAdpater;
	/**
	 * Row holder of the last floor whose action was tapped; fastComment appends a new comment to
	 * its list.
	 */
	private PlateDetailAdapter.PlateDetailHolder replyHolder;
	private PlateIdsInfo idsInfo;
	private ImageView iv_plate_heart;
	/**
	 * When true, getChangeData adds the thread author's id to the request so only the starter's
	 * posts are listed.
	 */
	private boolean isFloor = false;
	/**
	 * Target file handed to the camera. onSaveInstanceState keeps it across recreation because the
	 * result arrives only after the camera activity returns.
	 */
	private File photoFile;
	private Bitmap bitmap2;

	/**
	 * Reused by postImages to hold the upload response before the reply message is built from it.
	 */
	private List<ImageInfo> imagelists = new ArrayList<ImageInfo>();
	/**
	 * Request codes for onActivityResult; only the camera code has its own case there.
	 */
	private final int TAKE_CAMERA_PICTURE = 817;
	private final int TAKE_GALLERY_PICTURE = 818;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plate_detail);
		// Restores the camera target so a photo taken while this activity was destroyed can still
		// be loaded in onActivityResult.
		if (savedInstanceState != null) {
			photoFile = (File) savedInstanceState.getSerializable("photoFile");
		}
		B2BApp.getInstance().addActivity(this);
		Intent i_getvalue = getIntent();
		String action = i_getvalue.getAction();

		// A view intent comes from a link whose "id" query parameter is the thread id. returnTag
		// makes back navigation open BottomBaseManagerActivity instead of only closing.
		if (Intent.ACTION_VIEW.equals(action)) {
			returnTag = 1;
			Uri uri = i_getvalue.getData();
			if (uri != null) {
				String source = uri.getQueryParameter("id");
				if (StringUtils.isNotEmpty(source)) {
					tid = Integer.valueOf(source);
				} else {
					tid = 0;
				}
			}
		} else {
			// Bundle.getInt yields 0 for absent keys. A missing pid therefore disables post
			// positioning, and a missing pageNo is sent as page=0.
			Bundle bundle = getIntent().getExtras();
			tid = bundle.getInt("tid");
			pid = bundle.getInt("pid");
			pageNo = bundle.getInt("pageNo");
		}

		// 获取屏幕的宽度 单位：像素
		WindowManager wm = (WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE);
		// Screen width in pixels, used to scale photo bitmaps and passed to the row adapter.
		deviceSize = wm.getDefaultDisplay().getWidth();

		// The thumbnail strip reads the static Bimp.tempSelectBitmap, which is emptied next so
		// images picked on another screen are not attached here.
		sv_select_list = (ReplyImagesView) this
				.findViewById(R.id.sv_select_list);
		// 初始化选择的图片
		Bimp.tempSelectBitmap.clear();

		// With no thread id nothing is inflated or requested. loadTitleView must run before
		// getData because loadViews fills and attaches that header.
		if (tid > 0) {
			loadTitleView();
			refresh();
			getData();
		}
	}

	/**
	 * Inflates the thread header with subject, group, view and reply counts and the favorite
	 * heart. It becomes a list header row, which shifts every list position by one.
	 */
	private void loadTitleView() {
		titleView = getLayoutInflater().inflate(
				R.layout.plate_detail_title_view, null);
		txt_plate_subject = (TextView) titleView
				.findViewById(R.id.txt_plate_subject);
		txt_group_name = (TextView) titleView.findViewById(R.id.txt_group_name);
		txt_view_num = (TextView) titleView.findViewById(R.id.txt_view_num);
		txt_reply_num = (TextView) titleView.findViewById(R.id.txt_reply_num);
		iv_plate_heart = (ImageView) titleView
				.findViewById(R.id.iv_plate_heart);
	}

	/**
	 * First page load: shows the loading dialog, fetches the viewthread module for tid and pageNo,
	 * and hands the JSON to loadViews. Other callbacks also dismiss the dialog stored here.
	 */
	private void getData() {
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url = UriUtils.buildAPIUrl(
				"api/mobile/index.php?charset=utf-8&version=4&module=viewthread")
				+ "&tid=" + tid + "&page=" + pageNo;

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

	/**
	 * The page bar starts hidden. The list's callbacks move pageNo and reload through
	 * getChangeData.
	 */
	private void refresh() {
		rl_next_page.setVisibility(View.GONE);
		lv_plate_detail.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The counter alternates 1, 0: the first call loads the next page, the second only
				// ends the bottom state. Example with pageNo 3 and totalPage 3: pageNo becomes 4,
				// is clamped to 3, and page 3 is fetched again.
				bottomTag += 1;
				if (bottomTag > 1) {
					bottomTag = 0;
					lv_plate_detail.onBottomComplete();
				} else {
					prevPageNo = pageNo;
					pageNo += 1;
					if (pageNo > totalPage) {
						pageNo = totalPage;
					}
					getChangeData(1);
				}
			}
		});
		lv_plate_detail.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// Pull-down goes one page back and never below 1, so from page 1 it reloads page
				// 1.
				lv_plate_detail.onDropDown();
				prevPageNo = pageNo;
				pageNo -= 1;
				if (pageNo < 2) {
					pageNo = 1;
				}
				getChangeData(2);
			}
		});
		registerForContextMenu(lv_plate_detail);
	}

	/**
	 * Reloads the current pageNo into the existing adapter, so it needs the replyAdapter that
	 * loadViews creates. tag selects the finishing step: 1 ends the bottom load, 2 ends the
	 * pull-down, 3 dismisses the dialog, and -9999 forces the unfiltered URL even when isFloor is
	 * set.
	 */
	private void getChangeData(final int tag) {
		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=viewthread")
				+ "&tid=" + tid + "&page=" + pageNo;
		if (isFloor == true) {
			url = UriUtils
					.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=viewthread")
					+ "&tid=" + tid + "&page=" + pageNo + "&authorid=" + authorid;
		}
		if (tag == -9999) {
			url = UriUtils
					.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=viewthread")
					+ "&tid=" + tid + "&page=" + pageNo;
		}
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				// Each page response also refreshes formhash, totalPage (from the cnt field) and
				// the title text.
				String variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				String postlist = JsonUtils.getJsonData(variables, "postlist");
				totalPage = Integer.valueOf(JsonUtils.getJsonData(variables,
						"cnt"));
				title.setText(pageNo + "/" + totalPage);
				plateLists = JsonUtils.getPlateReplyList(postlist);
				replyAdapter.changeReply(plateLists);
				if (tag == 1) {
					lv_plate_detail.onBottomComplete();
				} else if (tag == 2) {
					lv_plate_detail.onDropDownComplete();
				} else if (tag == 3) {
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				// A failed page move restores the previous page so pageNo matches what is still
				// displayed; tags 3 and -9999 keep the new value.
				if (tag == 1) {
					pageNo = prevPageNo;
					lv_plate_detail.onBottomComplete();
				} else if (tag == 2) {
					pageNo = prevPageNo;
					lv_plate_detail.onDropDownComplete();
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Builds the screen from the first viewthread response. The thread is parsed only when
	 * Message.messageval is "success"; any other value shows messagestr in place of the list.
	 */
	private void loadViews(String data) {
		String variables = JsonUtils.getJsonData(data, "Variables");
		String formhash = JsonUtils.getJsonData(variables, "formhash");
		member_uid = JsonUtils.getJsonData(variables, "member_uid");
		// Stored so the later favorite, report, comment and reply POSTs send the formhash this
		// response returned.
		app.setFormhash(formhash);

		String Message = JsonUtils.getJsonData(data, "Message");
		String messageval = JsonUtils.getJsonData(Message, "messageval");
		String messagestr = JsonUtils.getJsonData(Message, "messagestr");
		if ("success".equals(messageval)) {
			String thread = JsonUtils.getJsonData(variables, "thread");
			authorid = JsonUtils.getJsonData(thread, "authorid");
			String postlist = JsonUtils.getJsonData(variables, "postlist");
			cookiepre = JsonUtils.getJsonData(variables, "cookiepre");
			totalPage = Integer.valueOf(JsonUtils.getJsonData(variables,
					"cnt"));
			// 帖子是否存在ID集合
			idsInfo = new PlateIdsInfo();
			idsInfo.setShopgoods(Integer.valueOf(JsonUtils.getJsonData(
					variables, "shopgoods")));
			idsInfo.setActivityid(Integer.valueOf(JsonUtils.getJsonData(
					variables, "activityid")));
			idsInfo.setExchangeitem(Integer.valueOf(JsonUtils.getJsonData(
					variables, "exchangeitem")));
			idsInfo.setTeamapply(Integer.valueOf(JsonUtils.getJsonData(
					variables, "teamapply")));

			// seekBar设置
			if (totalPage > 1) {
				// Page controls are wired only for multi-page threads, so on a single page the
				// title click never opens the page bar. The listener is attached after
				// setProgress(1), so that initial value does not trigger a reload.
				seekbar = (SeekBar) findViewById(R.id.seekbar1);
				seekbar.setMax(totalPage);
				seekbar.setProgress(1);
				title.setText(pageNo + "/" + totalPage);
				seekbar.setOnSeekBarChangeListener(this);

				title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (rl_next_page.getVisibility() == View.VISIBLE) {
							rl_next_page.setVisibility(View.GONE);
						} else {
							rl_next_page.setVisibility(View.VISIBLE);
						}
					}
				});
			}

			// closed is handed to the adapter, fid is sent with reports and quoted replies, and a
			// favid above 0 means the thread is already a favorite.
			closed = Integer.valueOf(JsonUtils.getJsonData(thread,
					"closed"));
			fid = Integer.valueOf(JsonUtils.getJsonData(thread, "fid"));
			favid = Integer.valueOf(JsonUtils.getJsonData(variables, "favid"));
			subject = JsonUtils.getJsonData(thread, "subject");
			String views = JsonUtils.getJsonData(thread, "views");
			String allreplies = JsonUtils.getJsonData(thread, "allreplies");
			String fidname = JsonUtils.getJsonData(variables, "fidname");

			// Share setup uses the thread subject and tid for the share panel that iv_fast_reply
			// opens.
			StringUtils.configPlatforms(PlateDetailActivity.this, "thread", tid);
			StringUtils.setShareContent(PlateDetailActivity.this,
					"http://forum.example/logo200.png", subject, "thread", tid);

			txt_plate_subject.setText(Html.fromHtml(subject));
			txt_group_name.setText("#" + fidname + "#");
			txt_view_num.setText(views);
			txt_reply_num.setText(allreplies);
			if (favid > 0) {
				iv_plate_heart.setImageResource(R.drawable.iv_plate_favorite);
			} else {
				iv_plate_heart
						.setImageResource(R.drawable.iv_plate_no_favorite);
			}

			// The heart toggles on favid. addMyFavorite sets favid from its response and
			// delMyFavorite resets it to 0 on success.
			iv_plate_heart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (favid > 0) {
						delMyFavorite();
					} else {
						addMyFavorite();
					}
				}
			});

			plateLists = JsonUtils.getPlateReplyList(postlist);
			// The header is added before setAdapter, which older ListView versions require; it
			// occupies position 0.
			lv_plate_detail.addHeaderView(titleView);
			// The first stored typeface row, or null when the table is empty, is passed to the
			// adapter.
			List<SystemInfo> systemInfos = SQLiteHelper
					.FindtypefaceListDB(app.getDB());
			SystemInfo systemInfo = null;
			if (systemInfos.size() > 0) {
				systemInfo = systemInfos.get(0);
			}
			replyAdapter = new PlateDetailAdapter(this, plateLists, closed,
					deviceSize, onItemOptClickListener, idsInfo, systemInfo);
			lv_plate_detail.setAdapter(replyAdapter);
			// Tapping a row body drops any floor target, so the next send becomes a reply to the
			// thread starter.
			lv_plate_detail
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							replyPosition = 0;
							txt_reply_content.setText("");
							txt_reply_content.setHint("回复楼主");
						}
					});
			// Installs the default send handler; floor actions may later swap it for fastComment.
			fastReply();
			// 针对传过来的pid进行定位
			if (pid > 0) {
				// Scrolls to the post passed in the intent, shifting the index by one for the
				// header row. Example: a matching post at index 4 is selected at list position 5.
				for (int i = 0; i < plateLists.size(); i++) {
					PlateDetailReplyInfo pInfo = plateLists.get(i);
					if (pid == pInfo.getPid()) {
						int t = i + 1;
						lv_plate_detail.setSelection(t);
					}
				}
			}

		} else {
			// On an error message the list is hidden and the text shown instead, together with
			// both btn_iscan buttons.
			btn_iscan_image_reply.setVisibility(View.VISIBLE);
			btn_iscan_reply.setVisibility(View.VISIBLE);
			txt_plate_detail.setText(messagestr);
			lv_plate_detail.setVisibility(View.GONE);
			txt_plate_detail.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adds the thread to favorites with the POST fields formhash, id and type. favid is taken from
	 * the response before messageval is checked, but the icon changes only on
	 * "favorite_do_success". The server message is toasted either way.
	 */
	public void addMyFavorite() {
		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=myfavoriteadd");
		FinalHttp http = app.getFinalHttp("UTF-8");
		AjaxParams params = new AjaxParams();
		params.put("formhash", app.getFormhash());
		params.put("id", String.valueOf(tid));
		params.put("type", "thread");
		http.post(url, params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				// 获取Variables节点内容
				String variables = JsonUtils.getJsonData(data, "Variables");
				favid = Integer.valueOf(JsonUtils.getJsonData(variables,
						"favid"));
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				// 获取Message节点内容
				String Message = JsonUtils.getJsonData(data, "Message");
				String messagestr = JsonUtils.getJsonData(Message, "messagestr");
				String messageval = JsonUtils.getJsonData(Message, "messageval");
				if ("favorite_do_success".equals(messageval)) {
					iv_plate_heart
							.setImageResource(R.drawable.iv_plate_favorite);
				}
				Toast.makeText(PlateDetailActivity.this, messagestr,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Removes the favorite identified by favid, which is sent both in the query string and in the
	 * body. favid is reset to 0 and the icon cleared only when messageval is "do_success".
	 */
	public void delMyFavorite() {
		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&page=1&module=myfavoritedel&favid=")
				+ favid;
		FinalHttp http = app.getFinalHttp("UTF-8");
		AjaxParams params = new AjaxParams();
		params.put("formhash", app.getFormhash());
		params.put("favid", String.valueOf(favid));
		params.put("deletesubmitbtn", "true");
		params.put("deletesubmit", "true");
		http.post(url, params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				// 获取Variables节点内容
				String variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				// 获取Message节点内容
				String Message = JsonUtils.getJsonData(data, "Message");
				String messagestr = JsonUtils.getJsonData(Message, "messagestr");
				String messageval = JsonUtils.getJsonData(Message, "messageval");
				if ("do_success".equals(messageval)) {
					favid = 0;
					iv_plate_heart
							.setImageResource(R.drawable.iv_plate_no_favorite);
				}
				Toast.makeText(PlateDetailActivity.this, messagestr,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Click handler for the views whose ViewInject annotation names it.
	 */
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.iv_plate_detail_left:
			// When the screen was opened from a link, BottomBaseManagerActivity is started with
			// the thread id before finishing. onKeyDown does the same for the back key.
			if (returnTag == 1) {
				Intent intent = new Intent(PlateDetailActivity.this,
						BottomBaseManagerActivity.class);
				intent.putExtra("shareType", "thread");
				intent.putExtra("id", tid);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.txt_all_content:
			// 查看所有内容
			if (StringUtils.isNotEmpty(authorid) && Integer.valueOf(authorid) > 0) {
				isFloor = false;
				getChangeData(3);
				txt_all_content.setImageResource(R.drawable.plate_detail_all_click);
				txt_landlord_content.setImageResource(R.drawable.plate_detail_owner_unclick);
			}
			break;
		case R.id.txt_landlord_content:
			// 查看楼主
			if (StringUtils.isNotEmpty(authorid) && Integer.valueOf(authorid) > 0) {
				isFloor = true;
				pageNo = 1;
				getChangeData(3);
				txt_all_content.setImageResource(R.drawable.plate_detail_all_unclick);
				txt_landlord_content.setImageResource(R.drawable.plate_detail_owner_click);
			}
			break;
		case R.id.iv_fast_reply:
			// 分享
			StringUtils.setPlatform(PlateDetailActivity.this);
			break;
		case R.id.up:
			// Example: from page 2, pageNo becomes 1, the bar hides and up is disabled.
			// setProgress calls onProgressChanged when the value changes, and that callback also
			// clamps and reloads the page.
			pageNo--;
			if (pageNo <= 1) {
				pageNo = 1;
				rl_next_page.setVisibility(View.GONE);
			}
			down.setEnabled(true);
			if (pageNo == 1) {
				up.setEnabled(false);
			}
			seekbar.setProgress(pageNo);
			title.setText(pageNo + "/" + totalPage);
			getChangeData(3);

			break;
		case R.id.down:
			// At the last page, down is disabled and the bar hidden, so pageNo never exceeds
			// totalPage.
			pageNo++;
			if (pageNo >= totalPage) {
				pageNo = totalPage;
				down.setEnabled(false);
				rl_next_page.setVisibility(View.GONE);
			}
			up.setEnabled(true);
			seekbar.setProgress(pageNo);
			title.setText(pageNo + "/" + totalPage);
			getChangeData(3);
			break;
		case R.id.iv_reply_camera:
			// A new popup is built for each tap, and itemsOnClick handles its buttons.
			menuWindow = new SelectPicPopupWindow(PlateDetailActivity.this,
					itemsOnClick);
			// 显示窗口
			menuWindow.showAtLocation(
					(View) PlateDetailActivity.this.findViewById(R.id.ll_plate_detail_main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		}
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		// The camera writes to a fresh time-stamped file under the external storage "forum"
		// folder, and the gallery option opens SelectGalleryActivity. Both dismiss the popup and
		// report back through onActivityResult.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take_photo:
				photoFile = new File(Environment.getExternalStorageDirectory()
						+ "/forum/" + String.valueOf(System.currentTimeMillis())
						+ ".jpg");
				// mkdirs creates the folder on first use so the camera has a directory to write
				// into.
				if (!photoFile.getParentFile().exists()) {
					photoFile.getParentFile().mkdirs();
				}
				Intent openCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				startActivityForResult(openCameraIntent, TAKE_CAMERA_PICTURE);
				menuWindow.dismiss();
				break;
			case R.id.btn_pick_photo:
				// 从相册中去获取
				Intent intent = new Intent(PlateDetailActivity.this,
						SelectGalleryActivity.class);
				startActivityForResult(intent, TAKE_GALLERY_PICTURE);
				menuWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("photoFile", photoFile);
	}

	// 成功获取图片或取消事件
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A photo is added only while fewer than 9 are selected, so there are never more than 9.
		switch (requestCode) {
		// A camera photo is kept only if the user confirmed it and the selection holds fewer than
		// 9 images. The bitmap is decoded from the saved file and scaled using the screen width.
		case TAKE_CAMERA_PICTURE:
			// 判断是否有9张图片，如大于9张不做拍照处理
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				bitmap2 = FileUtils.loadBitmap(photoFile.getPath(), true,
						deviceSize);
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(photoFile.getPath());
				takePhoto.setBitmap(bitmap2);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		}

		// For every request code, the thumbnail strip is rebuilt from the shared list when it
		// holds 1 to 9 images. An empty list leaves the strip as it was.
		if (Bimp.tempSelectBitmap.size() > 0
				&& Bimp.tempSelectBitmap.size() < 10) {
			imageAdpater = new ReplyImagesAdapter(this,
					Bimp.tempSelectBitmap, replyImagesClick);
			sv_select_list.setAdapter(imageAdpater);
			if (Bimp.tempSelectBitmap.size() > 0) {
				sv_select_list.setVisibility(View.VISIBLE);
			}
		}
		// Results meant for a share login are forwarded to the Umeng single-sign-on handler
		// registered for that request code, if there is one.
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Removing a thumbnail deletes it from the shared list and re-sets the same adapter to redraw;
	 * the strip hides once the list is empty.
	 */
	ReplyImagesAdapter.ReplyImagesClickListener replyImagesClick = new ReplyImagesAdapter.ReplyImagesClickListener() {
		@Override
		public void onItemClick(Context context, View view, int position,
				ReplyImagesAdapter.ReplyImageHolder replyHolder) {
			Bimp.tempSelectBitmap.remove(position);
			sv_select_list.setAdapter(imageAdpater);
			if (Bimp.tempSelectBitmap.size() == 0) {
				sv_select_list.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Row actions from the adapter. Each first copies the row's pid and tid into the fields, and
	 * replyPosition becomes position + 1, so it is always positive and fastReply quotes this
	 * floor.
	 */
	PlateDetailAdapter.PlateOnItemClickListener onItemOptClickListener = new PlateDetailAdapter.PlateOnItemClickListener() {
		@Override
		public void onItemClick(Context context, View view, int position,
				PlateDetailAdapter.PlateDetailHolder reHolder) {
			replyHolder = reHolder;
			pid = replyHolder.pid;
			tid = replyHolder.tid;
			replyPosition = (position + 1);
			switch (view.getId()) {
			// Commenting shows btn_iscan_image_reply and routes the send button to fastComment.
			// Replying hides that button and routes the send button to fastReply.
			case R.id.txt_comment_floor:
				// 评论人当前位置编号
				txt_reply_content.setHint("点评" + (position) + "楼");
				btn_iscan_image_reply.setVisibility(View.VISIBLE);
				fastComment();
				break;
			case R.id.txt_reply_floor:
				// 回复人当前位置编号
				txt_reply_content.setHint("回复" + (position) + "楼");
				btn_iscan_image_reply.setVisibility(View.GONE);
				fastReply();
				break;
			case R.id.txt_report_floor:
				// 投诉
				userComplaints();
				break;
			// Password submit hides the row's password box and stores the password as a cookie; an
			// empty field only shows a toast.
			case R.id.iv_plate_pwd_send:
				String plate_pwd = String
						.valueOf(replyHolder.txt_plate_pwd.getText());
				if (StringUtils.isNotEmpty(plate_pwd)) {
					replyHolder.rl_pwd_module.setVisibility(View.GONE);
					setPwdPlateCookie(replyHolder.pid, plate_pwd);
				} else {
					Toast.makeText(PlateDetailActivity.this, "请输入帖子密码",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**
	 * The last reason is cancel and sends nothing. Any other sends the chosen text as
	 * report_select for the post in pid, with fid and formhash. The popup closes in every case.
	 */
	SelectStrsListView.OnItemSelectStrsClickListener onStrsClickListener = new SelectStrsListView.OnItemSelectStrsClickListener() {
		@Override
		public void onItemClick(ViewGroup parent, View view, int position,
				Object o) {
			if (position != pLists.size() - 1) {
				AjaxParams params = new AjaxParams();
				params.put("referer", "portal.php");
				params.put("rtype", "post");
				params.put("rid", String.valueOf(pid));
				params.put("fid", String.valueOf(fid));
				params.put("handlekey", "miscreport" + pid);
				params.put("report_select", pLists.get(position));
				params.put("formhash", app.getFormhash());

				String url = UriUtils
						.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=ab_report");
				FinalHttp http = app.getFinalHttp("UTF-8");
				http.post(url, params, new BaseAjaxCallBack() {
					@Override
					public void onSuccess(String data) {
						String variables = JsonUtils.getJsonData(data,
								"Variables");
						String formhash = JsonUtils.getJsonData(variables,
								"formhash");
						app.setFormhash(formhash);
						String Message = JsonUtils.getJsonData(data, "Message");
						String messagestr = JsonUtils.getJsonData(Message,
								"messagestr");
						Toast.makeText(PlateDetailActivity.this, messagestr,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
			}
			selectStrsPopw.dismiss();
		}
	};

	/**
	 * Stores a post password as a cookie named cookiepre + "postpw_" + pid. Its value is
	 * StringUtils.string2MD5 of the password. It has no expiry date and is not persistent. It is
	 * sent to the API server's host, on every path.
	 */
	private void setPwdPlateCookie(final int pid, final String pwd) {
		Cookie cookie = new Cookie() {
			@Override
			public String getValue() {
				String value = StringUtils.string2MD5(pwd);
				return value;
			}

			@Override
			public String getPath() {
				return "/";
			}

			@Override
			public String getName() {
				return cookiepre + "postpw_" + pid;
			}

			@Override
			public Date getExpiryDate() {
				return null;
			}

			@Override
			public String getDomain() {
				return Uri.parse(UriUtils.buildAPIUrl("")).getHost();
			}

			@Override
			public String getCommentURL() {
				return null;
			}

			@Override
			public String getComment() {
				return null;
			}

			@Override
			public int[] getPorts() {
				return null;
			}

			@Override
			public int getVersion() {
				return 0;
			}

			@Override
			public boolean isPersistent() {
				return false;
			}

			@Override
			public boolean isSecure() {
				return false;
			}

			@Override
			public boolean isExpired(Date arg0) {
				return false;
			}
		};
		app.addCookie(cookie);
		// Reloads the current page with the unfiltered URL once the cookie is in the app's cookie
		// store.
		getChangeData(-9999);
	}

	/**
	 * 投诉
	 */
	private void userComplaints() {
		// The six options are built fresh each time. onStrsClickListener treats the final entry as
		// cancel, so new reasons must go before it.
		pLists = new ArrayList<String>();
		pLists.add("广告垃圾");
		pLists.add("违规内容");
		pLists.add("恶意灌水");
		pLists.add("重复发帖");
		pLists.add("其他");
		pLists.add("取消");
		selectStrsPopw = new SelectStrSPopWindow(PlateDetailActivity.this,
				pLists, onStrsClickListener);
		// 显示窗口
		selectStrsPopw.showAtLocation(
				(View) PlateDetailActivity.this.findViewById(R.id.ll_plate_detail_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 点评
	 */
	private void fastComment() {
		// Points the send button at the comment flow. member_uid comes from loadViews; if it is
		// not above 0, LoginActivity opens with the thread id instead.
		iv_reply_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Integer.valueOf(member_uid) > 0) {
					dialog = new Dialog(PlateDetailActivity.this, R.style.loading);
					dialog.setContentView(R.layout.dialog);
					dialog.show();
					final String comment = String
							.valueOf(txt_reply_content.getText());
					// Empty text dismisses the dialog with a toast. Otherwise the comment is
					// posted for pid in tid.
					if (StringUtils.isNotEmpty(comment)) {
						AjaxParams params = new AjaxParams();
						params.put("message",
								String.valueOf(txt_reply_content.getText()));
						params.put("handlekey", "comment");
						params.put("formhash", app.getFormhash());
						String url = UriUtils
								.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=3&module=ab_thread_add_comment&commentsubmit=yes")
								+ "&tid=" + tid + "&pid=" + pid;
						FinalHttp http = app.getFinalHttp("UTF-8");
						http.post(url, params, new BaseAjaxCallBack() {
							@Override
							public void onSuccess(String data) {
								String variables = JsonUtils.getJsonData(data,
										"Variables");
								String formhash = JsonUtils.getJsonData(
										variables, "formhash");
								app.setFormhash(formhash);
								String message = JsonUtils.getJsonData(data,
										"Message");
								String messagestr = JsonUtils.getJsonData(
										message, "messagestr");
								String messageval = JsonUtils.getJsonData(
										message, "messageval");
								// On "comment_add_succeed" the comment is appended locally to the
								// tapped row with a fixed "just now" label, so it shows without a
								// reload.
								if (messageval.equals("comment_add_succeed")) {
									PlateCommentInfo info = new PlateCommentInfo();
									info.setAuthor(app.getLoginUser()
											.getMember_username());
									info.setComment(comment);
									info.setDateline("刚刚");
									info.setPid(pid);
									info.setTid(tid);
									replyHolder.plateComments.add(info);
									replyHolder.commentAdapter.refresh();
									replyHolder.commentlist
											.setAdapter2(replyHolder.commentAdapter);
									replyHolder.commentlist
											.setVisibility(View.VISIBLE);
								}
								Toast.makeText(PlateDetailActivity.this,
										messagestr, Toast.LENGTH_SHORT).show();
								// After any successful response the input returns to starter-reply
								// mode and the send button goes back to fastReply.
								txt_reply_content.setText("");
								txt_reply_content.setHint("回复楼主");
								replyPosition = 0;
								fastReply();
								dialog.dismiss();
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								dialog.dismiss();
								super.onFailure(t, errorNo, strMsg);
								txt_reply_content.setText("");
								txt_reply_content.setHint("回复楼主");
							}
						});
					} else {
						Toast.makeText(PlateDetailActivity.this, "请输入评论内容",
								Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				} else {
					// 未登陆
					Intent intent = new Intent(PlateDetailActivity.this,
							LoginActivity.class);
					intent.putExtra("shareType", "thread");
					intent.putExtra("id", tid);
					intent.putExtra("logintype", 0);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 回复
	 */
	private void fastReply() {
		// Send handler for replies. With replyPosition above 0 it quotes pid through
		// postChildFloor; otherwise it posts a top-level reply, uploading the selected images
		// first when there are any. Text is required only when no images are selected.
		iv_reply_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown before validation, so each branch must dismiss it.
				dialog = new Dialog(PlateDetailActivity.this, R.style.loading);
				dialog.setContentView(R.layout.dialog);
				dialog.show();
				final String comment = String.valueOf(txt_reply_content
						.getText());
				AjaxParams params = new AjaxParams();
				params.put("formhash", app.getFormhash());
				String url = "";
				if (replyPosition > 0) {
					url = UriUtils
							.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&mobile=no&module=sendreply")
							+ "&tid=" + tid + "&repquote=" + pid + "&fid=" + fid;
					postChildFloor(url, params, comment);
				} else {
					params.put("message", comment);
					params.put("replysubmit", "true");
					params.put("tid", String.valueOf(tid));
					params.put("formhash", app.getFormhash());
					params.put("mobiletype", "2");
					url = UriUtils
							.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&mobile=no&module=sendreply")
							+ "&tid=" + tid;
					if (Bimp.tempSelectBitmap.size() > 0) {
						postImages(url, params, comment);
					} else {
						if (StringUtils.isNotEmpty(comment)) {
							postReplyFloor(url, params);
						} else {
							Toast.makeText(PlateDetailActivity.this,
									"请输入回复内容", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					}
				}

			}

		});
	}

	/**
	 * A quoted reply takes two requests. The first POST, carrying only formhash, returns
	 * hiddenfield values. These are copied into new params with the message and sent to the same
	 * URL by postImages or postReplyFloor.
	 */
	private void postChildFloor(final String url, final AjaxParams params,
			final String comment) {
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.post(url, params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				String hiddenfield = JsonUtils.getJsonData(variables,
						"hiddenfield");

				AjaxParams params = new AjaxParams();
				params.put("formhash", app.getFormhash());
				params.put("handlekey",
						JsonUtils.getJsonData(hiddenfield, "handlekey"));
				params.put("usesig",
						JsonUtils.getJsonData(hiddenfield, "usesig"));
				params.put("noticeauthor",
						JsonUtils.getJsonData(hiddenfield, "noticeauthor"));
				params.put("noticetrimstr",
						JsonUtils.getJsonData(hiddenfield, "noticetrimstr"));
				params.put("noticeauthormsg",
						JsonUtils.getJsonData(hiddenfield, "noticeauthormsg"));
				params.put("reppid",
						JsonUtils.getJsonData(hiddenfield, "reppid"));
				params.put("reppost",
						JsonUtils.getJsonData(hiddenfield, "reppost"));
				params.put("replysubmit", "true");
				params.put("tid", String.valueOf(tid));
				params.put("message", comment);
				if (Bimp.tempSelectBitmap.size() > 0) {
					postImages(url, params, comment);
				} else {
					if (StringUtils.isNotEmpty(comment)) {
						postReplyFloor(url, params);
					} else {
						Toast.makeText(PlateDetailActivity.this, "请输入回复内容",
								Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				}
				// The dialog is dismissed as soon as the second request starts, not when it ends.
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Uploads each selected image as multipart field file1, file2 and so on, in list order, to the
	 * image host with the user's uid and formhash. A file that cannot be opened is left out,
	 * leaving a gap in the numbering. A result of "0" sends the reply with image tags appended;
	 * other results only dismiss the dialog.
	 */
	public void postImages(final String url, final AjaxParams params,
			final String comment) {
		int i = 0;
		AjaxParams files = new AjaxParams();
		if (Bimp.tempSelectBitmap.size() > 0) {
			for (ImageItem imageItem : Bimp.tempSelectBitmap) {
				i = i + 1;
				try {
					files.put("file" + i, new File(imageItem.getImagePath()));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			String imageUrl = "http://pic.forum.example/uploadbatch.ashx?uid="
					+ app.getLoginUser().getMember_uid() + "&type=image&formhash="
					+ app.getFormhash();
			FinalHttp http = app.getFinalHttp("UTF-8");
			http.post(imageUrl, files, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					String result = JsonUtils.getJsonData(data, "result");
					String file = JsonUtils.getJsonData(data, "file");
					List<ImageInfo> images = JsonUtils.getImagesList(file);
					if (StringUtils.isNotEmpty(result)
							&& "0".equals(result)) {
						imagelists.clear();
						imagelists.addAll(images);
						params.put("message",
								getImageJsonStr(comment, imagelists));
						postReplyFloor(url, params);
					} else {
						dialog.dismiss();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					dialog.dismiss();
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
	}

	/**
	 * Posts the reply built by the caller. On "post_reply_succeed" the selected images are
	 * cleared, and pageNo jumps to the last known page, which getChangeData then reloads. Any
	 * response resets the input text and hint, but replyPosition is cleared only on success.
	 */
	private void postReplyFloor(final String url, final AjaxParams params) {
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.post(url, params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				String message = JsonUtils.getJsonData(data, "Message");
				String messagestr = JsonUtils
						.getJsonData(message, "messagestr");
				String messageval = JsonUtils.getJsonData(message,
						"messageval");
				if (messageval.equals("post_reply_succeed")) {
					if (Bimp.tempSelectBitmap.size() == 0) {
						sv_select_list.setVisibility(View.GONE);
					} else {
						Bimp.tempSelectBitmap.clear();
						sv_select_list.setAdapter(imageAdpater);
					}
					// 刷新最后一页
					pageNo = totalPage;
					getChangeData(3);
				}
				Toast.makeText(PlateDetailActivity.this, messagestr,
						Toast.LENGTH_SHORT).show();
				txt_reply_content.setText("");
				txt_reply_content.setHint("回复楼主");
				replyPosition = 0;
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
				txt_reply_content.setText("");
				txt_reply_content.setHint("回复楼主");
			}
		});
	}

	/**
	 * Builds the message body: the text, then one [img] tag per uploaded image's big-file address,
	 * each followed by a carriage return. Example: "hi" with images a and b gives
	 * "hi\r[img]a[/img]\r[img]b[/img]\r"; an empty list gives "hi\r".
	 */
	public String getImageJsonStr(String content, List<ImageInfo> imagelists) {
		String jsonStr = "";
		jsonStr += content + "\r";
		for (ImageInfo imageInfo : imagelists) {
			jsonStr += "[img]" + imageInfo.getBigfile() + "[/img]" + "\r";
		}
		return jsonStr;
	}

	/**
	 * Fires on user drags and on setProgress calls. The position is clamped to 1..totalPage, the
	 * buttons are enabled to match, and the page reloads. Example: dragging to 0 sets pageNo 1 and
	 * disables up, then setProgress(1) fires this method again with 1.
	 */
	@Override
	public void onProgressChanged(SeekBar arg0, int position, boolean arg2) {
		pageNo = position;
		down.setEnabled(true);
		up.setEnabled(true);
		if (pageNo >= totalPage) {
			pageNo = totalPage;
			down.setEnabled(false);
			rl_next_page.setVisibility(View.GONE);
		}
		if (pageNo < 2) {
			pageNo = 1;
			up.setEnabled(false);
			rl_next_page.setVisibility(View.GONE);
		}
		seekbar.setProgress(pageNo);
		title.setText(pageNo + "/" + totalPage);
		getChangeData(3);
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {

	}

	/**
	 * No items are added, so the menu shows nothing.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * The back key mirrors the left title button: a link-opened screen starts
	 * BottomBaseManagerActivity before finishing, and the event is still passed to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 捕捉返回键
			if (returnTag == 1) {
				Intent intent = new Intent(PlateDetailActivity.this,
						BottomBaseManagerActivity.class);
				intent.putExtra("shareType", "thread");
				intent.putExtra("id", tid);
				startActivity(intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
