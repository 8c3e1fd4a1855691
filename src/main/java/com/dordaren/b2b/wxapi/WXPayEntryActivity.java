/*
 * Shows the result of a WeChat SDK payment. onCreate inflates pay_result, creates the API object
 * and passes the launching intent to handleIntent, which calls back into onReq or onResp on this
 * activity. onNewIntent does the same when the activity is reused. onResp fills the price and
 * order number from static fields on B2BApp and switches the status text and the pay-state panel
 * between success and failure. The left arrow and the back key both open MyOrderActivity when
 * B2BApp.ordertype is 1, then finish.
 */
package com.dordaren.b2b.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.BaseLoadActivity;
import com.dordaren.b2b.activity.MyOrderActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.tsz.afinal.annotation.view.ViewInject;

public class WXPayEntryActivity extends BaseLoadActivity implements IWXAPIEventHandler{
	
	/**
	 * Created in onCreate and used again by onNewIntent, so onCreate must have run before a new
	 * intent is handled.
	 */
	private IWXAPI api;
	@ViewInject(id = R.id.ordersuccess_price)
	private TextView ordersuccess_price;
	@ViewInject(id= R.id.ordersuccess_order)
	private TextView ordersuccess_order;
	@ViewInject(id=R.id.order_success_pay)
	private TextView order_success_pay;
	@ViewInject(id=R.id.order_success_paystate)
	private LinearLayout order_success_paystate;
	/**
	 * The click attribute sends taps on this arrow to onClick, which matches them by this id.
	 */
	@ViewInject(click = "onClick", id = R.id.iv_ordersuccessshow_left)
	private ImageView btnPrevious;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ordersuccessshow_left:
			if (B2BApp.ordertype == 1) {
				startActivity(new Intent(this, MyOrderActivity.class));
			}
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this newer intent, not
        // the one that launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: WeChat pay command type
		if (resp.getType() == 5) {
			// Any nonzero errCode, including a cancelled payment, takes the failure branch, which
			// hides the pay-state panel.
			if(resp.errCode == 0 ){
				showToast("您的付款已提交，快马加鞭处理中，请稍等查看订单状态");
				ordersuccess_price.setText(B2BApp.payment);
				ordersuccess_order.setText(B2BApp.orderid);
				order_success_pay.setText("您的订单支付成功");
				order_success_paystate.setVisibility(View.VISIBLE);
			}else{
				showToast("支付失败");
				ordersuccess_price.setText(B2BApp.payment);
				ordersuccess_order.setText(B2BApp.orderid);
				order_success_pay.setText("您的订单支付失败");
				order_success_paystate.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (B2BApp.ordertype == 1) {
				startActivity(new Intent(this, MyOrderActivity.class));
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
