/*
 * Shows the user's tasks on three swipeable pages (new, in progress, completed), each filled from
 * its own server request. onCreate calls viewfram, which builds the pager from three copies of one
 * page layout and loads the first list. Selecting a page, by swipe or by tapping a tab, calls
 * getResponseData with "new", "doing" or "done". Its callback passes the JSON to loadData, which
 * fills the matching list or shows its empty placeholder. Tapping a row opens TaskDetailsActivity
 * with the task id and a list code from 1 to 3.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.TaskAdapter;
import com.dordaren.b2b.adapter.TaskDoingAdapter;
import com.dordaren.b2b.adapter.TaskDoneAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.TaskInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyTaskActivity extends BaseLoadActivity{
	/**
	 * The click handler is bound by name through the injection annotation, so renaming
	 * onButtonClick breaks the back button.
	 */
	@ViewInject(click = "onButtonClick",id = R.id.mytask_back)
	private ImageView btnPrevious;
	/**
	 * A new loading dialog is created for each request and stored here; the request's success or
	 * failure callback dismisses whatever this field holds when it runs.
	 */
	private Dialog dialog;
	private TextView mTab1, mTab2, mTab3;
	@ViewInject(id = R.id.line1)
	private LinearLayout line1;
	@ViewInject(id = R.id.line2)
	private LinearLayout line2;
	@ViewInject(id = R.id.line3)
	private LinearLayout line3;
	/**
	 * Each page holds one of these placeholders, shown in place of its list when the server
	 * returns no tasks.
	 */
	private LinearLayout new_line1,new_line2,new_line3;
	private ViewPager mTabPager;
	/**
	 * These are the left edges of the second and third tab thirds; for a 1080 px wide screen they
	 * are 360 and 720.
	 */
	private int position_one, position_two;
	/**
	 * The index of the last selected page; onPageSelected reads it to know which tab to reset
	 * before overwriting it.
	 */
	private int currIndex = 0;
	ListView list1, list2, list3;
	TaskAdapter adapter;
	TaskDoingAdapter doingadapter;
	TaskDoneAdapter doneadapter;
	/**
	 * This is set in viewfram and cleared in onDestroy only while it still refers to this
	 * activity, so a newer instance keeps its reference.
	 */
	public static MyTaskActivity instance=null;
	@Override
	protected void onCreate(Bundle savedInstanceSrate) {
		super.onCreate(savedInstanceSrate);
		setContentView(R.layout.activity_my_task);
		B2BApp.getInstance().addActivity(this);
		viewfram();
	}
	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	private void viewfram() {
		// The soft keyboard is kept hidden while this screen is open.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		instance=this;
		mTabPager = (ViewPager) findViewById(R.id.tabpager);
		mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mTab1 = (TextView) findViewById(R.id.new_task);
		mTab2 = (TextView) findViewById(R.id.task_in);
		mTab3 = (TextView) findViewById(R.id.task_completed);
		mTab1.setOnClickListener(new MyOnClickListener(0));
		mTab2.setOnClickListener(new MyOnClickListener(1));
		mTab3.setOnClickListener(new MyOnClickListener(2));
		Display currDisplay = getWindowManager().getDefaultDisplay();//获取屏幕当前分辨率
		int displayWidth = currDisplay.getWidth();
		// The width is divided as a double and then truncated, so 1000 px gives 333 and
		// position_two 666.
		position_one = (int) (displayWidth / 3.0);
		position_two = position_one*2;
		LayoutInflater inflater = getLayoutInflater();
		// All three pages inflate the same layout, so each lookup below must go through its own
		// page view to reach that page's lv_task and new_line.
		View NewTask = inflater.inflate(R.layout.newtask, null);
		View TaskIn = inflater.inflate(R.layout.newtask, null);
		View TaskCompleted = inflater.inflate(R.layout.newtask, null);
		list1=(ListView) NewTask.findViewById(R.id.lv_task);
		new_line1=(LinearLayout) NewTask.findViewById(R.id.new_line);
		list2=(ListView) TaskIn.findViewById(R.id.lv_task);
		new_line2=(LinearLayout) TaskIn.findViewById(R.id.new_line);
		list3=(ListView) TaskCompleted.findViewById(R.id.lv_task);
		new_line3=(LinearLayout) TaskCompleted.findViewById(R.id.new_line);
		// The list is final so the anonymous adapter can capture it; its order fixes page 0 as
		// new, 1 as in progress and 2 as completed.
		final ArrayList<View> views = new ArrayList<View>();
		views.add(NewTask);
		views.add(TaskIn);
		views.add(TaskCompleted);
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself as the key, so identity comparison
				// is enough.
				return arg0 == arg1;
			}
			@Override
			public int getCount() {
				return views.size();
			}
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		};
		mTabPager.setAdapter(mPagerAdapter);
		// loadData treats the empty type like "new", so this request fills the first page at
		// startup.
		getResponseData("");
	}
	private void getResponseData(final String type) {
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		// The type is appended directly after "item=", so the empty string sends the parameter
		// with no value.
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=mytask&item=")+type;
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {
			public void onSuccess(String data) {
				dialog.dismiss();
				// The type is handed through so that loadData updates the page that made the
				// request.
				loadData(data,type);
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				// On failure no list is touched, so the page keeps whatever it showed before.
				super.onFailure(t, errorNo, strMsg);
				
			}
		});
		
	}
	
	private void loadData(String data,String type) {
		// The response nests its data under "Variables", which holds both the form hash and the
		// task list.
		String variables = JsonUtils.getJsonData(data, "Variables");
		String formhash = JsonUtils.getJsonData(variables, "formhash");
		app.setFormhash(formhash);
		String tasklist = JsonUtils.getJsonData(variables, "tasklist");
		// Only "", "new", "doing" and "done" select a page; any other type updates nothing but the
		// form hash.
		if("".equals(type)||"new".equals(type)){
			final List<TaskInfo> list = JsonUtils.getTaskList(tasklist);
			// If the list is empty, the placeholder is shown instead of the list.
			if(list.size()>0){
			adapter = new TaskAdapter(this, app, list);
			list1.setAdapter(adapter);
			list1.setVisibility(View.VISIBLE);
			new_line1.setVisibility(View.GONE);
			}else{
				new_line1.setVisibility(View.VISIBLE);
				list1.setVisibility(View.GONE);	
			}
				// The click listener is attached on every load, whether or not the list is empty.
				// It reads the task id from the row's tag holder, which it casts to
				// TaskAdapter.NearUsersHolder.
				list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int arg2, long arg3) {
						TaskAdapter.NearUsersHolder holder = (TaskAdapter.NearUsersHolder) view.getTag();
						Intent intent = new Intent(MyTaskActivity.this,TaskDetailsActivity.class);
						intent.putExtra("taskid", holder.taskid);
						// The type extra marks the source list: 1 for new, 2 for in progress, 3
						// for completed.
						intent.putExtra("type", 1);
						startActivity(intent);
						
					}
				});
		}else if("doing".equals(type)){
			final List<TaskInfo> list = JsonUtils.getTaskList(tasklist);
			if(list.size()>0){
				// The in-progress adapter takes the list before app, the reverse of TaskAdapter's
				// argument order.
				doingadapter = new TaskDoingAdapter(this, list,app);
				list2.setAdapter(doingadapter);
				list2.setVisibility(View.VISIBLE);
				new_line2.setVisibility(View.GONE);
				}else{
					new_line2.setVisibility(View.VISIBLE);
					list2.setVisibility(View.GONE);	
				}
					list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view,
								int arg2, long arg3) {
							TaskDoingAdapter.TaskDoingHolder holder = (TaskDoingAdapter.TaskDoingHolder) view.getTag();
							Intent intent = new Intent(MyTaskActivity.this,TaskDetailsActivity.class);
							intent.putExtra("taskid", holder.taskid);
							intent.putExtra("type", 2);
							startActivity(intent);
							
						}
					});
		}else if("done".equals(type)){
			final List<TaskInfo> list = JsonUtils.getTaskList(tasklist);
			if(list.size()>0){
				// Unlike the other two adapters, the completed-task adapter is built without app.
				doneadapter = new TaskDoneAdapter(this, list);
				list3.setAdapter(doneadapter);
				list3.setVisibility(View.VISIBLE);
				new_line3.setVisibility(View.GONE);
				}else{
					new_line3.setVisibility(View.VISIBLE);
					list3.setVisibility(View.GONE);	
				}
					list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view,
								int arg2, long arg3) {
							TaskDoneAdapter.TaskDoneHolder holder = (TaskDoneAdapter.TaskDoneHolder) view.getTag();
							Intent intent = new Intent(MyTaskActivity.this,TaskDetailsActivity.class);
							intent.putExtra("taskid", holder.taskid);
							intent.putExtra("type", 3);
							startActivity(intent);
							
						}
					});
		}
		
	}
	/**
	 * Only the back image is routed here; any other id is ignored.
	 */
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.mytask_back:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity and still passes the event on to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	//3个页面的监听
		public class MyOnClickListener implements View.OnClickListener {
			private int index = 0;
			public MyOnClickListener(int tabIndex) {
				index = tabIndex;
			}

			@Override
			public void onClick(View v) {
				// Changing the pager's page fires onPageSelected, which loads that page's data, so
				// a tab tap and a swipe follow the same path.
				mTabPager.setCurrentItem(index);
			}
		}
	//加载
		public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
			@Override
			public void onPageSelected(int position) {
				Animation animation = null;
				// Each case requests its page's data, then resets the previously selected tab to
				// the unselected colour and white underline, and highlights the new tab in white
				// with a red underline.
				switch (position) {
				case 0:
					getResponseData("new");
					if (currIndex == 1) {
						// The x translation runs from the previous tab's offset to the new one;
						// moving from tab 2 to tab 1 on a 1080 px screen goes from 360 to 0.
						animation = new TranslateAnimation(position_one, 0, 0, 0);
						mTab2.setTextColor(getResources().getColor(R.color.prev_next_month_day_color));
						line2.setBackgroundColor(getResources().getColor(R.color.white));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two, 0, 0, 0);
						mTab3.setTextColor(getResources().getColor(R.color.prev_next_month_day_color));
						line3.setBackgroundColor(getResources().getColor(R.color.white));
					}
					mTab1.setTextColor(getResources().getColor(R.color.white));
					line1.setBackgroundColor(getResources().getColor(R.color.red));
					break;
				case 1:
					getResponseData("doing");
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, position_one, 0, 0);
						mTab1.setTextColor(getResources().getColor(R.color.prev_next_month_day_color));
						line1.setBackgroundColor(getResources().getColor(R.color.white));
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two,
								position_one, 0, 0);
						mTab3.setTextColor(getResources().getColor(R.color.prev_next_month_day_color));
						line3.setBackgroundColor(getResources().getColor(R.color.white));
					}
					mTab2.setTextColor(getResources().getColor(R.color.white));
					line2.setBackgroundColor(getResources().getColor(R.color.red));
					break;
				case 2:
					getResponseData("done");
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, position_two, 0, 0);
						mTab1.setTextColor(getResources().getColor(R.color.prev_next_month_day_color));
						line1.setBackgroundColor(getResources().getColor(R.color.white));
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(position_one,
								position_two, 0, 0);
						mTab2.setTextColor(getResources().getColor(R.color.prev_next_month_day_color));
						line2.setBackgroundColor(getResources().getColor(R.color.white));
					}
					mTab3.setTextColor(getResources().getColor(R.color.white));
					line3.setBackgroundColor(getResources().getColor(R.color.red));
					break;
				}
				// currIndex is updated only after the cases above have used the old value to pick
				// which tab to reset.
				currIndex = position;
				// The animation is set to keep its final position and to last 150 ms.
				animation.setFillAfter(true);
				animation.setDuration(150);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		
	}
}
