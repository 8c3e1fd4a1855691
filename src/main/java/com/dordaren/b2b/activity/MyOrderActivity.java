/*
 * Lists shop orders in a DropDownListView with pull-down and bottom loading. onCreate fetches the
 * first page under a loading dialog and then registers the list listeners in refreshData; loadData
 * builds the adapter or shows the empty layout. Later pages go through morePlates, which passes
 * each page's orders to the adapter's changeReply and restores pageNo on failure. Each response
 * also refreshes the form hash stored in the app, and tapping an order opens
 * MyOrderDetailsActivity and closes this list.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.MyOrderAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.MyOrderInfo;
import com.dordaren.b2b.vo.OrderGoodsInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.DropDownListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的订单列表
 */
public class MyOrderActivity extends BaseLoadActivity {

	@ViewInject(id = R.id.lv_myfavorite_list)
	private DropDownListView lv_myfavorite_list;
	@ViewInject(id = R.id.myorder_line)
	private LinearLayout myorder_line;
	
	@ViewInject(click = "onButtonClick", id = R.id.myorder_back)
	private ImageView btnPrevious;
	
	MyOrderAdapter orderadapter;
	List<OrderGoodsInfo> ordlist= new ArrayList<OrderGoodsInfo>();
	/*数据第几页*/
	private int pageNo = 1;
	/**
	 * Saves pageNo before a pull-down so a failed request can restore it.
	 */
	private int dropPageNo = 1;
	/*底部加载标志，为0时加载下一页，为1时只结束加载*/
	private int bottomTag = 0;
	/** 总页数 **/
	private int totalPage = 0;
	
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		B2BApp.getInstance().addActivity(this);
		// The first fetch runs asynchronously; morePlates needs orderadapter, which loadData
		// creates only when the first page has orders.
		getResponseData();
		refreshData();
	}
	
	/***
	 * 获取列表数据
	 */
	private void getResponseData(){
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();

		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=shoporderlist&page=") +pageNo;
		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.get(url, new BaseAjaxCallBack() {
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

	/***
	 * 数据加载
	 * @param data
	 */
	private void loadData(String data) {
		String variableString = JsonUtils.getJsonData(data, "Variables");
		// Stores the form hash so later POST requests can send it.
		String formString = JsonUtils.getJsonData(variableString, "formhash");
		app.setFormhash(formString);
		String orderlistString = JsonUtils.getJsonData(
				variableString, "orderlist");
		List<MyOrderInfo> modes = JsonUtils.getMyListInfoList(orderlistString);
		// With no orders, the empty-state layout replaces the list.
		if(modes.size() > 0){
			orderadapter = new MyOrderAdapter(MyOrderActivity.this, modes, app);
			orderadapter.setOnOrderItemClickListener(new MyOrderAdapter.OrderItemClickListener() {

				@Override
				public void onItemClick(Context mContext, View v, String orderid, Object obj) {
					Intent intent = new Intent(mContext, MyOrderDetailsActivity.class);
					intent.putExtra("orderid", orderid);
					intent.putExtra("type", "goods");
					mContext.startActivity(intent);
					// The list closes after opening the detail screen, so going back from details
					// does not return here.
					finish();
				}
			});
			lv_myfavorite_list.setAdapter(orderadapter);
		}else{
			myorder_line.setVisibility(View.VISIBLE);
			lv_myfavorite_list.setVisibility(View.GONE);
		}
		
	}

	/***
	 * listview加载数据
	 */
	private void refreshData() {
		// 是否显示listview中listitem的分割线
		lv_myfavorite_list.setHeaderDividersEnabled(false);
		// 底部刷新http请求
		lv_myfavorite_list.setOnBottomListener(mOnBottomListener);
		//顶部下拉刷新http请求
		lv_myfavorite_list.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// Pull-down steps back one page: pageNo 3 saves 3 and loads 2, while pageNo 1
				// drops to 0, is clamped to 1, and reloads page 1.
				dropPageNo = pageNo;
				pageNo--;
				if (pageNo < 2) {
					pageNo = 1;
				}
				morePlates(2);
			}
		});
		// 为listview注册一个长按事件
		registerForContextMenu(lv_myfavorite_list);
	}
	
	/**
	 * 底部刷新操作
	 */
	private View.OnClickListener mOnBottomListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Taps alternate: 0→1 loads the next page, then 1→2 resets to 0 and only ends the
			// loading state, so every other bottom tap fetches.
			bottomTag++;
			if (bottomTag > 1) {
				bottomTag = 0;
				lv_myfavorite_list.onBottomComplete();
			} else {
				// 页码加一
				pageNo++;
				morePlates(1);
			}
		}
	};
	
	
	/***
	 * 刷新数据
	 * @param tag 1，底部刷新，2下拉刷新,3其它
	 */
	private void morePlates(final int tag){
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=shoporderlist&page=") +pageNo;
		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.get(url, new BaseAjaxCallBack() {
			
			@Override
			public void onSuccess(String data) {
				String variableString = JsonUtils.getJsonData(data, "Variables");
				String formString = JsonUtils.getJsonData(variableString, "formhash");
				app.setFormhash(formString);
				String orderlistString = JsonUtils.getJsonData(
						variableString, "orderlist");
				List<MyOrderInfo> modes = JsonUtils.getMyListInfoList(orderlistString);
				// The adapter receives only this page's orders, and the list scrolls back to the
				// top below.
				orderadapter.changeReply(modes);
				if(tag == 1){
					lv_myfavorite_list.onBottomComplete();
				}else if(tag == 2){
					lv_myfavorite_list.onDropDownComplete();
				}else if(tag == 3){
					dialog.dismiss();
				}
				lv_myfavorite_list.setSelection(0);
				// The bottom loading state is ended for every tag, including pull-down.
				lv_myfavorite_list.onBottomComplete();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Rollback undoes the page change: a bottom load subtracts the added page, and a
				// pull-down restores the saved value.
				if(tag == 1){
					pageNo--;
					lv_myfavorite_list.onBottomComplete();
				}else if(tag == 2){
					pageNo = dropPageNo;
					lv_myfavorite_list.onDropDownComplete();
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	/**
	 *控件按钮点击监听
	 * @param view
	 */
	public void onButtonClick(View view)
	{
		switch(view.getId())
		{
			case R.id.myorder_back://返回
				finish();
				break;
		}
	}
	
	/** 手机物理返回键 监听消息**/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
