/*
 * Shows a filterable, paged list of doctors loaded from the mobile API. When the activity is
 * created, one unfiltered request fills the doctor list and builds three filter lists for
 * hospital, department and fee. Picking a filter entry rebuilds the shared url field from all
 * three current selections, resets pageNo to 1 and replaces the doctor adapter with the new
 * results. The list's bottom and drop-down gestures call morePlates, which adds a page parameter
 * to that same url, so paging always follows the last chosen filters.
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
import com.dordaren.b2b.adapter.DoctorCommentAdapter;
import com.dordaren.b2b.adapter.DoctorDepartmentAdapter;
import com.dordaren.b2b.adapter.DoctorFeeAdapter;
import com.dordaren.b2b.adapter.DoctorHospitalAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.DoctorListInfo;
import com.dordaren.b2b.vo.Dovtortitleinfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.DropDownListView;
import com.dordaren.base.view.ScrollDoingListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Screen state lives in fields: url holds the last filtered request without a page number, pageNo
 * is the page to fetch next, dropPageNo saves the page before a drop-down so a failure can restore
 * it, and the three position strings hold the chosen hospital, department and fee codes, where an
 * empty string means no filter.
 */
public class DoctorCommentActivity extends BaseLoadActivity{
	
	/** 医生评论页面返回*/
	@ViewInject(id = R.id.doctorcomment_back,click="onViewClick")
	private ImageView doctorcomment_back;
	/**医生评论页listview*/
	@ViewInject(id = R.id.lv_no_start_doctor)
	private DropDownListView dv_doctor;
	/**筛选 */
	@ViewInject(id = R.id.doctor_screening,click="onViewClick")
	private TextView screening;
	
	/** 加载数据显示*/
	private Dialog dialog;
	
	/**医院*/
	@ViewInject(id = R.id.sv_hospital)
	private ScrollDoingListView sv_hospital;
	
	/**科室*/
	@ViewInject(id = R.id.sv_department)
	private ScrollDoingListView sv_department;

	/**费用*/
	@ViewInject(id = R.id.sv_fee)
	private ScrollDoingListView sv_fee;
	
	/**医院*/
	DoctorHospitalAdapter hospitaladapter;
	
	/**科室*/
	DoctorDepartmentAdapter departmentadapter;
	
	/**费用*/
	DoctorFeeAdapter feeadapter;
	
	/**医生评论页listview*/
	DoctorCommentAdapter adapter;
	
	/**总页数*/
	private int totalPage;
	
	/** 当前页*/
	private int pageNo = 1;
	/** 底部加载次数，超过1次时归零*/
	private int bottomTag = 0;
	/** 下拉前的页码*/
	private int dropPageNo = 1;
	
	/**总页数*/
	private String pagenum;
	
	/**URL*/
	private String url;
	
	
	/**医院 位置*/
	private String hosposition = "";
	/**科室 位置*/
	private String demposition ="";
	/**费用 位置*/
	private String feeposition = "";
	
	/**所有的医生*/
	List<DoctorListInfo> doctorlist = new ArrayList<DoctorListInfo>(); 
	
	/**费用标题*/
	List<Dovtortitleinfo> feetitlelist = new ArrayList<Dovtortitleinfo>();
	
