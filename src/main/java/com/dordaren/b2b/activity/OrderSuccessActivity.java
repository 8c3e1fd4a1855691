package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.Constants;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 下单成功页面：显示订单并用所选方式（支付宝/微信）付款。
 * Opened after a shop order is placed (UnderOrderActivity), and for a card application's fee
 * (ApplyRecordActivity, extra type "card"). The order it shows is kept in B2BApp's orderid,
 * payment and ordertype (1 shop order, 2 card), which WXPayEntryActivity shows with WeChat's
 * answer.
 */
public class OrderSuccessActivity extends BaseLoadActivity {

	@ViewInject(click = "onClick", id = R.id.iv_ordersuccess_left)
	private ImageView btnPrevious;
	@ViewInject(id = R.id.txt_order_name)
	private TextView txt_order_name;
	@ViewInject(id = R.id.ordersuccess_price)
	private TextView ordersuccess_price;
	@ViewInject(id = R.id.ordersuccess_order)
	private TextView ordersuccess_order;
	@ViewInject(id = R.id.txt_payment_name)
	private TextView txt_payment_name;
	@ViewInject(click = "onClick", id = R.id.ordersuccess_submint)
	private TextView ordersuccess_submint;

	/** The same app id as WXPayEntryActivity's. */
	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

	private String title;
	/** "alipay" or "weixin". */
	private String payTag;
	/** The amount to pay with two decimals, e.g. "20.50". */
	private String amount;
	private String orderid;
	/** "goods" for a shop order, "card" for a card application. */
	private String type;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordersuccess);
		B2BApp.getInstance().addActivity(this);

		Bundle extras = getIntent().getExtras();
		title = extras.getString("title");
		payTag = extras.getString("payTag");
		orderid = extras.getString("orderid");
		type = extras.getString("type");
		if (type == null) {
			type = "goods";
		}
		// discountamt is the total to pay, e.g. "20.5" from UnderOrderActivity; it must be a
		// number.
		amount = new BigDecimal(extras.getString("discountamt")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

		B2BApp.orderid = orderid;
		B2BApp.payment = "¥" + amount;
		B2BApp.ordertype = "card".equals(type) ? 2 : 1;

		txt_order_name.setText(title);
		ordersuccess_price.setText(B2BApp.payment);
		ordersuccess_order.setText(orderid);
		if ("alipay".equals(payTag)) {
			txt_payment_name.setText("支付宝支付");
		} else {
			txt_payment_name.setText("微信支付");
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ordersuccess_left:
			leave();
			break;
		case R.id.ordersuccess_submint:
			if ("alipay".equals(payTag)) {
				payByAlipay();
			} else {
				payByWeixin();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * WeChat Pay: the server places the unified order and answers the signed payment request,
	 * which goes to WeChat. WeChat reports the result to WXPayEntryActivity, so this screen
	 * closes once WeChat has the request.
	 */
	private void payByWeixin() {
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();

		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=wechatunifiedorder");
		AjaxParams params = new AjaxParams();
		params.put("formhash", app.getFormhash());
		params.put("orderid", orderid);
		params.put("type", type);
		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.post(url, params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				dialog.dismiss();
				String variables = JsonUtils.getJsonData(data, "Variables");
				app.setFormhash(JsonUtils.getJsonData(variables, "formhash"));
				String payinfo = JsonUtils.getJsonData(variables, "payinfo");
				String prepayid = JsonUtils.getJsonData(payinfo, "prepayid");
				// Without a prepay id the server could not place the order; its message says why.
				if (StringUtils.isEmpty(prepayid)) {
					String message = JsonUtils.getJsonData(data, "Message");
					showToast(JsonUtils.getJsonData(message, "messagestr"));
					return;
				}
				PayReq req = new PayReq();
				req.appId = JsonUtils.getJsonData(payinfo, "appid");
				req.partnerId = JsonUtils.getJsonData(payinfo, "partnerid");
				req.prepayId = prepayid;
				req.nonceStr = JsonUtils.getJsonData(payinfo, "noncestr");
				req.timeStamp = JsonUtils.getJsonData(payinfo, "timestamp");
				req.packageValue = JsonUtils.getJsonData(payinfo, "package");
				req.sign = JsonUtils.getJsonData(payinfo, "sign");

				IWXAPI api = WXAPIFactory.createWXAPI(OrderSuccessActivity.this, WX_APP_ID);
				api.registerApp(WX_APP_ID);
				if (api.sendReq(req)) {
					finish();
				} else {
					showToast("无法打开微信支付，请确认已安装微信");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Alipay: the order, with the server's notify_url.php to be told the outcome, is paid through
	 * the Alipay SDK on a worker thread, since PayTask.pay waits for the payment.
	 */
	private void payByAlipay() {
		final String payInfo = "out_trade_no=\"" + orderid + "\""
				+ "&subject=\"" + title + "\""
				+ "&total_fee=\"" + amount + "\""
				+ "&notify_url=\"" + UriUtils.buildAPIUrl(Constants.RESOURCE_ALIPAY_NOTIFY_URL) + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(OrderSuccessActivity.this).pay(payInfo);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onAlipayResult(result);
					}
				});
			}
		}).start();
	}

	/**
	 * The SDK answers "resultStatus={9000};memo={...};result={...}": 9000 is paid, 8000 is still
	 * being confirmed, anything else did not pay.
	 */
	private void onAlipayResult(String result) {
		String status = "";
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus={")) {
				status = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
			}
		}
		if ("9000".equals(status)) {
			showToast("支付成功");
			leave();
		} else if ("8000".equals(status)) {
			showToast("支付结果确认中");
			leave();
		} else {
			showToast("支付失败");
		}
	}

	/**
	 * A shop order is followed in the order list, which is opened as WXPayEntryActivity does;
	 * a card application goes back to its records, which are still open.
	 */
	private void leave() {
		if (B2BApp.ordertype == 1) {
			startActivity(new Intent(this, MyOrderActivity.class));
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			leave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
