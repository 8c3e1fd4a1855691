package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.ApplyAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.ShenQingInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 班卡申请记录页面：列出申请记录，已付款的可查看物流，未付款的可删除或立即付款
 */
public class ApplyRecordActivity extends BaseLoadActivity {

	@ViewInject(click = "onClick", id = R.id.applyrecord_back)
	private ImageView btnPrevious;
	@ViewInject(id = R.id.lv_apply)
	private ListView lv_apply;

	private Dialog dialog;
	private ApplyAdapter adapter;
	/** The record whose 立即付款 was tapped, paid once PaymentMethodActivity returns the method. */
	private ShenQingInfo payInfo;
	private int REQUESTCODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applyrecord);
		B2BApp.getInstance().addActivity(this);

		getResponseData();
	}

	/**
	 * 申请记录请求：the same module as the apply form, whose shenqinginfo holds the records.
	 */
	private void getResponseData() {
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=applycardlist");
		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String t) {
				dialog.dismiss();
				String Variables = JsonUtils.getJsonData(t, "Variables");
				String formhash = JsonUtils.getJsonData(Variables, "formhash");
				app.setFormhash(formhash);
				String shenqinginfo = JsonUtils.getJsonData(Variables, "shenqinginfo");
				List<ShenQingInfo> list = JsonUtils.getMyapplyList(shenqinginfo);
				adapter = new ApplyAdapter(ApplyRecordActivity.this, list, app);
				adapter.setOnApplyItemClickListener(new ApplyAdapter.ApplyItemClickListener() {
					@Override
					public void onItemClick(Context context, View view, int position, Object data) {
						// 立即付款: the payment method is asked first, as for a shop order.
						payInfo = (ShenQingInfo) data;
						startActivityForResult(new Intent(ApplyRecordActivity.this,
								PaymentMethodActivity.class), REQUESTCODE);
					}
				});
				lv_apply.setAdapter(adapter);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * With the method chosen, the application's order is paid on OrderSuccessActivity, as type
	 * "card" for its fee.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUESTCODE && resultCode == PaymentMethodActivity.RESULTCODE) {
			// Type "1" is Alipay, "2" WeChat, as PaymentMethodActivity returns them.
			String payTag = "1".equals(data.getStringExtra("type")) ? "alipay" : "weixin";
			Intent intent = new Intent(this, OrderSuccessActivity.class);
			intent.putExtra("title", "申请班卡");
			intent.putExtra("payTag", payTag);
			intent.putExtra("discountamt", payInfo.getFee());
			intent.putExtra("orderid", payInfo.getOrderid());
			intent.putExtra("type", "card");
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A payment started from here changes a record's pay state, so the records are fetched again
	 * when this screen comes back.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		getResponseData();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.applyrecord_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
