/*
 * Fetches one shop order by the orderid extra and fills the header, recipient, goods list and
 * amounts from the response's orderdata. The pay flag decides the actions: an unpaid order shows
 * 取消订单, and a paid one shows 查看物流, which opens LogisticsActivity. The detail fetch and the cancel
 * share one loading dialog, which each callback dismisses on success and on failure. Each
 * response's formhash replaces the stored one. The header arrow, the back key and a successful
 * cancel all start MyOrderActivity again and finish this screen.
 */
package com.dordaren.b2b.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.OrderGoodAdapter;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.OrderGoodsInfo;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 订单详情页面：订单状态、收件人、商品与金额；未付款的订单可取消，已付款的可查看物流
 */
public class MyOrderDetailsActivity extends BaseLoadActivity {

	/**
	 * Its click goes to onClick through afinal's click attribute, like order_cancel and
	 * goods_wuliu.
	 */
	@ViewInject(click = "onClick", id = R.id.iv_order_forward)
	private ImageView btnPrevious;
	@ViewInject(id = R.id.order_state)
	private TextView order_state;
	@ViewInject(id = R.id.order_id)
	private TextView order_id;
	@ViewInject(id = R.id.order_date)
	private TextView order_date;
	@ViewInject(id = R.id.order_shoujianren)
	private TextView order_shoujianren;
	@ViewInject(id = R.id.myorder_phone)
	private TextView myorder_phone;
	@ViewInject(id = R.id.order_shoujiandizhi)
	private TextView order_shoujiandizhi;
	@ViewInject(id = R.id.lv_order_goods)
	private ListView lv_order_goods;
	@ViewInject(id = R.id.order_panment)
	private TextView order_panment;
	@ViewInject(id = R.id.order_kuaidi)
	private TextView order_kuaidi;
	@ViewInject(id = R.id.order_discountamt)
	private TextView order_discountamt;
	@ViewInject(id = R.id.order_zongmoney)
	private TextView order_zongmoney;
	@ViewInject(click = "onClick", id = R.id.order_cancel)
	private TextView order_cancel;
	@ViewInject(click = "onClick", id = R.id.goods_wuliu)
	private TextView goods_wuliu;

