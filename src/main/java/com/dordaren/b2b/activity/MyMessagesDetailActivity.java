/*
 * Shows one private-message conversation and lets the user reply to it. onCreate reads touid and
 * type from the intent extras, and for a positive touid getResponseData fetches the thread under a
 * loading dialog. loadData then binds the list and records the current member uid and the pmid of
 * the last message. onClick checks that uid before replying: a positive uid sends the reply
 * through loadReply, whose success clears the input and reloads the thread, while zero opens the
 * login screen. The type field chooses both the fetch query and the reply parameters.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.MyMessagesDetailAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.MyMessagesDetailInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 消息明细
 */
public class MyMessagesDetailActivity extends BaseLoadActivity{
	private MyMessagesDetailAdapter myMessagesAdapter;
	/**
	 * Conversation key from the intent: the other user's id when type is 0, otherwise sent as
	 * plid; 0 or less skips loading entirely.
	 */
	private int touid = 0;
	private int type;
	/**
	 * Current member id from the last response; it stays 0 until data loads, which makes the reply
	 * button open login instead.
	 */
	private int uid = 0;
	/**
	 * pmid of the last item in the loaded list, posted when replying with a non-zero type.
	 */
	private int pmid;
	/**
	 * Recipient name, read only for type 0 and posted as users[] when replying.
	 */
	private String uname = "";
	private Dialog dialog;

	@ViewInject(id=R.id.lv_my_messages)
	private ListView lvMessages;

	@ViewInject(id=R.id.txt_messages_title)
	private TextView txtTitle;

	@ViewInject(id=R.id.txt_reply_content)
	private EditText txtReplyContent;

	@ViewInject(click="onClick",id=R.id.mymessagedetail_back)
	private ImageView btnPrevious;

	@ViewInject(click="onClick",id=R.id.btn_replymsg)
	private Button btnReply;
	
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_messages_detail);
		B2BApp.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		touid = bundle.getInt("touid");
		type = bundle.getInt("type");
		// Only type 0 supplies toMsgName; other types leave the title as the layout sets it.
		if(type==0){
			uname = bundle.getString("toMsgName");
			txtTitle.setText(uname);
		}
		if(touid>0){
			getResponseData();
		}
	}
	/***
	 * 获取消息详情列表数据
	 */
	private void getResponseData(){
		dialog = new Dialog(this,R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		// Type 0 queries by touid; any other type passes the same value as plid with type=1 and
		// daterange=5.
		if(type==0){
			 url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=pmview&do=pm&subop=view")+"&touid="+touid;
		}else{
			 url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=pmview&do=pm&subop=view") +"&plid="+touid+"&type=1&daterange=5" ;
		}
		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {	
				// The list is bound before the dialog is dismissed, so the spinner covers parsing
				// too.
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

	/***
	 * 数据加载
	 * @param data
	 */
	public void loadData(String data) {
		// Expects the list and member_uid under the Variables object of the response.
		String variableString = JsonUtils.getJsonData(data, "Variables");
		String detailList = JsonUtils.getJsonData(variableString, "list");
		uid =  Integer.parseInt(JsonUtils.getJsonData(variableString, "member_uid"));
		List<MyMessagesDetailInfo> list = JsonUtils.getMessagesDetail(detailList);
		// Keeps overwriting, so with pmids 5, 7, 9 in order pmid ends as 9.
		for(MyMessagesDetailInfo info :list){
			pmid = info.getPmid();
		}
		// An empty list leaves the adapter unset and the ListView blank.
		if(list.size()>0){
			myMessagesAdapter = new MyMessagesDetailAdapter(this,list,uid);
			lvMessages.setAdapter(myMessagesAdapter);
		}
	}

	/***
	 * 添加数据
	 * @param list
	 */
	public void addAdapter(List<MyMessagesDetailInfo> list) {
		// Needs an adapter created by an earlier non-empty loadData.
		myMessagesAdapter.addViews(list);
		lvMessages.setAdapter(myMessagesAdapter);
	}

	public void onClick(View view){
		switch(view.getId()){
			case R.id.mymessagedetail_back:
				finish();
				break;
			case R.id.btn_replymsg:
				if(uid > 0){
					// Only exactly empty text is rejected; whitespace-only text is sent.
					if("".equals(txtReplyContent.getText().toString())){
						showToast("请输入消息内容");
					}else{
						loadReply();
					}
				}else{
					Intent intent = new Intent(this,LoginActivity.class);
					intent.putExtra("shareType", "");
					intent.putExtra("id", 0);
					intent.putExtra("logintype",0);
					startActivity(intent);
				}
				break;
		}
	}

	/***
	 * 回复消息
	 */
	public void loadReply(){
		String content = txtReplyContent.getText().toString();
		AjaxParams params = new AjaxParams();
		params.put("formhash", app.getFormhash());
		params.put("pmsubmit", "true");
		params.put("message", content);
		// Type 0 addresses the reply by user name; other types address it by pmid with topmuid set
		// to 0.
		if(type == 0){
			params.put("users[]", uname);
			url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=sendpm");
		}else{
			params.put("topmuid", "0");
			params.put("pmid", String.valueOf(pmid));
			url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=sendpm") + "&daterange=1&handlekey=pmsend";
		}
		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.post(url, params, new BaseAjaxCallBack() {
			
			@Override
			public void onSuccess(String data) {
				String messString = JsonUtils.getJsonData(data, "Message");
				String messagestr = JsonUtils.getJsonData(messString, "messagestr");
				// Only messageval do_success counts as sent; otherwise the server's messagestr is
				// shown and the typed text is kept.
				if (!"do_success".equals(JsonUtils.getJsonData(messString, "messageval"))) {
					showToast(messagestr);
					return;
				}
				// Clearing first and then reloading shows the new message in the refreshed thread.
				txtReplyContent.setText("");
				getResponseData();
				dialog.dismiss();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
