/*
 * Shows another member's profile. On creation it reads a user id from the launching intent, then
 * fetches that profile from the forum API behind a loading dialog. The name, location, group
 * title, follower counts and avatar are filled from the JSON. loadData also stores the server's
 * formhash in the app and records member_uid and isfriend, which later clicks depend on: until a
 * response arrives member_uid stays null and every click except back is ignored. applyOpt wires
 * the message and follow buttons after each load, and a follow or unfollow reloads the whole
 * profile so the button switches to its new state.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.FriendOptPopWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 说明:个人详情
 *
 */

public class PersonDetailActivity extends BaseLoadActivity {

	@ViewInject(id=R.id.iv_user_header)
	private ImageView ivHeaderImage;
	
	@ViewInject(id=R.id.rel_person_bg)
	private RelativeLayout rel_person_bg;
	
	@ViewInject(click="onClick",id=R.id.persondetail_back )
	private ImageView btnPrevious;
	
	@ViewInject(id=R.id.image_person_bg)
	private ImageView image_person_bg;
	
	@ViewInject(id=R.id.txt_person_name)
	private TextView tvPersonName;
	
	@ViewInject(id=R.id.txt_attention_num)
	private TextView txt_attention_num;
	
	@ViewInject(id=R.id.txt_user_city)
	private TextView txt_user_city;
	
	@ViewInject(id=R.id.txt_user_class)
	private TextView txt_user_class;
	
	@ViewInject(id=R.id.txt_fens_num)
	private TextView txt_fens_num;
	
	@ViewInject(id=R.id.txt_person_name)
	private TextView txt_person_name;
	
	@ViewInject(id=R.id.txt_send_msg)
	private TextView sendMsg;
	
	@ViewInject(click = "onClick",id=R.id.rl_baby_info )
	private RelativeLayout rl_baby_info;
	
	@ViewInject(click = "onClick",id=R.id.rl_theme_info )
	private RelativeLayout rl_theme_info;
	
	@ViewInject(click = "onClick",id=R.id.rl_activity_info )
	private RelativeLayout rl_activity_info;
	
	@ViewInject(click = "onClick",id=R.id.rl_goods_info )
	private RelativeLayout rl_goods_info;
	
	@ViewInject(id=R.id.txt_add_attention)
	private TextView addFriend;
	
	private Dialog dialog;
	
	/**
	 * Profile being shown, read from the intent; it is sent with the profile request, the follow
	 * and unfollow posts, and every screen opened from here.
	 */
	private int uid=0;
	private String username="";
	/**
	 * Server's friendship flag from the last load; exactly "no" selects the follow button, and any
	 * other value selects the unfollow button.
	 */
	private String isfriend="";
	/**
	 * Stays null until the first profile response, which onClick uses to ignore taps before data
	 * arrives; a value of zero or less sends taps to the login screen instead.
	 */
	private String member_uid;
	private FriendOptPopWindow replyWindow=null;
	
