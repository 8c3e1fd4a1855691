/*
 * Shows the signed-in user's profile as a Fragment. onCreateView inflates and injects the view
 * tree once and reuses it later. Each time, it calls loadPerson, which GETs the profile module,
 * stores the new formhash and a LogUserInfo on the app, fills the counters, badges and avatar, and
 * only then calls onViewClick to attach listeners. Every listener opens its page only when
 * member_uid parses to a positive integer; otherwise it opens the login screen through startlogin.
 * Group "45" decides which of the apply-card, invite-code and rl_person_fff rows are shown.
 * loginOut posts a logout carrying the current formhash.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.Guanzhuinfo;
import com.dordaren.b2b.vo.LogUserInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 个人中心
 */
public class PersonCenterActivity extends Fragment {

	/**
	 * Cached across onCreateView calls so inflation and view injection happen only once per
	 * fragment instance.
	 */
	private View rootView;

	@ViewInject(id = R.id.mem_user_name)
	private TextView mem_user_name;// 用户昵称

	@ViewInject(id = R.id.iv_user_tag)
	private TextView iv_user_tag;// 用户标签

	@ViewInject(id = R.id.iv_user_glass)
	private TextView iv_user_glass;// 用户等级

	@ViewInject(id = R.id.user_description)
	private TextView user_description;// 用户等级说明

	// 帖子数量
	@ViewInject(id = R.id.tv_zhuti_content)
	private TextView tv_zhuti_content;

	@ViewInject(id = R.id.line_zhuti)
	private LinearLayout line_zhuti;// 帖子布局

	// 关注数量
	@ViewInject(id = R.id.tv_guanzhu_content)
	private TextView tv_guanzhu_content;

	@ViewInject(id = R.id.line_guanzhu)
	private LinearLayout line_guanzhu;// 关注布局

	// 粉丝数量
	@ViewInject(id = R.id.tv_fens_content)
	private TextView tv_fens_content;

	@ViewInject(id = R.id.line_fensi)
	private LinearLayout line_fensi;// 粉丝布局

	// 金币数量
	@ViewInject(id = R.id.tv_gold_content)
	private TextView tv_gold_content;

	@ViewInject(id = R.id.line_jinbi)
	private LinearLayout line_jinbi;// 金币布局

	@ViewInject(id = R.id.user_centen_image)
	private CircleImageView user_centen_image;// 用户头像

	@ViewInject(id = R.id.imageView_bg)
	private ImageView imageView_bg;// 用户头像背景

	@ViewInject(id = R.id.ll_my_convert)
	private LinearLayout ll_my_convert;// 我的兑换

	@ViewInject(id = R.id.ll_my_activity)
	private LinearLayout ll_my_activity;// 我的活动

	@ViewInject(id = R.id.ll_my_order)
	private LinearLayout ll_my_order;// 我的订单

	@ViewInject(id = R.id.ll_my_favorite)
	private LinearLayout ll_my_favorite;// 我的收藏

	@ViewInject(id = R.id.ll_friend_circle)
	private LinearLayout ll_friend_circle;// 好友动态

	@ViewInject(id = R.id.rl_invite_code)
	private LinearLayout rl_invite_code;// 邀请码

	@ViewInject(id = R.id.rl_person_setup)
	private LinearLayout rl_person_setup;// 设置

	@ViewInject(id = R.id.rl_apply_attest)
	private LinearLayout rl_apply_attest;// 申请认证

	@ViewInject(id = R.id.ll_user_info)
	private LinearLayout ll_user_info;// 用户信息

	@ViewInject(id = R.id.rl_apply_card)
	private LinearLayout rl_apply_card;// 申请app通行证
	
	@ViewInject(id = R.id.rl_person_fff)
	private LinearLayout rl_person_fff;

	@ViewInject(id = R.id.rl_person_task)
	private LinearLayout rl_person_task;// 个人任务

	// 宝宝信息
	@ViewInject(id = R.id.rl_baby_info)
	private LinearLayout rl_baby_info;
	
	@ViewInject(id = R.id.rl_baby_diary)
	private LinearLayout rl_baby_diary;
	
	/** 代金券 */
	@ViewInject(id = R.id.rl_vouchers)
	private LinearLayout rl_vouchers;
	
	/**
	 * Set from the latest profile reply and read by every click listener through Integer.valueOf,
	 * so it has to hold a decimal integer string before any tap.
	 */
	private String member_uid;// 用户id

