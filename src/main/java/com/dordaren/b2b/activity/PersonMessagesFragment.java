/*
 * Lists the current user's private messages one page at a time from the mypm API module. The
 * inflated view is kept in a field: the first onCreateView builds it and wires the list's bottom
 * and pull-down callbacks, and later calls only detach it from its old parent. Every call fetches
 * page pageNo again behind a loading dialog. loadData builds the adapter from that page and stores
 * the server's page value, which the bottom callback treats as the last page number. moreViews
 * then fetches other pages into the same adapter and restores pageNo on failure.
 */
package com.dordaren.b2b.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.MyMessagesListAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.MyMessagesInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.DropDownListView;

import java.util.List;

import net.tsz.afinal.FinalHttp;

@SuppressLint("ValidFragment")
public class PersonMessagesFragment extends Fragment{
	
	/**
	 * Set by loadData from each first-load response and compared with pageNo as the last page
	 * number.
	 */
	private String page;//分页
	private DropDownListView msgListView;
	private MyMessagesListAdapter msgAdapter;
	/**
	 * Page currently requested; it starts at 1 and is kept at 1 or more.
	 */
	private int pageNo = 1;
	/**
	 * pageNo before the last pull-down, restored if that request fails.
	 */
	private int dropPageNo = 1;
	private int totalPage = 0;
	/**
	 * Counts bottom events since the last reset; refreshData uses it so that loads alternate with
	 * skipped events.
	 */
	private int bottomTag=0;
	
	private View moreView;
	private TextView tvMorePrompt,loadOver;
	private ProgressBar pbMore;
	private LinearLayout msg_list_empty;
	
