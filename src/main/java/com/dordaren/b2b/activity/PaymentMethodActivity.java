/*
 * Lets the user pick one of two payment options and returns the choice to the caller as result
 * code RESULTCODE. The result carries a "type" extra of "1" for the zhifubao row or "2" for the
 * weixin row. onCreate hides a row when B2BApp.alipay and B2BApp.wechat enable only the other
 * option; any other combination shows both rows.
 */
package com.dordaren.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class PaymentMethodActivity extends BaseLoadActivity {

	@ViewInject(id = R.id.iv_more_p1)
	private ImageView iv_more_p1;

	@ViewInject(id = R.id.iv_more_p2)
	private ImageView iv_more_p2;

	@ViewInject(click = "onClick", id = R.id.iv_payment_left)
	private ImageView iv_payment_left;

	@ViewInject(click = "onClick", id = R.id.v_payment_zhifubao)
	private RelativeLayout v_payment_zhifubao;

	@ViewInject(click = "onClick", id = R.id.v_payment_weixin)
	private RelativeLayout v_payment_weixin;

	@ViewInject(click = "onClick", id = R.id.btn_submit_payment)
	private Button btn_submit_payment;
	
	// 选择支付方式后返回的结果码
	public static int RESULTCODE = 2;
	
	/**
	 * Starts at "1", so submitting without tapping a row returns that value.
	 */
	private String type="1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paymentmethod);
		B2BApp.getInstance().addActivity(this);
		if ("yes".equals(B2BApp.alipay) && "no".equals(B2BApp.wechat)) {
			v_payment_weixin.setVisibility(View.GONE);
		} else if ("no".equals(B2BApp.alipay) && "yes".equals(B2BApp.wechat)) {
			v_payment_zhifubao.setVisibility(View.GONE);
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_payment_left:
			finish();
			break;
		case R.id.v_payment_zhifubao:
			// The two check images are always set as a pair, so exactly one row appears selected.
			iv_more_p1.setImageResource(R.drawable.order_zhifu_select);
			iv_more_p2.setImageResource(R.drawable.order_zhifu);
			type="1";
			break;
		case R.id.v_payment_weixin:
			iv_more_p1.setImageResource(R.drawable.order_zhifu);
			iv_more_p2.setImageResource(R.drawable.order_zhifu_select);
			type="2";
			break;
		case R.id.btn_submit_payment:
			Intent inte = new Intent();
			inte.putExtra("type", type);
			// Callers match this result code, 2, in onActivityResult and then read "type".
			setResult(RESULTCODE, inte);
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
