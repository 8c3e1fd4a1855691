/*
 * Shows the user's coin record from the creditlog API, with a header of username, credit2 balance
 * and avatar, and a pull-to-refresh list of entries. getResponseData shows a loading dialog,
 * stores the request URL and formhash, fills the header, and either sets the adapter or shows the
 * empty layout. refreshData wires the bottom and drop-down listeners, which change pageNo and call
 * morePlates; morePlates appends the page to the stored URL and passes the result to the adapter.
 * onclick either closes the screen or opens MyTaskActivity.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.MyGodsAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.MyGodsInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.CircleImageView;
import com.dordaren.base.view.DropDownListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyGodsActivity extends BaseLoadActivity{

	
	@ViewInject(id=R.id.lv_gods_plate)
	private DropDownListView lv_gods_plate;
	/**
	 * Page used by morePlates; the drop-down handler keeps it at 1 or more.
	 */
	private int pageNo=1;
	/**
	 * Saved before a drop-down so a failed request restores it.
	 */
	private int dropPageNo=1;
	private MyGodsAdapter mygodsAdapter;
	/**
	 * Bottom-listener call counter: odd calls fetch a page, even calls reset it to 0 and only
	 * close the footer.
	 */
	private int bottomTag=0;
	/**
	 * Set by getResponseData with no page parameter; morePlates appends "&page=" to it, so
	 * getResponseData must run first.
	 */
	private String url;
	private Dialog dialog;
	
	@ViewInject(click="onclick",id=R.id.iv_gods_forward)
	private ImageView iv_gods_forward;
	
	@ViewInject(id=R.id.mygods_username)
	private TextView mygods_username;
	
	@ViewInject(id=R.id.mygods_num)
	private TextView mygods_num;
	
	@ViewInject(id=R.id.mygods_icon)
	private CircleImageView mygods_icon; 
	
	@ViewInject(click="onclick",id=R.id.mygods_zhuan)
	private TextView mygods_zhuan;
	
	@ViewInject(id=R.id.gods_line)
	private LinearLayout gods_line;
	
	
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.mygods);
	  B2BApp.getInstance().addActivity(this);
	  getResponseData();
	  
	  refreshData();
	 }
	public void getResponseData(){
		
		dialog=new Dialog(this,R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		
		url=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=creditlog");
		
		FinalHttp http=app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack(){
			
			@Override
			public void onSuccess(String data) {
				String variables=JsonUtils.getJsonData(data, "Variables");
				String formhash=JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				// uid, username and credit2 all come from the same Variables object; credit2 is
				// shown as the coin balance.
				String member_uid = JsonUtils.getJsonData(variables, "member_uid");
				String member_username=JsonUtils.getJsonData(variables, "member_username");
				String credit2=JsonUtils.getJsonData(variables, "credit2");
				mygods_username.setText(member_username);
				mygods_num.setText(credit2+"  金币");
				
				// the random id keeps the avatar from being served from a stale cache
				String imageUrl = UriUtils.buildAPIUrl("uc_server/avatar.php?")
						+ "uid="+member_uid+"&size=large"+"&id="+(int)(Math.random()*100);
				
				// Shows the default header image while loading and on failure, caches in memory
				// and on disk, and decodes as RGB_565 at 2 bytes per pixel.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_header_image)
				.showImageOnFail(R.drawable.no_header_image)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoader.getInstance().displayImage(imageUrl, mygods_icon, options);
				String list=JsonUtils.getJsonData(variables, "list");
				List<MyGodsInfo> plateViewlists=JsonUtils.getGodsList(list);
				// An empty list shows gods_line and hides the list view.
				if(plateViewlists.size()>0){
				mygodsAdapter=new MyGodsAdapter(MyGodsActivity.this,plateViewlists);
				lv_gods_plate.setAdapter(mygodsAdapter);
			}else{
				gods_line.setVisibility(View.VISIBLE);
				lv_gods_plate.setVisibility(View.GONE);
			}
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
	 * Same pager scheme as the follow list; with 2 pending bottom calls the second call only
	 * closes the footer.
	 */
	private void refreshData(){
		lv_gods_plate.setHeaderDividersEnabled(false);
		lv_gods_plate.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomTag++;
				if(bottomTag>1){
					bottomTag=0;
					lv_gods_plate.onBottomComplete();
				}else{
					pageNo=pageNo+1;
					morePlates(1);
				}
			}
		});
		lv_gods_plate.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			// Goes back one page, clamped to 1. Example: pageNo 2 saves 2 and requests page 1.
			public void onDropDown() {
				dropPageNo=pageNo;
				pageNo=pageNo-1;
				if(pageNo<2)pageNo=1;
				morePlates(2);
			}
		});
		registerForContextMenu(lv_gods_plate);
	}
	
	private void morePlates(final int tag){
		FinalHttp http=app.getFinalHttp("UTF-8");
		// Example: with pageNo 3 this requests the creditlog URL with "&page=3" appended.
		String plateUrl=url+"&page="+pageNo;
		http.get(plateUrl, new BaseAjaxCallBack(){

			@Override
			public void onSuccess(String data) {
				String variables=JsonUtils.getJsonData(data, "Variables");
				String formhash=JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				
				String list=JsonUtils.getJsonData(variables, "list");
				List<MyGodsInfo> plateViewlists=JsonUtils.getGodsList(list);
				// Needs mygodsAdapter, which getResponseData creates only for a non-empty first
				// load.
				mygodsAdapter.changeReply(plateViewlists);
				if(tag==1){
					lv_gods_plate.onBottomComplete();
				}else if(tag==2){
					lv_gods_plate.onDropDownComplete();
				}else if(tag==3){
					dialog.dismiss();
				}
				// Scrolls to the first row and closes the footer whatever the tag.
				lv_gods_plate.setSelection(0);
				lv_gods_plate.onBottomComplete();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Reverses the page change: bottom fetches step back one page, drop-downs restore
				// dropPageNo, and tag 3 closes the dialog. bottomTag is left as it is here.
				if(tag==1){
					pageNo--;
					lv_gods_plate.onBottomComplete();
				}else if(tag==2){
					pageNo=dropPageNo;
					lv_gods_plate.onDropDownComplete();
				}else if(tag==3){
					dialog.dismiss();
				}
				super.onFailure(t, errorNo, strMsg);
			}
			
		});
		
		
		
	}
	
	public void onclick(View v){
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_gods_forward:
			finish();
			break;
		case R.id.mygods_zhuan:
			intent=new Intent(this,MyTaskActivity.class);
			startActivity(intent);
			break;
		
		default:
			break;
		}
	}
	/**
	 * The back key finishes the activity and still lets super handle the event.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if(keyCode == KeyEvent.KEYCODE_BACK){
				  finish();
			     }
				  return super.onKeyDown(keyCode, event);
			  }
}
