/*
 * Shows a doctor's detail page: it loads the doctor record and a page of comments from the mobile
 * API, fills a header view shown above a pull-to-refresh comment list, and lets a logged-in member
 * post a rated comment. onCreate registers the paging listeners, reads the article id from either
 * a VIEW intent's "id" query parameter or the "aid" extra, then calls getResponseData, whose
 * response loadViews parses into the header fields and two fresh adapters. Paging through
 * morePlates calls the same endpoint with pageNo and passes the returned page to
 * commentadapter.changeReply. The returnTag flag, set only on VIEW entry, makes back navigation
 * open BottomBaseManagerActivity before finishing.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.CommentAdapter;
import com.dordaren.b2b.adapter.ContentAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.ContentInfo;
import com.dordaren.b2b.vo.DoctorCommentInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.ContentListView;
import com.dordaren.base.view.DropDownListView;
import com.dordaren.base.view.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class DoctorCommentDetailsActivity extends BaseLoadActivity {

	private RelativeLayout rel_doctordetail;
	private TextView doctor_item_name;
	private XCRoundRectImageView doctor_item_pic;
	private TextView doctor_item_hospital;
	private TextView doctor_item_department;
	private TextView doctor_item_fee;
	private TextView doctor_item_rate;
	private RatingBar doctor_details_ratingBar;
	private ContentListView lv_content;
	@ViewInject(click = "onViewClick", id = R.id.doctordetails_back)
	private ImageView doctordetails_back;
	@ViewInject(click = "onViewClick", id = R.id.ed_reply)
	private EditText ed_reply;
	@ViewInject(id = R.id.ed_cost)
	private EditText ed_cost;
	@ViewInject(id = R.id.ratingBar1)
	private RatingBar ratingBar1;
	@ViewInject(id = R.id.ratingBar2)
	private RatingBar ratingBar2;
	@ViewInject(id = R.id.tv_effect)
	private TextView tv_effect;
	@ViewInject(id = R.id.tv_service)
	private TextView tv_service;
	@ViewInject(click = "onViewClick", id = R.id.bt_send)
	private Button bt_send;
	/**
	 * pageNo is the page sent as commentpage in every detail request; dropPageNo keeps its value
	 * from before a pull-down so a failed request can restore it.
	 */
	private int pageNo = 1;
	private int dropPageNo = 1;
	@ViewInject(id = R.id.relative_layout_title)
	private TextView relative_layout_title;
	@ViewInject(click = "onViewClick", id = R.id.doctor_share)
	private ImageView doctor_share;
	@ViewInject(id = R.id.lv_comment)
	private DropDownListView lv_comment;
	CommentAdapter commentadapter;
	ContentAdapter contentadapter;
	private Dialog dialog;
	private String member_uid;
	private int aid;// 帖子id
	private Bundle bundle;
	private String effect;// 效果满意
	private String service;// 服务满意
	private String groupid;
	@ViewInject(id = R.id.line)
	private LinearLayout line;
	private View titleView;
	/**
	 * returnTag becomes 1 only in the ACTION_VIEW branch of onCreate; bottomTag counts
	 * bottom-reached events so that every second one only ends the loading indicator.
	 */
	private int returnTag = 0;
	private int bottomTag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		B2BApp.getInstance().addActivity(this);
		loadTitleView();
		// refreshData only registers listeners, which read aid when they fire, so it can run
		// before aid is set below.
		refreshData();
		Intent i_getvalue = getIntent();
		String action = i_getvalue.getAction();
		// For a VIEW intent carrying id=12, aid becomes 12. An empty or absent id gives 0, and a
		// null data Uri leaves aid at its default 0. A non-numeric id makes Integer.valueOf throw
		// NumberFormatException.
		if (Intent.ACTION_VIEW.equals(action)) {
			returnTag = 1;
			Uri uri = i_getvalue.getData();
			if (uri != null) {
				String source = uri.getQueryParameter("id");
				if (StringUtils.isNotEmpty(source)) {
					aid = Integer.valueOf(source);
				} else {
					aid = 0;
				}
			}
		} else {
			// Otherwise the extras must be present; a missing "aid" key yields 0 from getInt.
			bundle = getIntent().getExtras();
			aid = bundle.getInt("aid");
		}
		getResponseData();
		setrating();
	}

	/**
	 * Builds the doctor header once; loadViews attaches it to lv_comment. Clicks on the header
	 * card or the content list hide the reply panel held in line.
	 */
	private void loadTitleView() {
		titleView = getLayoutInflater().inflate(R.layout.doctor_top, null);

		rel_doctordetail = (RelativeLayout) titleView
				.findViewById(R.id.rel_doctordetail);
		doctor_item_pic = (XCRoundRectImageView) titleView
				.findViewById(R.id.doctor_item_pic);
		doctor_item_name = (TextView) titleView
				.findViewById(R.id.doctor_item_name);
		doctor_item_hospital = (TextView) titleView
				.findViewById(R.id.doctor_item_hospital);
		doctor_item_department = (TextView) titleView
				.findViewById(R.id.doctor_item_department);
		doctor_item_fee = (TextView) titleView
				.findViewById(R.id.doctor_item_fee);
		doctor_item_rate = (TextView) titleView
				.findViewById(R.id.doctor_item_rate);
		doctor_details_ratingBar = (RatingBar) titleView
				.findViewById(R.id.doctor_details_ratingBar);
		lv_content = (ContentListView) titleView.findViewById(R.id.lv_content);

		rel_doctordetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				line.setVisibility(View.GONE);
			}
		});

		lv_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				line.setVisibility(View.GONE);
			}
		});
	}

	private void getResponseData() {
		// A new loading dialog is made on each call and dismissed in both callbacks; this method
		// also runs again after a comment is sent.
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=doctor_detail");

		StringBuilder builder = new StringBuilder(url);
		builder.append("&aid=").append(aid).append("&commentpage=")
				.append(pageNo);
		url = builder.toString();
		FinalHttp fh = app.getFinalHttp("UTF-8");
		fh.get(url, new BaseAjaxCallBack() {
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
		String variables = JsonUtils.getJsonData(data, "Variables");

		member_uid = JsonUtils.getJsonData(variables, "member_uid");
		groupid = JsonUtils.getJsonData(variables, "groupid");
		String article = JsonUtils.getJsonData(variables, "article");

		String pic = JsonUtils.getJsonData(article, "pic");
		String title = JsonUtils.getJsonData(article, "title");
		String hospital = JsonUtils.getJsonData(article, "hospital");
		String department = JsonUtils.getJsonData(article, "department");
		String fee = JsonUtils.getJsonData(article, "fee");
		String rate = JsonUtils.getJsonData(article, "rate");

		// Removing before adding keeps the header from being attached twice when loadViews runs
		// again after a successful send.
		lv_comment.removeHeaderView(titleView);
		lv_comment.addHeaderView(titleView);

		relative_layout_title.setText(title);
		doctor_item_name.setText(title);
		doctor_item_hospital.setText(hospital);
		doctor_item_department.setText(department);
		doctor_item_fee.setText(fee);
		doctor_item_rate.setText(rate);
		// rate must parse as a float, or parseFloat throws. The value is halved for the bar, so a
		// rate of "8" shows a rating of 4.
		float fa = Float.parseFloat(rate);
		doctor_details_ratingBar.setRating(fa / 2);

		String content = JsonUtils.getJsonData(article, "content");

		List<ContentInfo> conlist = JsonUtils.getcontentList(content);
		contentadapter = new ContentAdapter(this, conlist);
		lv_content.setAdapter(contentadapter);

		String commentlist = JsonUtils
				.getJsonData(variables, "commentlist");
		List<DoctorCommentInfo> commentInfo = JsonUtils
				.getcommentList(commentlist);
		// Each full load builds a fresh CommentAdapter from the returned page; morePlates later
		// updates this instance through changeReply.
		commentadapter = new CommentAdapter(this, commentInfo);
		lv_comment.setAdapter(commentadapter);

		lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				line.setVisibility(View.GONE);
			}
		});
		// Share setup uses the type "doctor" and the current aid, and the share button later calls
		// StringUtils.setPlatform.
		StringUtils.configPlatforms(this, "doctor", aid);
		StringUtils.setShareContent(this, pic, title, "doctor", aid);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(pic, doctor_item_pic, options);
	}

	// 星级 1：不满意 2：还不知道 3：满意 4：很满意，提交值依次为 2～5
	private void setrating() {
		// The float's string form is compared, so only whole ratings from 1.0 to 4.0 set a label
		// and a value. Any other rating leaves both unchanged. For example, 3 stars shows "满意" and
		// sets effect to "4".
		ratingBar1
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar arg0, float arg1,
							boolean arg2) {
						ratingBar1.setRating(arg1);
						if ("1.0".equals(String.valueOf(arg1))) {
							tv_effect.setText("不满意");
							effect = "2";
						}
						if ("2.0".equals(String.valueOf(arg1))) {
							tv_effect.setText("还不知道");
							effect = "3";
						}
						if ("3.0".equals(String.valueOf(arg1))) {
							tv_effect.setText("满意");
							effect = "4";
						}
						if ("4.0".equals(String.valueOf(arg1))) {
							tv_effect.setText("很满意");
							effect = "5";
						}
					}
				});
		// Uses the same mapping for the service bar; its value is sent as the "manner" parameter.
		ratingBar2
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar arg0, float arg1,
							boolean arg2) {
						ratingBar2.setRating(arg1);
						if ("1.0".equals(String.valueOf(arg1))) {
							tv_service.setText("不满意");
							service = "2";
						}
						if ("2.0".equals(String.valueOf(arg1))) {
							tv_service.setText("还不知道");
							service = "3";
						}
						if ("3.0".equals(String.valueOf(arg1))) {
							tv_service.setText("满意");
							service = "4";
						}
						if ("4.0".equals(String.valueOf(arg1))) {
							tv_service.setText("很满意");
							service = "5";
						}
					}
				});
	}

	/**
	 * Receives the clicks wired by the ViewInject click attributes on the back button, share icon,
	 * reply box and send button.
	 */
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.doctordetails_back:
			// When the page was opened from a link, it opens the main screen with the doctor id
			// before finishing.
			if (returnTag == 1) {
				Intent intent = new Intent(this, BottomBaseManagerActivity.class);
				intent.putExtra("shareType", "doctor");
				intent.putExtra("id", aid);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.doctor_share:
			StringUtils.setPlatform(this);
			break;
		case R.id.ed_reply:
			// Tapping the reply box shows the rating and cost panel; list and header taps hide it
			// again.
			line.setVisibility(View.VISIBLE);
			break;
		case R.id.bt_send:
			// member_uid must be a positive number to count as logged in. A non-numeric value
			// makes Integer.valueOf throw. Otherwise the user goes to LoginActivity with the
			// doctor id and logintype 0.
			if (StringUtils.isNotEmpty(member_uid) && Integer.valueOf(member_uid) > 0) {
				// Members of group "45" cannot comment and get a message asking them to apply for
				// certification in the personal center first.
				if ("45".equals(groupid)) {
					showToast("您的级别是爱败准会员，"
							+ "请先到个人中心里面的申请认证后，再来点评医生!");
				} else {
					String cost = ed_cost.getText().toString();
					String reply = ed_reply.getText().toString();
					// Only the reply text is checked. cost may be empty, and effect or service
					// stay null if their bar was never set to a whole value.
					if (StringUtils.isEmpty(reply)) {
						showToast("评论不能为空");
					} else {
						AjaxParams params = new AjaxParams();
						params.put("fee", cost);
						params.put("effect", effect);
						params.put("manner", service);
						params.put("message", reply);
						// The form hash comes from the app and is sent with the comment fields.
						params.put("formhash", app.getFormhash());

						String sendUrl = UriUtils
								.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=doctor_comment_send");

						StringBuilder builder = new StringBuilder(sendUrl);
						builder.append("&aid=").append(aid);
						sendUrl = builder.toString();

						FinalHttp fh = app.getFinalHttp("UTF-8");
						fh.post(sendUrl, params, new BaseAjaxCallBack() {
							@Override
							public void onSuccess(String data) {
								String Message = JsonUtils.getJsonData(data,
										"Message");
								String messageval = JsonUtils.getJsonData(
										Message, "messageval");
								String messagestr = JsonUtils.getJsonData(
										Message, "messagestr");

								// Only a messageval of "success" clears the form; any other value
								// shows messagestr from the server. Resetting the bars to 0 fires
								// their listeners, but 0.0 matches no case, so effect and service
								// keep their last values.
								if ("success".equals(messageval)) {
									showToast("发表成功");
									ed_cost.setText("");
									ed_reply.setText("");
									tv_effect.setText("");
									tv_service.setText("");
									ratingBar1.setRating(0);
									ratingBar2.setRating(0);
									line.setVisibility(View.GONE);
									// Reloads the whole page, header included, using the current
									// pageNo.
									getResponseData();
								} else {
									showToast(messagestr);
								}

							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
							}
						});
					}
				}
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("shareType", "doctor");
				intent.putExtra("id", aid);
				intent.putExtra("logintype", 0);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	private void refreshData() {
		lv_comment.setHeaderDividersEnabled(false);// 设置不显示滑动到顶部的线条
		lv_comment.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first bottom event loads the next page, for example pageNo 2 to 3. The next
				// event resets bottomTag to 0 and only completes the indicator, so loads alternate
				// with no-ops.
				bottomTag++;
				if (bottomTag > 1) {
					bottomTag = 0;
					lv_comment.onBottomComplete();
				} else {
					pageNo++;
					morePlates(1);
				}
			}
		});
		lv_comment.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// A pull-down steps back one page with a floor of 1. For example, pageNo 3 becomes
				// 2, while pageNo 1 becomes 0 and is clamped back to 1, reloading page 1.
				dropPageNo = pageNo;
				pageNo--;
				if (pageNo < 2) {
					pageNo = 1;
				}
				morePlates(2);
			}
		});
		registerForContextMenu(lv_comment);
	}

	/**
	 * tag selects which list indicator to complete: 1 for bottom loading, 2 for pull-down, and 3
	 * to dismiss the loading dialog.
	 */
	private void morePlates(final int tag) {
		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=doctor_detail");

		StringBuilder builder = new StringBuilder(url);
		builder.append("&aid=").append(aid).append("&commentpage=")
				.append(pageNo);
		url = builder.toString();
		FinalHttp fh = app.getFinalHttp("UTF-8");
		fh.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String Variables = JsonUtils.getJsonData(data, "Variables");
				String commentlist = JsonUtils.getJsonData(Variables,
						"commentlist");
				List<DoctorCommentInfo> commentInfo = JsonUtils
						.getcommentList(commentlist);
				commentadapter.changeReply(commentInfo);
				if (tag == 1) {
					lv_comment.onBottomComplete();
				} else if (tag == 2) {
					lv_comment.onDropDownComplete();
				} else if (tag == 3) {
					dialog.dismiss();
				}
				// After any successful load, the list jumps to the top and the bottom indicator is
				// completed whatever the tag.
				lv_comment.setSelection(0);
				lv_comment.onBottomComplete();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failure rolls back the page change: a bottom load undoes its increment, and a
				// pull-down restores the page saved in dropPageNo.
				if (tag == 1) {
					pageNo--;
					lv_comment.onBottomComplete();
				} else if (tag == 2) {
					pageNo = dropPageNo;
					lv_comment.onDropDownComplete();
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result to the Umeng SSO handler for this request code, if one is registered,
		// so social-login authorization can finish.
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats the back-button logic for the hardware back key, then still returns the default
		// key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (returnTag == 1) {
				onResume();
				Intent intent = new Intent(this, BottomBaseManagerActivity.class);
				intent.putExtra("shareType", "doctor");
				intent.putExtra("id", aid);
				startActivity(intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
