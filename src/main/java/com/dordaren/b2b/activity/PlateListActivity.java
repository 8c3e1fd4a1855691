/*
 * Shows the thread list of one forum group chosen by the "fid" extra, under a header that holds
 * the group's name, post count, last post time, icon and a scrollable row of thread-type tabs.
 * onCreate builds the header views and sends one loading request. Its response, handled in
 * formatGroupData, fills the header, tabs and adapter, and the server message decides whether
 * switching is allowed. After that, the all/new/best buttons and the type tabs rebuild the shared
 * url field in getChangeData, while bottom taps and pull-downs in refreshData page through that
 * same url via morePlates. Posting goes through addPlate, which needs postperm "1" from the first
 * response.
 */
package com.dordaren.b2b.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.PlateListAdapter;
import com.dordaren.b2b.adapter.PlateTabsAdapter;
import com.dordaren.b2b.adapter.PlateTitleAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.GroupInfo;
import com.dordaren.b2b.vo.PlateTypeInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.SQLiteHelper;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.DropDownListView;
import com.dordaren.base.view.ScrollPlateTabView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 进入圈子后看到的圈子列表
 */
public class PlateListActivity extends BaseLoadActivity {

	/**
	 * These image buttons are bound through the ViewInject annotation rather than findViewById,
	 * and onClick() sets listeners on all of them.
	 */
	@ViewInject(id = R.id.iv_add_plate)
	private ImageView btnAddPlate; // 发帖键
	@ViewInject(id = R.id.iv_plate_list_left)
	private ImageView btnPrevious;    //返回键
	@ViewInject(id = R.id.iv_all_plate)
	private ImageView iv_all_plate; 
	@ViewInject(id = R.id.iv_best_plate)
	private ImageView iv_best_plate;
	@ViewInject(id = R.id.iv_new_plate)
	private ImageView iv_new_plate;

