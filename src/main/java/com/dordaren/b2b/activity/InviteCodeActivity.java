/*
 * Lists the user's invite codes and the coin price of a code, and lets the user request a new one.
 * onCreate fetches the invite module behind a loading dialog. loadData parses the response, stores
 * the formhash and the allowinvite flag, and rebuilds the list. The generate button checks that
 * flag, posts a request with the stored formhash, and on do_success calls updatedata, which
 * fetches the same data again without a dialog. The back button and back key finish the activity.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.InviteCodeAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.CodeInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class InviteCodeActivity extends BaseLoadActivity {

    /**
     * Views are bound by ViewInject; the click attributes route both buttons to onButtonClick.
     */
    @ViewInject(id = R.id.code_list)  private ListView code_list;//列表
    @ViewInject(id = R.id.code_price) private TextView code_price;//所需金币
    @ViewInject(click = "onButtonClick", id = R.id.invitecode_back) private ImageView btnPrevious;//返回
    @ViewInject(click = "onButtonClick", id = R.id.generate_code)   private Button generate_code;//生产邀请码
	InviteCodeAdapter adapter;
	private Dialog dialog;//加载圈
	/**
	 * Only the exact string "0" blocks generation; it is null until the first response, so the
	 * check lets a request through before then.
	 */
	private String allowinvite ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invite_code);
		B2BApp.getInstance().addActivity(this);
		getResponseData();
	}	
	
	private void getResponseData(){
		// 通过dialog，设置自定义的提示效果
		dialog = new Dialog(this, R.style.loading);// 创建自定义样式dialog
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=invite");
		FinalHttp http = app.getFinalHttp(org.apache.http.protocol.HTTP.UTF_8);
		// The dialog closes on both success and failure.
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
	
	@SuppressWarnings("unused")
	private void loadData(String data) {
		String variables = JsonUtils.getJsonData(data, "Variables");
		String formhash = JsonUtils.getJsonData(variables, "formhash");
		app.setFormhash(formhash);
		String inviteprice=JsonUtils.getJsonData(variables, "inviteprice");//邀请使用所需积分
		allowinvite=JsonUtils.getJsonData(variables, "allowinvite");//1为拥有权限 0为没有权限
		String codelist=JsonUtils.getJsonData(variables, "codelist");//列表
		// The price string is shown with a coins suffix appended.
		code_price.setText(inviteprice+"金币");//所需金币
		List<CodeInfo> list = JsonUtils.getCodeInfoList(codelist);
		adapter=new InviteCodeAdapter(this,list);
		code_list.setAdapter(adapter);
	}	
	
	/** 按钮点击方法 **/
	public void onButtonClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.invitecode_back:
			finish();
			break;
		case R.id.generate_code:
			//请求接口，未成功时提示“当前金币不足”，成功时刷新列表
				if("0".equals(allowinvite))
				{
					showToast("您没有权限邀请好友！");
					return;
				}
				String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=invite");
				FinalHttp http = app.getFinalHttp(org.apache.http.protocol.HTTP.UTF_8);
				AjaxParams params=new AjaxParams();
				// Uses the formhash most recently stored in the app, e.g. by loadData.
				params.put("formhash", app.getFormhash());
				params.put("invitesubmit_btn", "true");
				// Requests one code per click.
				params.put("invitenum", "1");
				params.put("handlekey", "newinvite");
				params.put("invitesubmit", "true");
				params.put("appid", "0");
				params.put("ref", "");
				http.post(url, params, new BaseAjaxCallBack() {
					@Override
					public void onSuccess(String data) {
						String Message=JsonUtils.getJsonData(data, "Message");
						String messageval=JsonUtils.getJsonData(Message, "messageval");
						// Any other messageval, including a missing one, is reported as not enough
						// coins.
						if("do_success".equals(messageval))
						{
							showToast("恭喜您！成功邀请码获取！");
							updatedata();//刷新数据
						}
						else
						{
							showToast("当前金币不足");
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
			

			break;
			}
		}
	
	/*
	 * 点击生成邀请码，更新数据
	 * */
	private void updatedata(){
		// Same GET as the first load but without the loading dialog, so the refresh happens in
		// place.
		String url = UriUtils
				.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=invite"); 
		FinalHttp http = app.getFinalHttp(org.apache.http.protocol.HTTP.UTF_8);
		http.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				loadData(data);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	/** 监听返回按钮 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Finishes explicitly, then still passes the key to the superclass.
		case android.view.KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
