package com.dordaren.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.MyRemindListAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.MsgCountInfo;
import com.dordaren.b2b.vo.RemindInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.SQLiteHelper;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 
 * @Description 我的提醒 Activity
 *
 */
public class MyRemindsActivity extends Fragment {

	private Button btn_reply_click; // 回复按钮
	private Button btn_commends_click;// 点评按钮
	private Button btn_doing_click; // 活动按钮
	private TextView tixing_tishi; //提示
	private LinearLayout tixing_list_empty; //显示提示内容

	private TextView tv_reply_total; // 回复总数显示
	private TextView tv_commends_total; // 点评总数显示
	private TextView tv_doing_total; // 活动总数显示
	
	private View remindsView;
	private ListView listView;
	private MyRemindListAdapter myMessagesAdapter;

	// 1:帖子，2：点评，3：活动
	private int NEW_NOTICE_TYPE = 1;
	/**
	 * Taken when the fragment is constructed.
	 */
	protected B2BApp app = B2BApp.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 if (remindsView == null) {
			 	
			 	remindsView = inflater.inflate(R.layout.activity_my_remind_reply, null);
			 	FinalActivity.initInjectedView(this, remindsView);
			 	
			 	listView = (ListView) remindsView.findViewById(R.id.lv_my_reminds);
			 	
	        	btn_reply_click = (Button) remindsView.findViewById(R.id.btn_reply_click);
				btn_commends_click = (Button) remindsView.findViewById(R.id.btn_commends_click);
				btn_doing_click = (Button) remindsView.findViewById(R.id.btn_doing_click);
				
				tv_reply_total = (TextView) remindsView.findViewById(R.id.tv_reply_total);
				tv_commends_total = (TextView) remindsView.findViewById(R.id.tv_commends_total);
				tv_doing_total = (TextView) remindsView.findViewById(R.id.tv_doing_total);
				
				tixing_tishi = (TextView) remindsView.findViewById(R.id.tixing_tishi); 
				tixing_list_empty = (LinearLayout) remindsView.findViewById(R.id.tixing_list_empty); 
				
				loadNoticeData();
				changeTab();
		}