	/**
	 * Holds the current thread rows and is replaced by a new list on each switch; its displayorder
	 * "1" entries are counted first to know how many list children to remove.
	 */
	private List<GroupInfo> plateViewlists;
	private PlateListAdapter groupAdapter;
	private ImageView iv_plate_image; //图标
	private DropDownListView lv_plates_by_tag;
	/**
	 * The default 27 is overwritten in onCreate by the "fid" int extra; the value goes into every
	 * request URL and into the GroupDetailsActivity intent.
	 */
	private int fid = 27; //版块数据id号
	/**
	 * Page sent with requests: bottom taps raise it, pull-downs lower it with a floor of 1, and a
	 * button or tab switch resets it to 1.
	 */
	private int pageNo = 1; //第几页
	/**
	 * Page held before a pull-down, restored if that request fails.
	 */
	private int dropPageNo = 1;
	/**
	 * Counts bottom taps so that only every other tap fetches a page.
	 */
	private int bottomTag = 0; //底部标志位
	/**
	 * Page count read from the first response; the list offers more rows only while it exceeds
	 * pageNo.
	 */
	private int totalPage = 0; //总页数
	private List<PlateTypeInfo> plateTypes = new ArrayList<PlateTypeInfo>();
	private PlateTitleAdapter tabsAdapter;
	private View tabView;
	private ScrollPlateTabView scrollTabsView;
	protected B2BApp app = B2BApp.getInstance();
	private Dialog dialog;
	/**
	 * Taken from threadtypesrequire and saved with the group parameters before the posting screen
	 * opens.
	 */
	private String required = ""; //是否得强制选取分类
	private String postperm; //是否发帖限制
	private TextView txt_group_title;
	private TextView txt_plate_num;
	private TextView txt_plate_time;
	private RelativeLayout rl_group_details;  //群组介绍
	/**
	 * One of "all", "new" or "best", choosing which URL variant gets built.
	 */
	private String platesByTitleTag = "all";
	private String name;
	/**
	 * Last built request URL, shared by the first load, switches and morePlates, which appends a
	 * page parameter to it.
	 */
	private String url;
	/**
	 * Set to false when the server returns a needlogin or no-view-permission message; the three
	 * buttons then only change their images.
	 */
	private boolean isCanSwich = true; //是否可以切换按钮,能否有查看权限
	/**
	 * Selected tab position: -9999 means no type tab was chosen, 0 is the "全部" tab, and position n
	 * maps to plateTypes entry n-1.
	 */
	private int typeTag = -9999; //该圈子中分类tab选取的项数
	/**
	 * Screen width in pixels, passed to PlateListAdapter.
	 */
	private int deviceWidth = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plate_list);
		B2BApp.getInstance().addActivity(this);
		
		// getExtras() is dereferenced directly, so the activity must be started with a "fid"
		// extra.
		fid = getIntent().getExtras().getInt("fid");
		
		lv_plates_by_tag = (DropDownListView) findViewById(R.id.lv_plates_by_tag);
		// The header is inflated without a parent and is added to the list only when the first
		// response arrives.
		tabView = getLayoutInflater().inflate(R.layout.plate_tab_view, null);
		scrollTabsView = (ScrollPlateTabView) tabView.findViewById(R.id.layout_plate_title);
		txt_group_title = (TextView) tabView.findViewById(R.id.txt_group_title);
		txt_plate_num = (TextView) tabView.findViewById(R.id.txt_plate_num);
		txt_plate_time = (TextView) tabView.findViewById(R.id.txt_plate_time);
		iv_plate_image = (ImageView) tabView.findViewById(R.id.iv_plate_image);
		rl_group_details = (RelativeLayout)tabView.findViewById(R.id.rl_group_details);
		
		DisplayMetrics metric = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(metric);   
		deviceWidth = metric.widthPixels;  // 屏幕宽度
		
		// Click listeners are set before the request, but the adapter and the tab listener are
		// only set later by formatGroupData.
		onClick();
		getResponseData(platesByTitleTag);
		refreshData();

	}
	/**
	 * 点击事件
	 */
	public void onClick() {
		
		btnPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		
		//发帖
		btnAddPlate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addPlate();
			}
		});
		//群组介绍
		rl_group_details.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PlateListActivity.this,GroupDetailsActivity.class);
				intent.putExtra("fid", fid);
				intent.putExtra("name", name);
				startActivity(intent);
			}
		});
		//全部
		iv_all_plate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Images change before the permission check, so a blocked user still sees the
				// selection move although nothing reloads.
				iv_all_plate.setBackgroundResource(R.drawable.all_plate_click);
				iv_new_plate.setBackgroundResource(R.drawable.new_plate_unclick);
				iv_best_plate.setBackgroundResource(R.drawable.best_plate_unclick);
				if(isCanSwich == false){
					return;
				}
				platesByTitleTag = "all";
				// Resetting typeTag sends getChangeData down the no-type branch, which also
				// reselects tab 0.
				typeTag = -9999;
				getChangeData();
			}
		});
		//最新
		iv_new_plate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				iv_all_plate.setBackgroundResource(R.drawable.all_plate_unclick);
				iv_new_plate.setBackgroundResource(R.drawable.new_plate_click);
				iv_best_plate.setBackgroundResource(R.drawable.best_plate_unclick);
				if(isCanSwich == false){
					return;
				}
				platesByTitleTag = "new";
				typeTag = -9999;
				getChangeData();
			}
		});
		//精华
		iv_best_plate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				iv_all_plate.setBackgroundResource(R.drawable.all_plate_unclick);
				iv_new_plate.setBackgroundResource(R.drawable.new_plate_unclick);
				iv_best_plate.setBackgroundResource(R.drawable.best_plate_click);
				if(isCanSwich == false){
					return;
				}
				platesByTitleTag = "best";
				typeTag = -9999;
				getChangeData();
			}
		});
		
	}
	/**
	 * 切换数据
	 */
	private void getChangeData() {
		pageNo = 1;
		// Both -9999 and tab 0 mean all types. For example, "最新" gives fid plus
		// filter=author&orderby=dateline with no page, while "all" carries page=1.
		if(typeTag == -9999 || typeTag == 0){  //全部分类   最新
			scrollTabsView.selectedTab(0);
			if ("all".equals(platesByTitleTag)) {
				url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=forumdisplay");
				url += "&fid=" + fid + "&page=" + pageNo;
			}
			if ("new".equals(platesByTitleTag)) {
				url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=forumdisplay");
				url += "&fid=" + fid + "&filter=" + "author" + "&orderby=" + "dateline";
			}
			if ("best".equals(platesByTitleTag)) { //精华中的全部
				url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=forumdisplay");
				url += "&fid=" + fid + "&filter=" + "digest" + "&digest=" + "1";  
			}
		}else{                                 
			// Tab position 3 reads plateTypes.get(2), the third type, because position 0 is the
			// "全部" tab added first in formatGroupData.
			PlateTypeInfo typeInfo = plateTypes.get(typeTag-1);
			if ("all".equals(platesByTitleTag)) {  //全部里面的子分类
				url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=forumdisplay");
				url += "&fid=" + fid + "&filter=" + "typeid" + "&typeid=" + typeInfo.getId() + "&page="+pageNo;
			}
			if ("new".equals(platesByTitleTag)) {  //最新排序里面的子分类
				url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=forumdisplay");
				url += "&fid=" + fid + "&filter=" + "typeid" + "&typeid=" + typeInfo.getId() +"&orderby="+"dateline";
			}
			if ("best".equals(platesByTitleTag)) {  //精华排序里面的子分类
				url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=forumdisplay");
				url += "&fid=" + fid + "&filter=" + "typeid" + "&typeid=" + typeInfo.getId()+"&digest=" + "1"+"&orderby="+"lastpost";
			}
		
		}
		
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				// The form hash from each response replaces the app-wide one.
				String variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				// Counts the pinned rows (displayorder "1") of the old list before it is cleared;
				// that many child views, starting at child index 1, are then removed from the list
				// layout.
				int count = 0 ;
				for (GroupInfo info : plateViewlists) {
					if(info.getDisplayorder().equals("1")){
						count++;
					}
					
				}
				plateViewlists.clear();
				String forum_threadlist = JsonUtils.getJsonData(variables, "forum_threadlist");
				// A fresh list replaces the old reference, and changeData hands it to the adapter.
				plateViewlists = JsonUtils.getPlateList(forum_threadlist); 
				lv_plates_by_tag.removeViewsInLayout(1, count);
					groupAdapter.changeData(plateViewlists);
				
			};

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failures only go to the base callback, and the list keeps its old rows.
				super.onFailure(t, errorNo, strMsg);
			};

		});
		
		
	}
	
	
	/**
	 * 发帖
	 */
	public void addPlate() {
		// Only the exact string "1" allows posting; a null or empty postperm, as before the first
		// response, shows the no-permission dialog.
		if(StringUtils.isNotEmpty(postperm) && postperm.equals("1")){
			// Types and parameters are written to the database only when this group has thread
			// types.
			if(plateTypes.size()>0){
				SQLiteHelper.savePlateTypeDB(app.getDB(), plateTypes, true);
				SQLiteHelper.savePlateParmDB(app.getDB(), fid, name, required, true);
			}
			
			Intent intent = new Intent(this,AddPlateActivity.class);
			intent.putExtra("isHaveContent", 0);
			startActivity(intent);
			// This list screen closes once the posting screen has been started.
			finish();
		}else{
			new AlertDialog.Builder(this).setTitle("提示")
			.setMessage("对不起,该板块您没有发帖权限")
			.setNegativeButton("确定", null).show();
		}
	}

	/**
	 *请求圈子帖子列表数据
	 */
	private void getResponseData(String type) {
		// The loading dialog stays up until the request either succeeds or fails.
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		// onCreate calls this with "all", so the first URL is fid plus page=1.
		if ("all".equals(type)) {
			url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=forumdisplay");
			url += "&fid=" + fid + "&page=" + pageNo;
		}
		if ("new".equals(type)) {
			url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=forumdisplay");
			url += "&fid=" + fid + "&filter=" + "lastpost" + "&orderby=" + "lastpost";
		}
		if ("best".equals(type)) {
			url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=forumdisplay");
			url += "&fid=" + fid + "&filter=" + "digest" + "&digest=" + "1";  
		}
		FinalHttp http = app.getFinalHttp("UTF-8");

		http.get(url,  new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				// The response is parsed before the dialog is dismissed.
				formatGroupData(data);
				dialog.dismiss();
			};

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	/**
	 *刷新数据
	 */
	private void refreshData() {
		lv_plates_by_tag.setHeaderDividersEnabled(false);
		lv_plates_by_tag.setOnBottomListener(new View.OnClickListener() {// 点击底部刷新事件

					@Override
					public void onClick(View v) {

						// First tap: bottomTag goes from 0 to 1, pageNo rises and that page loads.
						// Second tap: 2 > 1 resets it to 0 and only ends the bottom state.
						bottomTag++;
						if (bottomTag > 1) {
							bottomTag = 0;
							lv_plates_by_tag.onBottomComplete();
						} else {
							pageNo++;
							morePlates(1);
						}

					}
				});

		lv_plates_by_tag.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

					@Override
					public void onDropDown() {
						// Example: pageNo 3 becomes 2 while dropPageNo keeps 3; from pageNo 1 it
						// drops to 0 and is clamped back to 1, reloading page 1.
						dropPageNo = pageNo;
						pageNo--;
						if (pageNo < 2) {
							pageNo = 1;
						}
						morePlates(2);
					}
				});
		registerForContextMenu(lv_plates_by_tag);
	}
	
	/**
	 *格式化数据
	 * 
	 * @param data
	 */
	private void formatGroupData(String data) {
		
		// Every value comes from the response's "Variables" object: prem holds postperm, and forum
		// holds the header fields.
		String variables = JsonUtils.getJsonData(data, "Variables");
		String threadtypes = JsonUtils.getJsonData(variables, "threadtypes");
		String formhash = JsonUtils.getJsonData(variables, "formhash");
		String prem = JsonUtils.getJsonData(variables, "prem");
		String forum = JsonUtils.getJsonData(variables, "forum"); 
		name = JsonUtils.getJsonData(forum, "name");
		String lastpost = JsonUtils.getJsonData(forum, "lastpost");
		String posts = JsonUtils.getJsonData(forum, "posts");
		String icon = JsonUtils.getJsonData(forum, "icon");
		postperm = JsonUtils.getJsonData(prem, "postperm");
		required = JsonUtils.getJsonData(variables, "threadtypesrequire");
		
		app.setFormhash(formhash);
		
		txt_group_title.setText(name); //圈子名称
		txt_plate_num.setText(posts); //内容数
		txt_plate_time.setText(Html.fromHtml(lastpost)); //格式化标签
		// The last post time is stored app-wide as the displayed plain text, after the HTML
		// conversion.
		app.dateline = txt_plate_time.getText().toString();  //最后一次发帖时间存入全局
		
		// Use DisplayImageOptions.Builder() to create DisplayImageOptions
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.raw.girl2).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Load and display image asynchronously
		ImageLoader.getInstance().displayImage(icon, iv_plate_image, options);
		
		plateTypes = new ArrayList<PlateTypeInfo>();
		plateTypes.clear();
		plateTypes.addAll(JsonUtils.getPlateTypeList(threadtypes));
		
		// Tab 0 is always "全部", followed by one tab per thread type in response order, which keeps
		// position n aligned with plateTypes entry n-1.
		tabsAdapter = new PlateTabsAdapter(this);
		tabsAdapter.add("全部");
		for (PlateTypeInfo info : plateTypes) {
			tabsAdapter.add(info.getName());
		}
		tabsAdapter.notifyDataSetChanged();
		scrollTabsView.setAdapter(tabsAdapter);

		// The header is added before setAdapter can run in the allowed branch below.
		lv_plates_by_tag.addHeaderView(tabView);
		
		String forum_threadlist = JsonUtils.getJsonData(variables, "forum_threadlist");
		// The response's "page" value is read as the total page count.
		totalPage = Integer.valueOf(JsonUtils.getJsonData(variables, "page"));
		String Message = JsonUtils.getJsonData(data, "Message");
		String messagestr = JsonUtils.getJsonData(Message, "messagestr");
		// Any of these three messages leaves the adapter and tab listener unset, so the list stays
		// empty and tab switching does nothing.
		if("needlogin".equals(messagestr)){
			isCanSwich = false;
			Toast.makeText(this, "请登录后再查看该圈子内容!", Toast.LENGTH_LONG).show();
		}
		else if("guokenoviewprem".equals(messagestr)){
			isCanSwich = false;
			Toast.makeText(this, "您所在的用户组无权限查看该圈子内容，请到个人中心里面申请认证后再来查看!", Toast.LENGTH_LONG).show();
		}else if("noviewprem".equals(messagestr)){
			isCanSwich = false;
			Toast.makeText(this, "您所在的用户组无权限查看该圈子内容，如果想查看，请联系客服，谢谢!", Toast.LENGTH_LONG).show();
		}else{
			isCanSwich = true;
			plateViewlists = JsonUtils.getPlateList(forum_threadlist);
			groupAdapter = new PlateListAdapter(PlateListActivity.this, plateViewlists, plateTypes , deviceWidth);
			lv_plates_by_tag.setAdapter(groupAdapter);  
			scrollTabsView.setPlateTabsItemClickListener(new ScrollPlateTabView.PlateTabsItemClickListener() {
				
				@Override
				public void onItemClick(ViewGroup parent, View view, int position, Object o) {
					typeTag = position;
					getChangeData();
				}
			});
		}

		// With totalPage 3 and pageNo 1 the list offers more rows; with totalPage 1 it does not.
		if (totalPage > pageNo) {
			lv_plates_by_tag.setHasMore(true);
			lv_plates_by_tag.onBottomComplete();
			lv_plates_by_tag.onDropDownComplete();
		} else {
			lv_plates_by_tag.setHasMore(false);
		}
		lv_plates_by_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// Each row view's tag carries the PlatesHolder that supplies the thread id and
				// name.
				PlateListAdapter.PlatesHolder holder = (PlateListAdapter.PlatesHolder) view.getTag();
				Intent intent = new Intent(PlateListActivity.this, PlateDetailActivity.class);

				// The detail screen always opens at page 1 with pid 0.
				intent.putExtra("tid", holder.tid);
				intent.putExtra("name", holder.name);
				intent.putExtra("pid", 0);
				intent.putExtra("pageNo", 1);
				startActivity(intent);
			}
		});

	}
	
	/**
	 * 更多列表加载
	 * 
	 * @param tag 1 底部加载, 2 下拉刷新, 3 关闭加载框
	 */
	private void morePlates(final int tag) {
		FinalHttp http = app.getFinalHttp("UTF-8");
		// The page number is appended to whichever URL the last load or switch left in url.
		String plateUrl = url+"&"+"page="+pageNo;
		http.get(plateUrl, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				String variables = JsonUtils.getJsonData(data, "Variables");
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				String forum_threadlist = JsonUtils.getJsonData(variables, "forum_threadlist");
				List<GroupInfo> plateLists = JsonUtils.getPlateList(forum_threadlist);
				// The new page's rows are passed to the adapter through changeReply.
				groupAdapter.changeReply(plateLists);
				if (tag == 1) {
					lv_plates_by_tag.onBottomComplete();
				} else if (tag == 2) {
					lv_plates_by_tag.onDropDownComplete();
				} else if (tag == 3) {
					dialog.dismiss();
				}
				// On every success the list scrolls to its first item and the bottom state ends,
				// whatever the tag.
				lv_plates_by_tag.setSelection(0);
				lv_plates_by_tag.onBottomComplete();
			};

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failure undoes the page step: a bottom load decrements it, a pull-down
				// restores the saved page, and tag 3 changes nothing.
				if (tag == 1) {
					pageNo--;
					lv_plates_by_tag.onBottomComplete();
				} else if (tag == 2) {
					pageNo = dropPageNo;
					lv_plates_by_tag.onDropDownComplete();
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event is still passed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
