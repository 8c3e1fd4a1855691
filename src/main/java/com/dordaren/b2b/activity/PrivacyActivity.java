/*
 * Loads privacy settings from the mobile API, shows two three-way choices as image toggles, and
 * posts all settings back. onCreate starts a GET behind a loading dialog. loadData stores formhash
 * on the app and keeps eight setting values in fields. Clicks change only mgoods and bbrizhi, so
 * saveyinsi returns the other six exactly as loaded. A "success" reply sets RESULTCODE and
 * finishes the activity.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * Description:隐私设置
 */
public class PrivacyActivity extends BaseLoadActivity {
	/**
	 * Result code passed to setResult after a successful save, so the calling activity can tell
	 * that settings changed.
	 */
	public static int RESULTCODE=4;
	/**
	 * Every injected view sends its clicks to onClick. The three good_* images form one choice
	 * group and the three baby_* images form another.
	 */
	@ViewInject(id=R.id.good_all,click="onClick")
	private ImageView good_all;
	@ViewInject(id=R.id.good_baomi,click="onClick")
	private ImageView good_baomi;
	@ViewInject(id=R.id.good_friend,click="onClick")
	private ImageView good_friend;
	@ViewInject(id=R.id.baby_baomi,click="onClick")
	private ImageView baby_baomi;
	@ViewInject(id=R.id.baby_friend,click="onClick")
	private ImageView baby_friend;
	@ViewInject(id=R.id.baby_all,click="onClick")
	private ImageView baby_all;
	@ViewInject(click = "onClick" ,id=R.id.iv_yinsi_left)
	private ImageView iv_yinsi_left;
	@ViewInject(click="onClick",id=R.id.save_yinsi)
	private Button save_yinsi;
	
	/**
	 * Current choice for each group as a string: "1" is the all image, "2" the friend image and
	 * "3" the baomi image. loadData sets them first, then onClick overwrites them.
	 */
	private String mgoods,bbrizhi;
	
	/**
	 * Read from the server response and sent back unchanged by saveyinsi, because no control on
	 * this screen edits them.
	 */
	private String album,blog,doing,friend,home,wall;
	
