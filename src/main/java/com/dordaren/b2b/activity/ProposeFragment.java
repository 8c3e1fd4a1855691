/*
 * Builds the recommendation screen from one request to the mobile index API. The response fills
 * the activity, goods and theme lists and, for a logged-in member, a baby list, a quoted message
 * and a growth-diary prompt. The view is inflated and the first load is started only once; later
 * onCreateView calls detach the cached root view from its old parent and return it. The first load
 * shows a loading dialog and creates the adapters and click handlers. A pull-to-refresh waits
 * three seconds and then refills those adapters, or falls back to the first load while
 * activityAdapter is still null. Both paths store the returned formhash on the app and update
 * member_uid, which the search button reads at tap time.
 */
package com.dordaren.b2b.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.ProposeActivityAdapter;
import com.dordaren.b2b.adapter.ProposeBaByListAdapter;
import com.dordaren.b2b.adapter.ProposeGoodsAdapter;
import com.dordaren.b2b.adapter.ProposeThemesAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.ProposeActivityInfo;
import com.dordaren.b2b.vo.ProposeBabyInfo;
import com.dordaren.b2b.vo.ProposeGoodsInfo;
import com.dordaren.b2b.vo.ProposeThemeInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.CustomListView;
import com.dordaren.base.view.ProposeHeaderListView;
import com.dordaren.base.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

/**
 * 推荐页
 * 
 */
public class ProposeFragment extends Fragment {

	ProposeHeaderListView lv_baby;

	CustomListView lv_activity;

	CustomListView lv_goods;

	CustomListView lv_theme;

	ScrollView sv_propose;

	TextView txt_ab_username;

	TextView txt_activity;

	TextView txt_goods;

	TextView txt_theme;
	
	/**
	 * Shared application object; both loads get their HTTP client from it and store the formhash
	 * on it.
	 */
	protected B2BApp app = B2BApp.getInstance();
	/**
	 * Created by the first load, from the member's babies or from a single guest placeholder; a
	 * refresh calls changeData on it.
	 */
	ProposeBaByListAdapter babyAdapter;
	ProposeThemesAdapter themesAdapter;
	ProposeGoodsAdapter goodsAdapter;
	ProposeActivityAdapter activityAdapter;

	/**
	 * A new dialog is created on each first-load call and dismissed in both the success and
	 * failure callbacks.
	 */
	private Dialog dialog;
	/**
	 * Server member id as text; "0" marks a guest, and the logged-in branches parse it with
	 * Integer.valueOf and require a value above zero.
	 */
	private String member_uid = "0";
	RelativeLayout rl_baby_info;
	RelativeLayout rl_propse_baby;
	LinearLayout btn_search_themes;
	
	ProgressBar propose_loadingbar;
	/**
	 * Raw top-50 theme text from the latest response, kept after parsing.
	 */
	private String indextop50;

	/**
	 * Cached across onCreateView calls, so the looked-up views, listeners and loaded data survive
	 * when the fragment's view is recreated.
	 */
	private View rootView;
	
	SwipeRefreshLayout swipeRefreshLayout;

	Button btn_user_baby_log;