	/**
	 * Group id from the same reply; "45" hides the apply-card and invite-code rows and shows
	 * rl_person_fff.
	 */
	private String groupid;// 用户组

	private Dialog dialog;

	/**
	 * Shared application object, used here for the HTTP client, the formhash, the stored user info
	 * and the login user.
	 */
	protected B2BApp app = B2BApp.getInstance();
	/**
	 * Never reassigned in this class, so every "Type" extra sent from here is 0.
	 */
	private int type = 0;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Later calls skip inflation, so the views keep whatever text and visibility the previous
		// load left until the new reply arrives.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.new_person_center, null);
			FinalActivity.initInjectedView(this, rootView);
		}
		// A reused rootView can still be attached to the container of an earlier creation;
		// detaching it first avoids adding a view that already has a parent, which Android
		// rejects.
		ViewGroup viewGroup = (ViewGroup) rootView.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(rootView);
		}
		// The profile is fetched again on every onCreateView, so returning to this fragment
		// refreshes the data and shows a fresh loading dialog.
		loadPerson();

		return rootView;
	}

	/**
	 * 加载个人信息
	 */
	private void loadPerson() {
		dialog = new Dialog(rootView.getContext(), R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&mobile=no&module=profile");
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String data) {
				// The dialog is cancelled before any parsing, so it also closes if a later step in
				// this callback throws.
				dialog.cancel();
				String Variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(Variables, "formhash");
				String space = JsonUtils.getJsonData(Variables, "space");
				member_uid = JsonUtils.getJsonData(Variables, "member_uid");// 获取用户id
				groupid = JsonUtils.getJsonData(Variables, "groupid");// 获取用户组
				// The new formhash is stored on the app, so later requests such as loginOut send
				// this value.
				app.setFormhash(formhash);
				String username = JsonUtils.getJsonData(space, "username");// 昵称
				String uid = JsonUtils.getJsonData(space, "uid");// 用户id
				String credits = JsonUtils.getJsonData(space, "credits");// 用户积分
				String leftcredit = JsonUtils.getJsonData(space, "leftcredit");// 距离积分

				String threads = JsonUtils.getJsonData(space, "threads");// 获取帖子数量
				String follower = JsonUtils.getJsonData(space, "follower");// 获取粉丝数量
				String following = JsonUtils.getJsonData(space, "following");// 获取关注数量
				String extcredits2 = JsonUtils
						.getJsonData(space, "extcredits2");// 金币量

				String group = JsonUtils.getJsonData(space, "group");
				String medalsStr = JsonUtils.getJsonData(space, "medals");
				String grouptitle = JsonUtils.getJsonData(group, "grouptitle");
				// 用户信息
				String mobile = JsonUtils.getJsonData(space, "mobile");
				String email = JsonUtils.getJsonData(space, "email");
				String address = JsonUtils.getJsonData(space, "address");
				String birthyear = JsonUtils.getJsonData(space, "birthyear");
				String birthmonth = JsonUtils.getJsonData(space, "birthmonth");
				String birthday = JsonUtils.getJsonData(space, "birthday");

				LogUserInfo uInfo = new LogUserInfo();
				uInfo.setName(username);
				uInfo.setPhone(mobile);
				// The date parts are joined unpadded; for example, year "1990", month "5" and day
				// "3" give "1990-5-3".
				uInfo.setBirthday(birthyear + "-" + birthmonth + "-" + birthday);
				uInfo.setEmile(email);
				uInfo.setAddress(address);
				
				// Published on the app so other screens can read the profile without fetching it
				// again.
				app.loguserinfo = uInfo;

				// Each medal overwrites the same tag view, so only the last medal in the list
				// decides its visibility and text; an empty list leaves the tag as the layout or
				// an earlier load set it.
				List<Guanzhuinfo> list = JsonUtils.getGuanZhu(medalsStr);
				for (Guanzhuinfo guanzhuinfo : list) {
					String daren = guanzhuinfo.getName();
					if (StringUtils.isEmpty(daren)) {
						iv_user_tag.setVisibility(View.GONE);
					} else {
						iv_user_tag.setVisibility(View.VISIBLE);
						iv_user_tag
								.setText(daren);
						iv_user_tag
								.setBackgroundResource(R.drawable.bg_citicle_blue_07);
					}
				}

				mem_user_name.setText(username);// 用户昵称
				tv_zhuti_content.setText(threads);// 帖子数量
				tv_guanzhu_content.setText(following);// 关注数量
				tv_fens_content.setText(follower);// 粉丝数量
				tv_gold_content.setText(extcredits2);// 金币数量

				// Only an empty grouptitle hides the level badge; any other text is shown on the
				// yellow background.
				if ("".equals(grouptitle)) {
					iv_user_glass.setVisibility(View.GONE);
				} else {
					iv_user_glass.setVisibility(View.VISIBLE);
					iv_user_glass.setText(grouptitle);// 用户等级
					iv_user_glass.setBackgroundResource(R.drawable.bg_citicle_yellow);
				}

				String descHtmlStr = ""; // html格式的描述文字
				if (Integer.valueOf(leftcredit) > 0) {
					descHtmlStr = "<font color='#ffffff'>积分</font>" + " "
							+ "<font color='#ff537b'>" + credits
							+ "</font><font color='#ffffff'>，距离下一等级还需" + "</font>"
							+ " " + "<font color='#ff537b'>" + leftcredit
							+ "</font>" + " "
							+ "<font color='#ffffff'>积分</font>";
				}
				user_description.setText(Html.fromHtml(descHtmlStr));// 用户等级说明

				// Math.random() * 100 cast to int gives 0 to 99, so most loads ask for a different
				// URL than the last one instead of reusing a cached avatar image.
				String imageUrl = UriUtils.buildAPIUrl("uc_server/avatar.php?")
						+ "uid=" + uid + "&size=large" + "&id="
						+ (int) (Math.random() * 100);// 每次加载都不一样
				// 从网络下载图片缓存到本地
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.girl2) // 正在加载图片设置默认图片
						.showImageOnFail(R.drawable.girl2) // 加载失败时显示的图片
						.cacheInMemory(true) // 缓存在内存
						.cacheOnDisk(true) // 缓存在储存卡上
						.bitmapConfig(Bitmap.Config.RGB_565).build();// 设置图片解码格式
				// The same URL and options fill both the round avatar and the background behind
				// it.
				ImageLoader.getInstance().displayImage(imageUrl,
						user_centen_image, options);// 用户头像
				ImageLoader.getInstance()
						.displayImage(imageUrl, imageView_bg, options);// 用户头像背景
				// Listeners are attached only after a successful load, so until one succeeds, taps
				// on these rows do nothing.
				onViewClick();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure only the dialog closes; the views and the member_uid and groupid
				// fields keep the values of any earlier load, or stay unset.
				dialog.cancel();
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	/**
	 * 设置点击事件
	 */
	public void onViewClick() {

		user_centen_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The positive-uid test is how each row tells a signed-in user from a guest; every
				// listener below repeats it.
				if (Integer.valueOf(member_uid) > 0) {
					// 跳转到个人信息页面
					Intent intent = new Intent(rootView.getContext(),
							MyDetailActivity.class);
					startActivity(intent);
				} else {
					startlogin();
				}
			}
		});

		line_zhuti.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Integer.valueOf(member_uid) > 0) {
					Intent intent = new Intent(rootView.getContext(),
							MyAtattentionActivity.class);
					// The uid extra comes from the app's login user, not from the member_uid field
					// filled by the profile reply.
					intent.putExtra("uid", app.getLoginUser().getMember_uid());
					intent.putExtra("Type", type);
					startActivity(intent);
				} else {
					startlogin();
				}
			}
		});

		line_guanzhu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Integer.valueOf(member_uid) > 0) {
					Intent intent = new Intent(rootView.getContext(),
							MyGuanZhuActivity.class);
					startActivity(intent);
				} else {
					startlogin();
				}
			}
		});

		line_fensi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Integer.valueOf(member_uid) > 0) {
					Intent intent = new Intent(rootView.getContext(),
							MyFollowActivity.class);
					startActivity(intent);
				} else {
					startlogin();
				}
			}
		});

		line_jinbi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Integer.valueOf(member_uid) > 0) {
					Intent intent = new Intent(rootView.getContext(),
							MyGodsActivity.class);
					startActivity(intent);
				} else {
					startlogin();
				}
			}
		});

		ll_friend_circle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Integer.valueOf(member_uid) > 0) {
					Intent intent = new Intent(rootView.getContext(),
							FriendDynamicActivity.class);
					startActivity(intent);
				} else {
					startlogin();
				}
			}
		});

		ll_my_favorite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Integer.valueOf(member_uid) > 0) {
					Intent intent = new Intent(rootView.getContext(),
							MyFavoriteActivity.class);
					startActivity(intent);
				} else {
					startlogin();
				}
			}
		});

		ll_my_order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 我的订单
				if (Integer.valueOf(member_uid) > 0) {
					Intent intent = new Intent(rootView.getContext(),
							MyOrderActivity.class);
					startActivity(intent);
				} else {
					startlogin();
				}
			}
		});

		ll_my_activity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Integer.valueOf(member_uid) > 0) {
					Intent intent = new Intent(rootView.getContext(),
							MyDoingsActivity.class);
					intent.putExtra("Type", type);
					startActivity(intent);
				} else {
					startlogin();
				}
			}
		});

		ll_my_convert.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Integer.valueOf(member_uid) > 0) {
					Intent intent = new Intent(rootView.getContext(),
							MyGoodsActivity.class);
					startActivity(intent);
				} else {
					startlogin();
				}
			}
		});

		rl_baby_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Integer.valueOf(member_uid) > 0) {
					Intent intent = new Intent(rootView.getContext(),
							MyBabysActivity.class);
					startActivity(intent);
				} else {
					startlogin();
				}
			}
		});

		// 宝宝日记
		rl_baby_diary.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Integer.valueOf(member_uid) > 0) {
					Intent intent = new Intent(rootView.getContext(),
							MyBabyDiaryActivity.class);
					intent.putExtra("Type", type);
					startActivity(intent);
				} else {
					startlogin();
				}
			}
		});

		// 申请认证
		if ("45".equals(app.getLoginUser().getGroupid())) {
			rl_apply_attest.setVisibility(View.VISIBLE);
			rl_apply_attest.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Integer.valueOf(member_uid) > 0) {
						Intent intent = new Intent(rootView.getContext(),
								AppAuthenActivity.class);
						startActivity(intent);
					} else {
						startlogin();
					}
				}
			});
		}

		// Group "45" hides the apply-card row; any other group, including an unset groupid, shows
		// it with its listener.
		if ("45".equals(groupid)) {	
			rl_apply_card.setVisibility(View.GONE);
		} else {
			// 申请app通行证
			rl_apply_card.setVisibility(View.VISIBLE);
			rl_apply_card.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (Integer.valueOf(member_uid) > 0) {
						Intent intent = new Intent(rootView.getContext(),
								ApplyCardActivity.class);
						startActivity(intent);
					} else {
						startlogin();
					}
				}
			});
		}

		// 个人任务
		rl_person_task.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Integer.valueOf(member_uid) > 0) {
					Intent intent = new Intent(rootView.getContext(),
							MyTaskActivity.class);
					startActivity(intent);
				} else {
					startlogin();
				}
			}
		});

		// 邀请码
		if ("45".equals(groupid)) {
			rl_invite_code.setVisibility(View.GONE);
			rl_person_fff.setVisibility(View.VISIBLE);
		} else {
			rl_person_fff.setVisibility(View.GONE);
			rl_invite_code.setVisibility(View.VISIBLE);
			rl_invite_code.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (Integer.valueOf(member_uid) > 0) {
						Intent intent = new Intent(rootView.getContext(),InviteCodeActivity.class);
						startActivity(intent);
					} else {
						startlogin();
					}
				}

			});
		}

		// 设置
		rl_person_setup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Integer.valueOf(member_uid) > 0) {
					Intent intent = new Intent(rootView.getContext(),SystemActivity.class);
					startActivity(intent);
				} else {
					startlogin();
				}
			}
		});

		//代金券
		rl_vouchers.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Integer.valueOf(member_uid) > 0) {
					Intent intent = new Intent(rootView.getContext(),VouchersActivity.class);
					startActivity(intent);
				} else {
					startlogin();
				}
			}
		});
	}

	/**
	 * Opens the login screen with an empty shareType and zero id and logintype; every listener
	 * above falls back to this for guests.
	 */
	private void startlogin() {
		// 去登录
		Intent intent = new Intent(rootView.getContext(), LoginActivity.class);
		intent.putExtra("shareType", "");
		intent.putExtra("id", 0);
		intent.putExtra("logintype", 0);
		startActivity(intent);

	}

	/**
	 * 退出会话
	 */
	public void loginOut() {

		// The formhash is appended after buildAPIUrl builds the base URL, so the request carries
		// the value stored at the moment of the call.
		final String loginOutUrl = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&mobile=no&&module=login&action=logout")
				+ "&formhash=" + app.getFormhash();
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.post(loginOutUrl, new BaseAjaxCallBack() {

			// The reply is ignored and no local state is cleared here, so any session cleanup on
			// the device has to happen outside this method.
			@Override
			public void onSuccess(String data) {

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

}
