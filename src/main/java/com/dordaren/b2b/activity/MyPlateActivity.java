/*
 * Shows the current user's threads from the "mythread" module in a paged ListView. A single
 * network request on creation fills the local database, and every later page of five rows is read
 * back from that database when the footer's "load more" text is tapped. getResponseData fetches,
 * loadFindData parses, caches and shows the first page, and morePlates with addAdapter append
 * further pages. onItemClick opens the detail screen for a row, relying on plateViewlists holding
 * every shown row in list order.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.PlateListAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.GroupInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyPlateActivity extends BaseLoadActivity implements AdapterView.OnItemClickListener {

	/**
	 * The click attribute binds taps on this view to onClick by method name, so renaming that
	 * method breaks the back button.
	 */
	@ViewInject(click = "onClick", id = R.id.iv_pro_left)
	private ImageView btnPrevious;
	@ViewInject(id = R.id.lv_my_plate)
	private ListView plateList;
	
	private Dialog dialog;
	private PlateListAdapter plateAdapter;
	/**
	 * Grows with each page that is shown; onItemClick indexes it by list position, so it must keep
	 * the same order as the adapter rows.
	 */
	private List<GroupInfo> plateViewlists = new ArrayList<GroupInfo>();
	
	private View moreView; //加载更多视图
	private TextView tvMorePrompt;//加载更多
	private ProgressBar pbMore;//加载更多进度条
	private TextView loadOver;//加载完毕
	/**
	 * 1-based page of the local database shown last; morePlates increments it before each read.
	 */
	private int pageNo = 1;
	private int pageSize = 5;
	private int deviceWidth = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_plate);
		B2BApp.getInstance().addActivity(this);
		 
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		deviceWidth = metric.widthPixels;
		
		// The footer must be inflated before getResponseData, because loadFindData attaches it and
		// toggles its views.
		moreView();
		getResponseData();
		plateList.setOnItemClickListener(this);
		
	}
	/**
	 * 加载更多视图
	 */
	public void moreView(){
		moreView = getLayoutInflater().inflate(R.layout.more_data, null);
		tvMorePrompt = (TextView)moreView.findViewById(R.id.load_more);
		tvMorePrompt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				morePlates();
			}
		});
		pbMore = (ProgressBar)moreView.findViewById(R.id.loadMore_progressbar);
		loadOver = (TextView)moreView.findViewById(R.id.load_over);
	}
	
	/**
	 * 根据网址获取数据
	 */
	public void getResponseData(){
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=3&mobile=no&module=mythread");
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack(){
			
			@Override
			public void onSuccess(String msg) {
				loadFindData(msg);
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
	 * 展示数据
	 * @param msg
	 */
	private void loadFindData(String msg){
		//截取返回的Json数据（第一步）
		String variable = JsonUtils.getJsonData(msg, "Variables");
		//获取关于版块数据的data 数据 (第二步)
		String forum_threadlist = JsonUtils.getJsonData(variable,"data");
		
		List<GroupInfo> plateLists = JsonUtils.getPlateList(forum_threadlist);
		// The parsed threads are written to the database first and page pageNo is then read back,
		// so the list shows stored rows rather than the parsed list directly.
		SQLiteHelper.savePlatesDB(app.getDB(), plateLists, true);
		List<GroupInfo> plates = SQLiteHelper.plateLists(app.getDB(),pageNo,pageSize);
		if(plates.size() > 0){
			plateViewlists.addAll(plates);                                        
			plateAdapter = new PlateListAdapter(this, plates,null,deviceWidth);
			// The footer is attached only when there are rows, and its "load more" text lets the
			// user request page 2.
			plateList.addFooterView(moreView);
			tvMorePrompt.setVisibility(View.VISIBLE);
			plateList.setAdapter(plateAdapter);
		}else{
			tvMorePrompt.setVisibility(View.GONE);
			loadOver.setVisibility(View.VISIBLE);
		}
		
		
	}
	private void morePlates(){
		pbMore.setVisibility(View.VISIBLE);
		tvMorePrompt.setVisibility(View.GONE);
		// Later pages come only from the local database: each tap reads the next pageSize rows and
		// sends no new request.
		pageNo ++;
		List<GroupInfo> plates = SQLiteHelper.plateLists(app.getDB(), pageNo, pageSize);
		if(plates.size()>0){
			plateViewlists.addAll(plates);
			addAdapter(plates);
		}else{
			tvMorePrompt.setVisibility(View.GONE);
			loadOver.setVisibility(View.VISIBLE);
			pbMore.setVisibility(View.GONE);
		}
		
	}
	public void addAdapter(List<GroupInfo> finds){
		plateAdapter.changeReply(finds);
		pbMore.setVisibility(View.GONE);
		// Adds the footer only when the list has none, so the same view is never attached twice.
		if (plateList.getFooterViewsCount() == 0) {
			plateList.addFooterView(moreView);
		}
		tvMorePrompt.setVisibility(View.VISIBLE);
		plateList.setAdapter(plateAdapter);
	}
	
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_pro_left:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The footer sits after all rows, so its position equals plateViewlists.size(); with 5
		// rows, a tap at position 5 hits the footer and is ignored.
		if (position >= plateViewlists.size()) {
			return;
		}
		GroupInfo info = plateViewlists.get(position);
		Intent intent = new Intent(this, PlateDetailActivity.class);
		intent.putExtra("tid", info.getTid());
		// Every row opens the detail screen at pageNo 1 with pid 0 and the same name label; only
		// tid varies.
		intent.putExtra("name", "我的帖子");
		intent.putExtra("pid", 0);
		intent.putExtra("pageNo",1);
		startActivity(intent);
	}
}