	/**
	 * Loading dialog for the initial GET. It is dismissed on both success and failure, so it
	 * cannot stay on screen once a reply arrives.
	 */
	private Dialog dialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy);
		B2BApp.getInstance().addActivity(this);
		getResponseData();
	}

	
	private void getResponseData(){
		dialog=new Dialog(this,R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		// The same URL is used to read settings here and to save them in saveyinsi; only the HTTP
		// method and the posted fields differ.
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=privacy");
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {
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
	public void loadData(String data) {
		
		// Each getJsonData call reads one key from the JSON text the previous call returned, so
		// privacy is nested inside Variables.
		String Variables=JsonUtils.getJsonData(data,"Variables");
		//这里面需要去formhash的值
		String formhash=JsonUtils.getJsonData(Variables, "formhash");
		// Kept on the app object because saveyinsi must post this formhash back with the changed
		// settings.
		app.setFormhash(formhash);
		String privacy=JsonUtils.getJsonData(Variables,"privacy");
		//这里的mgoods指的是我的好东西,bbrizhi是宝宝日志
		album=JsonUtils.getJsonData(privacy,"album");
		blog=JsonUtils.getJsonData(privacy,"blog");
		doing=JsonUtils.getJsonData(privacy,"doing");
		friend=JsonUtils.getJsonData(privacy,"friend");
		home=JsonUtils.getJsonData(privacy,"home");
		wall=JsonUtils.getJsonData(privacy,"wall");
		mgoods=JsonUtils.getJsonData(privacy,"mgoods");
		bbrizhi=JsonUtils.getJsonData(privacy,"bbrizhi");
		
		// An empty value is treated like "1", so the all image is checked. A value outside "1" to
		// "3" matches no block and leaves the images as the layout drew them. For example, bbrizhi
		// "2" matches only the second block and checks the friend image.
		if("1".equals(bbrizhi)||"".equals(bbrizhi)){
			baby_all.setBackgroundResource(R.drawable.check_all);
			baby_friend.setBackgroundResource(R.drawable.nofriend);
			baby_baomi.setBackgroundResource(R.drawable.nobaomi);
		}
		if("2".equals(bbrizhi)){
			baby_all.setBackgroundResource(R.drawable.noall);
			baby_friend.setBackgroundResource(R.drawable.check_friend);
			baby_baomi.setBackgroundResource(R.drawable.nobaomi);
		}
		if("3".equals(bbrizhi)){
			baby_all.setBackgroundResource(R.drawable.noall);
			baby_friend.setBackgroundResource(R.drawable.nofriend);
			baby_baomi.setBackgroundResource(R.drawable.check_baomi);
		}
		// Same mapping for mgoods: empty or "1" checks the all image, "2" the friend image and "3"
		// the baomi image.
		if("1".equals(mgoods)||"".equals(mgoods)){
			good_all.setBackgroundResource(R.drawable.check_all);
			good_friend.setBackgroundResource(R.drawable.nofriend);
			good_baomi.setBackgroundResource(R.drawable.nobaomi);
		}
		if("2".equals(mgoods)){
			good_all.setBackgroundResource(R.drawable.noall);
			good_friend.setBackgroundResource(R.drawable.check_friend);
			good_baomi.setBackgroundResource(R.drawable.nobaomi);
		}
		if("3".equals(mgoods)){
			good_all.setBackgroundResource(R.drawable.noall);
			good_friend.setBackgroundResource(R.drawable.nofriend);
			good_baomi.setBackgroundResource(R.drawable.check_baomi);
		}
	}
	
	/**
	 * A click in a group repaints all three of its images so only one shows a checked drawable,
	 * then records that choice's code. Nothing is sent until save_yinsi is pressed.
	 */
	public void onClick(View v){
		switch(v.getId()){
		case R.id.iv_yinsi_left:
			finish(); 
			break;
		case R.id.baby_baomi:
			baby_all.setBackgroundResource(R.drawable.noall);
			baby_friend.setBackgroundResource(R.drawable.nofriend);
			baby_baomi.setBackgroundResource(R.drawable.check_baomi);
			bbrizhi="3";
			break;
		case R.id.baby_friend:
			baby_all.setBackgroundResource(R.drawable.noall);
			baby_friend.setBackgroundResource(R.drawable.check_friend);
			baby_baomi.setBackgroundResource(R.drawable.nobaomi);
			bbrizhi="2";
			break;
		case R.id.baby_all:
			baby_all.setBackgroundResource(R.drawable.check_all);
			baby_friend.setBackgroundResource(R.drawable.nofriend);
			baby_baomi.setBackgroundResource(R.drawable.nobaomi);
			bbrizhi="1";
			break;
		case R.id.good_baomi:
			good_all.setBackgroundResource(R.drawable.noall);
			good_friend.setBackgroundResource(R.drawable.nofriend);
			good_baomi.setBackgroundResource(R.drawable.check_baomi);
			mgoods="3";
			break;
		case R.id.good_friend:
			good_all.setBackgroundResource(R.drawable.noall);
			good_friend.setBackgroundResource(R.drawable.check_friend);
			good_baomi.setBackgroundResource(R.drawable.nobaomi);
			mgoods="2";
			break;
		case R.id.good_all:
			good_all.setBackgroundResource(R.drawable.check_all);
			good_friend.setBackgroundResource(R.drawable.nofriend);
			good_baomi.setBackgroundResource(R.drawable.nobaomi);
			mgoods="1";
			break;
		case R.id.save_yinsi:
			saveyinsi();
			break;
			
		default:
				break;
		}
	}
	


	/**
	 * Posts all eight settings under privacy[view][...] keys, together with the privacysubmit flag
	 * and the formhash stored by loadData.
	 */
	private void saveyinsi() {
		AjaxParams params = new AjaxParams();
		params.put("privacy[view][album]", album);
		params.put("privacy[view][blog]", blog);
		params.put("privacy[view][doing]", doing);
		params.put("privacy[view][friend]", friend);
		params.put("privacy[view][home]", home);
		params.put("privacy[view][wall]", wall);
		params.put("privacy[view][mgoods]", mgoods);
		params.put("privacy[view][bbrizhi]", bbrizhi);
		params.put("privacysubmit", "true");
		params.put("formhash", app.getFormhash());
		String saveurl = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=privacy");
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.post(saveurl, params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String message=JsonUtils.getJsonData(data, "Message");
				String messagestr=JsonUtils.getJsonData(message, "messagestr");
				String messageval=JsonUtils.getJsonData(message, "messageval");
				// Only a messageval of "success" closes the screen with RESULTCODE. Any other
				// reply shows the server's messagestr, and the user stays on the screen and can
				// press save again.
				if("success".equals(messageval)){
					showToast("修改成功");
					setResult(RESULTCODE);
					finish();
				}else{
					showToast(messagestr);
				}
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key calls finish explicitly, and the event is still passed to the
			// superclass afterwards.
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			}
			return super.onKeyDown(keyCode, event);
	}

}
