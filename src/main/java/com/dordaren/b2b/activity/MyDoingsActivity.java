/*
 * Shows a paged list of party applications from the party_apply module. The intent's "Type"
 * selects the current user's own list (0) or another user's list, which is filtered by "uid"; type
 * 1 also titles the screen with that user's name. getResponseData loads page pageNo behind a
 * loading dialog and creates the adapter. refreshData then attaches bottom and pull-down listeners
 * that move pageNo and call morePlates, which hands the fetched page to the existing adapter.
 * pageNo, dropPageNo and bottomTag are shared by these listeners, and a failed fetch restores
 * pageNo.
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
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.MyDoingsListAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.MyDoingsInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.DropDownListView;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyDoingsActivity extends BaseLoadActivity {

	@ViewInject(id = R.id.lv_my_doings)
	private DropDownListView lv_doings;
	private MyDoingsListAdapter doingsAdapter;
	@ViewInject(id = R.id.iv_pro_title)
	private TextView iv_pro_title;	
	@ViewInject(click = "onClick", id = R.id.iv_pro_left)
	private ImageView btnPrevious;
	@ViewInject(id = R.id.mydoing_line)
	private LinearLayout mydoing_line;
	private Dialog dialog;
	private String url;
	/**
	 * Page currently shown; starts at 1.
	 */
	private int pageNo = 1;
	/**
	 * Page number saved before a pull-down, so a failed pull-down can restore it.
	 */
	private int dropPageNo = 1;
	private int type;
	/**
	 * Counts bottom hits so that only every other one loads a page.
	 */
	private int bottomTag = 0;
	private int uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_doings);
		B2BApp.getInstance().addActivity(this);	
		// The extras bundle must be present. A missing "Type" or "uid" reads as 0 through
		// Bundle.getInt, which selects the unfiltered list.
		Bundle bundle = getIntent().getExtras();
		type = bundle.getInt("Type");
		if(type == 1){
			String username = bundle.getString("username");
			iv_pro_title.setText(username+"的活动");
		}
		uid =bundle.getInt("uid");
		// The first page is requested before the listeners are attached; the request is
		// asynchronous, so loadData runs later.
		getResponseData();
		refreshData();
	}
	
	public void getResponseData() {
		dialog=new Dialog(this,R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		if(type == 0){
			url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=party_apply")+"&page="+pageNo;
		}else{
			// For other users, the uid from the intent is appended to filter the list.
			url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=party_apply")+"&page="+pageNo+"&uid="+uid;
		}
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
		String forum_threadlist = JsonUtils.getJsonData(Variables, "list");	
		List<MyDoingsInfo> doings = JsonUtils.getDoingsList(forum_threadlist);
		if (doings.size() > 0) {
			mydoing_line.setVisibility(View.GONE);
			lv_doings.setVisibility(View.VISIBLE);
			doingsAdapter = new MyDoingsListAdapter(this, doings);
			lv_doings.setAdapter(doingsAdapter);
		} else {
			mydoing_line.setVisibility(View.VISIBLE);
			lv_doings.setVisibility(View.GONE);
		}
		lv_doings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				Intent intent = new Intent(MyDoingsActivity.this, DoingsDetailActivity.class);
				// This relies on the adapter tagging each row view with a DoingsHolder that
				// carries the row's tid and applyid.
				MyDoingsListAdapter.DoingsHolder holder = (MyDoingsListAdapter.DoingsHolder)view.getTag();
				intent.putExtra("tid", holder.tid);
				intent.putExtra("applyid", holder.applyid);
				startActivity(intent);
			}
		});
	}
	
	private void refreshData() {
		lv_doings.setHeaderDividersEnabled(false);
		lv_doings.setOnBottomListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trace: the first bottom hit makes bottomTag 1, so pageNo goes up and the page
				// loads. The second makes it 2, which resets it to 0 and only ends the bottom
				// state. The third loads again.
				bottomTag++;
				// 每隔一次到底才加载下一页
				if (bottomTag > 1) {
					bottomTag = 0;
					lv_doings.onBottomComplete();
				} else {

					pageNo++;
					morePlates(1);
				}
			}
		});
		
		lv_doings.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// Example: at page 3, dropPageNo becomes 3 and page 2 loads. At page 1, pageNo
				// drops to 0, is clamped back to 1, and page 1 reloads.
				dropPageNo = pageNo;
				pageNo--;
				
				if(pageNo<2){
					pageNo=1;
				}
				morePlates(2);
			}
		});
	
		registerForContextMenu(lv_doings);
	}
	/**
	 * tag tells the callbacks who asked: 1 for the bottom listener, 2 for pull-down, 3 to dismiss
	 * the loading dialog. Unlike getResponseData, this keeps the existing adapter.
	 */
	private void morePlates(final int tag) {
		String url1 = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=party_apply")+"&page="+pageNo;
		if(type != 0){
			url1 = url1+"&uid="+uid;
		}
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url1, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				
				String forum_threadlist = JsonUtils.getJsonData(JsonUtils.getJsonData(data, "Variables"), "list");	
				List<MyDoingsInfo> pLists = JsonUtils.getDoingsList(forum_threadlist);	
				doingsAdapter.changeReply(pLists);  // 刷新数据
				if (tag == 1) {
					lv_doings.onBottomComplete();
				} else if (tag == 2) {
					lv_doings.onDropDownComplete();
				} else if (tag == 3) {
					dialog.dismiss();
				}
				// After any successful fetch the list scrolls to the top, and the bottom state is
				// ended whatever the tag.
				lv_doings.setSelection(0);
				lv_doings.onBottomComplete();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (tag == 1) {
					// A failed bottom load undoes the increment, so the next attempt asks for the
					// same page.
					pageNo--;
					lv_doings.onBottomComplete();
				} else if (tag == 2) {
					// A failed pull-down restores the page saved before it.
					pageNo = dropPageNo;
					lv_doings.onDropDownComplete();
				} else if (tag == 3) {
					dialog.dismiss();
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pro_left:
			this.finish();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity, and the event still goes to the superclass.
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
