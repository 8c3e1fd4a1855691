/*
 * Shows the signed-in user's follow list, page by page, in a pull-to-refresh list, and lets the
 * user message, follow or unfollow an entry from a popup. getResponseData shows a loading dialog,
 * requests page pageNo of the followlist API, stores the returned formhash on app, and then either
 * installs a new adapter or shows the empty layout. refreshData wires the bottom and drop-down
 * listeners, which move pageNo and call morePlates to pass the new page to the adapter. A tap on a
 * row stores that row's holder in a field, and itemsOnClick later reads it to pick the target user
 * for a message or a follow change.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.GuanZhuAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.Guanzhuinfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.DropDownListView;
import com.dordaren.base.view.SelectMessagePopupWindow;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class MyFollowActivity extends BaseLoadActivity{
	
	@ViewInject(id=R.id.lv_fensi_plate)
	private DropDownListView lv_fensi_plate;
	/**
	 * Page requested from the server, starting at 1; the drop-down handler never lets it fall
	 * below 1.
	 */
	private int pageNo=1;
	/**
	 * Page number saved before a drop-down so that a failed request can restore it.
	 */
	private int dropPageNo=1;
	private GuanZhuAdapter guanzhuAdapter;
	/**
	 * Counts bottom-listener calls; every second call resets it and only closes the footer.
	 * Example: the 1st call gives 1 and fetches the next page, the 2nd gives 2>1 so it resets with
	 * no fetch, and the 3rd fetches again.
	 */
	private int bottomTag=0;
	private String url;
	private Dialog dialog;
	
	@ViewInject(id=R.id.line_forward)
	private LinearLayout line_forward;
	
	private SelectMessagePopupWindow menuWindow; //弹出框
	
	/**
	 * Passed unchanged to each GuanZhuAdapter created here.
	 */
	private int Type=1;
	
	@ViewInject(click="onclick",id=R.id.iv_fensi_forward)
	private ImageView iv_fensi_forward;
	
	@ViewInject(id=R.id.follow_line)
	private LinearLayout follow_line;
	
	
	
	
	
	/**
	 * Holder of the row tapped last; itemsOnClick reads its tid, name and friend after the popup
	 * appears.
	 */
	GuanZhuAdapter.GuanzhuHolder holder;
	
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.myfollow);
	  B2BApp.getInstance().addActivity(this);
	  
	  // getResponseData runs before refreshData, and both set listeners on lv_fensi_plate.
	  getResponseData();
	  refreshData();
	 }
	 
	 public void getResponseData(){
			
			// Dismissed in either the success callback or the failure callback.
			dialog=new Dialog(this,R.style.loading);
			dialog.setContentView(R.layout.dialog);
			dialog.show();
			
			// Asks for type=my, page pageNo, 20 entries per page; this call is also reused to
			// reload after a follow change.
			url=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=followlist")
					+"&type=my"+"&page="+pageNo+"&prepage="+20;
			
			FinalHttp http=app.getFinalHttp("UTF-8");
			http.get(url, new BaseAjaxCallBack(){
				
				@Override
				public void onSuccess(String data) {
					String variables=JsonUtils.getJsonData(data, "Variables");
					// The stored formhash is later sent as "hash" in the follow and unfollow
					// POSTs.
					String formhash=JsonUtils.getJsonData(variables, "formhash");
					app.setFormhash(formhash);
					String forum_threadlist=JsonUtils.getJsonData(variables, "followlist");
					List<Guanzhuinfo> plateViewlists=JsonUtils.getGuanZhuList(forum_threadlist);
					// Each non-empty load builds a new adapter; an empty one shows follow_line and
					// hides the list instead.
					if(plateViewlists.size()>0){
						
				    guanzhuAdapter=new GuanZhuAdapter(MyFollowActivity.this,plateViewlists,Type,app);
					lv_fensi_plate.setAdapter(guanzhuAdapter);
					
					}else{
						follow_line.setVisibility(View.VISIBLE);
						lv_fensi_plate.setVisibility(View.GONE);
					}
					dialog.dismiss();
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					dialog.dismiss();
					super.onFailure(t, errorNo, strMsg);
				}
				
			});
			// Set again on every getResponseData call, replacing the previous listener.
			lv_fensi_plate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {
					// Relies on each row view carrying a GuanzhuHolder as its tag.
					holder=(GuanZhuAdapter.GuanzhuHolder) view.getTag();
					menuWindow = new SelectMessagePopupWindow(MyFollowActivity.this, itemsOnClick);
					menuWindow.showAtLocation((View) findViewById(R.id.line_forward),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					
					// friend "no" gives setSetmess(0), anything else gives 1; the follow and
					// unfollow callbacks set the same values after success.
					if("no".equals(holder.friend)){
						
						menuWindow.setSetmess(0);
						
					}else{
						menuWindow.setSetmess(1);
					}
				
					
				}
				
			});
			
		}

		
		
		private void refreshData(){
			lv_fensi_plate.setHeaderDividersEnabled(false);
			lv_fensi_plate.setOnBottomListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bottomTag++;
					if(bottomTag>1){
						bottomTag=0;
						lv_fensi_plate.onBottomComplete();
					}else{
						pageNo=pageNo+1;
						morePlates(1);
					}
				}
			});
			// Steps back one page, clamped to 1. Example: pageNo 3 saves dropPageNo=3 and requests
			// page 2; from pageNo 1 it computes 0 and clamps it to 1.
			lv_fensi_plate.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
				public void onDropDown() {
					dropPageNo=pageNo;
					pageNo=pageNo-1;
					if(pageNo<2)pageNo=1;
					morePlates(2);
				}
			});
			registerForContextMenu(lv_fensi_plate);
		}
		
		
		/**
		 * Handles the popup's two buttons for the row in holder: one opens
		 * MyMessagesDetailActivity, the other posts a follow or unfollow.
		 */
		private View.OnClickListener itemsOnClick = new View.OnClickListener() {

			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_take_photo:
					// For group "45" the chat opens only when tid matches; everyone else gets a
					// toast instead.
					if("45".equals(app.getLoginUser().getGroupid())){
						// members of this group may only message this one user
						if(holder.tid==1757){
							Intent intent=new Intent(MyFollowActivity.this,MyMessagesDetailActivity.class);
							intent.putExtra("touid", holder.tid);
							intent.putExtra("toMsgName",holder.name);
							startActivity(intent);
						}else{
							showToast("您的级别是爱败准会员，请先到个人中心里面的申请认证后，再来发消息！");
						}
					}else{
						Intent intent=new Intent(MyFollowActivity.this,MyMessagesDetailActivity.class);
						intent.putExtra("touid", holder.tid);
						intent.putExtra("toMsgName",holder.name);
						startActivity(intent);
					}
					menuWindow.dismiss();
					break;
				case R.id.btn_pick_photo:
					
					AjaxParams param = new AjaxParams();
					
					
					
					// fuid is the tapped row's tid; hash is the formhash from the latest list
					// response.
					param.put("fuid",String.valueOf(holder.tid));
					param.put("hash", app.getFormhash());
														
						// A row with friend "no" posts to addfollow, any other row to delfollow.
						// On success the server's Message.messagestr is shown and the current
						// pageNo is reloaded.
						if("no".equals(holder.friend)){
							
							String url=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=addfollow");	
							FinalHttp http=app.getFinalHttp("UTF-8");
							http.post(url, param, new BaseAjaxCallBack() {
				
								@Override
								public void onSuccess(String t) {	
									String str = JsonUtils.getJsonData(t, "Message");
									String messagestr=JsonUtils.getJsonData(str, "messagestr");
									showToast(messagestr);
									menuWindow.setSetmess(0);
									getResponseData();
								}
				
								@Override
								public void onFailure(Throwable t, int errorNo, String strMsg) {
									super.onFailure(t, errorNo, strMsg);
								}
							});
							
						}else{
							
							String url=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=delfollow");	
							FinalHttp http=app.getFinalHttp("UTF-8");
							http.post(url, param, new BaseAjaxCallBack() {
				
								@Override
								public void onSuccess(String t) {
									String str = JsonUtils.getJsonData(t, "Message");
									String messagestr=JsonUtils.getJsonData(str, "messagestr");
									showToast(messagestr);
									getResponseData();
									menuWindow.setSetmess(1);
								}
				
								@Override
								public void onFailure(Throwable t, int errorNo, String strMsg) {
									super.onFailure(t, errorNo, strMsg);
								}
							});
						}
					
					// Runs right after the POST is queued, before its response arrives.
					menuWindow.dismiss();
					break;
				default:
					break;
				}
			}

		};

		
		/**
		 * tag tells the callback what to close: 1 is the bottom footer, 2 is the drop-down header,
		 * 3 is the loading dialog.
		 */
		private void morePlates(final int tag){
			FinalHttp http=app.getFinalHttp("UTF-8");
			String plateUrl=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=followlist")
					+"&type=my"+"&page="+pageNo+"&prepage="+20;
			http.get(plateUrl, new BaseAjaxCallBack(){

				@Override
				public void onSuccess(String data) {
					String variables=JsonUtils.getJsonData(data, "Variables");
					String formhash=JsonUtils.getJsonData(variables, "formhash");
					app.setFormhash(formhash);
					
					String forum_threadlist=JsonUtils.getJsonData(variables, "followlist");
					List<Guanzhuinfo> plateViewlists=JsonUtils.getGuanZhuList(forum_threadlist);
					guanzhuAdapter.changeReply(plateViewlists);
					if(tag==1){
						lv_fensi_plate.onBottomComplete();
					}else if(tag==2){
						lv_fensi_plate.onDropDownComplete();
					}else if(tag==3){
						dialog.dismiss();
					}
					// Jumps to the top of the list, and the footer is closed whatever the tag.
					lv_fensi_plate.setSelection(0);
					
					lv_fensi_plate.onBottomComplete();
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// Undoes the page change: for tag 1, pageNo 2→3 fails and goes back to 2 with
					// bottomTag cleared; for tag 2, pageNo returns to dropPageNo.
					if(tag==1){
						pageNo=pageNo-1;
						bottomTag=0;
						lv_fensi_plate.onBottomComplete();
					}else if(tag==2){
						pageNo=dropPageNo;
						lv_fensi_plate.onDropDownComplete();
					}
					super.onFailure(t, errorNo, strMsg);
				}
				
			});
			
			
			
		}
		
		
		public void onclick(View v){
			switch (v.getId()) {
			case R.id.iv_fensi_forward:
				finish();
				break;
			
			default:
				break;
			}
		}
		/**
		 * The back key finishes the activity and still passes the event to super.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			 if(keyCode == KeyEvent.KEYCODE_BACK){
					  finish();
				     }
					  return super.onKeyDown(keyCode, event);
				  }
}
