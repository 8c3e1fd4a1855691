/*
 * Form for adding a baby record, either as a due date or as a born baby's birthday with name and
 * gender. Taps on the yes/no and man/woman image pairs swap which of two paired layouts is visible
 * and set yuchan and sex. The birthday label opens a wheel date picker in a dialog whose save
 * button writes the chosen date back into the label. Save posts the fields with the form hash to
 * the babysave module, then either opens BottomBaseManagerActivity or returns RESULTCODE,
 * depending on the type extra.
 */
package com.dordaren.b2b.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.JudgeDate;
import com.dordaren.base.view.MyAlertDialog;
import com.dordaren.base.view.ScreenInfo;
import com.dordaren.base.view.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * “我的”中心--新增宝宝
 */
@SuppressLint("SimpleDateFormat")
public class MyNewBabyActivity extends BaseLoadActivity {
	@ViewInject(click = "onClick", id = R.id.mynewbaby_back)
	private ImageView mynewbaby_back;//返回
	@ViewInject(id = R.id.newbaby_line)
	private LinearLayout newbaby_line;
	@ViewInject(id = R.id.bb_tv)
	private TextView bb_tv;
	/** 预产期or宝宝生日   1预产期 2宝宝生日*/
	private int yuchan = 2;
	/**性别  男女**/
	private String sex = "男";
	@ViewInject(click = "onClick", id = R.id.newbaby_yes)
	private ImageView newbaby_yes;
	@ViewInject(click = "onClick", id = R.id.newbaby_no)
	private ImageView newbaby_no;
	@ViewInject(id = R.id.bb_r1_name)
	private RelativeLayout bb_r1_name;
	@ViewInject(id = R.id.bb_r2_name)
	private RelativeLayout bb_r2_name;
	