		// 缓存的remindsView需要判断是否已经被加了parent，如果有parent需要从parent删除
		ViewGroup parent = (ViewGroup) remindsView.getParent();
		if (parent != null) {
			parent.removeView(remindsView);
		}
		return remindsView;
	}

	/**
	 * 切换选项卡TAB
	 */
	private void changeTab() {

		btn_reply_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NEW_NOTICE_TYPE = 1;// 回复我
				btn_reply_click.setBackgroundColor(getResources().getColor(R.color.red));
				btn_commends_click.setBackgroundColor(getResources().getColor(R.color.white));
				btn_doing_click.setBackgroundColor(getResources().getColor(R.color.white));
				
				btn_reply_click.setTextColor(getResources().getColor(R.color.white));
				btn_commends_click.setTextColor(getResources().getColor(R.color.gray));
				btn_doing_click.setTextColor(getResources().getColor(R.color.gray));
				
				// Opening a tab hides only its own badge; the counts are not read again.
				tv_reply_total.setVisibility(View.GONE);
				getResponseData();
			}
		});

		btn_commends_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NEW_NOTICE_TYPE = 2;// 点评我
				btn_reply_click.setBackgroundColor(getResources().getColor(R.color.white));
				btn_commends_click.setBackgroundColor(getResources().getColor(R.color.red));
				btn_doing_click.setBackgroundColor(getResources().getColor(R.color.white));
				
				btn_reply_click.setTextColor(getResources().getColor(R.color.gray));
				btn_commends_click.setTextColor(getResources().getColor(R.color.white));
				btn_doing_click.setTextColor(getResources().getColor(R.color.gray));
				
				tv_commends_total.setVisibility(View.GONE);
				getResponseData();
			}
		});

		btn_doing_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NEW_NOTICE_TYPE = 3;// 活动
				btn_reply_click.setBackgroundColor(getResources().getColor(R.color.white));
				btn_commends_click.setBackgroundColor(getResources().getColor(R.color.white));
				btn_doing_click.setBackgroundColor(getResources().getColor(R.color.red));
				
				btn_reply_click.setTextColor(getResources().getColor(R.color.gray));
				btn_commends_click.setTextColor(getResources().getColor(R.color.gray));
				btn_doing_click.setTextColor(getResources().getColor(R.color.white));
				
				tv_doing_total.setVisibility(View.GONE);
				getResponseData();
			}
		});
	}

	/** 
	 * 显示未读提醒数并请求数据
	 */
	private void loadNoticeData() { 
		MsgCountInfo msgCount = SQLiteHelper.getMsgCounts(app.getDB());
		// The reply badge hides when its own count is 0 or the overall count is not positive.
		if (msgCount.getPost() == 0 || msgCount.getAll() <= 0) {
			tv_reply_total.setVisibility(View.GONE);
		} else {
			tv_reply_total.setVisibility(View.VISIBLE);
			// Counts above 99 show as "99+", so 150 shows "99+" and 42 shows "42".
			if(msgCount.getPost()>99){
				tv_reply_total.setText("99+");	
			}else{
				tv_reply_total.setText(msgCount.getPost()+"");
			}
		}

		if (msgCount.getComment() == 0 || msgCount.getAll() <= 0) {
			tv_commends_total.setVisibility(View.GONE);
		} else {
			tv_commends_total.setVisibility(View.VISIBLE);
			if(msgCount.getComment()>99){
				tv_commends_total.setText("99+");	
			}else{
				tv_commends_total.setText(msgCount.getComment()+"");
			}
		}
		
		getResponseData();
	}

	/**
	 * 请求数据
	 */
	public void getResponseData(){
		AjaxParams params = new AjaxParams();
		params.put("formhash", app.getFormhash());
		// Maps the tab to the request type. Any value other than 1, 2 or 3 sends only formhash,
		// with no type.
		if (NEW_NOTICE_TYPE == 1) {
			params.put("type", "post");
		}
		if (NEW_NOTICE_TYPE == 2) {
			params.put("type", "comment");
		}
		if (NEW_NOTICE_TYPE == 3) {
			params.put("type", "activity");
		}
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=my_notice_post_pcomment_list");
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.post(url, params, new BaseAjaxCallBack(){
			@Override
			public void onSuccess(String data) {
				loadData(data);
				}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	/**
	 * 加载数据到视图
	 * @param msg
	 */
	private void loadData(String msg){
		//截取返回的Json数据（第一步）
		String variable = JsonUtils.getJsonData(msg, "Variables");
		//获取提醒的list数据 (第二步)
		String forum_threadlist = JsonUtils.getJsonData(variable,"list");
		
		List<RemindInfo> pLists = JsonUtils.getRemindList(forum_threadlist);
		if(pLists.size() > 0){
			tixing_list_empty.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// A new adapter replaces the list each time, so switching tabs shows only that type's
			// reminds.
			myMessagesAdapter = new MyRemindListAdapter(remindsView.getContext(),pLists);
			listView.setAdapter(myMessagesAdapter);
		}else{
			tixing_list_empty.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} 

		// The click listener is chosen by NEW_NOTICE_TYPE when the response arrives. Each one
		// replaces the previous listener, so the click action follows the last loaded tab.
		if (NEW_NOTICE_TYPE == 1) {
				// The hint text is set for every result, so it is ready whenever the empty view is
				// shown.
				tixing_tishi.setText("暂时还没有人回复您的帖子哦！");
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View v,
							int arg2, long arg3) {
						// Every row must carry a RemindHolder as its tag, because the click reads
						// tid, pid and page from it.
						MyRemindListAdapter.RemindHolder holder = (MyRemindListAdapter.RemindHolder) v.getTag();
						Intent intent = new Intent(remindsView.getContext(), PlateDetailActivity.class);
						intent.putExtra("tid", holder.tid);
						intent.putExtra("pid", holder.pid);
						intent.putExtra("pageNo",holder.page);
						startActivity(intent);
				}
			});
		}

		if (NEW_NOTICE_TYPE == 2) {
			tixing_tishi.setText("暂时还没有人点评您的帖子哦！");
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v,
						int arg2, long arg3) {
					MyRemindListAdapter.RemindHolder holder = (MyRemindListAdapter.RemindHolder) v.getTag();
					Intent intent = new Intent(remindsView.getContext(), PlateDetailActivity.class);
					intent.putExtra("tid", holder.tid);
					intent.putExtra("pid", holder.pid);
					intent.putExtra("pageNo",holder.page);
					startActivity(intent);
				}
			});
		}

		if (NEW_NOTICE_TYPE == 3) {
			tixing_tishi.setText("暂时还没有关于您的活动信息哦！");
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v,
						int arg2, long arg3) {
					MyRemindListAdapter.RemindHolder holder = (MyRemindListAdapter.RemindHolder) v.getTag();
					// Activity reminds open a different screen and pass only tid.
					Intent intent = new Intent(remindsView.getContext(), DoingsDetailActivity.class);
					intent.putExtra("tid", holder.tid);
					startActivity(intent);
				}
			});
		} 
	}
	
}