	/**
	 * Passed as "Type" to the diary, friend and activity screens and never changed here.
	 */
	private int type=1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_detail);
		B2BApp.getInstance().addActivity(this);
		
		// The launching intent must carry extras: the user under "tid", or under "uid" as several
		// callers send it. With neither the profile is requested with uid=0.
		uid=getIntent().getExtras().getInt("tid", getIntent().getExtras().getInt("uid"));
		// Drawable alpha runs from 0 to 255, so 140 leaves the header background about 55% opaque.
		rel_person_bg.getBackground().setAlpha(140);
		getResponseData();
	}
	
	private void getResponseData(){
		// A new dialog is built on each call and replaces the field, so the callbacks dismiss the
		// one shown for this request; reloads after follow or unfollow show it again.
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		
		String url=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=profile");
		url+="&uid="+uid;
		FinalHttp fh =  app.getFinalHttp("UTF-8");
		fh.get(url, new BaseAjaxCallBack(){
			@Override
			public void onSuccess(String data) {
				// Views are filled before the dialog closes; on failure only the dialog is closed
				// and the screen keeps its layout values.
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
	
	public void loadData(String data){
		//模块Variables
		String Variables=JsonUtils.getJsonData(data, "Variables");
		// The formhash is stored in the app so the follow and unfollow posts in applyOpt can send
		// it; they send whatever the latest load stored.
		String formhash=JsonUtils.getJsonData(Variables, "formhash");
		member_uid=JsonUtils.getJsonData(Variables, "member_uid");
		//设置formhash
		app.setFormhash(formhash);
		//模块space
		String space=JsonUtils.getJsonData(Variables, "space");
		//模块resideprovince,residecity,isfriend
		String resideprovince=JsonUtils.getJsonData(space, "resideprovince");
		String residecity=JsonUtils.getJsonData(space, "residecity");
		isfriend=JsonUtils.getJsonData(Variables, "isfriend");
		//模块uid
		String uid=JsonUtils.getJsonData(space, "uid");
		username=JsonUtils.getJsonData(space, "username");
		String follower=JsonUtils.getJsonData(space, "follower");
		String following=JsonUtils.getJsonData(space, "following");
		//模块group
		String group=JsonUtils.getJsonData(space, "group");
		String gtitle=JsonUtils.getJsonData(group, "grouptitle");
		
		txt_user_class.setText(gtitle);
		txt_user_class.setBackgroundResource(R.drawable.bg_citicle_yellow);
		// Empty province and city together show the unknown-location text; otherwise the two are
		// joined with no separator, so province A and city B give AB.
		if("".equals(resideprovince+residecity)){
			txt_user_city.setText("未知位置");
		}else{
			txt_user_city.setText(resideprovince+residecity);
		}
		
		//加载图像
		String imgUrl = UriUtils.buildAPIUrl("uc_server/avatar.php?");
		// uid here is the string from the response's space block, which shadows the int field; the
		// random id from 0 to 99 (0.537 gives 53) makes the URL differ between loads, so the image
		// loader usually fetches afresh instead of reusing an earlier cached entry.
		imgUrl += "uid=" + uid + "&size=small" + "&id=" + (int) (Math.random() * 100);
		
		// RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888.
		DisplayImageOptions options=new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		ImageLoader.getInstance().displayImage(imgUrl, ivHeaderImage, options);
		// The same avatar is also drawn as the image behind the header.
		ImageLoader.getInstance().displayImage(imgUrl, image_person_bg, options);
		tvPersonName.setText(username);
		txt_fens_num.setText(follower);
		txt_attention_num.setText(following);
		// Runs after every load, so the buttons match the isfriend value just parsed.
		applyOpt();
		
	}
	
	public void onClick(View v){
		if(member_uid==null && v.getId()!=R.id.persondetail_back){
			return;
		}
		switch (v.getId()) {
			case R.id.persondetail_back:
				finish();
				break;
			case R.id.rl_baby_info://宝宝日记
				// Each row opens its screen with uid and username when member_uid is positive;
				// otherwise it opens the login screen with the same three extras used everywhere
				// in this class.
				if(Integer.valueOf(member_uid)>0){
					Intent babyIntent =new Intent(PersonDetailActivity.this,MyBabyDiaryActivity.class);
					babyIntent.putExtra("Type", type);
					babyIntent.putExtra("uid", uid);
					babyIntent.putExtra("username", username);
					startActivity(babyIntent);
				}else{
					Intent intent=new Intent(PersonDetailActivity.this, com.dordaren.b2b.activity.LoginActivity.class);
					intent.putExtra("shareType", "");
					intent.putExtra("id", 0);
					intent.putExtra("logintype", 0);
					startActivity(intent);
				}
				break;
			case R.id.rl_theme_info://朋友
				if(Integer.valueOf(member_uid)>0){
					Intent friendIntent =new Intent(PersonDetailActivity.this,MyAtattentionActivity.class);
					friendIntent.putExtra("Type", type);
					friendIntent.putExtra("uid", uid);
					friendIntent.putExtra("username", username);
					startActivity(friendIntent);
				}else{
					Intent intent=new Intent(PersonDetailActivity.this, com.dordaren.b2b.activity.LoginActivity.class);
					intent.putExtra("shareType", "");
					intent.putExtra("id", 0);
					intent.putExtra("logintype", 0);
					startActivity(intent);
				}
				break;
			case R.id.rl_activity_info://活动
				if(Integer.valueOf(member_uid)>0){
					Intent activityIntent =new Intent(PersonDetailActivity.this,MyDoingsActivity.class);
					activityIntent.putExtra("uid", uid);
					activityIntent.putExtra("Type", type);
					activityIntent.putExtra("username", username);
					startActivity(activityIntent);
				}else{
					Intent intent=new Intent(PersonDetailActivity.this, com.dordaren.b2b.activity.LoginActivity.class);
					intent.putExtra("shareType", "");
					intent.putExtra("id", 0);
					intent.putExtra("logintype", 0);
					startActivity(intent);
				}
				break;
			case R.id.rl_goods_info:
				if(Integer.valueOf(member_uid)>0){
					// The goods screen gets no Type extra, unlike the other three screens.
					Intent goodsIntent =new Intent(PersonDetailActivity.this,OtherGoodsActivity.class);
					goodsIntent.putExtra("uid", uid);
					goodsIntent.putExtra("username", username);
					startActivity(goodsIntent);
				}else{
					Intent intent=new Intent(PersonDetailActivity.this, com.dordaren.b2b.activity.LoginActivity.class);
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
	
	/**
	 * Acts only on another member's profile: when the logged-in member id equals uid, neither
	 * button gets a listener or is made visible here. Listeners are set again on each load,
	 * replacing the earlier ones.
	 */
	public void applyOpt(){
		if(app.getLoginUser().getMember_uid()!=uid){
			sendMsg.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Members whose group id is "45" can message only uid 1757; for any other
					// profile they get a toast asking them to apply for verification first.
					if("45".equals(app.getLoginUser().getGroupid())){
						if(uid==1757){
							Intent intent=new Intent(PersonDetailActivity.this, MyMessagesDetailActivity.class);
							intent.putExtra("touid", uid);
							intent.putExtra("toMsgName", username);
							startActivity(intent);
						}else{
							showToast("您的级别是爱败准会员，请先到个人中心里申请认证后，再来发送消息");
						}
					}else{
						// All other members open the conversation with touid and name when
						// member_uid is positive, and go to login otherwise.
						if(Integer.valueOf(member_uid)>0){
							Intent intent=new Intent(PersonDetailActivity.this, MyMessagesDetailActivity.class);
							intent.putExtra("touid", uid);
							intent.putExtra("toMsgName", username);
							startActivity(intent);
						}else{
							Intent intent=new Intent(PersonDetailActivity.this, com.dordaren.b2b.activity.LoginActivity.class);
							intent.putExtra("shareType", "");
							intent.putExtra("id", 0);
							intent.putExtra("logintype", 0);
							startActivity(intent);
						}
					}
				}
			});
			sendMsg.setVisibility(View.VISIBLE);
			
			// Exact match on "no"; an empty string or any other value takes the unfollow branch.
			if(isfriend.equals("no")){
				addFriend.setBackgroundResource(R.drawable.bg_citicle_white);
				addFriend.setText("加关注");
				addFriend.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(Integer.valueOf(member_uid)>0){
							//加关注
							AjaxParams param = new AjaxParams();
							// fuid is the member being shown and hash is the formhash saved by the
							// last loadData.
							param.put("fuid", String.valueOf(uid));
							param.put("hash", app.getFormhash());
							String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=addfollow");
							FinalHttp fh =  app.getFinalHttp("UTF-8");
							fh.post(url, param, new BaseAjaxCallBack(){
								@Override
								public void onSuccess(String t) {	
									//模块Message
									String Message=JsonUtils.getJsonData(t, "Message");
									String messagestr=JsonUtils.getJsonData(Message, "messagestr");
									showToast(messagestr);
									// Reloading fetches isfriend and formhash again, and applyOpt
									// then switches the button to its other state.
									getResponseData();
								}
								// On failure the button keeps its state.
								@Override
								public void onFailure(Throwable t, int errorNo, String strMsg) {
									super.onFailure(t, errorNo, strMsg);
								}
							});
						}else{
							//没有登录，转到登录界面
							Intent intent=new Intent(PersonDetailActivity.this, com.dordaren.b2b.activity.LoginActivity.class);
							intent.putExtra("shareType", "");
							intent.putExtra("id", 0);
							intent.putExtra("logintype", 0);
							startActivity(intent);
						}
					}
				});
				
				addFriend.setVisibility(View.VISIBLE);
			}else{
				addFriend.setBackgroundResource(R.drawable.bg_citicle_blue);
				addFriend.setText("取消关注");
				addFriend.setVisibility(View.VISIBLE);
				// Unlike follow, unfollow posts without checking member_uid.
				addFriend.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						//取消关注
						AjaxParams param = new AjaxParams();
						param.put("fuid", String.valueOf(uid));
						param.put("hash", app.getFormhash());
						String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=delfollow");
						FinalHttp fh =  app.getFinalHttp("UTF-8");
						fh.post(url, param, new BaseAjaxCallBack(){
							@Override
							public void onSuccess(String t) {	
								//模块Message
								String Message=JsonUtils.getJsonData(t, "Message");
								String messagestr=JsonUtils.getJsonData(Message, "messagestr");
								showToast(messagestr);
								// The reload turns the button back into follow once the server's
								// isfriend reads "no".
								getResponseData();
							}
							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								super.onFailure(t, errorNo, strMsg);
							}
						});
					}
				});
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event still goes on to the superclass handler.
		if(keyCode == KeyEvent.KEYCODE_BACK) { 
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
