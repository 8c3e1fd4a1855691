/*
 * Shows the user's favourite forums (the myfavforum module) in a SwipeListView, with an
 * empty-state layout when there are none. onCreateView inflates the view once, reuses it, and
 * fetches the list each time it is called. A right-side swipe action removes the entry locally and
 * then calls delFavorite to post the deletion. A row tap opens PlateListActivity for that forum.
 * Every successful response stores its formhash in app.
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
import android.widget.RelativeLayout;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.MyFavoriteGroupListAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.SubPlateInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.SwipeListView;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * The lint suppression covers the constructor that takes arguments. When the no-argument
 * constructor is used, app stays null until onCreateView takes it from the activity.
 */
@SuppressLint("ValidFragment")
public class MyFavoritesFragment extends Fragment {
	
	protected B2BApp app;
	private MyFavoriteGroupListAdapter groupAdapter;
	private SwipeListView groupListView;
	private List<SubPlateInfo> subPlateInfos;
	private RelativeLayout rl_group_noting;
	private View pagerView;
	public MyFavoritesFragment(){
	}
	public MyFavoritesFragment(B2BApp bpp){
		this.app = bpp;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (app == null) {
			app = (B2BApp) getActivity().getApplication();
		}
		// The inflated view is cached, so a recreated view reuses the same widgets and list.
		if (pagerView == null) {
			pagerView = inflater.inflate(R.layout.fragment_my_favorite, null);
			groupListView = (SwipeListView) pagerView.findViewById(R.id.lv_gp_my_favorite);
			rl_group_noting = (RelativeLayout) pagerView.findViewById(R.id.rl_group_noting);
		}
		// A view can have only one parent, so the cached view must be detached from its previous
		// container before it is returned again.
		ViewGroup parent = (ViewGroup) pagerView.getParent();
		if (parent != null) {
			parent.removeView(pagerView);
		}
		
		getMyFaviteData();
		
		return pagerView;
		
	}
	
	/**
	 * favid is sent both in the URL and as a POST field, together with the saved formhash and two
	 * deletesubmit flags.
	 */
	public void delFavorite(final int favid){
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&page=1&module=myfavoritedel&favid=");
		url += favid;
		FinalHttp fh = app.getFinalHttp("UTF-8");
		AjaxParams params = new AjaxParams();
		params.put("formhash", app.getFormhash());
		params.put("favid", String.valueOf(favid));
		params.put("deletesubmitbtn", "true");
		params.put("deletesubmit", "true");
		fh.post(url, params,new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String t) {
				String variables = JsonUtils.getJsonData(t, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				String message = JsonUtils.getJsonData(t, "Message");
				String messageval = JsonUtils.getJsonData(message,
						"messageval");
				// The list is fetched again only when the reply's messageval is not "do_success".
				if (!"do_success".equals(messageval)) {
					getMyFaviteData();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	public void getMyFaviteData(){
		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4");
		url += "&page=1" + "&module=myfavforum";
		FinalHttp fh = app.getFinalHttp("UTF-8");
		fh.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String t) {
				String variables = JsonUtils.getJsonData(t, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				JsonUtils.getJsonData(variables,
						"member_uid");
				String mlist = JsonUtils.getJsonData(variables, "list");
				subPlateInfos = JsonUtils.getSubPlateInfoList(mlist);
				// A non-empty list gets a new adapter and listeners on every fetch; an empty list
				// shows rl_group_noting instead.
				if(subPlateInfos.size()>0){
					rl_group_noting.setVisibility(View.GONE);
					groupListView.setVisibility(View.VISIBLE);
					groupAdapter = new MyFavoriteGroupListAdapter(pagerView.getContext(),subPlateInfos);
					groupAdapter.setOnRightItemClickListener(new MyFavoriteGroupListAdapter.onRightItemClickListener() {
						@Override
						public void onRightItemClick(View v, int position) {
							// The entry is removed from subPlateInfos, the list passed to the
							// adapter, and setting the adapter again makes the list view rebuild
							// its rows before the server deletion is sent.
							SubPlateInfo subinfo = subPlateInfos.get(position);
							subPlateInfos.remove(subinfo);
							groupListView.setAdapter(groupAdapter);
							delFavorite(subinfo.getFavid());
						}
					});
					groupListView.setAdapter(groupAdapter);
					groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View v, int possition,
								long id) {
							// The tapped position indexes subPlateInfos directly, and the forum's
							// id and title are passed as "fid" and "name".
							SubPlateInfo info = subPlateInfos.get(possition);
							Intent intent = new Intent(pagerView.getContext(),PlateListActivity.class);
							intent.putExtra("fid", info.getId());
							intent.putExtra("name", info.getTitle());
							startActivity(intent);
						}
					});
				}else{
					rl_group_noting.setVisibility(View.VISIBLE);
					groupListView.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
