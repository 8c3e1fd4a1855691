/*
 * Shows one URL's thread list a page at a time in a pull-down/load-more list. onCreateView builds
 * the view once, loads the first page through getResponseData and attaches the bottom and
 * drop-down listeners in refreshData. Those listeners move the shared pageNo up or down and call
 * morePlates, which hands the fetched page to the existing adapter. Both load paths store the
 * response's formhash on the app singleton, and failures roll pageNo back.
 */
package com.dordaren.b2b.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.PlateListAdapter;
import com.dordaren.b2b.vo.GroupInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.DropDownListView;

import java.util.List;

import net.tsz.afinal.FinalHttp;

/**
 * url is set only by the one-argument constructor; the no-argument one leaves it null.
 */
@SuppressLint("ValidFragment")
public class PlateListFragment extends Fragment{
	private View pagerView;
	private PlateListAdapter groupAdapter;
	private DropDownListView groupListView;

	private String url;
	private int pageNo = 1;// 页码
	/**
	 * Page shown before a drop-down, kept so a failed drop-down can restore pageNo.
	 */
	private int dropPageNo = 1;
	/**
	 * Taken from the response's "page" field and compared with pageNo to decide whether more pages
	 * exist.
	 */
	private int totalPage = 0;
	/**
	 * Counts bottom clicks so that only every other one turns the page.
	 */
	private int bottomTag = 0;
	protected B2BApp app = B2BApp.getInstance();
	
	public PlateListFragment(){
	}
	public PlateListFragment(String url){
		this.url = url;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is cached, so recreating the view neither inflates nor fetches again.
		if (pagerView == null) {
			pagerView = inflater.inflate(R.layout.fragment_plate_list, null);
			groupListView = (DropDownListView) pagerView
					.findViewById(R.id.lv_plate);
			getResponseData();
			refreshData();
		}
		// A view can have only one parent, so the cached view is detached from the old container
		// before it is returned.
		ViewGroup parent = (ViewGroup) pagerView.getParent();
		if (parent != null) {
			parent.removeView(pagerView);
		}
		return pagerView;
	}

	/**
	 * 加载当前页的帖子列表
	 * 
	 */
	private void getResponseData() {
		// The "&" joining implies url already carries a query string.
		String plateUrl = url+"&page="+ pageNo;
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(plateUrl,new BaseAjaxCallBack(){

            
			@Override
			public void onSuccess(String t) {
				formatGroupData(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Both loading indicators are ended so the list does not stay in a loading state.
				groupListView.onBottomComplete();
				groupListView.onDropDownComplete();
				super.onFailure(t, errorNo, strMsg);
			}
			
		});

	}
	/**
	 * 正常返回数据
	 * @param t
	 */
	@SuppressWarnings("unused")
	private void formatGroupData(String t){
		String variables = JsonUtils.getJsonData(t, "Variables");
		String formhash = JsonUtils.getJsonData(variables, "formhash");
		app.setFormhash(formhash);
		String forum_threadlist = JsonUtils.getJsonData(variables, "forum_threadlist");
		// Integer.valueOf throws NumberFormatException if "page" is missing or not numeric.
		totalPage =Integer.valueOf(JsonUtils.getJsonData(variables, "page"));
		String Message = JsonUtils.getJsonData(t, "Message");
		String messagestr = JsonUtils.getJsonData(Message, "messagestr");
		if("needlogin".equals(messagestr)){
			Toast.makeText(pagerView.getContext(), "请登录后再查看该圈子内容!", Toast.LENGTH_LONG).show();
		}
		if("guokenoviewprem".equals(messagestr)){
			Toast.makeText(pagerView.getContext(), "您所在的用户组无权限查看该圈子内容，请到个人中心里面申请认证后再来查看!", Toast.LENGTH_LONG).show();
		}
		// The else pairs only with this check, so after the two toasts above the list is still
		// built.
		if("noviewprem".equals(messagestr)){
			Toast.makeText(pagerView.getContext(), "您所在的用户组无权限查看该圈子内容，如果想查看，请联系客服，谢谢!", Toast.LENGTH_LONG).show();
		}
		else {
			List<GroupInfo> plateViewlists = JsonUtils.getPlateList(forum_threadlist);
			groupAdapter = new PlateListAdapter(pagerView.getContext(),
					plateViewlists, null, 0);
			
			groupListView.setAdapter(groupAdapter);
		}
		

		// Example: totalPage 3 and pageNo 1 give hasMore true; totalPage 1 gives false.
		if (totalPage > pageNo) {
			groupListView.setHasMore(true);
			groupListView.onBottomComplete();
			groupListView.onDropDownComplete();
		} else {
			groupListView.setHasMore(false);
		}
		
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// tid and name come from the row holder that the adapter stores as the view tag;
				// the detail screen always opens at its first page.
				PlateListAdapter.PlatesHolder holder = (PlateListAdapter.PlatesHolder) view.getTag();
				Intent intent = new Intent(pagerView.getContext(),
						PlateDetailActivity.class);
				intent.putExtra("tid", holder.tid);
				intent.putExtra("name",holder.name);
				intent.putExtra("pid", 0);
				intent.putExtra("pageNo", 1);
				startActivity(intent);
			}
		});
	}

	private void refreshData() {

		groupListView.setHeaderDividersEnabled(false);

		groupListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 每隔一次触发只结束加载状态，不翻页
				bottomTag++;
				// The first click sets bottomTag to 1 and loads the next page; the second resets
				// it to 0 and only ends the loading state.
				if (bottomTag > 1) {
					bottomTag = 0;
					groupListView.onBottomComplete();
					return;
				} else {
					pageNo++;
				}
				morePlates(1);
			}
		});
		groupListView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// Example: pageNo 3 becomes 2 with dropPageNo 3; pageNo 1 drops to 0, is clamped
				// back to 1 and page 1 reloads.
				dropPageNo = pageNo;
				pageNo--;
				if (pageNo < 2) {
					pageNo = 1;
				}
				morePlates(2);
			}
		});

		registerForContextMenu(groupListView);

	}

	/**
	 * tag 1 means a bottom load and 2 a drop-down; it picks which indicator ends and how pageNo is
	 * restored.
	 */
	private void morePlates(final int tag) {
	FinalHttp http = app.getFinalHttp("UTF-8");
	String plateUrl = url+ "&page="+pageNo;
	http.get(plateUrl, new BaseAjaxCallBack() {

        
		@Override
		public void onSuccess(String t) {
			String variables = JsonUtils.getJsonData(t, "Variables");
			String formhash = JsonUtils.getJsonData(variables, "formhash");
			app.setFormhash(formhash);
			String forum_threadlist = JsonUtils.getJsonData(variables, "forum_threadlist");
			List<GroupInfo> plateViewlists = JsonUtils
					.getPlateList(forum_threadlist);
			// Relies on groupAdapter having been created by formatGroupData on the first load.
			groupAdapter.changeReply(plateViewlists);
			if (tag == 1) {
				groupListView.onBottomComplete();
			} else if (tag == 2) {
				groupListView.onDropDownComplete();
			}
			// Jumps back to the top so the new page is read from its start.
			groupListView.setSelection(0);
			groupListView.onBottomComplete();
			}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			if (tag == 1) {
				// A bottom failure undoes the increment; a drop-down failure restores the saved
				// page.
				pageNo--;
				groupListView.onBottomComplete();
			} else if (tag == 2) {
				pageNo = dropPageNo;
				groupListView.onDropDownComplete();
			}
			super.onFailure(t, errorNo, strMsg);
		}
		
	});
	}

}
