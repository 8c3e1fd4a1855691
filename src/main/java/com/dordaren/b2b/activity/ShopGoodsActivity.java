/*
 * Loads a paged list of shop items from the server API and shows it in a DropDownListView. Pulling
 * down steps back a page and reaching the bottom steps forward, and tapping a row opens
 * GoodsDetailActivity for that item. onCreate runs getResponseData first, which fetches the first
 * page behind a loading dialog, and then refreshData, which wires the paging listeners. Paging
 * state lives in pageNo, dropPageNo, totalPage and bottomTag, and the paging listeners send each
 * new page to the existing adapter through morePlates.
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

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.ShopConvertAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.ShopsInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.DropDownListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class ShopGoodsActivity extends BaseLoadActivity {
	
	@ViewInject(click = "onViewClick", id = R.id.shopgood_back)
	private ImageView shopgood_back; 
	@ViewInject(id = R.id.lv_no_start_goods)
	private DropDownListView shoplist;
	@ViewInject(id = R.id.shop_line)
	private LinearLayout shop_line;
	private ShopConvertAdapter shopsAdapter;
	private Dialog dialog;
	/**
	 * One-based page number appended as "&page=" to every list request; the paging listeners
	 * change it before a request and the failure handler undoes that change.
	 */
	private int pageNo = 1;
	/**
	 * Page number saved just before a drop-down, so a failed drop-down request can restore it.
	 */
	private int dropPageNo = 1;
	/**
	 * Total page count, read from the "page" field only in loadViews; morePlates compares against
	 * this cached value.
	 */
	private int totalPage = 0;
	/**
	 * Bottom-click counter: the first click loads the next page, and the second only resets the
	 * counter and completes the footer, so loads happen on alternate clicks.
	 */
	private int bottomTag = 0;
	/**
	 * Accumulates every page parsed by loadViews and decides whether the list or the empty layout
	 * is visible, while the adapter is built from the newly parsed page only.
	 */
	private List<ShopsInfo> shopslists = new ArrayList<ShopsInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		B2BApp.getInstance().addActivity(this);
		getResponseData();
		refreshData();
	}
	
	private void getResponseData() {
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		// At creation pageNo is 1, so this requests the first page.
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=shopitemlist")+"&page="+pageNo;
		FinalHttp fh = app.getFinalHttp("UTF-8");
		fh.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				loadViews(data);
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private void loadViews(String data) {
		// The response nests its data under "Variables", which holds the formhash, the goods list
		// and the page count.
		String datas = JsonUtils.getJsonData(data, "Variables");
		String formhash = JsonUtils.getJsonData(datas, "formhash");
		app.setFormhash(formhash);
		 String forum_threadlist=JsonUtils.getJsonData(datas, "goodslist");
		 List<ShopsInfo> plateLists=JsonUtils.getShopsList(forum_threadlist);
		 this.shopslists.addAll(plateLists);
		 if(this.shopslists.size()>0){
			 shoplist.setVisibility(View.VISIBLE);
			 shop_line.setVisibility(View.GONE);
			 shopsAdapter=new ShopConvertAdapter(this,plateLists);
		 	 shoplist.setAdapter(shopsAdapter);
		 }else{
			 shoplist.setVisibility(View.GONE);
			 shop_line.setVisibility(View.VISIBLE);
		 }
		// A non-numeric "page" value makes Integer.valueOf throw. For example, page "3" with
		// pageNo 1 enables loading more.
		totalPage = Integer.valueOf(JsonUtils.getJsonData(datas, "page"));
		if (totalPage > pageNo) {
			shoplist.setHasMore(true);
			shoplist.onBottomComplete();
			shoplist.onDropDownComplete();
		} else {
			shoplist.setHasMore(false);
		}
		shoplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int positions, long id) {
				// The row's tag must be a ShopConvertHolder set by the adapter, and its tid
				// identifies the item for the detail screen.
				ShopConvertAdapter.ShopConvertHolder vHolder = (ShopConvertAdapter.ShopConvertHolder) view.getTag();
				Intent intent =new Intent(ShopGoodsActivity.this,GoodsDetailActivity.class);
				intent.putExtra("tid", vHolder.tid);
				startActivity(intent);
			}
		});
	}
	
	private void refreshData() {
		shoplist.setHeaderDividersEnabled(false);
		shoplist.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomTag++;
				if (bottomTag>1) {
					bottomTag = 0;
					shoplist.onBottomComplete();
				}else{
					// Advance before requesting, so morePlates builds its URL with the new page.
					pageNo++;
					morePlates(1);
				}
			}
			
		});
		shoplist.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
					// Example: pageNo 3 saves 3 and requests page 2, and pageNo 1 drops to 0 and
					// is clamped back to 1.
					dropPageNo = pageNo;
					pageNo--;
					if(pageNo<2){
						pageNo=1;
					}
					morePlates(2);
				
			}
		});
		registerForContextMenu(shoplist);
		
	}
	
	private void morePlates(final int tag) {
		FinalHttp fh = app.getFinalHttp("UTF-8");
		String plateUrl = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=shopitemlist")+"&page="+pageNo;
		fh.get(plateUrl, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String datas = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(datas, "formhash");
				app.setFormhash(formhash);
				 String forum_threadlist=JsonUtils.getJsonData(datas, "goodslist");
				 List<ShopsInfo> plateLists=JsonUtils.getShopsList(forum_threadlist);
				 // With no adapter yet, the whole response goes through loadViews. Otherwise the
				 // page is handed to the adapter's changeReply.
				 if (shopsAdapter == null) {
					 loadViews(data);
				 } else {
					 shopsAdapter.changeReply(plateLists);
				 }
				shoplist.setHasMore(totalPage > pageNo);
				if(tag==1){
				shoplist.onBottomComplete();
				}else if(tag==2){
					shoplist.onDropDownComplete();
				}else if(tag==3){
					dialog.dismiss();
				}
				shoplist.setSelection(0);
				shoplist.onBottomComplete();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Undo the page change that caused this request: a bottom load steps back one page
				// and a drop-down restores the saved page.
				if(tag==1){
					pageNo--;
					shoplist.onBottomComplete();
				}else if(tag==2){
					pageNo = dropPageNo;
					shoplist.onDropDownComplete();
				}else if(tag==3){
					dialog.dismiss();
				}
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}
	
	public void onViewClick(View v){
		switch (v.getId()) {
		case R.id.shopgood_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishing here does not consume the key, so it is still passed to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
