/*
 * Shows a paged feed of friends' posts in a DropDownListView under a header with the user's
 * avatar, and lets the user comment on a post through a dialog at the bottom of the screen.
 * onCreate first starts the page fetch, then wires the bottom and drop-down listeners. It then
 * inflates the header and loads the avatars into it; the header joins the list only when the fetch
 * succeeds. pageNo is shared by all loads: bottom loads raise it, drop-down lowers it toward 1,
 * and failures roll it back. Each feed reply stores the server's formhash on the app, and the
 * comment post sends it back.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.FriendListAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.FriendInfo;
import com.dordaren.b2b.vo.FriendlistInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.CircleImageView;
import com.dordaren.base.view.DropDownListView;
import com.dordaren.base.view.FriendListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * Description: 朋友动态
 */
public class FriendDynamicActivity extends BaseLoadActivity {

	@ViewInject(id = R.id.lv_friend)
	private DropDownListView friendList;

	@ViewInject(click = "onViewClick", id = R.id.frienddynamic_back)
	private ImageView frienddynamic_back;

	@ViewInject(id = R.id.friend_line)
	private LinearLayout friend_line;

	private CircleImageView iv_user_small_header;
	private ImageView iv_user_big_header;

	private RelativeLayout image_top_bg;
	/**
	 * Page number that the feed requests; loads change it as described and failed loads restore
	 * it.
	 */
	private int pageNo = 1;
	/**
	 * Value of pageNo saved before a drop-down, so a failed drop-down can put it back.
	 */
	private int dropPageNo = 1;

	/**
	 * Makes bottom taps alternate. The first tap sets it to 1 and loads pageNo+1. The second tap
	 * takes it to 2, resets it to 0 and only ends the bottom state. The third tap loads again.
	 */
	private int bottomTag = 0;

	private FriendListAdapter friendAdapter;

	private Dialog dialog;

	private EditText edt_reply;
	private TextView btn_reply;

	private List<FriendInfo> friends = new ArrayList<FriendInfo>();

	private View titleView;

	/**
	 * Opens the comment dialog for the clicked feed position.
	 */
	FriendListView.MyOnItemClickListener onClickListener = new FriendListView.MyOnItemClickListener() {

		@Override
		public void onItemClick(ViewGroup parent, View view, int position, Object o) {
			onCreateDialog(position).show();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_dynamic);
		B2BApp.getInstance().addActivity(this);
		getResponseData();
		refreshData();
		loadTitleView();

		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.raw.girl2).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The random id from 0 to 99 changes the URL between visits, so the loader's URL-keyed
		// caches treat it as a new image. Both header views request the small size.
		ImageLoader.getInstance().displayImage(
				UriUtils.buildAPIUrl("uc_server/avatar.php?") + "uid=" + app.getLoginUser().getMember_uid() + "&size="
						+ "small" + "&id=" + (int) (Math.random() * 100), iv_user_small_header, options);

