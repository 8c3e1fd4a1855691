/*
 * Shows the service agreement in a WebView after fetching its text from the forum mobile API, with
 * a loading dialog shown while the request runs. On success the reply's formhash is saved in the
 * app, and the content is wrapped in a minimal UTF-8 HTML page with a leading indent. The back
 * button finishes the screen.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class AgreementActivity extends BaseLoadActivity {
	@ViewInject(id = R.id.tv_agreement_info)
	private WebView wv_agreement_info;
	
	@ViewInject(id =R.id.agreement_back,click ="onBtnClick" )
	private ImageView agreement_back;
	
	/**展示进度条*/
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_agreement);
		B2BApp.getInstance().addActivity(this);

		loadAgreement();
	}
	
	
	
	/**
	 * 加载网络条款数据
	 */
	private void loadAgreement() {
		dialog = new Dialog(AgreementActivity.this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url =  UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=3&module=servicerule");
		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.get(url, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String result) {
				String variables = JsonUtils.getJsonData(result, "Variables");
				// Every reply carries a fresh formhash, which later form posts need.
				String formhash = JsonUtils.getJsonData(variables, "formhash");
				app.setFormhash(formhash);
				String content=JsonUtils.getJsonData(variables, "content");
				
				// Four non-breaking spaces indent the first line of the terms.
				String text0 = "&nbsp;&nbsp;&nbsp;&nbsp;";
						// 自适应屏幕
						WebSettings webSettings = wv_agreement_info.getSettings();
						
				                // Single-column layout makes the text wrap to the screen width.
				                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					   // The content is placed as-is inside the body, so any markup from the
					   // server is rendered, and the empty base URL means there is no page origin
					   // for relative links.
					   wv_agreement_info.loadDataWithBaseURL("", "<html>"  
				                + "<head>"
				                + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>"
				                + "</head>"  
				                + "<body> "
				                +text0+content
				                + "</body>"  
				                + "</html>", "text/html", "utf-8", null); 
					// The dialog is closed on both success and failure, so the screen never stays
					// blocked by it.
					dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
			
		});
	}
	public void onBtnClick(View v) {
		switch (v.getId()) {
		
		case R.id.agreement_back:		
			finish();
			break;

		default:
			break;
		}
	}
}
