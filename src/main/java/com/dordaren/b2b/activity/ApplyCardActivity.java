/*
 * Pre-fills a card application form from the logged-in user, loads the user's babies and earlier
 * applications, and posts the form back. onCreate fills the text fields from app.loguserinfo and
 * starts a GET. That request stores the server's formhash in the app, fills baby_list, and chooses
 * which sections to show. Tapping a row toggles that baby's selection. The apply button collects
 * the selected baby ids into idsList, checks the required fields, and POSTs them with the stored
 * formhash. A birthday wheel dialog and a linked province, city and county wheel builder are the
 * other inputs.
 */
package com.dordaren.b2b.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.BabyAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.ApplybabyInfo;
import com.dordaren.b2b.vo.ShenQingInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.AbstractWheelTextAdapter;
import com.dordaren.base.view.AddressData;
import com.dordaren.base.view.ArrayWheelAdapter;
import com.dordaren.base.view.JudgeDate;
import com.dordaren.base.view.MyAlertDialog;
import com.dordaren.base.view.ScreenInfo;
import com.dordaren.base.view.ScrollDoingListView;
import com.dordaren.base.view.WheelMain;
import com.dordaren.base.view2.WheelChangedListener;
import com.dordaren.base.view2.WheelView;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("SimpleDateFormat")
public class ApplyCardActivity extends BaseLoadActivity{
	@ViewInject(id = R.id.mm_name)
	private EditText mm_name;
	@ViewInject(id = R.id.mm_birthday, click = "onClick")
	private TextView mm_birthday;
	@ViewInject(id = R.id.mm_email)
	private EditText mm_email;
	@ViewInject(id = R.id.mm_homephone)
	private EditText mm_homephone;
	@ViewInject(id = R.id.mm_movephone)
	private EditText mm_movephone;
	@ViewInject(id = R.id.mm_detaaddress)
	private EditText mm_detaaddress;
	@ViewInject(id = R.id.mm_content)
	private EditText mm_content;
	
	@ViewInject(id = R.id.txt_app_title)
	private TextView txt_app_title;
	@ViewInject(click = "onClick", id = R.id.applyaibai)
	private Button applyaibai;
	@ViewInject(click = "onClick", id = R.id.applycard_back)
	private ImageView btnPrevious;
	
	@ViewInject(click = "onClick", id = R.id.txt_apply_record)
	private TextView txt_apply_record;
	@ViewInject(id = R.id.baby_list)
	private ScrollDoingListView baby_list;
	
	@ViewInject(click = "onClick", id = R.id.bt_apply_buy)
	private Button bt_apply_buy;
	@ViewInject(id = R.id.rel_apply_buy)
	private RelativeLayout rel_apply_buy;
	
	@ViewInject(id = R.id.apply_scrollView)
	private ScrollView apply_scrollView;
	
