/*
 * Shows the logged-in user's list of babies, fetched from the server's babylist module while a
 * loading dialog is up. On success the list is parsed from the response. The screen then shows
 * either the list or an empty-state layout. The add button is shown only while there are fewer
 * than three entries. That button opens MyNewBabyActivity with type 1, and when it returns
 * MyNewBabyActivity.RESULTCODE the whole request runs again to refresh the list.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.BabysAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.BabyInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyBabysActivity extends BaseLoadActivity {
	
	@ViewInject(id = R.id.lv_my_babys)
	private ListView lv_my_babys;
	BabysAdapter babysadapter;
	@ViewInject(click = "onClick", id = R.id.iv_pro_left)
	private ImageView btnPrevious;
	@ViewInject(id = R.id.mybaby_line)
	private LinearLayout mybaby_line;
	@ViewInject(id = R.id.mybaby_relay)
	private RelativeLayout mybaby_relay;
	private Dialog dialog;
	@ViewInject(click="onClick",id=R.id.new_baby)
	private ImageView new_baby;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_babys);
		B2BApp.getInstance().addActivity(this);	
		getResponseData();
		
	}
	
	/**
	 * Each call builds a new dialog into the shared field, and both callbacks dismiss that field.
	 * The same method is called again from onActivityResult to reload.
	 */
	public void getResponseData() {
		dialog=new Dialog(this,R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=babylist");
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
	
	private void loadData(String data)
	{
	    String Variables = JsonUtils.getJsonData(data, "Variables");
		// The list is read from the "bobylist" key inside "Variables", using the key as written.
		String forum_threadlist = JsonUtils.getJsonData(Variables, "bobylist");	
		List<BabyInfo> list = JsonUtils.getBabyInfoList(forum_threadlist);
		// A non-empty list shows the list container and hides the empty layout; an empty list does
		// the reverse.
		if (list.size() > 0) {
			mybaby_line.setVisibility(View.GONE);
			mybaby_relay.setVisibility(View.VISIBLE);
			babysadapter = new BabysAdapter(this, list);
			lv_my_babys.setAdapter(babysadapter);
		} else {
			mybaby_line.setVisibility(View.VISIBLE);
			mybaby_relay.setVisibility(View.GONE);
		}
		// The add button is capped at three babies: with 2 entries it is shown, and with 3 or more
		// it is hidden.
		if(list.size()<3) {
			new_baby.setVisibility(View.VISIBLE);
		}else {
			new_baby.setVisibility(View.GONE);
		}
		lv_my_babys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
			}
		});
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pro_left:
			this.finish();
			break;
			case R.id.new_baby:
				Intent inten = new Intent(this,MyNewBabyActivity.class);
				inten.putExtra("type", 1);
				// REQUESTCODE is an instance field declared further down, but field initialisers
				// run before any method, so it is already 1 here.
				startActivityForResult(inten,REQUESTCODE);
				break;
		default:
			break;
		}
	}
	private int REQUESTCODE = 1;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list is reloaded only when both the request code and MyNewBabyActivity's own result
		// code match, not on RESULT_OK.
		if(requestCode==REQUESTCODE && resultCode==MyNewBabyActivity.RESULTCODE){
			getResponseData();
		}
        super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
