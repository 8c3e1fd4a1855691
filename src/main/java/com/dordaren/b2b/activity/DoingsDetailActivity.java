/*
 * Shows the detail page for one event (a thread id) and drives signing up for it or cancelling.
 * onCreate reads the thread id from either a launch extra or a link's "id" query parameter, and
 * getResponseData fetches the event JSON. loadData then fills the header, the approved and pending
 * participant lists, the capacity bar, the description list and the cover image. It then decides
 * the join button's label, colour and click target from the join state, the capacity and three
 * day-level date comparisons. Back navigation returns to the main screen when the page was opened
 * from a link.
 */
package com.dordaren.b2b.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.DoingDetailsMessAdapter;
import com.dordaren.b2b.adapter.DoinglistAdapter;
import com.dordaren.b2b.adapter.DoinglistAdapter.ShopConvertHolder;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.DoingTitleInfo;
import com.dordaren.b2b.vo.ShopContentInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.DateUtils;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.CustomListView;
import com.dordaren.base.view.ScrollDoingListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class DoingsDetailActivity extends BaseLoadActivity {
	@ViewInject(id = R.id.doing_share, click = "onClick")
	private ImageView doing_share;
	@ViewInject(id = R.id.doingdetail_back, click = "onClick")
	private ImageView doingdetail_back;
	@ViewInject(id = R.id.doing_icon)
	private ImageView doing_icon;
	@ViewInject(id = R.id.doing_title)
	private TextView doing_title;
	@ViewInject(id = R.id.doing_city)
	private TextView doing_city;
	@ViewInject(id = R.id.doing_add)
	private Button doing_add;
	@ViewInject(id = R.id.doing_date)
	private TextView doing_date;
	@ViewInject(id = R.id.doing_perporadd)
	private TextView doing_perporadd;
	@ViewInject(id = R.id.doing_addresss)
	private TextView doing_addresss;
	@ViewInject(id = R.id.doing_seekbar)
	private SeekBar doing_seekbar;
	@ViewInject(id = R.id.doing_perpor)
	private TextView doing_perpor;
	@ViewInject(id = R.id.doing_examinepass)
	private ScrollDoingListView doing_examinepass;
	@ViewInject(id = R.id.doing_examinein)
	private ScrollDoingListView doing_examinein;
	@ViewInject(id = R.id.textView11)
	private TextView textView11;
	@ViewInject(id = R.id.textView12)
	private TextView textView12;
	@ViewInject(id = R.id.textView14)
	private TextView textView14;
	@ViewInject(id = R.id.textView15)
	private TextView textView15;

	@ViewInject(id = R.id.doing_info)
	private CustomListView doing_info;
	@ViewInject(id = R.id.scrollView_doing)
	private ScrollView scrollView_doing;

	/**
	 * Cover image URL and current member uid, both read from the response in loadData; cover is
	 * reused for the share content and the header image.
	 */
	private String cover;
	private String member_uid;
	private Dialog dialog;
	private String subject;

	/**
	 * Start at 0; loadData overwrites all three with the server's post values, so apply and cancel
	 * requests use the ids the server returned rather than the launch id.
	 */
	private int fid = 0;
	private int tid = 0;
	private int pid = 0;
	/**
	 * Results of Date.compareTo at day precision: num1 is today against start, num2 is today
	 * against expiration, num3 is start against expiration. Negative means the first date is
	 * earlier. If parsing fails they keep their earlier values, which is 0 before the first load.
	 */
	int num1;
	int num2;
	int num3;
	/**
	 * Participants split by verification state; entries are appended on every loadData call and
	 * never cleared.
	 */
	List<DoingTitleInfo> passList = new ArrayList<DoingTitleInfo>();
	List<DoingTitleInfo> inList = new ArrayList<DoingTitleInfo>();
	/**
	 * Rebuilt for each participant in loadData, so only the adapter for the last list processed
	 * stays referenced here.
	 */
	DoinglistAdapter doadapter;
	DoingDetailsMessAdapter messadapter;
	private int returnTag = 0; // 返回处理，0、主页进入；1、第三方平台进入

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doings_detail);
		B2BApp.getInstance().addActivity(this);

		// An ACTION_VIEW intent means the page was opened from an external link; any other action
		// expects a "tid" int extra.
		Intent i_getvalue = getIntent();
		String action = i_getvalue.getAction();

		if (Intent.ACTION_VIEW.equals(action)) {
			returnTag = 1;

			Uri uri = i_getvalue.getData();
			if (uri != null) {
				String source = uri.getQueryParameter("id");
				if (StringUtils.isNotEmpty(source)) {
					// A non-numeric id makes Integer.valueOf throw NumberFormatException; an empty
					// or missing id falls back to 0.
					tid = Integer.valueOf(source);
				} else {
					tid = 0;
				}
			}

		} else {
			// getExtras() returns null when no extras were sent, so this path requires the caller
			// to supply a bundle.
			tid = getIntent().getExtras().getInt("tid");
		}

		// The request is sent on every onCreate, so a recreated activity fetches the data again.
		getResponseData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * SSO 授权回调
		 */
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
				.getSsoHandler(requestCode);
		// Only requests that the social SDK registered an SSO handler for are forwarded; other
		// result codes are ignored here.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void getResponseData() {
		// Modal loading dialog; both callbacks dismiss it, and the cancel flow replaces this field
		// with a new dialog.
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=party_detail");
		// The tid comes from onCreate, so a tid of 0 is still sent when the link had no id.
		url = url + "&tid=" + tid;
		FinalHttp fh = app.getFinalHttp("UTF-8");
		fh.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String strResult) {
				// The scroll container becomes visible only after a successful response, so a
				// failed request leaves the page content hidden.
				scrollView_doing.setVisibility(View.VISIBLE);
				loadData(strResult);
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();

				super.onFailure(t, errorNo, strMsg);
			}
		});

	}

	@SuppressLint("SimpleDateFormat")
	public void loadData(String content) {
		// Nested fields are pulled step by step: Variables, then activity and post inside it, then
		// leaf values from those.
		String Variables = JsonUtils.getJsonData(content, "Variables");
		String activity = JsonUtils.getJsonData(Variables, "activity");
		String post = JsonUtils.getJsonData(Variables, "post");
		cover = JsonUtils.getJsonData(Variables, "cover");
		member_uid = JsonUtils.getJsonData(Variables, "member_uid");
		String starttimefrom = JsonUtils.getJsonData(activity, "starttimefrom");
		JsonUtils.getJsonData(activity, "starttimeto");
		String expiration = JsonUtils.getJsonData(activity, "expiration");
		// Expiration is reduced to a day, while start keeps hour and minute for display; the
		// expiration value is also tested against 0 below to mean "no deadline".
		String expirationTime = DateUtils.TimeStamp2Date(expiration,
				"yyyy-MM-dd");
		String startTime = DateUtils.TimeStamp2Date(starttimefrom,
				"yyyy-MM-dd HH:mm");
		String nowTime = DateUtils.format(new Date(), "yyyy-MM-dd");
		String spid = JsonUtils.getJsonData(post, "pid");
		String sfid = JsonUtils.getJsonData(post, "fid");
		String stid = JsonUtils.getJsonData(post, "tid");
		// Integer.valueOf throws on an empty or non-numeric field, so loadData needs numeric pid,
		// fid and tid in post.
		fid = Integer.valueOf(sfid);
		pid = Integer.valueOf(spid);
		tid = Integer.valueOf(stid);
		subject = JsonUtils.getJsonData(post, "subject");
		String message = JsonUtils.getJsonData(post, "message");
		String join = JsonUtils.getJsonData(post, "join");
		String joinlists = JsonUtils.getJsonData(post, "joinlists");

		// 友盟分享
		StringUtils.configPlatforms(this, "activity", tid);
		StringUtils.setShareContent(this, cover, subject, "activity", tid);

		List<DoingTitleInfo> titlelist = JsonUtils.getDoingInfoList(joinlists);
		// Copies only uid and username into fresh objects; verified "1" goes to the approved list
		// and any other value, including null, goes to the pending list.
		for (DoingTitleInfo doingTitleInfo : titlelist) {
			String verified = doingTitleInfo.getVerified();
			if ("1".equals(verified)) {
				DoingTitleInfo doinfo = new DoingTitleInfo();
				doinfo.setUid(doingTitleInfo.getUid());
				doinfo.setUsername(doingTitleInfo.getUsername());
				passList.add(doinfo);
				// A new adapter is set on every matching entry, so after the loop each list view
				// shows its full list; the click listener is reset each time with identical
				// behaviour.
				doadapter = new DoinglistAdapter(this, passList);
				doing_examinepass.setAdapter(doadapter);
				doing_examinepass
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The row's tag is the adapter's holder, whose uid is passed under
								// the key "tid" to the person page.
								ShopConvertHolder hod = (ShopConvertHolder) view
										.getTag();
								Intent intent = new Intent(
										DoingsDetailActivity.this,
										PersonDetailActivity.class);
								intent.putExtra("tid", hod.uid);
								startActivity(intent);
							}
						});
			} else {
				DoingTitleInfo doinfo = new DoingTitleInfo();
				doinfo.setUid(doingTitleInfo.getUid());
				doinfo.setUsername(doingTitleInfo.getUsername());
				inList.add(doinfo);
				doadapter = new DoinglistAdapter(this, inList);
				doing_examinein.setAdapter(doadapter);
				doing_examinein
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								ShopConvertHolder hod = (ShopConvertHolder) view
										.getTag();
								Intent intent = new Intent(
										DoingsDetailActivity.this,
										PersonDetailActivity.class);
								intent.putExtra("tid", hod.uid);
								startActivity(intent);
							}
						});
			}
		}
		// The heading labels and the list view are shown or hidden together, so an empty group
		// leaves no blank header.
		if (passList.size() > 0) {
			textView11.setVisibility(View.VISIBLE);
			textView12.setVisibility(View.VISIBLE);
			doing_examinepass.setVisibility(View.VISIBLE);
		} else {
			textView11.setVisibility(View.GONE);
			textView12.setVisibility(View.GONE);
			doing_examinepass.setVisibility(View.GONE);
		}
		if (inList.size() > 0) {
			textView14.setVisibility(View.VISIBLE);
			textView15.setVisibility(View.VISIBLE);
			doing_examinein.setVisibility(View.VISIBLE);
		} else {
			textView14.setVisibility(View.GONE);
			textView15.setVisibility(View.GONE);
			doing_examinein.setVisibility(View.GONE);
		}

		String applynumber = JsonUtils.getJsonData(activity, "applynumber");
		String number = JsonUtils.getJsonData(activity, "number");
		String place = JsonUtils.getJsonData(activity, "place");

		doing_date.setText(startTime);
		doing_title.setText(subject);
		// A capacity of "0" means unlimited: progress is set to 100, which fills the bar at
		// SeekBar's default max of 100.
		if ("0".equals(number)) {
			doing_perpor.setText("不限人数");
			doing_seekbar.setProgress(100);
			doing_perporadd.setText("已报名人数：" + applynumber);
		} else {
			// Otherwise the bar is scaled to capacity; for example number "50" with applynumber
			// "20" shows 20 of 50.
			doing_seekbar.setMax(Integer.valueOf(number));
			doing_seekbar.setProgress(Integer.valueOf(applynumber));
			doing_perpor.setText("共" + number + "名");
			doing_perporadd.setText("已报名人数：" + applynumber);
		}

		doing_addresss.setText(place);

		List<ShopContentInfo> contentlist = JsonUtils
				.getShopContentInfoList(message);
		messadapter = new DoingDetailsMessAdapter(this, contentlist);
		doing_info.setAdapter(messadapter);
		// Parsing with the date-only pattern reads just the leading day of startTime and ignores
		// the trailing time, so all three comparisons work at whole-day precision.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date1;
		try {
			date1 = formatter.parse(nowTime);
			Date date2 = formatter.parse(startTime);
			Date date3 = formatter.parse(expirationTime);
			// Date.compareTo gives a negative value, 0 or a positive value; the checks below read
			// num3 < 1 as "start on or before expiration" and num2 > -1 as "today on or after
			// expiration".
			num1 = date1.compareTo(date2);
			num2 = date1.compareTo(date3);
			num3 = date2.compareTo(date3);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// "no" and "yesno" both offer joining; any other value is treated as already joined and
		// offers cancellation.
		if ("no".equals(join)) {
			// With no expiration, only the start day matters: joining is open while today is
			// before it, so on the start day itself the button already shows the expired text.
			if (Integer.valueOf(expiration) == 0) {

				if (num1 < 0) {
					// Capacity is checked only when it is nonzero; for example number "30" with
					// applynumber "30" shows the full state, and 29 still allows joining.
					if (Integer.valueOf(number) != 0
							&& Integer.valueOf(applynumber) >= Integer
									.valueOf(number)) {
						doing_add.setText("人数已满");
						doing_add.setBackgroundResource(R.drawable.bg_citicle_blue);
					} else {
						doing_add.setText("立即参加");
						doing_add
								.setBackgroundResource(R.drawable.bg_citicle_white);
						// A member_uid above 0 means logged in and opens the apply page, closing
						// this one; otherwise the login page opens and this page stays.
						if (Integer.valueOf(member_uid) > 0) {
							doing_add
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View view) {
											Intent intent = new Intent(
													DoingsDetailActivity.this,
													DoingsApplyActivity.class);
											intent.putExtra("type", 0);
											intent.putExtra("tid", tid);
											intent.putExtra("fid", fid);
											intent.putExtra("pid", pid);
											startActivity(intent);
											finish();
										}
									});
						} else {
							doing_add
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											Intent intent = new Intent(
													DoingsDetailActivity.this,
													LoginActivity.class);
											// In this branch the login intent carries the activity
											// share type and the tid; the other login intents in
											// loadData send an empty type and id 0.
											intent.putExtra("shareType", "activity");
											intent.putExtra("id", tid);
											intent.putExtra("logintype", 0);
											startActivity(intent);
										}
									});
						}
					}

				} else {
					doing_add.setText("活动过期");
					doing_add.setBackgroundResource(R.drawable.bg_citicle_blue);
				}
			}
			// Expiration is set but falls before the start day: joining stays open until the
			// expiration day, and the start day is not checked.
			if (Integer.valueOf(expiration) > 0 && num3 > 0) {
				if (num2 < 0) {
					if (Integer.valueOf(number) != 0
							&& Integer.valueOf(applynumber) >= Integer
									.valueOf(number)) {
						doing_add.setText("人数已满");
						doing_add.setBackgroundResource(R.drawable.bg_citicle_blue);
					} else {
						doing_add.setText("立即参加");
						doing_add
								.setBackgroundResource(R.drawable.bg_citicle_white);
						if (Integer.valueOf(member_uid) > 0) {
							doing_add
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View view) {
											Intent intent = new Intent(
													DoingsDetailActivity.this,
													DoingsApplyActivity.class);
											intent.putExtra("type", 0);
											intent.putExtra("tid", tid);
											intent.putExtra("fid", fid);
											intent.putExtra("pid", pid);
											startActivity(intent);
											finish();
										}
									});
						} else {
							doing_add
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											Intent intent = new Intent(
													DoingsDetailActivity.this,
													LoginActivity.class);
											intent.putExtra("shareType", "");
											intent.putExtra("id", 0);
											intent.putExtra("logintype", 0);
											startActivity(intent);
										}
									});
						}
					}

				} else {
					doing_add.setText("活动过期");
					doing_add.setBackgroundResource(R.drawable.bg_citicle_blue);
				}
			}
			// Expiration is on or after the start day: before the start day the button shows the
			// not-started text, from the expiration day on it shows the expired text, and in
			// between joining is open, subject to capacity.
			if (Integer.valueOf(expiration) > 0 && num3 < 1) {
				if (num1 < 0) {
					doing_add.setText("尚未开始");
					doing_add.setBackgroundResource(R.drawable.bg_citicle_blue);

				} else {
					// For example, with today equal to the expiration day num2 is 0, which already
					// counts as expired.
					if (num2 > -1) {
						doing_add.setText("活动过期");
						doing_add
								.setBackgroundResource(R.drawable.bg_citicle_blue);
					} else {
						if (Integer.valueOf(number) != 0
								&& Integer.valueOf(applynumber) >= Integer
										.valueOf(number)) {
							doing_add.setText("人数已满");
							doing_add
									.setBackgroundResource(R.drawable.bg_citicle_blue);
						} else {
							doing_add.setText("立即参加");
							doing_add
									.setBackgroundResource(R.drawable.bg_citicle_white);
							if (Integer.valueOf(member_uid) > 0) {
								doing_add
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View view) {
												Intent intent = new Intent(
														DoingsDetailActivity.this,
														DoingsApplyActivity.class);
												intent.putExtra("type", 0);
												intent.putExtra("tid", tid);
												intent.putExtra("fid", fid);
												intent.putExtra("pid", pid);
												startActivity(intent);
												finish();
											}
										});
							} else {
								doing_add
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View arg0) {
												Intent intent = new Intent(
														DoingsDetailActivity.this,
														LoginActivity.class);
												intent.putExtra("shareType", "");
												intent.putExtra("id", 0);
												intent.putExtra("logintype", 0);
												startActivity(intent);
											}
										});
							}
						}

					}
				}
			}

		} else if ("yesno".equals(join)) {
			// The "yesno" branches repeat the three date cases above without the capacity check,
			// so a full event still offers joining.
			if (Integer.valueOf(expiration) == 0) {

				if (num1 < 0) {
					doing_add.setText("立即参加");
					doing_add.setBackgroundResource(R.drawable.bg_citicle_white);
					if (Integer.valueOf(member_uid) > 0) {
						doing_add.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(
										DoingsDetailActivity.this,
										DoingsApplyActivity.class);
								intent.putExtra("type", 0);
								intent.putExtra("tid", tid);
								intent.putExtra("fid", fid);
								intent.putExtra("pid", pid);
								startActivity(intent);
								finish();
							}
						});
					} else {
						doing_add.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(
										DoingsDetailActivity.this,
										LoginActivity.class);
								intent.putExtra("shareType", "");
								intent.putExtra("id", 0);
								intent.putExtra("logintype", 0);
								startActivity(intent);
							}
						});
					}
				} else {
					doing_add.setText("活动过期");
					doing_add.setBackgroundResource(R.drawable.bg_citicle_blue);
				}
			}
			// Same case as in the "no" branch: the expiration falls before the start day, so only
			// today against expiration decides.
			if (Integer.valueOf(expiration) > 0 && num3 > 0) {
				if (num2 < 0) {
					doing_add.setText("立即参加");
					doing_add.setBackgroundResource(R.drawable.bg_citicle_white);
					if (Integer.valueOf(member_uid) > 0) {
						doing_add.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(
										DoingsDetailActivity.this,
										DoingsApplyActivity.class);
								intent.putExtra("type", 0);
								intent.putExtra("tid", tid);
								intent.putExtra("fid", fid);
								intent.putExtra("pid", pid);
								startActivity(intent);
								finish();
							}
						});
					} else {
						doing_add.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(
										DoingsDetailActivity.this,
										LoginActivity.class);
								intent.putExtra("shareType", "");
								intent.putExtra("id", 0);
								intent.putExtra("logintype", 0);
								startActivity(intent);
							}
						});
					}
				} else {
					doing_add.setText("活动过期");
					doing_add.setBackgroundResource(R.drawable.bg_citicle_blue);
				}
			}
			// Same case as in the "no" branch: not started before the start day, expired from the
			// expiration day, open in between.
			if (Integer.valueOf(expiration) > 0 && num3 < 1) {
				if (num1 < 0) {
					doing_add.setText("尚未开始");
					doing_add.setBackgroundResource(R.drawable.bg_citicle_blue);

				} else {
					if (num2 > -1) {
						doing_add.setText("活动过期");
						doing_add
								.setBackgroundResource(R.drawable.bg_citicle_blue);
					} else {
						doing_add.setText("立即参加");
						doing_add
								.setBackgroundResource(R.drawable.bg_citicle_white);
						if (Integer.valueOf(member_uid) > 0) {
							doing_add
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View view) {
											Intent intent = new Intent(
													DoingsDetailActivity.this,
													DoingsApplyActivity.class);
											intent.putExtra("type", 0);
											intent.putExtra("tid", tid);
											intent.putExtra("fid", fid);
											intent.putExtra("pid", pid);
											startActivity(intent);
											finish();
										}
									});
						} else {
							doing_add
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											Intent intent = new Intent(
													DoingsDetailActivity.this,
													LoginActivity.class);
											intent.putExtra("shareType", "");
											intent.putExtra("id", 0);
											intent.putExtra("logintype", 0);
											startActivity(intent);
										}
									});
						}
					}
				}
			}

		} else {
			// The user has already joined; the button sends a cancel request when clicked.
			doing_add.setText("取消参加");
			doing_add.setBackgroundResource(R.drawable.bg_citicle_white);
			doing_add.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog = new Dialog(DoingsDetailActivity.this,
							R.style.loading);
					dialog.setContentView(R.layout.dialog);
					dialog.show();
					AjaxParams ajaxParams = new AjaxParams();
					// The form hash held by the app is sent as a POST parameter together with fid,
					// tid and pid in the query string.
					ajaxParams.put("formhash", app.getFormhash());
					String url = UriUtils
							.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=activitycancel");
					url = url + "&fid=" + fid + "&tid=" + tid + "&pid=" + pid;
					FinalHttp fh = app.getFinalHttp("UTF-8");
					fh.post(url, ajaxParams, new BaseAjaxCallBack() {
						@Override
						public void onSuccess(String strResult) {
							// Message.messagestr from the response is shown as a toast whatever
							// its content, and then the page closes.
							String Message = JsonUtils.getJsonData(strResult,
									"Message");
							String messagestr = JsonUtils.getJsonData(Message,
									"messagestr");
							showToast(messagestr);
							finish();
							dialog.dismiss();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							dialog.dismiss();
							super.onFailure(t, errorNo, strMsg);
						}
					});
				}
			});

		}
		// Caches the cover in memory and on disk and decodes it as RGB_565, using two bytes per
		// pixel instead of four.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(cover, doing_icon,
				displayImageOptions);

	}

	/**
	 * Click handler for the views injected with click = "onClick"; only the back and share icons
	 * are wired to it.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doingdetail_back:

			// 返回首页处理
			if (returnTag == 1) {// 第三方平台进入
				// Opened from a link, so the main screen is started with the activity share type
				// and tid before this page finishes.
				Intent intent = new Intent(this, BottomBaseManagerActivity.class);
				intent.putExtra("shareType", "activity");
				intent.putExtra("id", tid);
				startActivity(intent);
			}

			finish();
			break;
		case R.id.doing_share:
			// Opens the share platform picker; the content was prepared in loadData, so sharing
			// before a successful load has no event content.
			StringUtils.setPlatform(this);

			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key repeats the back-icon logic, so link launches also return through
		// the main screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// 返回首页处理
			if (returnTag == 1) {// 第三方平台进入
				Intent intent = new Intent(this, BottomBaseManagerActivity.class);
				intent.putExtra("shareType", "activity");
				intent.putExtra("id", tid);
				startActivity(intent);
			}

			finish();
		}
		// The event is still passed to the superclass after finish(), so default back handling
		// also runs.
		return super.onKeyDown(keyCode, event);
	}
}
