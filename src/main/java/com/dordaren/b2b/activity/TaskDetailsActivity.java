/*
 * Shows one task, loaded by its id from the server, and lets the user receive, give up or apply
 * for it, or jump to the forum or thread the task points at. onCreate reads the task id and type
 * from the intent and shows one of two button rows; getResponseData then fetches the task behind a
 * loading dialog and hands the reply to loadViews. loadViews fills the views, stores the server's
 * formhash in the app, and picks the target that the txt_task click follows. Each task action
 * posts that stored formhash with the task id and stores the new formhash from the reply, so every
 * action depends on an earlier reply having set it.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.TaskVarInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 任务详情页面
 * */
public class TaskDetailsActivity extends BaseLoadActivity {

	@ViewInject(id=R.id.task_name)
	private TextView task_name;
	@ViewInject(id=R.id.task_description)
	private TextView task_description;
	@ViewInject(id=R.id.task_bonus)
	private TextView task_bonus;
	@ViewInject(id=R.id.task_speed)
	private TextView task_speed;
	@ViewInject(id=R.id.task_li1)
	private LinearLayout task_li1;
	@ViewInject(id=R.id.task_li2)
	private LinearLayout task_li2;

	@ViewInject(id=R.id.seekBar1)
	private SeekBar seekBar1;

