/*
 * Runs a twelve-cell prize wheel. On creation it requests the ranking list, and that reply also
 * supplies member_uid, which begin() uses as its login check; pressing the draw button without a
 * positive id opens the login screen instead. When logged in, begin() posts the draw request. On
 * success it stores the prize fields and starts a Timer whose task sends cell numbers to mHandler,
 * which repaints the cells on the UI thread and, on message 0, cancels the timer and shows the
 * result popup. The button stays disabled from the request until the stop, a failure or a refused
 * draw, and onDestroy cancels the timer and drops queued messages.
 */
package com.dordaren.b2b.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.percent.PercentRelativeLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.LuckDrawAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.LuckDrawInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.ImageView;
import com.dordaren.base.view.SelectLuckDrawPopupWindow;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 抽奖活动页面
 *
 */
@SuppressLint("HandlerLeak")
public class LuckDrawActivity extends BaseLoadActivity{
	
	public static final int MESSAGE_1 = 1;
	public static final int MESSAGE_2 = 2;
	public static final int MESSAGE_3 = 3;
	public static final int MESSAGE_4 = 4;
	public static final int MESSAGE_5 = 5;
	public static final int MESSAGE_6 = 6;
	public static final int MESSAGE_7 = 7;
	public static final int MESSAGE_8 = 8;
	public static final int MESSAGE_9 = 9;
	public static final int MESSAGE_10 = 10;
	public static final int MESSAGE_11 = 11;
	public static final int MESSAGE_12 = 12;
	public static final int MESSAGE_13 = 13;
	public static final int MESSAGE_STOP = 14;
	
