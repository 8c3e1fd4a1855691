/*
 * Order confirmation screen: it shows the consignee, prices and payment choice handed over by the
 * previous screen, then submits the order. onCreate reads every value as a string extra, copies
 * the alipay and wechat parts of paymethod into static fields on B2BApp, and loadPro fills the
 * consignee and price views. Submitting first checks tid and goodsNum; postOrderData then either
 * opens the address form or posts shopmakeorder, and loadData moves to OrderSuccessActivity on
 * success. onActivityResult applies a new address from DoingsApplyActivity or a new payment type
 * from PaymentMethodActivity. The back button and the back key both open GoodsDetailActivity for
 * the same tid and finish.
 */
package com.dordaren.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.base.util.BaseAjaxCallBack;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;

import java.math.BigDecimal;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 提交订单页面 activity
 * 
 */
public class UnderOrderActivity extends BaseLoadActivity {

	@ViewInject(click = "onClick", id = R.id.underorder_back)
	private ImageView btnPrevious;

	@ViewInject(click = "onClick", id = R.id.rl_consignee_info)
	private RelativeLayout rlConsigneeInfo;
	@ViewInject(id = R.id.txt_consignee_name)
	private TextView txtConsigneeName;
	@ViewInject(id = R.id.txt_consignee_addr)
	private TextView txtConsigneeAddr;
	@ViewInject(id = R.id.txt_consignee_phone)
	private TextView txtConsigneePhone;

	@ViewInject(id = R.id.iv_payment_logo)
	private ImageView ivPaymentLogo;
	@ViewInject(id = R.id.txt_payment_tag)
	private TextView txtPaymentTag;
	@ViewInject(click = "onClick", id = R.id.iv_more_payment)
	private ImageView ivMorePayment;
	@ViewInject(id = R.id.txt_order_price)
	private TextView txtOrderPrice;
	@ViewInject(id = R.id.txt_courier)
	private TextView txtCourier;
	@ViewInject(id = R.id.txt_real_price)
	private TextView txtRealPrice;

	@ViewInject(click = "onClick", id = R.id.btn_submit_order)
	private Button btnSubmitOrder;

	@ViewInject(click = "onClick", id = R.id.v_payment_zhifu)
	private RelativeLayout v_payment_zhifu;
	@ViewInject(click = "onClick",id=R.id.rl_payment_info)
	private RelativeLayout rl_payment_info;
    
	/**
	 * JSON object whose alipay and wechat keys are copied into B2BApp.
	 */
	private String paymethod = "";
	private String profile = "";		//个人信息
	private String goodsprice = "";		//金额,商品总额
	private String discountprice = "";	//优惠
	private String expressfee = "";		//快递 费
	private String tid = "";		
    private String gpid="";
    /**
     * Goods price plus express fee as a double string, passed to the success page as
     * "discountamt".
     */
    private String yingfuprice;				//初始应付金额
	private String goodsNum = "";
	private String alipay,wechat;
	/**
	 * Sent as the paymethod parameter; it starts as "weixin" and changes only when a payment
	 * method result comes back.
	 */
	private String payTag="weixin";		//alipay  weixin
	/**
	 * Request code for the address form; REQUESTCODE2 is used for the payment method screen.
	 */
	private int REQUESTCODE=1;

	private int REQUESTCODE2 = 2;

	@ViewInject(id = R.id.underorder_youhui)
	private TextView underorder_youhui;
	private String title;
	ProgressDialog pd = null;
	/**
	 * Region (province plus city) and street address, kept apart from the views so postOrderData
	 * can test each one for blanks.
	 */
	private String diqu="";
	private String address="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_under_order);
        B2BApp.getInstance().addActivity(this);
		Bundle extras = getIntent().getExtras();
		paymethod = extras.getString("paymethod");
		profile = extras.getString("profile");
		goodsprice = extras.getString("goodsprice");
		discountprice = extras.getString("discountprice");
		expressfee = extras.getString("expressfee");
		goodsNum = extras.getString("goodsNum");
		tid = extras.getString("tid");
		gpid=extras.getString("gpid");
		title = extras.getString("title");
		