	/** 男女 **/
	@ViewInject(id = R.id.newbaby_manwoman)
	private RelativeLayout newbaby_manwoman;
	@ViewInject(id = R.id.newbaby_womanman)
	private RelativeLayout newbaby_womanman;
	@ViewInject(click = "onClick", id = R.id.newbaby_man)
	private ImageView newbaby_man;
	@ViewInject(click = "onClick", id = R.id.newbaby_woman)
	private ImageView newbaby_woman;
	/**
	 * Kept as a field so the dialog's save callback reads the picker built in the same click.
	 */
	WheelMain wheelMain;
	/** 新增宝宝生日 **/
	@ViewInject(click = "onClick", id = R.id.bb_new_birthday)
	private TextView bb_new_birthday;
	/** 保存 **/
	@ViewInject(click = "onClick", id = R.id.baby_save)
	private Button baby_save;
	@ViewInject(id = R.id.newbaby_noyes)
	private RelativeLayout newbaby_noyes;
	@ViewInject(id = R.id.newbaby_yesno)
	private RelativeLayout newbaby_yesno;
	@ViewInject(id = R.id.bb_name)
	private EditText bb_name;
	/**
	 * Same yyyy-MM-dd pattern that the birthday click checks with JudgeDate before parsing.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Result code returned to the caller when type is not 0.
	 */
	public static int RESULTCODE = 1;
	/** 保存后的跳转方式：0 打开 BottomBaseManagerActivity，其它返回结果 */
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mynewbaby);
		B2BApp.getInstance().addActivity(this);
		// The launch intent must carry extras; an absent type key reads as 0, which selects the
		// BottomBaseManagerActivity path after saving.
		type = getIntent().getExtras().getInt("type");
	}
	
	/**按钮点击事件**/
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.mynewbaby_back:
			finish();
			break;
		// Due-date mode hides the name and gender rows, which Save does not send in this mode.
		case R.id.newbaby_yes:
			bb_tv.setText("预产期");
			bb_r1_name.setVisibility(View.GONE);
			bb_r2_name.setVisibility(View.GONE);
			newbaby_noyes.setVisibility(View.GONE);
			newbaby_yesno.setVisibility(View.VISIBLE);
			yuchan = 1;
			break;
		// Birthday mode restores the name and gender rows.
		case R.id.newbaby_no:
			bb_tv.setText("宝宝生日");
			newbaby_yesno.setVisibility(View.GONE);
			newbaby_noyes.setVisibility(View.VISIBLE);
			bb_r1_name.setVisibility(View.VISIBLE);
			bb_r2_name.setVisibility(View.VISIBLE);
			yuchan = 2;
			break;
		// Each gender is shown by one of two prebuilt layouts; only one is visible at a time.
		case R.id.newbaby_woman:
			newbaby_manwoman.setVisibility(View.GONE);
			newbaby_womanman.setVisibility(View.VISIBLE);
			sex = "女";
			break;
		case R.id.newbaby_man:
			newbaby_womanman.setVisibility(View.GONE);
			newbaby_manwoman.setVisibility(View.VISIBLE);
			sex = "男";
			break;
		case R.id.bb_new_birthday://选择时间
			// A fresh picker view is inflated on every click, and wheelMain is replaced with it.
			View timepickerview1 = LayoutInflater.from(this).inflate(R.layout.timepicker,null);
			ScreenInfo screenInfo1 = new ScreenInfo(this);
			wheelMain = new WheelMain(timepickerview1);
			wheelMain.screenheight = screenInfo1.getHeight();
			String time1 = bb_new_birthday.getText().toString();
			Calendar calendar1 = Calendar.getInstance();
			// When the label already holds a yyyy-MM-dd value the picker starts there, with month
			// 03 becoming Calendar.MONTH 2 because months count from 0; any other text leaves
			// today's date.
			if (JudgeDate.isDate(time1, "yyyy-MM-dd")) {
				try {
					calendar1.setTime(dateFormat.parse(time1));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			int year1 = calendar1.get(Calendar.YEAR);
			int month1 = calendar1.get(Calendar.MONTH);
			int day1 = calendar1.get(Calendar.DAY_OF_MONTH);
			wheelMain.initDateTimePicker(year1, month1, day1);
			// The dialog title shows the current label text; the cancel listener does nothing.
			MyAlertDialog dialog = new MyAlertDialog(this).builder().setTitle(bb_new_birthday.getText().toString()).setView(timepickerview1)
					.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
			dialog.setPositiveButton("保存", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bb_new_birthday.setText(wheelMain.getTime());
				}
			});
			dialog.show();
			break;
		case R.id.baby_save://保存
			Save();
			break;
		}
	}
	
	/***
	 * 保存上传数据
	 */
	private void Save(){
		String birthdayString = bb_new_birthday.getText().toString();
		AjaxParams params = new AjaxParams();
		// Birthday mode sends type 2, name, gender and birthday; due-date mode sends type 1 and
		// the same birthday field holding the due date.
		if(yuchan==2){
			String bbname = bb_name.getText().toString();
			params.put("bobytype",String.valueOf(yuchan));
			params.put("bobyname", bbname);
			params.put("gender", sex);
			params.put("birthday", birthdayString);
		}else{
			params.put("bobytype",String.valueOf(yuchan));
			params.put("birthday", birthdayString);
		}
		// Uses the form hash stored in the app by earlier responses, such as the order list.
		params.put("formhash", app.getFormhash());
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=babysave") ;
		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.post(url, params, new BaseAjaxCallBack() {
			
			@Override
			public void onSuccess(String data) {
				// Any successful HTTP response counts as saved; messagestr is shown as a toast
				// whatever it says.
				String messString = JsonUtils.getJsonData(data, "Message");
				String messagestr = JsonUtils.getJsonData(messString, "messagestr");
				// type 0 opens the manager screen; any other type hands RESULTCODE back to the
				// caller.
				if(type==0){
					Intent intent = new Intent(MyNewBabyActivity.this,BottomBaseManagerActivity.class);
					intent.putExtra("shareType", "");
					intent.putExtra("id", 0);
					startActivity(intent);
				}else{
					setResult(RESULTCODE);
				}
				finish();
				showToast(messagestr);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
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