	/** 如果此页面没有数据就显示*/
	@ViewInject(id=R.id.doctor_line)
	private LinearLayout doctor_line;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor);
		B2BApp.getInstance().addActivity(this);
		// The first request is sent before refreshData registers the paging listeners; its
		// response arrives asynchronously and then builds the adapters.
		getResponseData();
		refreshData();
	}

	/**
	 * Sends the unfiltered first request behind a loading dialog; the response goes to loadViews.
	 */
	private void getResponseData(){
		dialog = new Dialog(DoctorCommentActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=doctors");
		// All three filter parameters are sent empty, so the server returns doctors of every
		// hospital, department and fee, and url is kept so morePlates can add a page number to it.
		url = new StringBuilder(url).append("&hospital=").append("")
                .append("&department=").append("")
                .append("&fee=").append("").toString();
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				// The dialog is dismissed only after loadViews has built the views, and on failure
				// as well, so it does not stay on screen either way.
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
	

	/**
	 * Reads Variables, stores its formhash on the application, then reads data for the doctor
	 * list, the hospital and department titles and pagenum; it then wires the three filter lists.
	 */
	private void loadViews(String data){
		String variables = JsonUtils.getJsonData(data,"Variables");
		String formhash = JsonUtils.getJsonData(variables, "formhash");
		app.setFormhash(formhash);
		String datas = JsonUtils.getJsonData(variables,"data");
		String list = JsonUtils.getJsonData(datas, "list");
		String hospital = JsonUtils.getJsonData(datas, "hospital");
		String department = JsonUtils.getJsonData(datas, "department");

		
		List<Dovtortitleinfo> hostitlelist = JsonUtils.getDoctor(hospital);
		List<Dovtortitleinfo> demtitlelist = JsonUtils.getDoctor(department);
		pagenum = JsonUtils.getJsonData(datas, "pagenum");
		
		List<DoctorListInfo> forum = JsonUtils.getDoctorList(list);
		
		// An empty result shows the doctor_line placeholder instead of the list, and adapter is
		// not created here in that case.
		if(forum.size() > 0){
			adapter = new DoctorCommentAdapter(DoctorCommentActivity.this, forum);
			dv_doctor.setAdapter(adapter);
			dv_doctor.setVisibility(View.VISIBLE);
			doctor_line.setVisibility(View.GONE);
		}else{
			doctor_line.setVisibility(View.VISIBLE);
			dv_doctor.setVisibility(View.GONE);
		}
		dv_doctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each row's tag is the adapter's holder; its uid is passed to the details screen
				// under the key "aid".
				DoctorCommentAdapter.NearUsersHolder holder = (DoctorCommentAdapter.NearUsersHolder) view.getTag();
                Intent si = new Intent(DoctorCommentActivity.this, DoctorCommentDetailsActivity.class);
                si.putExtra("aid", holder.uid);
                startActivity(si);
			}
		});
		/**医院标题*/
		Dovtortitleinfo hos = new Dovtortitleinfo();
		hos.setName("全部医院");
		hostitlelist.add(0,hos);
		hospitaladapter = new DoctorHospitalAdapter(DoctorCommentActivity.this, hostitlelist);
		sv_hospital.setAdapter(hospitaladapter);
		sv_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position,
					long id) {
				dialog = new Dialog(DoctorCommentActivity.this, R.style.loading);
				dialog.setContentView(R.layout.dialog);
				dialog.show();
				DoctorHospitalAdapter.ShopConvertHolder hod = (DoctorHospitalAdapter.ShopConvertHolder) view.getTag();
				// An id of "0" becomes an empty string, which sends an empty hospital filter and
				// so means all hospitals.
				hosposition = String.valueOf(hod.hid);
				if("0".equals(hosposition)){
					hosposition = "";
				}
				// The adapter remembers the picked position, and notifyDataSetChanged after the
				// request is sent redraws the list with that selection.
				hospitaladapter.setOnitempos(position);
				// A new filter starts paging again from the first page.
				pageNo = 1;
				url = UriUtils
						.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=doctors");
				// The other two filters keep their current values, so choices combine; for example
				// hospital 5 with nothing else chosen gives "&hospital=5&department=&fee=".
				url = new StringBuilder(url).append("&hospital=").append(hosposition)
		                .append("&department=").append(demposition)
		                .append("&fee=").append(feeposition).toString();
				FinalHttp http = app.getFinalHttp("UTF-8");
				http.get(url, new BaseAjaxCallBack() {
					@Override
					public void onSuccess(String data) {
						String variables = JsonUtils.getJsonData(data,"Variables");
						String formhash = JsonUtils.getJsonData(variables, "formhash");
						app.setFormhash(formhash);
						String datas = JsonUtils.getJsonData(variables,"data");
						String list = JsonUtils.getJsonData(datas, "list");
						// This response handling repeats loadViews' list part but builds no filter
						// titles; a non-empty result replaces the adapter, and an empty one hides
						// the list.
						List<DoctorListInfo> forum = JsonUtils.getDoctorList(list);
						if(forum.size() > 0){
							adapter = new DoctorCommentAdapter(DoctorCommentActivity.this, forum);
							dv_doctor.setAdapter(adapter);
							dv_doctor.setVisibility(View.VISIBLE);
							doctor_line.setVisibility(View.GONE);
						}else{
							doctor_line.setVisibility(View.VISIBLE);
							dv_doctor.setVisibility(View.GONE);
						}
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}
						dialog.dismiss();
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						dialog.dismiss();
						super.onFailure(t, errorNo, strMsg);
					}
					
				});
				hospitaladapter.notifyDataSetChanged();
			}
		});
		/**科室标题*/
		Dovtortitleinfo dem = new Dovtortitleinfo();
		dem.setName("全部科室");
		demtitlelist.add(0,dem);
		departmentadapter = new DoctorDepartmentAdapter(DoctorCommentActivity.this, demtitlelist);
		sv_department.setAdapter(departmentadapter);
		sv_department.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position,long id) {
				dialog = new Dialog(DoctorCommentActivity.this, R.style.loading);
				dialog.setContentView(R.layout.dialog);
				dialog.show();
				DoctorDepartmentAdapter.ShopDepartmentHolder hodel = (DoctorDepartmentAdapter.ShopDepartmentHolder) view.getTag();
				// A department id of "0" is sent as an empty filter, so it matches every
				// department.
				demposition = String.valueOf(hodel.hid);
				if("0".equals(demposition)){
					demposition = "";
				}
				departmentadapter.setOnitempos(position);
				pageNo = 1;
				url = UriUtils
						.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=doctors");
				// Hospital and fee selections are kept, and the department value just picked
				// replaces the old one.
				url = new StringBuilder(url).append("&hospital=").append(hosposition)
		                .append("&department=").append(demposition)
		                .append("&fee=").append(feeposition).toString();
				FinalHttp http = app.getFinalHttp("UTF-8");
				http.get(url, new BaseAjaxCallBack() {
					@Override
					public void onSuccess(String data) {
						String variables = JsonUtils.getJsonData(data,"Variables");
						String formhash = JsonUtils.getJsonData(variables, "formhash");
						app.setFormhash(formhash);
						String datas = JsonUtils.getJsonData(variables,"data");
						String list = JsonUtils.getJsonData(datas, "list");
						List<DoctorListInfo> forum = JsonUtils.getDoctorList(list);
						if(forum.size() > 0){
							adapter = new DoctorCommentAdapter(DoctorCommentActivity.this, forum);
							dv_doctor.setAdapter(adapter);
							dv_doctor.setVisibility(View.VISIBLE);
							doctor_line.setVisibility(View.GONE);
						}else{
							doctor_line.setVisibility(View.VISIBLE);
							dv_doctor.setVisibility(View.GONE);
						}
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}
						dialog.dismiss();
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						dialog.dismiss();
						super.onFailure(t, errorNo, strMsg);
					}
					
				});
				departmentadapter.notifyDataSetChanged();
			}
		});
		/**费用标题*/
		List<String> feelistinfo = new ArrayList<String>();
		feelistinfo.add("全部价格");
		feelistinfo.add("100以下");
		feelistinfo.add("100-199");
		feelistinfo.add("200-299");
		feelistinfo.add("300-499");
		feelistinfo.add("500-799");
		feelistinfo.add("800-999");
		feelistinfo.add("1000以上");
		
		feeadapter = new DoctorFeeAdapter(DoctorCommentActivity.this, feelistinfo);
		sv_fee.setAdapter(feeadapter);
		sv_fee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position,
					long id) {
				dialog = new Dialog(DoctorCommentActivity.this, R.style.loading);
				dialog.setContentView(R.layout.dialog);
				dialog.show();
				// The row position itself is the fee code: position 0 ("全部价格") becomes "", and
				// position 3 ("200-299") is sent as "3".
				feeposition = String.valueOf(position);
				if("0".equals(feeposition)){
					feeposition = "";
				}
				feeadapter.setOnitempos(position);
				pageNo = 1;
				url = UriUtils
						.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=doctors");
				// Only the fee value changes here; the url still carries the current hospital and
				// department choices.
				url = new StringBuilder(url).append("&hospital=").append(hosposition)
		                .append("&department=").append(demposition)
		                .append("&fee=").append(feeposition).toString();
				FinalHttp http = app.getFinalHttp("UTF-8");
				http.get(url, new BaseAjaxCallBack() {
					@Override
					public void onSuccess(String data) {
						String variables = JsonUtils.getJsonData(data,"Variables");
						String formhash = JsonUtils.getJsonData(variables, "formhash");
						app.setFormhash(formhash);
						String datas = JsonUtils.getJsonData(variables,"data");
						String list = JsonUtils.getJsonData(datas, "list");
						List<DoctorListInfo> forum = JsonUtils.getDoctorList(list);
						if(forum.size() > 0){
							adapter = new DoctorCommentAdapter(DoctorCommentActivity.this, forum);
							dv_doctor.setAdapter(adapter);
							dv_doctor.setVisibility(View.VISIBLE);
							doctor_line.setVisibility(View.GONE);
						}else{
							doctor_line.setVisibility(View.VISIBLE);
							dv_doctor.setVisibility(View.GONE);
						}
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}
						dialog.dismiss();
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						dialog.dismiss();
						super.onFailure(t, errorNo, strMsg);
					}
					
				});
				feeadapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Bound through the click attribute of ViewInject for the back and screening views.
	 */
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.doctorcomment_back:
			finish();
			break;
		case R.id.doctor_screening:
			// The hospital list's visibility decides the state, and all three filter lists are
			// shown or hidden together while the label switches between "筛选" and "确定".
			if(sv_hospital.getVisibility()==View.VISIBLE){
				screening.setText("筛选");
				sv_hospital.setVisibility(View.GONE);
				sv_department.setVisibility(View.GONE);
				sv_fee.setVisibility(View.GONE);
			}else{
				screening.setText("确定");
				sv_hospital.setVisibility(View.VISIBLE);
				sv_department.setVisibility(View.VISIBLE);
				sv_fee.setVisibility(View.VISIBLE);
			}
			
			
			break;
		default:
			break;
		}
		
	}
	/**
	 * Registers the paging gestures of the doctor list; it reads url and pageNo, which the filter
	 * clicks reset.
	 */
	private void refreshData() {
		dv_doctor.setHeaderDividersEnabled(false);

		dv_doctor.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// bottomTag alternates, so only every other bottom event loads: 0 to 1 loads page
				// 2, the next event goes to 2 and is reset to 0 with no request, and the next goes
				// to 1 and loads page 3.
				bottomTag++;
				if(bottomTag>1){
				    bottomTag = 0;
				    dv_doctor.onBottomComplete();
				}else{
				    pageNo++;
					morePlates(1);
				}
			}
		});
		
		dv_doctor.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// The current page is saved first so a failed request can restore it; pageNo then
				// steps back one, with a floor of 1, so page 3 becomes 2 and page 1 stays 1.
				dropPageNo = pageNo;
				pageNo--;
				if(pageNo<2){
					pageNo=1;
				}
				morePlates(2);
			}

		});
		
		
		
		// Lets a long press on the doctor list open a context menu.
		registerForContextMenu(dv_doctor);
	}
	/***
	 * 加载更多
	 * 
	 * @param tag
	 *            1:向下加载 2:下拉加载最新
	 */
	private void morePlates(final int tag) {
			// The page number is added to the current filtered url, so each page request keeps the
			// chosen filters.
			FinalHttp http = app.getFinalHttp("UTF-8");
			String plateUrl = new StringBuilder(url)
					.append("&page=").append(pageNo)
					.toString();
			
			http.get(plateUrl, new BaseAjaxCallBack() {

				@Override
				public void onSuccess(String data) {
					String variables = JsonUtils.getJsonData(data,"Variables");
					String formhash = JsonUtils.getJsonData(variables, "formhash");
					app.setFormhash(formhash);
					String datas = JsonUtils.getJsonData(variables,"data");
					String list = JsonUtils.getJsonData(datas, "list");
					List<DoctorListInfo> forum = JsonUtils.getDoctorList(list);
					// The parsed page is handed to the existing adapter's changeReply, so this
					// needs the adapter built by an earlier response.
					adapter.changeReply(forum);
					// The tag decides which loading indicator is ended: 1 ends the bottom loader,
					// 2 ends the drop-down header, and 3 closes the loading dialog.
					if (tag == 1) {
						dv_doctor.onBottomComplete();
					} else if (tag == 2) {
						dv_doctor.onDropDownComplete();
					} else if(tag == 3){
						dialog.dismiss();
					}
					// The list scrolls back to its first row after each page loads.
					dv_doctor.setSelection(0);
					
					// The bottom loader is ended on every success, whatever the tag is.
					dv_doctor.onBottomComplete();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// On failure the page change is undone: a bottom load steps pageNo back by
					// one, and a drop-down restores the saved dropPageNo.
					if (tag == 1) {
						pageNo--;
						dv_doctor.onBottomComplete();
					} else if (tag == 2) {
						pageNo = dropPageNo;
						dv_doctor.onDropDownComplete();
					}
					super.onFailure(t, errorNo, strMsg);
				}
			});
		
		
	}
	/**
	 * The back key ends the activity here, and the event is still passed on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