	/**
	 * Task id from the "taskid" extra; it is appended to the end of every request URL, so taskid
	 * 12 gives "...&id=12".
	 */
	private int taskid;
	@ViewInject(id=R.id.task_receive,click="onButtonClick")
	private Button task_receive;
	@ViewInject(id=R.id.task_giveup,click="onButtonClick")
	private Button task_giveup;
	@ViewInject(id=R.id.task_apply,click="onButtonClick")
	private Button task_apply;
	@ViewInject(id=R.id.taskdetail_back,click="onButtonClick")
	private ImageView btnPrevious;
	/**
	 * Loading dialog created in getResponseData; the receive and give-up callbacks call dismiss on
	 * this same field.
	 */
	private Dialog dialog;
	/**
	 * Name and value of the first var entry that loadViews finds; both stay null when no entry
	 * matches, and then a tap on txt_task opens nothing.
	 */
	private String variable;
	@ViewInject(id=R.id.txt_task,click="onButtonClick")
	private TextView txt_task;
	private String value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskdetails);

		B2BApp.getInstance().addActivity(this);

		Bundle extras=getIntent().getExtras();
		// Bundle.getInt gives 0 for a missing key, so a missing "type" shows neither row.
		taskid=extras.getInt("taskid");
		int type=extras.getInt("type");
		// Type 1 reveals task_li2 and type 2 reveals task_li1; any other value leaves both as the
		// layout sets them.
		if(type==1){
			task_li2.setVisibility(View.VISIBLE);
		}
		if(type==2){
			task_li1.setVisibility(View.VISIBLE);
		}
		getResponseData();
	}
	private void getResponseData() {
		//创建  
		dialog = new Dialog(this, R.style.loading); 
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=viewtask&id=");
		url+=taskid;
		FinalHttp request=app.getFinalHttp("UTF-8");
		request.get(url,new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {	
				// The views are filled before the dialog is dismissed.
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
	private void loadViews(String data) {
		 // The reply nests as Variables, then task, then the task fields; the formhash saved here
		 // is the one the later action posts send.
		 String variables = JsonUtils.getJsonData(data, "Variables");
		 String formhash = JsonUtils.getJsonData(variables, "formhash");
		 app.setFormhash(formhash);
		
		 String task = JsonUtils.getJsonData(variables, "task");
		 String name = JsonUtils.getJsonData(task, "name");
		 String description = JsonUtils.getJsonData(task, "description");
		 String csc = JsonUtils.getJsonData(task, "csc");
		 String reward = JsonUtils.getJsonData(task, "reward");
		 String viewmessage = JsonUtils.getJsonData(task, "viewmessage");
		 String var = JsonUtils.getJsonData(task, "var");
		 List<TaskVarInfo> list=JsonUtils.getTaskInfoList(var);
		 
		 task_name.setText(name);
		 txt_task.setText(viewmessage);
		 task_description.setText(description);
		 // csc is the completion percent and must be an integer string for Integer.valueOf; for
		 // example "40" shows "40%" and sets the seek bar to 40.
		 task_speed.setText(csc+"%");
		 task_bonus.setText(reward);
		 seekBar1.setProgress(Integer.valueOf(csc));
		 // At exactly "100" the receive button gets the bg_citicle_white background.
		 if("100".equals(csc)){
			 task_receive.setBackgroundResource(R.drawable.bg_citicle_white);
		 }
		 // The first entry named threadid or forumid with a value other than "0" wins; for
		 // [forumid=0, threadid=57] the result is threadid and 57.
		 for(TaskVarInfo varinfo:list){
			 if(("threadid".equals(varinfo.getVariable())&&!"0".equals(varinfo.getValue()))||
					 ("forumid".equals(varinfo.getVariable())&&!"0".equals(varinfo.getValue()))){
				 variable = varinfo.getVariable();
				 value = varinfo.getValue();
				 break;
			 }
		 }
	}
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.taskdetail_back:
			finish();
			break;
		case R.id.txt_task://浏览主题
			// variable holds one name, so at most one of these two branches starts an activity; a
			// thread opens on page 1 with pid 0.
			if("forumid".equals(variable)&&!"0".equals(value)){//跳转到版块
				Intent intent=new Intent(TaskDetailsActivity.this,PlateListActivity.class);
				intent.putExtra("fid",Integer.valueOf(value));
				startActivity(intent);
			}
			if("threadid".equals(variable)&&!"0".equals(value)){//跳转到帖子详情
				Intent intent=new Intent(TaskDetailsActivity.this,PlateDetailActivity.class);
				intent.putExtra("tid",Integer.valueOf(value));
				intent.putExtra("pid",0);
				intent.putExtra("pageNo", 1);
				startActivity(intent);
				
			}
			break;
		case R.id.task_receive://领取
			// Receive posts the stored formhash to the drawtask module, saves the formhash from
			// the reply and shows the server's messagestr as a toast.
			String url=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=drawtask&id=");
			url+=taskid;
			AjaxParams parmas=new AjaxParams();
			parmas.put("formhash",app.getFormhash());
			FinalHttp request=app.getFinalHttp("UTF-8");
			request.post(url,parmas,new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					String variables = JsonUtils.getJsonData(data, "Variables");
					String formhash = JsonUtils.getJsonData(variables, "formhash");
					app.setFormhash(formhash);
					String message=JsonUtils.getJsonData(data, "Message");

					String messagestr=JsonUtils.getJsonData(message, "messagestr");
					showToast(messagestr);				
					dialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					dialog.dismiss();
					super.onFailure(t, errorNo, strMsg);
				}
			});
			
			break;
		case R.id.task_giveup://放弃
			// Give up works like receive but calls the giveuptask module.
			String urls=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=giveuptask&id=");
			urls+=taskid;
			AjaxParams parma=new AjaxParams();
			parma.put("formhash",app.getFormhash());
			FinalHttp htp=app.getFinalHttp("UTF-8");
			htp.post(urls,parma,new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					String variables = JsonUtils.getJsonData(data, "Variables");
					String formhash = JsonUtils.getJsonData(variables, "formhash");
					app.setFormhash(formhash);
					String message=JsonUtils.getJsonData(data, "Message");

					String messagestr=JsonUtils.getJsonData(message, "messagestr");
					showToast(messagestr);
					dialog.dismiss();
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					dialog.dismiss();
					super.onFailure(t, errorNo, strMsg);
				}
			});
			
			break;
		case R.id.task_apply://申请
			// Apply works the same way through the applytask module, and its callbacks do not
			// touch the dialog.
			String url1=UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=applytask&id=");
			url1+=taskid;
			AjaxParams parmas1=new AjaxParams();
			parmas1.put("formhash",app.getFormhash());
			FinalHttp request1=app.getFinalHttp("UTF-8");
			request1.post(url1,parmas1,new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					String variables = JsonUtils.getJsonData(data, "Variables");
					String formhash = JsonUtils.getJsonData(variables, "formhash");
					app.setFormhash(formhash);
					
					String message=JsonUtils.getJsonData(data, "Message");
					String messagestr=JsonUtils.getJsonData(message, "messagestr");
					showToast(messagestr);	
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen and is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
