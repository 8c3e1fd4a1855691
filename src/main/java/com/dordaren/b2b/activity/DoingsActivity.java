/*
 * Shows one month's activities for a chosen city as a marked calendar and a paged list. onCreate
 * sets up the calendar and calls getResponseData, and so do day selection, month switching and the
 * city result. In month mode loadData parses the server reply into plateLists, saves it to SQLite
 * and reads it back in pages of pageSize, with moreViews appending further pages. In day mode
 * plateLists is filtered in memory by start day. doinglists mirrors the rows shown so list
 * positions map to tids, and loadDateTime redraws the calendar marks after each load.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.DoingAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.DoingsInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.DateUtils;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.SQLiteHelper;
import com.dordaren.base.view.DoingListView;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @description 活动界面
 */
public class DoingsActivity extends BaseLoadActivity {

	/** 一个日历对象 */
	private CalendarPickerView calendar;

	/** 活动列表 */
	@ViewInject(id = R.id.lv_my_doings)
	private DoingListView lv_doings;

	@ViewInject(id = R.id.doing_line)
	private LinearLayout doing_line;
	@ViewInject(id = R.id.doing_tishi)
	private TextView doing_tishi;

	/** 切换上一个月 */
	@ViewInject(click = "onClick", id = R.id.btn_pre_month)
	private ImageView btn_pre_month;

	/** 切换下一个月 */
	@ViewInject(click = "onClick", id = R.id.btn_next_month)
	private ImageView btn_next_month;

	@ViewInject(click = "onClick", id = R.id.line)
	private LinearLayout line;

	@ViewInject(id = R.id.up_down)
	private ImageView up_down;

	/** 返回 */
	@ViewInject(click = "onClick", id = R.id.doings_back)
	private ImageView doings_back;

	@ViewInject(click = "onClick", id = R.id.txt_doing_city)
	private TextView txt_doing_city;
	/** 日历界面顶部当前月份 */
	@ViewInject(id = R.id.tv_title_date)
	private TextView tv_title_date;

	private Dialog dialog;

	/** adpater */
	private DoingAdapter doingsAdapter;

	private int pageNo = 1;
	private int pageSize = 10;

	/** 更多winview控件 */
	private View moreView;

	/** 更多数据正在加载 */
	private ProgressBar pbMore;
	/** 更多数据提示 */
	private TextView tvMorePrompt;
	private TextView loadOver;

	/**
	 * Holds the same rows in the same order as the adapter, so an item position from onItemClick
	 * indexes it; it is cleared before each reload.
	 */
	private List<DoingsInfo> doinglists = new ArrayList<DoingsInfo>();
	private List<DoingsInfo> doings = null;
	/**
	 * The whole month from the last server reply; day mode filters this list without a request, so
	 * before any reply arrives a picked day finds nothing.
	 */
	private List<DoingsInfo> plateLists = null;

	/** 日期类 */
	private Date dateTime = new Date();