	/**
	 * Shared application object that supplies the form hash, the HTTP client, sound playback and
	 * the activity registry used below.
	 */
	protected B2BApp app = B2BApp.getInstance();
	//点击按钮开始抽奖
	@ViewInject(id = R.id.btn_luckdraw)
	private ImageView btn_luckdraw;
	//抽中后弹出的结果窗口
	private SelectLuckDrawPopupWindow menuWindow;
	//抽中的奖品
	private String prize;
	//抽中的奖品编号
	private String prizeid;
	//抽中的奖品积分
	private String point;
	//抽中的0到11随机数
	private int num;
	//记录喇叭状态，0为开，1为关
	private int sound = 1;
	//点击返回关闭当前活动
	@ViewInject(id = R.id.iv_luckdraw_left, click = "onclick")
	private android.widget.ImageView iv_luckdraw_left;
	//活动排行数据
	LuckDrawAdapter adapter;
	//活动排行
	@ViewInject(id = R.id.luckdraw_listView)	
	private ListView luckdraw_listView;
	//规则说明隐藏时显示的区域
	@ViewInject(id = R.id.percentLine)
	private PercentRelativeLayout percentLine;
	//游戏界面
	@ViewInject(id = R.id.luckdraw)
	private LinearLayout luckdraw;
	//活动规则说明字段
	@ViewInject(id = R.id.luck_line)
	private LinearLayout luck_line;
	//定时器，线程的方式
	Timer timer;
	//查看是否登陆的会员id
	private String member_uid ;
	//定时器的跑数
	private int step;
	//查看活动规则
	@ViewInject(id = R.id.txt_activity_rule, click = "onclick")
	private TextView txt_activity_rule;
	
	
	//加载抽奖的图像
	@ViewInject(id=R.id.goid_1)
	private ImageView goid_1;
	@ViewInject(id=R.id.goid_2)
	private ImageView goid_2;
	@ViewInject(id=R.id.goid_3)
	private ImageView goid_3;
	@ViewInject(id=R.id.goid_4)
	private ImageView goid_4;
	@ViewInject(id=R.id.goid_5)
	private ImageView goid_5;
	@ViewInject(id=R.id.goid_6)
	private ImageView goid_6;
	@ViewInject(id=R.id.goid_7)
	private ImageView goid_7;
	@ViewInject(id=R.id.goid_8)
	private ImageView goid_8;
	@ViewInject(id=R.id.goid_9)
	private ImageView goid_9;
	@ViewInject(id=R.id.goid_10)
	private ImageView goid_10;
	@ViewInject(id=R.id.goid_11)
	private ImageView goid_11;
	@ViewInject(id=R.id.goid_12)
	private ImageView goid_12;
	//关闭下拉显示完全
	@ViewInject(id = R.id.bt_sure, click = "onclick")
	private Button bt_sure;
	//关闭或者打开喇叭
	@ViewInject(id = R.id.luck_sound_open, click = "onclick")
	private TextView luck_sound_open;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ranking request runs asynchronously, so member_uid stays null until its reply is
		// loaded, and a press before that goes to the login screen.
		setContentView(R.layout.luckdraw);
		app.addActivity(this);		
		//加载活动列表
		getResponseData();
		//点击抽奖按钮
		btn_luckdraw.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent event) {
				// 当手指按下的时候
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Only ACTION_DOWN starts a draw, so one press gives one call. Android calls a
					// touch listener only while the view is enabled, so the setEnabled(false) in
					// begin() stops further presses from starting a second spin.
					begin();
				}
				// Returning true consumes every touch event on the button, so a click listener on
				// it would never fire.
				return true;
			}
 
		});
	}
	
	//抽奖开始
	private void begin() {
		//查看是否登陆
		if(member_uid != null && Integer.valueOf(member_uid)>0){
			//开始抽奖
			btn_luckdraw.setEnabled(false);//不能点击按钮抽奖
			// This branch requires member_uid to parse as an integer above 0. The request sends
			// only the form hash, and the prize comes back in the reply rather than being chosen
			// here.
			String sendurl = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=lucydraw");
			AjaxParams params = new AjaxParams();
			params.put("formhash", app.getFormhash());
			FinalHttp http = app.getFinalHttp("UTF-8");
			// On success only a messageval of "success" starts the spin. Any other value shows
			// messagestr and unlocks the button. A network failure also unlocks it, so the button
			// is never left disabled without a spin running.
			http.post(sendurl, params,new BaseAjaxCallBack() {
				public void onSuccess(String data) {
					//变量
					String variables = JsonUtils.getJsonData(data, "Variables");
					//消息
					String Message = JsonUtils.getJsonData(data, "Message");
					//消息的内容
					String messagestr = JsonUtils.getJsonData(Message, "messagestr");
					//消息的状态
					String messageval = JsonUtils.getJsonData(Message, "messageval");
					// prize, prizeid and point are fields, so the handler can read point when the
					// spin stops.
					if("success".equals(messageval)){
					//返回值
					prize = JsonUtils.getJsonData(variables, "prize") ;
					//随机数
					prizeid = JsonUtils.getJsonData(variables, "prizeid") ;
					//奖品积分
					point = JsonUtils.getJsonData(variables, "point") ;
					//随机数转换
					num =Integer.valueOf(prizeid) ;
					//执行线程算法,定时器每隔一段时间刷新数据
					timer = new Timer();
					// The first run comes after 10 ms, then every 100 ms. run() sleeps on the
					// single timer thread, and the sleep grows from 100 to 200 to 300 ms, so each
					// lap steps more slowly. step 1-12 is lap one, 13-24 is lap two (what =
					// step-12) and 25-36 is lap three.
					timer.schedule(
			    		    
			    		    new TimerTask() { 
			    		    	// The counter belongs to this task, so each draw starts again from
			    		    	// 1. step only mirrors it for the lap checks.
			    		    	int i=1;	    		    	
			    		    	@Override
			    		    		public void run() {
			    		    			 mHandler.obtainMessage();
			    		    			 // step is written on the timer thread, but it is read
			    		    			 // only inside this task, so no UI-thread code depends on
			    		    			 // it. i++ gives 1, 2, 3 and so on, one value per tick.
			    		    			 step=i++;
			    		    			if(step<=12){
			    		    				Message msg = mHandler.obtainMessage();
			    		    				msg.what = step;
			    		    				mHandler.sendMessage(msg);
			    		    				try {
												Thread.sleep(100L);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
			    		    			}
			    		    			// Lap two reuses messages 1 to 12 through what = step-12.
			    		    			// For example, step 17 lights cell 5.
			    		    			if(step>12&&step<=24){
			    		    				Message msg = mHandler.obtainMessage();
			    		    			    msg.what = (step-12);
			    		    				mHandler.sendMessage(msg);
			    		    				try {
												Thread.sleep(200L);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
			    		    			}
			    		    			// The third lap replaces the message for cell num+1 with
			    		    			// 0, so the highlight left showing is the one sent on the
			    		    			// step before. Example: prizeid "4" gives num 4. Cells 1
			    		    			// to 4 light, and at step=29 (No=5) the stop is sent
			    		    			// instead of 5, so cell 4 stays lit. With num 0 the stop
			    		    			// comes at step=25 and cell 12 from lap two stays lit.
			    		    			// Ticks after 36 send nothing.
			    		    			if(step>24&&step<=36){
			    		    				int No = step-24;
			    		    				//转到抽中的位置时发送0，停止转动
			    		    				if(num==No-1){
			    		    					Message msg = mHandler.obtainMessage();
				    		    			    // This branch runs only when num equals No-1, so
				    		    			    // (No-1)-num is always 0, the stop message.
				    		    			    msg.what = (No-1)-num;
				    		    				mHandler.sendMessage(msg);
				    		    			}else{
				    		    				Message msg = mHandler.obtainMessage();
				    		    			    msg.what = step-24;
				    		    				mHandler.sendMessage(msg);
				    		    			}
				    		    			try {
												Thread.sleep(300L);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
			    		    			}
			    		    		}
			    		    	}, 10, 100);
						}else{
							//显示抽奖失败信息
							showToast(messagestr);
							btn_luckdraw.setEnabled(true);
						}
				}
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					btn_luckdraw.setEnabled(true);
				}
			});	
		}else{
			Intent intent = new Intent(LuckDrawActivity.this,LoginActivity.class);
			intent.putExtra("shareType", "");
			intent.putExtra("id", 0);
			intent.putExtra("logintype",0);
			startActivity(intent);
		}
	}
	
	//根据定时器消息切换奖品高亮
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what 0 ends the spin and 1 to 12 light that cell. Any other value matches no
			// case and is ignored.
			switch (msg.what) {
			//停止转动并显示抽奖结果
			case 0:
				// Cancelling stops the repeating task, which would otherwise keep ticking after
				// step 36 with nothing to send.
				timer.cancel();
				// A new popup is built for each result and wired to itemsOnClick, which dismisses
				// it or starts another draw.
				menuWindow = new SelectLuckDrawPopupWindow(LuckDrawActivity.this, itemsOnClick);
				//显示窗口
				menuWindow.showAtLocation((View) LuckDrawActivity.this.findViewById(R.id.luckdraw),
											Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
			    // point from the draw reply is handed to the popup after it is shown.
			    menuWindow.setSetmess(point);
			    // The stop plays sound 2 while each cell step plays sound 1, and either one plays
			    // only while sound is 0.
			    if(sound==0){
					app.playSound(2,1);
				}
			    // The button is re-enabled here rather than when the request returns, so it stays
			    // locked for the whole spin.
			    btn_luckdraw.setEnabled(true);
				break;
			// Each case resets all twelve backgrounds. The cell lit by the previous message
			// therefore returns to its normal picture, and only one highlight shows at a time.
			case 1:
				goid_1.setBackgroundResource(R.drawable.luck_588);
				goid_2.setBackgroundResource(R.drawable.prize1);
				goid_3.setBackgroundResource(R.drawable.prize2);
				goid_4.setBackgroundResource(R.drawable.prize3);
				goid_5.setBackgroundResource(R.drawable.prize4);
				goid_6.setBackgroundResource(R.drawable.prize6);
				goid_7.setBackgroundResource(R.drawable.prize1);
				goid_8.setBackgroundResource(R.drawable.prize3);
				goid_9.setBackgroundResource(R.drawable.prize4);
				goid_10.setBackgroundResource(R.drawable.prize6);
				goid_11.setBackgroundResource(R.drawable.prize8);
				goid_12.setBackgroundResource(R.drawable.prize7);
				if(sound==0){
					app.playSound(1,1);
				}
				break;
			case 2:
				// Cell 1's normal picture is prize5 in every case but its own. Each cell's normal
				// picture is repeated in the eleven cases that don't light it, so changing one
				// means editing all eleven.
				goid_1.setBackgroundResource(R.drawable.prize5);
				goid_2.setBackgroundResource(R.drawable.luck_8);
				goid_3.setBackgroundResource(R.drawable.prize2);
				goid_4.setBackgroundResource(R.drawable.prize3);
				goid_5.setBackgroundResource(R.drawable.prize4);
				goid_6.setBackgroundResource(R.drawable.prize6);
				goid_7.setBackgroundResource(R.drawable.prize1);
				goid_8.setBackgroundResource(R.drawable.prize3);
				goid_9.setBackgroundResource(R.drawable.prize4);
				goid_10.setBackgroundResource(R.drawable.prize6);
				goid_11.setBackgroundResource(R.drawable.prize8);
				goid_12.setBackgroundResource(R.drawable.prize7);
				if(sound==0){
					app.playSound(1,1);
				}
				break;
			case 3:
				goid_1.setBackgroundResource(R.drawable.prize5);
				goid_2.setBackgroundResource(R.drawable.prize1);
				goid_3.setBackgroundResource(R.drawable.luck_388);
				goid_4.setBackgroundResource(R.drawable.prize3);
				goid_5.setBackgroundResource(R.drawable.prize4);
				goid_6.setBackgroundResource(R.drawable.prize6);
				goid_7.setBackgroundResource(R.drawable.prize1);
				goid_8.setBackgroundResource(R.drawable.prize3);
				goid_9.setBackgroundResource(R.drawable.prize4);
				goid_10.setBackgroundResource(R.drawable.prize6);
				goid_11.setBackgroundResource(R.drawable.prize8);
				goid_12.setBackgroundResource(R.drawable.prize7);
				if(sound==0){
					app.playSound(1,1);
				}
				break;
			case 4:
				goid_1.setBackgroundResource(R.drawable.prize5);
				goid_2.setBackgroundResource(R.drawable.prize1);
				goid_3.setBackgroundResource(R.drawable.prize2);
				goid_4.setBackgroundResource(R.drawable.luck_18);
				goid_5.setBackgroundResource(R.drawable.prize4);
				goid_6.setBackgroundResource(R.drawable.prize6);
				goid_7.setBackgroundResource(R.drawable.prize1);
				goid_8.setBackgroundResource(R.drawable.prize3);
				goid_9.setBackgroundResource(R.drawable.prize4);
				goid_10.setBackgroundResource(R.drawable.prize6);
				goid_11.setBackgroundResource(R.drawable.prize8);
				goid_12.setBackgroundResource(R.drawable.prize7);
				if(sound==0){
					app.playSound(1,1);
				}
				break;
			case 5:
				goid_1.setBackgroundResource(R.drawable.prize5);
				goid_2.setBackgroundResource(R.drawable.prize1);
				goid_3.setBackgroundResource(R.drawable.prize2);
				goid_4.setBackgroundResource(R.drawable.prize3);
				goid_5.setBackgroundResource(R.drawable.luck_88);
				goid_6.setBackgroundResource(R.drawable.prize6);
				goid_7.setBackgroundResource(R.drawable.prize1);
				goid_8.setBackgroundResource(R.drawable.prize3);
				goid_9.setBackgroundResource(R.drawable.prize4);
				goid_10.setBackgroundResource(R.drawable.prize6);
				goid_11.setBackgroundResource(R.drawable.prize8);
				goid_12.setBackgroundResource(R.drawable.prize7);
				if(sound==0){
					app.playSound(1,1);
				}
				break;
			case 6:
				goid_1.setBackgroundResource(R.drawable.prize5);
				goid_2.setBackgroundResource(R.drawable.prize1);
				goid_3.setBackgroundResource(R.drawable.prize2);
				goid_4.setBackgroundResource(R.drawable.prize3);
				goid_5.setBackgroundResource(R.drawable.prize4);
				goid_6.setBackgroundResource(R.drawable.luck_58);
				goid_7.setBackgroundResource(R.drawable.prize1);
				goid_8.setBackgroundResource(R.drawable.prize3);
				goid_9.setBackgroundResource(R.drawable.prize4);
				goid_10.setBackgroundResource(R.drawable.prize6);
				goid_11.setBackgroundResource(R.drawable.prize8);
				goid_12.setBackgroundResource(R.drawable.prize7);
				if(sound==0){
					app.playSound(1,1);
				}
				break;
			case 7:
				goid_1.setBackgroundResource(R.drawable.prize5);
				goid_2.setBackgroundResource(R.drawable.prize1);
				goid_3.setBackgroundResource(R.drawable.prize2);
				goid_4.setBackgroundResource(R.drawable.prize3);
				goid_5.setBackgroundResource(R.drawable.prize4);
				goid_6.setBackgroundResource(R.drawable.prize6);
				goid_7.setBackgroundResource(R.drawable.luck_8);
				goid_8.setBackgroundResource(R.drawable.prize3);
				goid_9.setBackgroundResource(R.drawable.prize4);
				goid_10.setBackgroundResource(R.drawable.prize6);
				goid_11.setBackgroundResource(R.drawable.prize8);
				goid_12.setBackgroundResource(R.drawable.prize7);
				if(sound==0){
					app.playSound(1,1);
				}
				break;
			case 8:
				goid_1.setBackgroundResource(R.drawable.prize5);
				goid_2.setBackgroundResource(R.drawable.prize1);
				goid_3.setBackgroundResource(R.drawable.prize2);
				goid_4.setBackgroundResource(R.drawable.prize3);
				goid_5.setBackgroundResource(R.drawable.prize4);
				goid_6.setBackgroundResource(R.drawable.prize6);
				goid_7.setBackgroundResource(R.drawable.prize1);
				goid_8.setBackgroundResource(R.drawable.luck_18);
				goid_9.setBackgroundResource(R.drawable.prize4);
				goid_10.setBackgroundResource(R.drawable.prize6);
				goid_11.setBackgroundResource(R.drawable.prize8);
				goid_12.setBackgroundResource(R.drawable.prize7);
				if(sound==0){
					app.playSound(1,1);
				}
				break;
			case 9:
				goid_1.setBackgroundResource(R.drawable.prize5);
				goid_2.setBackgroundResource(R.drawable.prize1);
				goid_3.setBackgroundResource(R.drawable.prize2);
				goid_4.setBackgroundResource(R.drawable.prize3);
				goid_5.setBackgroundResource(R.drawable.prize4);
				goid_6.setBackgroundResource(R.drawable.prize6);
				goid_7.setBackgroundResource(R.drawable.prize1);
				goid_8.setBackgroundResource(R.drawable.prize3);
				goid_9.setBackgroundResource(R.drawable.luck_88);
				goid_10.setBackgroundResource(R.drawable.prize6);
				goid_11.setBackgroundResource(R.drawable.prize8);
				goid_12.setBackgroundResource(R.drawable.prize7);
				if(sound==0){
					app.playSound(1,1);
				}
				break;
			case 10:
				goid_1.setBackgroundResource(R.drawable.prize5);
				goid_2.setBackgroundResource(R.drawable.prize1);
				goid_3.setBackgroundResource(R.drawable.prize2);
				goid_4.setBackgroundResource(R.drawable.prize3);
				goid_5.setBackgroundResource(R.drawable.prize4);
				goid_6.setBackgroundResource(R.drawable.prize6);
				goid_7.setBackgroundResource(R.drawable.prize1);
				goid_8.setBackgroundResource(R.drawable.prize3);
				goid_9.setBackgroundResource(R.drawable.prize4);
				goid_10.setBackgroundResource(R.drawable.luck_58);
				goid_11.setBackgroundResource(R.drawable.prize8);
				goid_12.setBackgroundResource(R.drawable.prize7);
				if(sound==0){
					app.playSound(1,1);
				}
				break;
			case 11:
				goid_1.setBackgroundResource(R.drawable.prize5);
				goid_2.setBackgroundResource(R.drawable.prize1);
				goid_3.setBackgroundResource(R.drawable.prize2);
				goid_4.setBackgroundResource(R.drawable.prize3);
				goid_5.setBackgroundResource(R.drawable.prize4);
				goid_6.setBackgroundResource(R.drawable.prize6);
				goid_7.setBackgroundResource(R.drawable.prize1);
				goid_8.setBackgroundResource(R.drawable.prize3);
				goid_9.setBackgroundResource(R.drawable.prize4);
				goid_10.setBackgroundResource(R.drawable.prize6);
				goid_11.setBackgroundResource(R.drawable.luck_188);
				goid_12.setBackgroundResource(R.drawable.prize7);
				if(sound==0){
					app.playSound(1,1);
				}
				break;
			case 12:
				goid_1.setBackgroundResource(R.drawable.prize5);
				goid_2.setBackgroundResource(R.drawable.prize1);
				goid_3.setBackgroundResource(R.drawable.prize2);
				goid_4.setBackgroundResource(R.drawable.prize3);
				goid_5.setBackgroundResource(R.drawable.prize4);
				goid_6.setBackgroundResource(R.drawable.prize6);
				goid_7.setBackgroundResource(R.drawable.prize1);
				goid_8.setBackgroundResource(R.drawable.prize3);
				goid_9.setBackgroundResource(R.drawable.prize4);
				goid_10.setBackgroundResource(R.drawable.prize6);
				goid_11.setBackgroundResource(R.drawable.prize8);
				// Cell 12 ends a lap. The next message is 1 again, or 0 when num is 0 on lap
				// three.
				goid_12.setBackgroundResource(R.drawable.luck_repeat);
				if(sound==0){
					app.playSound(1,1);	
				}
				break;		
			}
		}
	};
 
		
	//为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener(){
		// Clicks from the result popup are routed here by view id.
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.luckdraw_w:
					//关闭出现界面
					menuWindow.dismiss();
					break;
				// begin() runs the login check again and sends a new request. The button was
				// already re-enabled by the stop message, so the next spin locks it again.
				case R.id.luckdraw_god:
					//重新抽到
					begin();
					//关闭窗口
					menuWindow.dismiss();
					break;
				// Any other id in the popup is ignored.
				default:
					break;
			}
		}
	};
 
	//查看活动排行
	public void getResponseData(){
		// Plain GET with no parameters. The reply carries both the ranking and member_uid.
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=lucydrawrank");
		FinalHttp http = app.getFinalHttp("UTF-8");
		http.get(url, new BaseAjaxCallBack() {
			// A successful reply fills the list and sets member_uid, which unlocks drawing for a
			// logged-in user.
			public void onSuccess(String data) {
				loadData(data);
			}
			// Failure only runs the base handling, so member_uid stays null and the draw button
			// keeps leading to the login screen.
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});		
	}
	
	//加载活动排行数据
	private void loadData(String data) {
		//变量
		String variables = JsonUtils.getJsonData(data, "Variables");
		//排行列表
		String forum_threadlist =JsonUtils.getJsonData(variables, "list") ;
		//登录状态
		member_uid = JsonUtils.getJsonData(variables, "member_uid");
		// Each call builds a new adapter, which replaces the whole list instead of merging with
		// it.
		List<LuckDrawInfo> list = JsonUtils.getLuckDrawList(forum_threadlist);
		adapter = new LuckDrawAdapter(LuckDrawActivity.this, list);
		luckdraw_listView.setAdapter(adapter);
		
	}
	
	
	@Override
	protected void onDestroy() {
		// timer is null until the first successful draw, hence the check.
		if(timer != null){
			timer.cancel();
		}
		// Removing every queued callback and message keeps a message the timer has already sent
		// from repainting cells or opening the popup after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity here and is still passed to super, so the default handling
		// runs too. Other keys go straight to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	//点击事件
	public void onclick(View v) {
		// Shared click target for the back arrow, the rules label, the sound label and bt_sure,
		// all bound through their ViewInject click attributes.
		switch (v.getId()) {
		//关闭当前活动窗口
		case R.id.iv_luckdraw_left:
			finish();
			break;
		//切换查看活动规则
		case R.id.txt_activity_rule:
			// The rules panel and percentLine are always shown opposite each other, so each press
			// swaps them.
			if(luck_line.getVisibility()==View.VISIBLE){
				luck_line.setVisibility(View.GONE);
				percentLine.setVisibility(View.VISIBLE);		
			}else{
				luck_line.setVisibility(View.VISIBLE);
 				percentLine.setVisibility(View.GONE);
			}
			break;
		//改变喇叭状态  0为打开、1为关闭	
		case R.id.luck_sound_open:
			// The sound state is read from the label's text, not from the sound field. Any text
			// other than the "off" label switches to off. Both branches set the text and the field
			// together, so the two stay in step.
			if("音效：关".equals(luck_sound_open.getText().toString())){
				luck_sound_open.setText("音效：开");
				sound =0;
			}else{
				luck_sound_open.setText("音效：关");
				sound =1;
			}
			break;
		//关闭弹出字段
		case R.id.bt_sure:
			// Unlike the rules toggle, this always hides the rules and shows percentLine, whatever
			// the current state.
			percentLine.setVisibility(View.VISIBLE);
			luck_line.setVisibility(View.GONE);
			break;
		}
	}
	
 	
}