	/** The diary button's action for a logged-in user, set by the first load and by a refresh. */
	private final View.OnClickListener openMyBabyDiary = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Builds the intent from the root view's context and passes Type 0 to the diary
			// screen.
			Intent intent = new Intent(rootView.getContext(),MyBabyDiaryActivity.class);
			intent.putExtra("Type", 0);
			startActivity(intent);
		}
	};

	@SuppressLint("InlinedApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Null only on the first call, so the view lookups, listeners and the first load run once
		// per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_propose, null);
			lv_baby = (ProposeHeaderListView) rootView
					.findViewById(R.id.lv_baby);
			txt_activity = (TextView) rootView.findViewById(R.id.txt_activity);
			txt_goods = (TextView) rootView.findViewById(R.id.txt_goods);
			txt_theme = (TextView) rootView.findViewById(R.id.txt_theme);
			lv_activity = (CustomListView) rootView
					.findViewById(R.id.lv_activity);
			lv_goods = (CustomListView) rootView.findViewById(R.id.lv_goods);
			lv_theme = (CustomListView) rootView.findViewById(R.id.lv_theme);
			sv_propose = (ScrollView) rootView.findViewById(R.id.sv_propose);
			txt_ab_username = (TextView) rootView
					.findViewById(R.id.txt_ab_username);
			btn_user_baby_log = (Button) rootView
					.findViewById(R.id.btn_user_baby_log);
			rl_baby_info = (RelativeLayout) rootView
					.findViewById(R.id.rl_baby_info);
			rl_propse_baby = (RelativeLayout) rootView
					.findViewById(R.id.rl_propse_baby);
			propose_loadingbar = (ProgressBar)rootView.findViewById(R.id.propose_loadingbar);
			btn_search_themes = (LinearLayout)rootView.findViewById(R.id.btn_search_themes);
			swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_container);
			// Members go to search; guests go to login with the same extras that the guest diary
			// button sends.
			btn_search_themes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!"0".equals(member_uid)){
						Intent intent = new Intent(rootView.getContext(), SearchListActivity.class);
						startActivity(intent);
					}else{//如果用户没有登录,则进入登录界面
						Intent intent = new Intent(rootView.getContext(), LoginActivity.class);
						// 设置要分享的内容类型
						intent.putExtra("shareType", "");
						intent.putExtra("id", 0);
						// 设置登录类型
						intent.putExtra("logintype", 0);
						startActivity(intent);
					}
				}
			});
			
			// All four progress colors are transparent, so the refresh spinner is not visible and
			// propose_loadingbar is shown instead.
			swipeRefreshLayout.setColorScheme(android.R.color.transparent, android.R.color.transparent,
					android.R.color.transparent, android.R.color.transparent);
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

				@Override
				public void onRefresh() {
					propose_loadingbar.setVisibility(View.VISIBLE);
					// The request starts 3000 ms after the pull; the bar then stays visible until
					// getChangeData hides it and stops refreshing, in its success or failure
					// callback.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							getChangeData();
						}
					}, 3000);
				}
			});
			// Starts the first load; a recreated view skips this and keeps the data it already
			// shows.
			getResponseData();
		} else {
			// A cached view can still be attached to the previous container, and Android rejects
			// adding a child that already has a parent, so it is detached first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	
	//下拉刷新
	public void getChangeData() {
		// Same endpoint as the first load, so both callbacks parse the same Variables object.
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=mobileindex");
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				// The refresh updates the login state used by the search button.
				member_uid = JsonUtils.getJsonData(variables,"member_uid");
				// Adapters exist only after a successful initial load; otherwise do the full load.
				if (activityAdapter == null) {
					propose_loadingbar.setVisibility(View.GONE);
					swipeRefreshLayout.setRefreshing(false);
					getResponseData();
					return;
				}
				// Only the adapters' data is replaced here; the item click listeners set by the
				// first load stay attached.
				String activitys = JsonUtils.getJsonData(variables,"activitylist");
				String goods = JsonUtils.getJsonData(variables, "goodslists");
				String blocks = JsonUtils.getJsonData(variables, "blocklist");
				indextop50 = JsonUtils.getJsonData(variables, "indextop50");
				List<ProposeActivityInfo> activitylist = JsonUtils.getProposeActivitys(activitys);
		    	List<ProposeGoodsInfo> goodslist = JsonUtils.getProposeGoods(goods, "propose");
		    	List<ProposeThemeInfo> themelist = JsonUtils.getProposeThemes(blocks);
		    	List<ProposeThemeInfo> indextop = JsonUtils.getProposeThemesTop50(indextop50);
				// Block themes come first, then the top-50 entries; for example 3 block themes and
				// 5 top entries give 8 rows, with the top entries at positions 3 to 7.
				List<ProposeThemeInfo> allThemes = new ArrayList<ProposeThemeInfo>();
				allThemes.addAll(themelist);
				allThemes.addAll(indextop);
				activityAdapter.changeData(activitylist);
				lv_activity.setAdapter(activityAdapter);
				goodsAdapter.changeData(goodslist);
				lv_goods.setAdapter(goodsAdapter);
				themesAdapter.changeData(allThemes);
				lv_theme.setAdapter(themesAdapter);
				// Runs only for a member id above zero.
				if (Integer.valueOf(member_uid) > 0) {
					String babys = JsonUtils.getJsonData(variables, "bobo");
					String sayinfos = JsonUtils.getJsonData(variables, "sayinfo");
					String babydiary = JsonUtils.getJsonData(variables, "babydiary");
					// Strips the array brackets and then keeps the first comma-separated piece;
					// for example the text [x,y] becomes x,y and the label shows x.
					sayinfos = sayinfos.replace("[", "");
					sayinfos = sayinfos.replace("]", "");
					if (StringUtils.isNotEmpty(sayinfos)) {
						txt_ab_username.setVisibility(View.VISIBLE);
						String sayInfo = sayinfos.split(",")[0];
						// A fixed pink label followed by the message in grey, rendered through
						// Html.fromHtml.
						String htmlStr = "<font color=\"#ff537b\">"+ "爱败妈妈说：" + "</font>";
						htmlStr += "<font color=\"#808080\">" + sayInfo + "</font>";
						txt_ab_username.setText(Html.fromHtml(htmlStr));
					} else {
						txt_ab_username.setVisibility(View.GONE);
					}
					// Only the exact value "yes" counts as today's diary being done; any other
					// value shows the not-done prompt.
					if (babydiary.equals("yes")) {
						btn_user_baby_log
								.setText("您今天已为宝宝做过成长记录，加油哦~");
					} else {
						btn_user_baby_log
								.setText("您今天还没有为宝宝做成长记录哦~");
					}
					// Reuses the shared listener, so both load paths open the diary screen the
					// same way.
					btn_user_baby_log.setOnClickListener(openMyBabyDiary);

					List<ProposeBabyInfo> babylist = JsonUtils.getProposeBabys(babys);
					babyAdapter.changeData(babylist);
					lv_baby.setAdapter(babyAdapter);
					ViewGroup.LayoutParams layoutParams = rl_propse_baby.getLayoutParams();
					// Base height of 160 pixels plus 80 per baby and one extra row; for example 2
					// babies give 160 + 3 * 80 = 400, and an empty list keeps 160.
					int height = 160;
					if (babylist.size() > 0) {
						height += (babylist.size() + 1) * 80;
					}
					layoutParams.height = height;
					rl_propse_baby.setLayoutParams(layoutParams);
				}
				// Both indicators are cleared only after every list has been refilled.
				propose_loadingbar.setVisibility(View.GONE);
				swipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The base callback handles the failure first; the lists keep their previous
				// content.
				super.onFailure(t, errorNo, strMsg);
				propose_loadingbar.setVisibility(View.GONE);
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}
	
	/**
	 * 获取请求的数据
	 */
	public void getResponseData(){
		// Uses the activity as the dialog's context; the loading style and layout stay up until
		// the response arrives.
		dialog = new Dialog(getActivity(), R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
        //获取数据
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=mobileindex");
		FinalHttp http = app.getFinalHttp("UTF-8");
    	http.get(url, new BaseAjaxCallBack() {
    		
    		@Override
            public void onSuccess(String data) {
    			String variables = JsonUtils.getJsonData(data, "Variables");
    			String formhash = JsonUtils.getJsonData(variables,"formhash");
    			app.setFormhash(formhash);
    			// The field is set here and on refresh. "0" marks a guest, and the search button
    			// checks this value. Until this response arrives, the default "0" sends taps to the
    			// login screen.
    			member_uid = JsonUtils.getJsonData(variables,"member_uid");
    			// Guests do not see the baby info row; members get a tap that opens
    			// SameBabyActivity.
    			if("0".equals(member_uid)){
    				rl_baby_info.setVisibility(View.GONE);
    			}else{
    				rl_baby_info.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(rootView.getContext(), SameBabyActivity.class);
							startActivity(intent);
						}
					});
    			}
    			String activitys = JsonUtils.getJsonData(variables,"activitylist");
    			String goods = JsonUtils.getJsonData(variables, "goodslists");
    			String blocks = JsonUtils.getJsonData(variables, "blocklist");
    			indextop50 = JsonUtils.getJsonData(variables, "indextop50");
    			List<ProposeActivityInfo> activitylist = JsonUtils.getProposeActivitys(activitys);
    			List<ProposeGoodsInfo> goodslist = JsonUtils.getProposeGoods(goods,"propose");
    			List<ProposeThemeInfo> themelist = JsonUtils.getProposeThemes(blocks);
    			List<ProposeThemeInfo> indextop = JsonUtils.getProposeThemesTop50(indextop50);
    			List<ProposeThemeInfo> allThemes = new ArrayList<ProposeThemeInfo>();
    			allThemes.addAll(themelist);
    			allThemes.addAll(indextop);
    			// 设置活动列表
    			if (activitylist.size() > 0) {
    				txt_activity.setVisibility(View.VISIBLE);
    			} else {
    				txt_activity.setVisibility(View.GONE);
    			}
    			// Creating activityAdapter here is what getChangeData checks to decide between
    			// refilling the lists and doing a full load.
    			activityAdapter = new ProposeActivityAdapter(rootView.getContext(),activitylist);
    			lv_activity.setAdapter(activityAdapter);
    			lv_activity.setOnItemClickListener(new CustomListView.CustomOnItemClickListener() {
    				@Override
    				public void onItemClick(ViewGroup parent, View view,
    						int position, Object o) {
    					Intent intent = new Intent(rootView.getContext(),DoingsDetailActivity.class);
    					// The clicked row's object is cast to the list's item type, and its tid is
    					// passed to the detail screen.
    					intent.putExtra("tid",((ProposeActivityInfo) o).getTid());
    					startActivity(intent);
    				}
    			});
    			if(goodslist.size()>0){
    				txt_goods.setVisibility(View.VISIBLE);
    			}else{
    				txt_goods.setVisibility(View.GONE);
    			}
    			goodsAdapter = new ProposeGoodsAdapter(rootView.getContext(), goodslist);
    			lv_goods.setAdapter(goodsAdapter);
    			lv_goods.setOnItemClickListener(new CustomListView.CustomOnItemClickListener() {
    				
    				@Override
    				public void onItemClick(ViewGroup parent, View view,
    						int position, Object o) {
    					Intent intent = new Intent(rootView.getContext(),GoodsDetailActivity.class);
    					// The goods item id is sent under the key "tid".
    					intent.putExtra("tid",((ProposeGoodsInfo) o).getItemid());
    					startActivity(intent);
    				}
    			});
    			
    			
    			if (allThemes.size() > 0) {
    				txt_theme.setVisibility(View.VISIBLE);
    			} else {
    				txt_theme.setVisibility(View.GONE);
    			}
    			themesAdapter = new ProposeThemesAdapter(rootView.getContext(),allThemes);
    			lv_theme.setAdapter(themesAdapter);
    			lv_theme.setOnItemClickListener(new CustomListView.CustomOnItemClickListener() {

    				@Override
    				public void onItemClick(ViewGroup parent, View view,
    						int position, Object o) {
    					ProposeThemeInfo info = (ProposeThemeInfo) o;
    					Intent intent = new Intent(rootView.getContext(),PlateDetailActivity.class);
    					intent.putExtra("tid", info.getTid());
    					// Opens the theme's detail on its first page, with pid 0.
    					intent.putExtra("pid",0);
    					intent.putExtra("pageNo",1);
    					startActivity(intent);
    				}
    			});
    			// Same member handling as in the refresh, except that babyAdapter is created here
    			// rather than refilled.
    			if (Integer.valueOf(member_uid) > 0) {
					String babys = JsonUtils.getJsonData(variables, "bobo");
					String sayinfos = JsonUtils.getJsonData(variables, "sayinfo");
					String babydiary = JsonUtils.getJsonData(variables, "babydiary");
					sayinfos = sayinfos.replace("[", "");
					sayinfos = sayinfos.replace("]", "");
					if (StringUtils.isNotEmpty(sayinfos)) {
						txt_ab_username.setVisibility(View.VISIBLE);
						String sayInfo = sayinfos.split(",")[0];
						String htmlStr = "<font color=\"#ff537b\">"+ "爱败妈妈说：" + "</font>";
						htmlStr += "<font color=\"#808080\">" + sayInfo + "</font>";
						txt_ab_username.setText(Html.fromHtml(htmlStr));
					} else {
						txt_ab_username.setVisibility(View.GONE);
					}

					if (babydiary.equals("yes")) {
						btn_user_baby_log.setText("您今天已为宝宝做过成长记录，加油哦~");
					} else {
						btn_user_baby_log.setText("您今天还没有为宝宝做成长记录哦~");
					}
					btn_user_baby_log.setOnClickListener(openMyBabyDiary);
					List<ProposeBabyInfo> babylist = JsonUtils.getProposeBabys(babys);
					babyAdapter = new ProposeBaByListAdapter(rootView.getContext(), babylist);
					lv_baby.setAdapter(babyAdapter);
					ViewGroup.LayoutParams layoutParams = rl_propse_baby.getLayoutParams();
					int height = 160;
					if (babylist.size() > 0) {
						height += (babylist.size() + 1) * 80;
					}
					layoutParams.height = height;
					rl_propse_baby.setLayoutParams(layoutParams);
				}else{
					// Guests get a single placeholder row with a not-logged-in message, so the
					// baby list still shows something, and the diary button opens login.
					List<ProposeBabyInfo> babyList = new ArrayList<ProposeBabyInfo>();
					ProposeBabyInfo info = new ProposeBabyInfo();
					info.setText("抱歉！您尚未登录");
					babyList.add(info);
					babyAdapter = new ProposeBaByListAdapter(rootView.getContext(), babyList);
					lv_baby.setAdapter(babyAdapter);
					btn_user_baby_log.setText("请登录后记录日志哦~");
					btn_user_baby_log.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							// 设置要分享的内容类型
							intent.putExtra("shareType", "");
							intent.putExtra("id",0);
							// 设置登录类型
							intent.putExtra("logintype",0);
							startActivity(intent);
						}
					});
				}
    			// Dismissed only after every section has been filled.
    			dialog.dismiss();
    		}
    		
    		@Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
    			// On failure the adapters stay null, so the next pull-to-refresh takes the
    			// full-load path again.
    			dialog.dismiss();
    			super.onFailure(t, errorNo, strMsg);
            }
    	});
	}
	
	

}