		ImageLoader.getInstance().displayImage(
				UriUtils.buildAPIUrl("uc_server/avatar.php?") + "uid=" + app.getLoginUser().getMember_uid() + "&size="
						+ "small" + "&id=" + (int) (Math.random() * 100), iv_user_big_header, options);
	}

	private void loadTitleView() {
		// Must run before the avatar loads in onCreate, which display into the views found here.
		titleView = getLayoutInflater().inflate(R.layout.topimage, null);
		image_top_bg = (RelativeLayout) titleView.findViewById(R.id.image_top_bg);
		iv_user_big_header = (ImageView) titleView.findViewById(R.id.iv_user_big_header);
		iv_user_small_header = (CircleImageView) titleView.findViewById(R.id.iv_user_small_header);
		// A background alpha of 140 out of 255 leaves the header background partly see-through.
		image_top_bg.getBackground().setAlpha(140);

	}

	/**
	 * Loads feed page pageNo behind a loading dialog; it runs again after a comment is posted.
	 */
	public void getResponseData() {

		dialog = new Dialog(FriendDynamicActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=friendgroup&page=")
				+ pageNo;
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {

			public void onSuccess(String data) {
				String Variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(Variables, "formhash");
				app.setFormhash(formhash);
				// Removing the header first keeps repeated fetches from adding it twice.
				friendList.removeHeaderView(titleView);
				friendList.addHeaderView(titleView);
				String list = JsonUtils.getJsonData(Variables, "list");
				List<FriendlistInfo> friendLists = JsonUtils.getFriendListinfo(list);
				// A non-empty page replaces the adapter; an empty one hides the list and shows
				// friend_line instead.
				if (friendLists.size() > 0) {
					friendAdapter = new FriendListAdapter(FriendDynamicActivity.this, friendLists);
					friendList.setAdapter(friendAdapter);
				} else {
					friend_line.setVisibility(View.VISIBLE);
					friendList.setVisibility(View.GONE);
				}
				dialog.dismiss();
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			};
		});
	}

	@Override
	protected Dialog onCreateDialog(final int position) {
		final Dialog dialog = new Dialog(FriendDynamicActivity.this, R.style.dialog);

		View mView = getLayoutInflater().inflate(R.layout.dialog_comment, null);
		edt_reply = (EditText) mView.findViewById(R.id.edt_comments);
		btn_reply = (TextView) mView.findViewById(R.id.btn_send);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(mView);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		FriendInfo info = friends.get(position);
		btn_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text sends nothing and leaves the dialog open.
				if (StringUtils.isNotEmpty(String.valueOf(edt_reply.getText()))) {
					AjaxParams params = new AjaxParams();
					params.put("message", String.valueOf(edt_reply.getText()));
					params.put("id", String.valueOf(info.getBlogid()));
					params.put("idtype", "blogid");
					params.put("commentsubmit", "true");
					params.put("quickcomment", "true");
					params.put("formhash", app.getFormhash());
					String url = UriUtils
							.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=3&module=blogcmt");
					FinalHttp http = app.getFinalHttp("UTF-8");
					http.post(url, params, new BaseAjaxCallBack() {
						@Override
						public void onSuccess(String strMsg) {
							String Message = JsonUtils.getJsonData(strMsg, "Message");
							String messagestr = JsonUtils.getJsonData(Message, "messagestr");
							Toast.makeText(FriendDynamicActivity.this, messagestr, Toast.LENGTH_SHORT).show();
							getResponseData();
							dialog.dismiss();
							edt_reply.setText("");
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							dialog.dismiss();
							edt_reply.setText("");
						}
					});
				}

			}
		});

		return dialog;
	}

	private void refreshData() {
		// 加载更多
		friendList.setHeaderDividersEnabled(false);// 去掉ListView和HeaderView之间的分割线
		friendList.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomTag++;
				if (bottomTag > 1) {
					bottomTag = 0;
					friendList.onBottomComplete();
				} else {
					pageNo++;
					morePlates(1);
				}
			}
		});
		// 下拉加载
		friendList.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// At pageNo 3, dropPageNo becomes 3 and page 2 loads. At pageNo 1 the step gives
				// 0, which is clamped to 1, so page 1 reloads.
				dropPageNo = pageNo;
				pageNo--;
				if (pageNo < 2) {
					pageNo = 1;
				}
				morePlates(2);
			}
		});
		registerForContextMenu(friendList);
	}

	/**
	 * tag says who asked: 1 for a bottom load, 2 for a drop-down, and 3 also dismisses the loading
	 * dialog. The new page goes to the existing adapter through changeReply, so an earlier fetch
	 * must have created friendAdapter.
	 */
	private void morePlates(final int tag) {
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=friendgroup&page=")
				+ pageNo + "&formhash=" + app.getFormhash();
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {
			public void onSuccess(String data) {
				String Variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(Variables, "formhash");
				app.setFormhash(formhash);
				String list = JsonUtils.getJsonData(Variables, "list");
				List<FriendlistInfo> friendLists = JsonUtils.getFriendListinfo(list);
				friendAdapter.changeReply(friendLists);
				if (tag == 1) {
					friendList.onBottomComplete();
				} else if (tag == 2) {
					friendList.onDropDownComplete();
				} else if (tag == 3) {
					dialog.dismiss();
				}
				// Whatever the tag, the list jumps to the top and the bottom state is ended.
				friendList.setSelection(0);// 回到顶部
				friendList.onBottomComplete();

			};

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failed bottom load steps pageNo back, for example from 2 to 1; a failed
				// drop-down restores the saved dropPageNo.
				if (tag == 1) {
					pageNo--;
					friendList.onBottomComplete();
				} else if (tag == 2) {
					pageNo = dropPageNo;
					friendList.onDropDownComplete();
				}
				super.onFailure(t, errorNo, strMsg);
			};
		});
	}

	/**
	 * Back arrow handler bound through ViewInject.
	 */
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.frienddynamic_back:
			this.finish();

			break;
		default:
			break;
		}
	}

	/**
	 * 监听返回键，重写返回方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity and still passes the event on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