	/**
	 * Holds the "province-city-county" text built by the wheel listeners in dialogm; it is
	 * rewritten on every wheel change.
	 */
	private String cityTxt;
	private Dialog dialog;
	String[] strings;
	BabyAdapter babyadapter;
	WheelMain wheelMain;
	/**
	 * Shared by the birthday picker to parse the text field; the pattern matches the one JudgeDate
	 * checks before parsing.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Filled only by the GET in getdata; the row click handler and applyparams both read and
	 * change the same list objects.
	 */
	List<ApplybabyInfo> listbaby;
	/**
	 * Rebuilt from the selection flags on each apply tap, then read by getResponseData to add one
	 * form entry per baby.
	 */
	List<String> idsList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_card);
		// Registers this screen with the application object before any field is filled.
		B2BApp.getInstance().addActivity(this);
		
		// Pre-filling runs before the network call, so the form shows the stored user data while
		// the loading dialog is up.
		setdata();
		getdata();
		
	}
	 
	/** 自动填写姓名 生日 邮箱 手机号 地址 **/
	private void setdata() {
		mm_name.setText(app.loguserinfo.getName());
		mm_birthday.setText(app.loguserinfo.getBirthday());
		mm_email.setText(app.loguserinfo.getEmile());
		mm_movephone.setText(app.loguserinfo.getPhone());
		mm_detaaddress.setText(app.loguserinfo.getAddress());
	}
	/**宝宝请求**/
	private void getdata(){
		// The loading dialog is stored in the shared field, and the callback dismisses whatever
		// that field holds when it runs.
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=applycardlist");
		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.get(url,new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String t) {
				dialog.dismiss();
				String Variables = JsonUtils.getJsonData(t, "Variables");
				// formhash
				String formhash = JsonUtils.getJsonData(Variables, "formhash");
				// The formhash is saved on the app so that the later POST in getResponseData can
				// send it back.
				app.setFormhash(formhash);
				// space
				String space = JsonUtils.getJsonData(Variables, "space");
				
				// babyinfo
				String babyinfo = JsonUtils.getJsonData(space, "babyinfo");
				// The adapter and the click handler share this list, so toggling a flag on an item
				// is enough for the adapter to redraw it.
				listbaby = JsonUtils.getApplybabyList(babyinfo);
				babyadapter = new BabyAdapter(ApplyCardActivity.this,listbaby);
				baby_list.setAdapter(babyadapter);
				
				// 申请宝宝艾佰号记录
				String shenqinginfo = JsonUtils.getJsonData(Variables,"shenqinginfo");
				List<ShenQingInfo> list = JsonUtils.getMyapplyList(shenqinginfo);
				// Records are checked in order. Each paid record ("1") reveals the scroll view and
				// the record link. The first record with any other pay value reveals the buy
				// layout and returns at once, so the row click listener below is then not
				// attached. With no records, no visibility changes and the listener is attached.
				for (ShenQingInfo shenQingInfo : list) {
					String pay = shenQingInfo.getPay();
					if ("1".equals(pay)) {
						apply_scrollView.setVisibility(View.VISIBLE);
						txt_apply_record.setVisibility(View.VISIBLE);
					} else {
						rel_apply_buy.setVisibility(View.VISIBLE);
						return;
					}
				}
				baby_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Tapping a row flips that baby's select flag in place. Tapping the same
						// row twice clears the selection again.
						ApplybabyInfo babyInfo = listbaby.get(position);
						babyInfo.setSelect(!babyInfo.isSelect());
						babyadapter.notifyDataSetChanged();
					}
				});
		
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				// The dialog is dismissed before the base callback handles the failure, so the
				// spinner never stays up on error.
				super.onFailure(t, errorNo, strMsg);
			}
		});
}
	/*****申请参数*****/
	private void applyparams(){
		// Clearing first keeps repeated taps from adding the same ids again. For example, babies
		// with ids 3 and 7 both selected give exactly ["3", "7"] on every tap.
		idsList.clear();
		for (ApplybabyInfo applybaby : listbaby) {
			if (applybaby.isSelect())
				idsList.add(String.valueOf(applybaby.getBobyid()));
		}
		String name = mm_name.getText().toString();
		String birthday = mm_birthday.getText().toString();
		// Only the email is trimmed, so a name of spaces passes the empty check but an email of
		// spaces does not.
		String email = mm_email.getText().toString().trim();
		String homephone = mm_homephone.getText().toString();
		String movephone = mm_movephone.getText().toString();
		String detaaddress = mm_detaaddress.getText().toString();
		String content = mm_content.getText().toString();
		
		// Fields are checked in this fixed order and only the first empty one is reported. The
		// home phone and the content field are never checked.
		if (TextUtils.isEmpty(name)) {
			showToast("姓名不能为空！");
		} else if (TextUtils.isEmpty(birthday)) {
			showToast("生日不能为空！");
		} else if (TextUtils.isEmpty(email)) {
			showToast("邮箱不能为空！");
		} else if (TextUtils.isEmpty(movephone)) {
				showToast("移动电话不能为空！");
			} else if (TextUtils.isEmpty(detaaddress)) {
				showToast("邮寄地址不能为空！"); 
			} else {
				getResponseData(name, birthday, email, homephone, movephone, detaaddress,content);
		}
	}
	/**申请请求**/
	public void getResponseData(String name, String birthday,String email, String homephone, String movephone,String detaaddress,String content) {
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		// A list is used rather than a map because the baby key repeats once per selected id.
		List<BasicNameValuePair> postData = new LinkedList<BasicNameValuePair>();
		postData.add(new BasicNameValuePair("formhash", app.getFormhash()));
		postData.add(new BasicNameValuePair("realname", name));
		postData.add(new BasicNameValuePair("birthday", birthday));
		postData.add(new BasicNameValuePair("email", email));
		postData.add(new BasicNameValuePair("telephone", homephone));
		postData.add(new BasicNameValuePair("mobile", movephone));
		postData.add(new BasicNameValuePair("address", detaaddress));
		for (String id : idsList) {
			// Each selected id becomes its own "baby[]" pair. Ids 3 and 7 encode as
			// baby%5B%5D=3&baby%5B%5D=7, which a PHP endpoint reads as an array.
			postData.add(new BasicNameValuePair("baby" + "[]", id));
		}
		
		HttpEntity httPentity = null;
	        try {
	        	httPentity = new UrlEncodedFormEntity(postData,"utf-8");
            } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
            }
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=applycard");
		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.post(url, httPentity, null,new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String t){
				dialog.dismiss();
				String Message = JsonUtils.getJsonData(t, "Message");
				String messageval = JsonUtils.getJsonData(Message, "messageval");
				// Only the literal "success" counts as accepted. Any other messageval text is
				// shown to the user as given.
				if ("success".equals(messageval)) {
					showToast("申请成功");
					// After success the record screen replaces this one, so Back does not return
					// to the submitted form.
					startActivity(new Intent(ApplyCardActivity.this,ApplyRecordActivity.class));
					finish();
				} else {
					showToast(messageval);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.applycard_back:
			finish();
			break;
		case R.id.applyaibai:
			applyparams();
			break;
		case R.id.txt_apply_record:
			// The record link and the buy button both open the record screen and close this one.
			startActivity(new Intent(ApplyCardActivity.this,
					ApplyRecordActivity.class));
			finish();
			break;
		case R.id.mm_birthday:
			View timepickerview = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
			ScreenInfo screenInfo = new ScreenInfo(this);
			wheelMain = new WheelMain(timepickerview);
			// The picker is given the screen height before the date is set on it.
			wheelMain.screenheight = screenInfo.getHeight();
			String time = mm_birthday.getText().toString();
			Calendar calendar = Calendar.getInstance();
			// Existing text is parsed only if it matches yyyy-MM-dd; otherwise the calendar keeps
			// today's date.
			if(JudgeDate.isDate(time,"yyyy-MM-dd")){
				try {
					calendar.setTime(dateFormat.parse(time));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so "1990-05-17" gives year 1990, month 4, day 17 here.
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			
			wheelMain.initDateTimePicker(year, month, day);
			// The dialog title shows the birthday as it was when the dialog opened; the cancel
			// handler leaves the field unchanged.
			MyAlertDialog mMyAlertDialog = new MyAlertDialog(ApplyCardActivity.this).builder()
					.setTitle(mm_birthday.getText().toString()).setView(
							timepickerview).setNegativeButton("取消",
							new View.OnClickListener() {
								public void onClick(View v) {
								}
							});
			mMyAlertDialog.setPositiveButton("保存", new View.OnClickListener() {
				public void onClick(View v) {
					// The wheelMain field holds the picker built for this dialog, and its current
					// time is copied into the field only on save.
					mm_birthday.setText(wheelMain.getTime());
				}
			});
			mMyAlertDialog.show();
			break;
		case R.id.bt_apply_buy:
			startActivity(new Intent(ApplyCardActivity.this,
					ApplyRecordActivity.class));
			finish();
			break;
		}
	}

	 /**
	  * Builds three chained wheels for province, city and county from the AddressData tables. Each
	  * change rebuilds the lower wheel's items and recomputes cityTxt from the three current
	  * positions.
	  */
	 private View dialogm()  
	 {  
	     View view = LayoutInflater.from(ApplyCardActivity.this).inflate(R.layout.wheelcity_cities_layout, null);  
	     WheelView country = (WheelView) view.findViewById(R.id.wheelcity_country);  
	     country.setVisibleItems(3);  
	     country.setViewAdapter(new CountryAdapter(ApplyCardActivity.this));  
	     // CITIES is indexed by province, and COUNTIES by province and then city, so all three
	     // tables must stay aligned by index.
	     String countries[][] = AddressData.CITIES;  
	     final String[][][] concountries = AddressData.COUNTIES;  
	     final WheelView city = (WheelView) view.findViewById(R.id.wheelcity_city);  
	     city.setVisibleItems(0);  
	     final WheelView ccity = (WheelView) view.findViewById(R.id.wheelcity_ccity);  
	     ccity.setVisibleItems(0);  
	   
	     country.addChangingListener(new WheelChangedListener()  
	     {  
	         public void onChanged(WheelView wheel, int oldValue, int newValue)  
	         {  
	             // A new province reloads the city wheel from CITIES[newValue] and resets it to
	             // its first entry.
	             updateCities(city, countries, newValue);  
	             cityTxt = (AddressData.PROVINCES[country.getCurrentItem()]  
	                     + "-" + AddressData.CITIES[country.getCurrentItem()][city  
	                     .getCurrentItem()])  
	                     + "-"  
	                     + AddressData.COUNTIES[country.getCurrentItem()][city  
	                             .getCurrentItem()][ccity.getCurrentItem()];  
	         }  
	     });  
	   
	     city.addChangingListener(new WheelChangedListener()  
	     {  
	         public void onChanged(WheelView wheel, int oldValue, int newValue)  
	         {  
	             // A new city reloads the county wheel from COUNTIES[province][newValue]. The
	             // province index is read from the country wheel because the listener only
	             // receives the city index.
	             updatecCities(ccity, concountries, country.getCurrentItem(),  
	                     newValue);  
	             cityTxt = (AddressData.PROVINCES[country.getCurrentItem()]  
	                     + "-" + AddressData.CITIES[country.getCurrentItem()][city  
	                     .getCurrentItem()])  
	                     + "-"  
	                     + AddressData.COUNTIES[country.getCurrentItem()][city  
	                             .getCurrentItem()][ccity.getCurrentItem()];  
	         }  
	     });  
	   
	     ccity.addChangingListener(new WheelChangedListener()  
	     {  
	         public void onChanged(WheelView wheel, int oldValue, int newValue)  
	         {  
	             // A county change alters no other wheel; it only rebuilds the combined text.
	             cityTxt = (AddressData.PROVINCES[country.getCurrentItem()]  
	                     + "-" + AddressData.CITIES[country.getCurrentItem()][city  
	                     .getCurrentItem()])  
	                     + "-"  
	                     + AddressData.COUNTIES[country.getCurrentItem()][city  
	                             .getCurrentItem()][ccity.getCurrentItem()];  
	         }  
	     });  
	   
	     // The starting positions are set after the listeners are attached.
	     country.setCurrentItem(1);  
	     city.setCurrentItem(1);  
	     ccity.setCurrentItem(1);  
	   
	     return view;  
	 }  
	   
	 /** 
	  * 选择省级区域时更新市级的属性 
	  */  
	 private void updateCities(WheelView city, String countries[][], int index)  
	 {  
	     // The wheel's items are the province's row of city names, shown at text size 18.
	     // Resetting to index 0 keeps the position within the new list's range.
	     ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(  
	             ApplyCardActivity.this, countries[index]);  
	     adapter.setTextSize(18);  
	     city.setViewAdapter(adapter);  
	     city.setCurrentItem(0);  
	 }  
	   
	 /** 
	  * 选中市级更新区县区域的属性 
	  */  
	 private void updatecCities(WheelView city, String countries[][][],  
	         int index, int index2)  
	 {  
	     // Same as updateCities, but the row is picked by both the province index and the city
	     // index.
	     ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(  
	             ApplyCardActivity.this, countries[index][index2]);  
	     adapter.setTextSize(18);  
	     city.setViewAdapter(adapter);  
	     city.setCurrentItem(0);  
	 }  
	   
	 /** 
	  * 初始化城市选择器的省属性 
	  */  
	 private class CountryAdapter extends AbstractWheelTextAdapter  
	 {  
	     /**
	      * The province names are the only data source: the item count and each item's label both
	      * come from this array.
	      */
	     private String countries[] = AddressData.PROVINCES;  
	   
	     protected CountryAdapter(Context context)  
	     {  
	         // No text view id is given to the base constructor, so the id is set on the next
	         // line.
	         super(context, R.layout.wheelcity_country_layout, 0);  
	         setItemTextResource(R.id.wheelcity_country_name);  
	     }  
	   
	     @Override  
	     public View getItem(int index, View cachedView, ViewGroup parent)  
	     {  
	         return super.getItem(index, cachedView, parent);  
	     }  
	   
	     @Override  
	     public int getItemsCount()  
	     {  
	         // The wheel shows one entry per province name.
	         return countries.length;  
	     }  
	   
	     @Override  
	     protected CharSequence getItemText(int index)  
	     {  
	         return countries[index];  
	     }  
	 }  

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen, and the key is still passed on to the base handling afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