	/**
	 * Switches getResponseData between the in-memory day filter and a month request, and switches
	 * loadDateTime between marking every activity day and marking only the picked day.
	 */
	private boolean isSelectedDay = false;
	private int REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doings);

		B2BApp.getInstance().addActivity(DoingsActivity.this);// 加入到activity栈管理

		// An empty stored city shows the placeholder label instead.
		if ("".equals(B2BApp.doingcity)) {

			txt_doing_city.setText("城市");
		} else {
			txt_doing_city.setText(B2BApp.doingcity);
		}

		calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
		// 给lv_doings控件添加事件
		lv_doings.setOnItemClickListener(onClickListener);
		// 点击更多
		moreView();

		// The calendar starts bounded to the current month, from its first day to its last.
		Date startTime = DateUtils.firstDay(dateTime);
		Date endTime = DateUtils.lastDay(dateTime);
		// 初始化日历的日期范围
		calendar.init(startTime, endTime).inMode(
				CalendarPickerView.SelectionMode.MULTIPLE);

		calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

			/**
			 * 取消选定日期
			 */
			public void onDateUnselected(Date data) {

				// Unselecting toggles the mode: from day mode it goes back to month mode and
				// refetches, and from month mode it filters by the unselected date.
				dateTime = data;

				if (!isSelectedDay) {

					isSelectedDay = true;
				} else {
					isSelectedDay = false;
				}
				getResponseData();
			}

			/**
			 * 选定日期
			 */
			public void onDateSelected(Date date) {
				isSelectedDay = true;

				dateTime = date;

				getResponseData();
			}
		});

		// Starts in month mode so the first load requests the whole month from the server.
		isSelectedDay = false;

		getResponseData();
		// Group "45" only gets a notice; the list still loads.
		if (("45").equals((app.getLoginUser().getGroupid()))) {
			Toast.makeText(DoingsActivity.this, "抱歉，您没有权限参加活动",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line:

			if (calendar.getVisibility() == View.VISIBLE) {
				calendar.setVisibility(View.GONE);
				up_down.setImageResource(R.drawable.downkai);
			} else {
				calendar.setVisibility(View.VISIBLE);
				up_down.setImageResource(R.drawable.uphe);
			}

			break;
		case R.id.doings_back:
			finish();
			break;
		// 切换到上一个月
		case R.id.btn_pre_month:
			// Switching months resets to month mode, so the new month is fetched rather than
			// filtered from the old month's plateLists.
			dateTime = DateUtils.preMonth(dateTime);
			isSelectedDay = false;
			getResponseData();
			break;
		// 切换到下一个月
		case R.id.btn_next_month:
			dateTime = DateUtils.nextMonth(dateTime);
			isSelectedDay = false;
			getResponseData();

			break;
		case R.id.txt_doing_city:
			Intent intent = new Intent(DoingsActivity.this, CityActivity.class);
			intent.putExtra("type", 0);// 表示当做一个活动处理

			startActivityForResult(intent, REQUEST_CODE);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with data are handled; REQUEST_CODE is 1.
		if (requestCode == REQUEST_CODE && data != null) {
			String city = data.getStringExtra("cityname");
			String citypinyin = data.getStringExtra("citypinyin");
			// Both values empty means no city was chosen, so nothing reloads.
			if ("".equals(city) && "".equals(citypinyin)) {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			if ("".equals(city)) {
				txt_doing_city.setText("城市");
			} else {
				txt_doing_city.setText(city);
			}

			// Uses the picked city's pinyin rather than B2BApp.doingcitypy, and dismisses the
			// dialog last created by getResponseData without showing a new one.
			String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=party");
			url += "&date=" + DateUtils.format(dateTime, "yyyyMM");
			url += "&city=" + citypinyin;
			doinglists.clear();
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

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 列表点击事件
	 */
	DoingListView.MyOnItemClickListener onClickListener = new DoingListView.MyOnItemClickListener() {

		@Override
		public void onItemClick(ViewGroup parent, View view, int position,
				Object o) {

			Intent intent = new Intent(DoingsActivity.this,
					DoingsDetailActivity.class);
			// Works only while doinglists matches the adapter: first page plus every appended
			// page, in order.
			intent.putExtra("tid", doinglists.get(position).getTid());
			startActivity(intent);
		}
	};

	/**
	 * 设置日历界面顶部年月以及属性设置
	 */
	public void loadDateTime() {
		// The calendar is re-initialised below, so any earlier selection is replaced by the dates
		// collected here.
		Date startTime = DateUtils.firstDay(dateTime);
		Date endTime = DateUtils.lastDay(dateTime);
		// 当前显示月份
		if (isSelectedDay) {
			// 当前显示日期
			tv_title_date.setText(DateUtils.format(dateTime,
					"yyyy年MM月dd日"));
		} else {
			tv_title_date
					.setText(DateUtils.format(dateTime, "yyyy年MM月"));
		}

		ArrayList<Date> dates = new ArrayList<Date>();

		// 判断带标记的天数
		if (plateLists != null && plateLists.size() > 0 && !isSelectedDay) {
			for (DoingsInfo threads : plateLists) {
				Date startActTime = DateUtils.StringToDate(DateUtils
						.TimeStamp2Date(threads.getStarttimefrom() + "",
								"yyyy-MM-dd HH:mm"));
				if (startActTime.getTime() >= startTime.getTime()
						&& startActTime.getTime() <= endTime.getTime()) {
					dates.add(startActTime);
				}
			}

		} else if (isSelectedDay && doings.size() > 0) {
			dates.add(dateTime);
		}
		// 为日历控件绑定属性
		calendar.init(startTime, endTime)
				.inMode(CalendarPickerView.SelectionMode.MULTIPLE)
				.withSelectedDates(dates);
	}

	/**
	 * 点击更多
	 */
	public void moreView() {

		// The footer is inflated once and reused across every reload and page.
		moreView = getLayoutInflater().inflate(R.layout.more_data, null);
		tvMorePrompt = (TextView) moreView.findViewById(R.id.load_more);
		tvMorePrompt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				moreViews();
			}
		});
		pbMore = (ProgressBar) moreView.findViewById(R.id.loadMore_progressbar);
		loadOver = (TextView) moreView.findViewById(R.id.load_over);
	}

	/**
	 * 获取活动数据：选中某天时从已加载的列表筛选，否则按月份请求接口
	 */
	public void getResponseData() {

		// Cleared in both branches; the dialog is dismissed right away in day mode but only in the
		// request callbacks in month mode.
		doinglists.clear();
		dialog = new Dialog(DoingsActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();

		if (isSelectedDay) {
			doings = new ArrayList<DoingsInfo>();
			if (plateLists != null && plateLists.size() > 0) {
				lv_doings.setVisibility(View.VISIBLE);
				doing_line.setVisibility(View.GONE);
				for (DoingsInfo threads : plateLists) {
					Date startActTime = DateUtils.StringToDate(DateUtils
							.TimeStamp2Date(threads.getStarttimefrom() + "",
									"yyyy-MM-dd HH:mm"));
					// A match needs DateUtils.dateToInt to give the same value for the activity
					// start and the selected date.
					int startActInt = DateUtils.dateToInt(startActTime);
					int startInt = DateUtils.dateToInt(dateTime);

					if (startActInt == startInt) {
						doings.add(threads);
					}
				}
			} else {
				lv_doings.setVisibility(View.GONE);
				doing_line.setVisibility(View.VISIBLE);
			}
			loadDateTime();

			// Day mode shows all matches in one adapter and does not change the footer prompt.
			if (doings.size() > 0) {
				lv_doings.setVisibility(View.VISIBLE);
				doing_line.setVisibility(View.GONE);
				doinglists.addAll(doings);
				doingsAdapter = new DoingAdapter(DoingsActivity.this, doings);

				lv_doings.setAdapter(doingsAdapter);
			} else {
				lv_doings.setVisibility(View.GONE);
				doing_line.setVisibility(View.VISIBLE);

			}

			dialog.dismiss();
		} else {

			String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=party");

			url += "&date=" + DateUtils.format(dateTime, "yyyyMM");
			url += "&city=" + B2BApp.doingcitypy;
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
	}

	/**
	 * 获取数据
	 * 
	 * @param data
	 */
	@SuppressWarnings("deprecation")
	private void loadData(String data) {

		// Activities come from Variables.activitylist, and the reply's formhash is stored on the
		// app.
		String variables = JsonUtils.getJsonData(data, "Variables");
		String forum_threadlist = JsonUtils.getJsonData(variables,
				"activitylist");
		String formhash = JsonUtils.getJsonData(variables, "formhash");
		app.setFormhash(formhash);

		plateLists = JsonUtils.getDoings(forum_threadlist);
		if (plateLists.size() > 0) {
			lv_doings.setVisibility(View.VISIBLE);
			doing_line.setVisibility(View.GONE);
		} else {
			lv_doings.setVisibility(View.GONE);
			doing_line.setVisibility(View.VISIBLE);
			doing_tishi.setText("很抱歉！本月暂时还没有活动哦！");
		}

		loadDateTime();

		// The month is written to the database first, because the list pages are read back from it
		// rather than from plateLists.
		SQLiteHelper.saveDosDB(app.getDB(), plateLists, true);
		// 从数据库中获取数据
		pageNo = 1;
		// With pageSize 10, page 1 gives the first 10 rows; moreViews then asks for page 2, the
		// next 10.
		List<DoingsInfo> doings = SQLiteHelper.dosLists(app.getDB(), pageNo,
				pageSize);

		if (doings.size() > 0) {
			doinglists.addAll(doings);
			doingsAdapter = new DoingAdapter(DoingsActivity.this, doings);
			lv_doings.initFooterView(moreView);
			tvMorePrompt.setVisibility(View.VISIBLE);
			lv_doings.setAdapter(doingsAdapter);
		} else {

			// No rows puts the footer into its finished state instead of offering more.
			tvMorePrompt.setVisibility(View.GONE);
			loadOver.setVisibility(View.VISIBLE);
			pbMore.setVisibility(View.GONE);
		}

	}

	/**
	 * 从数据库中获取更多数据
	 * 
	 */
	private void moreViews() {
		pbMore.setVisibility(View.VISIBLE);
		tvMorePrompt.setVisibility(View.GONE);

		// Incremented before the query, so after loadData sets 1 the first tap reads page 2; it
		// stays incremented even when that page is empty.
		pageNo++;
		// 从数据库中获取数据
		List<DoingsInfo> doings = SQLiteHelper.dosLists(app.getDB(), pageNo,
				pageSize);

		if (doings.size() > 0) {
			doinglists.addAll(doings);
			addAdapter(doings);
		} else {
			tvMorePrompt.setVisibility(View.GONE);
			loadOver.setVisibility(View.VISIBLE);
			pbMore.setVisibility(View.GONE);
		}
	}

	/**
	 * 更多列表信息
	 * 
	 * @param finds
	 */
	public void addAdapter(List<DoingsInfo> finds) {
		// Relies on doingsAdapter from loadData; rows are appended, then the footer and adapter
		// are reattached with the prompt shown again.
		doingsAdapter.addViews(finds);
		pbMore.setVisibility(View.GONE);
		lv_doings.initFooterView(moreView);
		tvMorePrompt.setVisibility(View.VISIBLE);
		lv_doings.setAdapter(doingsAdapter);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity and still passes the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