	private Dialog dialog;
	protected B2BApp app=B2BApp.getInstance();
	private View pagerView ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated and wired only once per fragment instance, so refreshData's listeners are set a
		// single time.
		if(pagerView==null){
			pagerView = inflater.inflate(R.layout.fragment_person_msg, null);
			msgListView = (DropDownListView)pagerView.findViewById(R.id.lv_person_msg);
			msg_list_empty=(LinearLayout) pagerView.findViewById(R.id.msg_list_empty);
			moreView=getLayoutInflater(savedInstanceState).inflate(R.layout.more_data, null);
			tvMorePrompt = (TextView)moreView.findViewById(R.id.load_more);
			pbMore = (ProgressBar)moreView.findViewById(R.id.loadMore_progressbar);
			loadOver=(TextView)moreView.findViewById(R.id.load_over);
			refreshData();
		}
		// A view can have only one parent, so a cached view still attached to an earlier container
		// is removed before being returned.
		ViewGroup parent = (ViewGroup)pagerView.getParent(); 
		if(parent != null){ 
			parent.removeView(pagerView); 
		}
		// Runs on every onCreateView and reloads the current pageNo, which is not always page 1.
		getResponseData();
		return pagerView;
	}
	
	private void getResponseData(){
		dialog = new Dialog(pagerView.getContext(), R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		
		String url=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=mypm");
		url+="&page="+pageNo;
		FinalHttp fh =  app.getFinalHttp("UTF-8");
		fh.get(url, new BaseAjaxCallBack(){
			@Override
			public void onSuccess(String data) {
				dialog.dismiss();		
				loadData(data);
			}	
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();	
				super.onFailure(t, errorNo, strMsg);
			}
			
		});
	}
	
	private void loadData(String data){
		//模块Variables
		String Variables=JsonUtils.getJsonData(data, "Variables");
		page=JsonUtils.getJsonData(Variables, "page");
		//模块list
		String forum_threadlist=JsonUtils.getJsonData(Variables, "list");
		List<MyMessagesInfo> pLists = JsonUtils.getMessagesList(forum_threadlist);
		// A non-empty page gets a new adapter; an empty page leaves any earlier adapter in place
		// and shows the empty view with the load-over footer.
		if(pLists.size()>0){
			msgAdapter = new MyMessagesListAdapter(pagerView.getContext(), pLists);
			tvMorePrompt.setVisibility(View.VISIBLE);
			msg_list_empty.setVisibility(View.GONE);
			msgListView.setAdapter(msgAdapter);
		}else{
			msg_list_empty.setVisibility(View.VISIBLE);
			tvMorePrompt.setVisibility(View.GONE);
			loadOver.setVisibility(View.VISIBLE);
			pbMore.setVisibility(View.GONE);
		}
		// Set again on each load. The row's tag holds the adapter's MessagesHolder; with more than
		// two members the conversation is opened by plid with type 1, otherwise by the other
		// user's touid and name with type 0.
		msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int p,
					long id) {
				MyMessagesListAdapter.MessagesHolder holder=(MyMessagesListAdapter.MessagesHolder) v.getTag();
				if(holder.members>2){
					Intent intent=new Intent(pagerView.getContext(), MyMessagesDetailActivity.class);
					intent.putExtra("touid", holder.plid);
					intent.putExtra("type", 1);
					startActivity(intent);
				}else{
					Intent intent=new Intent(pagerView.getContext(), MyMessagesDetailActivity.class);
					intent.putExtra("touid", holder.touid);
					intent.putExtra("toMsgName", holder.toMsgName);
					intent.putExtra("type", 0);
					startActivity(intent);
				}
			}
		});
	}
	
	private  void refreshData(){
		msgListView.setHeaderDividersEnabled(false);
		msgListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With page 3 and pageNo 1, the first event sets bottomTag to 1 and loads page 2.
				// bottomTag stays 1, so the next event makes it 2, resets it and only completes.
				// The event after that loads page 3, and from then on each event resets and
				// completes.
				bottomTag=bottomTag+1;
				if(bottomTag>1){
					bottomTag=0;
					msgListView.onBottomComplete();
				}else if(pageNo>=Integer.valueOf(page)){
					bottomTag=0;
					msgListView.onBottomComplete();
				}else{
					// Advanced before the request, up to the last page.
					pageNo = pageNo + 1;
					moreViews(1);// 第一次底部刷新
				}
			}
		});
		
		// 下拉刷新回调函数
		msgListView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {		
			@Override
			public void onDropDown() {
				// Pull-down steps back one page with a floor of 1: pageNo 3 gives 2, and 1 becomes
				// 0 then 1 again; the previous value is kept for rollback.
				dropPageNo = pageNo;
				pageNo = pageNo - 1;
				if(pageNo<2){
					pageNo=1;
				}
				moreViews(2);// 下拉刷新
			}
		});
		// Lets long-presses on the list raise a context menu for this fragment.
		registerForContextMenu(msgListView);
	}
	
	/**
	 * tag 1 is a bottom load and 2 a pull-down; the spinner replaces the more prompt until the
	 * response arrives.
	 */
	private void moreViews(final int tag) {
		pbMore.setVisibility(View.VISIBLE);
		tvMorePrompt.setVisibility(View.GONE);
		String url=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=mypm");
		url+="&page="+pageNo;
		FinalHttp fh =  app.getFinalHttp("UTF-8");
		fh.get(url, new BaseAjaxCallBack(){
			@Override
			public void onSuccess(String data) {
				//模块Variables
				String Variables=JsonUtils.getJsonData(data, "Variables");
				//模块list
				String forum_threadlist=JsonUtils.getJsonData(Variables, "list");
				List<MyMessagesInfo> pLists = JsonUtils.getMessagesList(forum_threadlist);
				// The fetched page is handed to the existing adapter that loadData created.
				msgAdapter.changeReply(pLists);
				totalPage=Integer.valueOf(page);
				if(tag==1){
					msgListView.onBottomComplete();
				}else if(tag==2){
					msgListView.onDropDownComplete();
				}else if(tag==3){
					dialog.dismiss();		
				}	
				// Every successful load scrolls back to the first row and completes the bottom
				// state, whatever the tag was.
				msgListView.setSelection(0);
				msgListView.onBottomComplete();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if(tag==1){
					// Undoes the advance made before the bottom request, so the same page is
					// requested next time.
					pageNo = pageNo - 1;
					msgListView.onBottomComplete();
				}else if(tag==2){
					pageNo = dropPageNo;
					msgListView.onDropDownComplete();
				}
				pbMore.setVisibility(View.GONE);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