	/**
	 * Read from the extras in onCreate; it is appended to both the detail URL and the cancel URL.
	 */
	private String orderid;
	/** "goods" from the order list; it is the kind LogisticsActivity asks the courier data for. */
	private String type;
	/**
	 * Both requests assign a new dialog here, and their callbacks dismiss whichever dialog this
	 * field holds when they run.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetails);
		B2BApp.getInstance().addActivity(this);

		// The screen must be started with extras: getExtras gives null when there are none, and
		// the next line would then throw.
		Bundle bundle = getIntent().getExtras();
		orderid = bundle.getString("orderid");
		type = bundle.getString("type");

		// The request is asynchronous, so the views stay empty until loadData runs in onSuccess.
		getResponseData();
	}

	/**
	 * 获取订单详情
	 */
	private void getResponseData() {
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();

		// orderid is added after buildAPIUrl returns, so it becomes the value of the trailing
		// orderid= parameter.
		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=shoporderdetail&orderid=") + orderid;
		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				// Dismissing first on both paths means the dialog does not outlive the request.
				dialog.dismiss();
				loadData(data);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private void loadData(String data) {
		// Each getJsonData returns a JSON string that the next call parses again: Variables holds
		// formhash and orderdata.
		String variables = JsonUtils.getJsonData(data, "Variables");
		String formhash = JsonUtils.getJsonData(variables, "formhash");
		// OrderSuccessActivity's WeChat request posts app.getFormhash(), so the stored formhash is
		// replaced from each response.
		app.setFormhash(formhash);
		String orderdata = JsonUtils.getJsonData(variables, "orderdata");

		// The values are shown as the server sends them; status and dateline are not reformatted
		// here.
		order_state.setText(JsonUtils.getJsonData(orderdata, "status"));
		order_id.setText(JsonUtils.getJsonData(orderdata, "orderid"));
		order_date.setText(JsonUtils.getJsonData(orderdata, "dateline"));
		order_shoujianren.setText(JsonUtils.getJsonData(orderdata, "shoujianren"));
		myorder_phone.setText(JsonUtils.getJsonData(orderdata, "shouji"));
		order_shoujiandizhi.setText(JsonUtils.getJsonData(orderdata, "shoujiandizhi"));
		// paymethod is the value the order was placed with, "alipay" or "weixin".
		if ("alipay".equals(JsonUtils.getJsonData(orderdata, "paymethod"))) {
			order_panment.setText("支付宝支付");
		} else {
			// Any other paymethod, including a missing one, is shown as WeChat.
			order_panment.setText("微信支付");
		}
		// Amounts get only a ¥ prefix, with no rounding: an expressfee of "10" shows as "¥10".
		order_kuaidi.setText("¥" + JsonUtils.getJsonData(orderdata, "expressfee"));
		order_discountamt.setText("¥" + JsonUtils.getJsonData(orderdata, "discountamt"));
		order_zongmoney.setText("¥" + JsonUtils.getJsonData(orderdata, "payableamt"));

		// goodsinfo is a nested list inside orderdata, and it is parsed into one OrderGoodsInfo
		// per line.
		List<OrderGoodsInfo> goods = JsonUtils.getOrdergoodsListInfoList(
				JsonUtils.getJsonData(orderdata, "goodsinfo"));
		lv_order_goods.setAdapter(new OrderGoodAdapter(this, goods));

		// pay "1" means paid: a paid order can no longer be cancelled, and only it has a parcel
		// to follow.
		if ("1".equals(JsonUtils.getJsonData(orderdata, "pay"))) {
			order_cancel.setVisibility(View.GONE);
			goods_wuliu.setVisibility(View.VISIBLE);
		} else {
			// Any pay value other than "1", such as "0" or none, counts as unpaid.
			order_cancel.setVisibility(View.VISIBLE);
			goods_wuliu.setVisibility(View.GONE);
		}
	}

	/**
	 * 取消订单. On success the list is opened again so it shows the new state; otherwise the
	 * server's message is shown and this screen stays.
	 */
	private void cancelOrder() {
		dialog = new Dialog(this, R.style.loading);
		dialog.setContentView(R.layout.dialog);
		dialog.show();

		String url = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=shopordercancel&orderid=") + orderid;
		FinalHttp finalHttp = app.getFinalHttp("UTF-8");
		finalHttp.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				dialog.dismiss();
				String variables = JsonUtils.getJsonData(data, "Variables");
				app.setFormhash(JsonUtils.getJsonData(variables, "formhash"));
				// Message sits at the top level beside Variables, not inside it.
				String message = JsonUtils.getJsonData(data, "Message");
				// The server's text is shown whatever the outcome, so a refused cancel still tells
				// the user why.
				showToast(JsonUtils.getJsonData(message, "messagestr"));
				// Only this messageval leaves the screen; with any other value the order stays
				// shown as it was.
				if ("shopordercancel_success".equals(JsonUtils.getJsonData(message, "messageval"))) {
					backToList();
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
	 * MyOrderActivity finished itself when it opened this screen, so it is started again.
	 */
	private void backToList() {
		// A fresh list is started rather than returned to, so it fetches the orders again and
		// shows the cancelled state.
		startActivity(new Intent(this, MyOrderActivity.class));
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_order_forward:
			backToList();
			break;
		case R.id.order_cancel:
			cancelOrder();
			break;
		case R.id.goods_wuliu:
			// LogisticsActivity gets the same orderid and type this screen was opened with.
			Intent intent = new Intent(this, LogisticsActivity.class);
			intent.putExtra("orderid", orderid);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToList();
			// Returning true without calling super keeps the default back handling from also
			// running.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