		if (StringUtils.isNotEmpty(paymethod)) {
			alipay = JsonUtils.getJsonData(paymethod, "alipay");
			wechat = JsonUtils.getJsonData(paymethod, "wechat");
			
			B2BApp.alipay = alipay;
			B2BApp.wechat = wechat;
		}
		
		loadPro();
	}

	private void loadPro() {
		// Both are taken from profile before the emptiness check; a later address form result
		// replaces them.
		diqu=JsonUtils.getJsonData(profile,"resideprovince")+ JsonUtils.getJsonData(profile, "residecity");
		address=JsonUtils.getJsonData(profile, "address");
		if (StringUtils.isNotEmpty(profile)) {
			txtConsigneeName.setText(JsonUtils.getJsonData(profile, "realname"));
			txtConsigneeAddr.setText(JsonUtils.getJsonData(profile,"resideprovince")+ JsonUtils.getJsonData(profile, "residecity")+ JsonUtils.getJsonData(profile, "address"));
			txtConsigneePhone.setText(JsonUtils.getJsonData(profile, "mobile"));
		}
		// goodsprice must be a decimal string; "12.5" shows as "¥12.50" after rounding half up to
		// two places.
		BigDecimal bd=new BigDecimal(String.valueOf(goodsprice));
		txtOrderPrice.setText("¥" + bd.setScale(2, BigDecimal.ROUND_HALF_UP));
		
		BigDecimal bd1=new BigDecimal(String.valueOf(expressfee));
		txtCourier.setText("¥" + bd1.setScale(2, BigDecimal.ROUND_HALF_UP));
		
		// The total is summed as doubles; for "12.5" and "8" it is 20.5, shown as "¥20.50" and
		// stored as "20.5". discountprice is only displayed and does not enter this sum.
		double totalPrice = Double.valueOf(goodsprice) + Double.valueOf(expressfee);
		BigDecimal bd2=new BigDecimal(String.valueOf(totalPrice));
		txtRealPrice.setText("¥" + bd2.setScale(2, BigDecimal.ROUND_HALF_UP));
		yingfuprice=String.valueOf(totalPrice);
		BigDecimal bd3=new BigDecimal(discountprice);
		underorder_youhui.setText( "已优惠：" + "¥" + bd3.setScale(2, BigDecimal.ROUND_HALF_UP));
	}

	/**
	 * 提交订单
	 * */
	public void postOrderData() {
		String name=txtConsigneeName.getText().toString().trim();
		String phone=txtConsigneePhone.getText().toString().trim();
		// Region and address come from profile until the address form returns new ones, while name
		// and phone come from the text views. If any of them is blank, the order is not posted and
		// the address form opens instead; its result arrives under REQUESTCODE.
		if(("").equals(name)||("").equals(diqu)||("").equals(address)||("").equals(phone)){
			Intent intent=new Intent(this,DoingsApplyActivity.class);
			intent.putExtra("type",2);
			intent.putExtra("tid",tid);
			startActivityForResult(intent,REQUESTCODE);
			return;
		}
		
		final String MAKEORDER = UriUtils.buildAPIUrl("api/mobile/index.php?charset=utf-8&version=4&module=shopmakeorder");
		FinalHttp request = app.getFinalHttp("UTF-8");
		AjaxParams params = new AjaxParams();
		params.put("goodsnum", goodsNum);
		params.put("paymethod", payTag);
		params.put("itemid", tid);
		params.put("gpid",gpid);
		params.put("formhash", app.getFormhash());
		
		// These values are sent untrimmed, and the address is the view text, which is region and
		// street joined.
		params.put("shoujianren", txtConsigneeName.getText().toString());
		params.put("shouji", txtConsigneePhone.getText().toString());
		params.put("shoujiandizhi", txtConsigneeAddr.getText().toString());
		
		request.post(MAKEORDER, params, new BaseAjaxCallBack() {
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
    //提交订单返回数据
	private void loadData(String data) {
		String variables = JsonUtils.getJsonData(data, "Variables");
		// Every reply carries a new formhash, and it replaces the stored one whatever the result.
		String formhash = JsonUtils.getJsonData(variables, "formhash");
		app.setFormhash(formhash);
		String message=JsonUtils.getJsonData(data, "Message");
		String messageval=JsonUtils.getJsonData(message, "messageval");
		// Only messageval "shopmakeorder_success" counts as success; any other value shows
		// messagestr and keeps the screen open so the user can retry.
		if(!"shopmakeorder_success".equals(messageval)){
			String messagestr=JsonUtils.getJsonData(message,"messagestr");
			showToast(messagestr);
		}else{
			String orderdata = JsonUtils.getJsonData(variables, "orderdata");
			// The order id is read from Variables.orderdata and goes to the success page with the
			// title, payTag and the unrounded total; this screen then finishes.
			String orderid = JsonUtils.getJsonData(orderdata, "orderid");
			Intent intent = new Intent(UnderOrderActivity.this,OrderSuccessActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("payTag",payTag);
			intent.putExtra("discountamt",yingfuprice);
			intent.putExtra("orderid",orderid);
			startActivity(intent);
			
			finish();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.underorder_back:
			// Opens the goods page for this tid before finishing.
			backGoodsDetail();
			finish();
			break;
			
		case R.id.rl_consignee_info:
            // Same request as the one postOrderData makes when a field is blank, so both results
            // land in the REQUESTCODE branch.
            Intent intent = new Intent(this, DoingsApplyActivity.class);
            intent.putExtra("type",2);
            intent.putExtra("tid",tid);
            startActivityForResult(intent, REQUESTCODE);
			break;
		case R.id.iv_more_payment:
		case R.id.v_payment_zhifu:		//更换支付方式
			Intent i = new Intent(UnderOrderActivity.this,PaymentMethodActivity.class);
			startActivityForResult(i, REQUESTCODE2);
			break;
			
		case R.id.btn_submit_order:		//提交订单
			// tid and goodsNum must parse as integers above zero; for example a goodsNum of "0"
			// makes the tap do nothing.
			if (!(Integer.valueOf(tid) > 0)||!(Integer.valueOf(goodsNum) > 0)) {
				return;
			}
			postOrderData();
			break;
		default:
			break;
		}
	}

	// 回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == REQUESTCODE) {
			// Only DoingsApplyActivity.RESULTCODE updates the address; it replaces diqu and
			// address as well as the three views.
			if (resultCode == DoingsApplyActivity.RESULTCODE){
				diqu=data.getStringExtra("diqu");
				address = data.getStringExtra("address");
				txtConsigneeName.setText(data.getStringExtra("name"));
				txtConsigneeAddr.setText(diqu+address);
				txtConsigneePhone.setText(data.getStringExtra("mobile"));
			}
		} 
		else if (resultCode == PaymentMethodActivity.RESULTCODE) {
			// 支付方式选择之后的回调
			String type = data.getStringExtra("type");
			if ("1".equals(type)) {
				ivPaymentLogo.setImageResource(R.drawable.iv_zhifubao_logo);
				txtPaymentTag.setText("支付宝支付");
				payTag="alipay";		//alipay
			} else {
				ivPaymentLogo.setImageResource(R.drawable.iv_weixin_logo);
				txtPaymentTag.setText("微信支付");
				payTag="weixin";		//weixin
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Passes tid to the goods page as an int, so tid must be an integer string here too.
	 */
	private void backGoodsDetail(){
		Intent intent=new Intent(this,GoodsDetailActivity.class);
		intent.putExtra("tid",Integer.valueOf(tid));
		startActivity(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the back button, then still reaches the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backGoodsDetail();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
