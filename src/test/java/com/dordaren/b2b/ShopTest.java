/*
 * Covers the shop: browsing items, an item's detail, placing and paying an order, my orders and
 * cancelling, another user's goods, vouchers and card-discount shops. Screens that answer with a
 * result are opened with open(), and their result code and intent are handed back to the caller
 * through receiveResult with the intent the caller started. tap() clicks list rows by adapter
 * position, headers included, and last() reads the newest entry of a backend list to check what
 * was saved. The paging tests count rows with rows() from DoctorsTest and call load-more helpers
 * from the base class.
 */
package com.dordaren.b2b;

import static com.dordaren.b2b.DoctorsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dordaren.b2b.activity.CanteenActivity;
import com.dordaren.b2b.activity.CityActivity;
import com.dordaren.b2b.activity.DoingsApplyActivity;
import com.dordaren.b2b.activity.GoodsDetailActivity;
import com.dordaren.b2b.activity.MyOrderActivity;
import com.dordaren.b2b.activity.MyOrderDetailsActivity;
import com.dordaren.b2b.activity.OrderSuccessActivity;
import com.dordaren.b2b.activity.OtherGoodsActivity;
import com.dordaren.b2b.activity.PaymentMethodActivity;
import com.dordaren.b2b.activity.ShopGoodsActivity;
import com.dordaren.b2b.activity.UnderOrderActivity;
import com.dordaren.b2b.activity.VouchersActivity;
import com.dordaren.b2b.vo.CanteenInfo;
import com.dordaren.b2b.wxapi.WXPayEntryActivity;
import com.dordaren.base.view.AddressData;
import com.dordaren.base.view.DropDownListView;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The shop, orders and payment, vouchers and card-discount shops. */
public class ShopTest extends AppTestBase {

	/** The shop lists its items; a tap opens one. */
	@Test
	public void browseTheShop() {
		ShopGoodsActivity shop = start(ShopGoodsActivity.class, new Intent());
		ListView list = (ListView) shop.findViewById(R.id.lv_no_start_goods);
		// Child 0 is the list header, so the first item is child 1.
		assertEquals("婴儿奶粉", text(list.getChildAt(1), R.id.goods_title));
		assertEquals("¥88起", text(list.getChildAt(1), R.id.txt_shops_gold));
		assertEquals("婴儿推车", text(list.getChildAt(2), R.id.goods_title));
		tap(list, 2);
		// Tapping the second item opens its detail with tid 51.
		assertEquals(51, shadowOf(shop).getNextStartedActivity().getIntExtra("tid", 0));
	}

	/** A pull-down that failed to load leaves the page as it was: the footer then brings the page after it. */
	@Test
	public void aFailedPullDownKeepsTheShopsPage() {
		// Appends 19 copies of the first item (itemid 60 to 78) so the list is long enough for a
		// following page.
		for (int itemid = 60; itemid < 79; itemid++) {
			ObjectNode copy = backend.store.list("shopitems").addObject();
			copy.putAll((ObjectNode) backend.store.list("shopitems").get(0));
			copy.put("itemid", itemid);
		}
		ShopGoodsActivity shop = start(ShopGoodsActivity.class, new Intent());
		DropDownListView list = (DropDownListView) shop.findViewById(R.id.lv_no_start_goods);
		loadMore(list);
		loadMoreAfterAFailedPullDown(list);
		assertEquals(1, rows(list));
	}

	/** An item's packages at the member's prices, stock, countdown, quantity and share. */
	@Test
	public void viewAnItem() {
		signIn("xiaomei", "mei123");
		GoodsDetailActivity detail = start(GoodsDetailActivity.class, new Intent().putExtra("tid", 50));
		assertEquals("婴儿奶粉", text(detail, R.id.shopgoods_title));
		// The first package shows the member price ¥88, the original ¥120 and the other member
		// price ¥95.
		assertEquals("¥88", text(detail, R.id.goods_gold_abprice));
		assertEquals("¥120", text(detail, R.id.fa_price));
		assertEquals("¥95", text(detail, R.id.zhunvipprice));
		assertEquals("不限购", text(detail, R.id.goods_item_stock));
		assertTrue(text(detail, R.id.stoptime).endsWith("天结束"));
		// Choosing package 1 switches the price to ¥498 and the stock to 8.
		tap((ListView) detail.findViewById(R.id.shops_taocan), 1);
		assertEquals("¥498", text(detail, R.id.goods_gold_abprice));
		assertEquals("8", text(detail, R.id.goods_item_stock));
		// From 1, nine plus taps and one minus leave 9 (1 + 9 - 1), more than the stock of 8, so
		// buying is refused with a toast.
		for (int i = 0; i < 9; i++) {
			detail.findViewById(R.id.goods_item_plus).performClick();
		}
		detail.findViewById(R.id.goods_item_reduction).performClick();
		assertEquals("9", text(detail, R.id.goods_item_number));
		detail.findViewById(R.id.goods_item_buy).performClick();
		assertEquals("没有那么多的库存了！", toast());
		detail.findViewById(R.id.goods_share).performClick();
		// Sharing goes through a chooser; its wrapped intent carries text starting with the item
		// title and a newline.
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("婴儿奶粉\n"));
	}

	/**
	 * A member without an address buys two: the order form asks for the consignee (a name left empty is refused),
	 * Alipay is chosen, and the order placed is kept unpaid; the Alipay stand-in answers unpaid.
	 */
	@Test
	public void placeAnOrder() {
		// uid 7 has no address, so the order must first collect a consignee.
		signIn("guoguo", "guo789");
		GoodsDetailActivity detail = start(GoodsDetailActivity.class, new Intent().putExtra("tid", 50));
		detail.findViewById(R.id.goods_item_plus).performClick();
		detail.findViewById(R.id.goods_item_buy).performClick();
		UnderOrderActivity under = started(detail);
		// Two of the item come to ¥200.00 payable, with ¥25.00 shown as saved.
		assertEquals("¥200.00", text(under, R.id.txt_real_price));
		assertEquals("已优惠：¥25.00", text(under, R.id.underorder_youhui));

		// Submitting with no consignee opens the consignee form for a result instead of placing
		// the order; the intent is kept to replay it.
		under.findViewById(R.id.btn_submit_order).performClick();
		Intent toForm = shadowOf(under).getNextStartedActivity();
		DoingsApplyActivity form = open(toForm);
		assertEquals("收货信息", text(form, R.id.iv_pro_title));
		form.findViewById(R.id.txt_apply_submit).performClick();
		assertEquals("请填写姓名", toast());
		((EditText) form.findViewById(R.id.txt_apply_name)).setText("郭果");
		((EditText) form.findViewById(R.id.txt_apply_mobile)).setText("13900000007");
		form.findViewById(R.id.update_diqu).performClick();
		// Confirming the untouched region picker gives province index 1, its first city and second
		// county.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		String county = AddressData.COUNTIES[1][0][1];
		assertEquals("天津 " + county, text(form, R.id.update_diqu));
		((EditText) form.findViewById(R.id.txt_apply_addr)).setText("和平路5号");
		form.findViewById(R.id.txt_apply_submit).performClick();
		settle();
		assertEquals("郭果", backend.store.user(7).get("realname").asText());
		assertEquals(county, backend.store.user(7).get("residecity").asText());
		// Handing back the form's result fills the consignee line: province, a space, county, then
		// the street with no space.
		shadowOf(under).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertEquals("天津 " + county + "和平路5号", text(under, R.id.txt_consignee_addr));

		under.findViewById(R.id.v_payment_zhifu).performClick();
		Intent toMethods = shadowOf(under).getNextStartedActivity();
		PaymentMethodActivity methods = open(toMethods);
		methods.findViewById(R.id.v_payment_zhifubao).performClick();
		methods.findViewById(R.id.btn_submit_payment).performClick();
		// The payment method screen's result sets the payment tag on the order form.
		shadowOf(under).receiveResult(toMethods, shadowOf(methods).getResultCode(), shadowOf(methods).getResultIntent());
		assertEquals("支付宝支付", text(under, R.id.txt_payment_tag));

		// The second submit, now with consignee and method, places the order and opens the success
		// screen.
		under.findViewById(R.id.btn_submit_order).performClick();
		settle();
		OrderSuccessActivity success = started(under);
		JsonNode order = last("shoporders");
		assertEquals(order.get("orderid").asText(), text(success, R.id.ordersuccess_order));
		assertEquals("¥200.00", text(success, R.id.ordersuccess_price));
		assertEquals(7, order.get("uid").asInt());
		assertEquals(2, order.get("goodsnum").asInt());
		assertEquals("alipay", order.get("paymethod").asText());
		assertEquals("郭果", order.get("shoujianren").asText());
		// The stored order keeps uid 7, two goods, alipay as the method and the payable amount as
		// a two-decimal string.
		assertEquals("200.00", order.get("payableamt").asText());

		success.findViewById(R.id.ordersuccess_submint).performClick();
		settle();
		// Paying fails with a toast and the order stays unpaid, pay 0.
		assertEquals("支付失败", toast());
		assertEquals("0", last("shoporders").get("pay").asText());
	}

	/** WeChat pay of an unpaid order: the stand-in answers unpaid, the result screen says so, the order stays unpaid. */
	@Test
	public void weChatPayResult() {
		signIn("xiaomei", "mei123");
		// Starts the success screen directly with the extras it gets for an order paid by WeChat.
		Intent intent = new Intent().putExtra("title", "婴儿奶粉").putExtra("payTag", "weixin")
				.putExtra("discountamt", "98.0").putExtra("orderid", "2015010310001");
		OrderSuccessActivity success = start(OrderSuccessActivity.class, intent);
		assertEquals("微信支付", text(success, R.id.txt_payment_name));
		success.findViewById(R.id.ordersuccess_submint).performClick();
		settle();
		WXPayEntryActivity result = started(success);
		assertEquals("支付失败", toast());
		assertEquals("您的订单支付失败", text(result, R.id.order_success_pay));
		assertEquals("¥98.00", text(result, R.id.ordersuccess_price));
		assertEquals("2015010310001", text(result, R.id.ordersuccess_order));
		JsonNode order = backend.store.find("shoporders", "orderid", "2015010310001");
		// A prepay id is stored on the order even though payment fails.
		assertTrue(order.has("prepayid"));
		assertEquals("0", order.get("pay").asText());
		// The result screen's back button opens my orders.
		result.findViewById(R.id.iv_ordersuccessshow_left).performClick();
		assertEquals(MyOrderActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
	}

	/** My orders; one opened shows its details and is cancelled. */
	@Test
	public void myOrdersAndCancel() {
		signIn("xiaomei", "mei123");
		MyOrderActivity orders = start(MyOrderActivity.class, new Intent());
		// Child 1 is the first order row, the seeded unpaid order of uid 5.
		View row = ((ListView) orders.findViewById(R.id.lv_myfavorite_list)).getChildAt(1);
		assertEquals("待付款", text(row, R.id.order_item_states));
		assertEquals("共1件，合计", text(row, R.id.order_item_count));
		assertEquals("98.00", text(row, R.id.order_item_total));
		row.findViewById(R.id.order_line).performClick();
		MyOrderDetailsActivity details = started(orders);
		assertEquals("王小美", text(details, R.id.order_shoujianren));
		assertEquals("微信支付", text(details, R.id.order_panment));
		assertEquals("¥98.00", text(details, R.id.order_zongmoney));
		assertEquals("单罐装", text(((ListView) details.findViewById(R.id.lv_order_goods)).getChildAt(0),
				R.id.order_item_biaozhun));
		assertEquals(View.GONE, details.findViewById(R.id.goods_wuliu).getVisibility());
		details.findViewById(R.id.order_cancel).performClick();
		settle();
		assertEquals("订单已取消", toast());
		assertEquals("已取消", backend.store.find("shoporders", "orderid", "2015010310001").get("status").asText());
		// After cancelling, the detail screen opens the order list again, now showing the
		// cancelled state.
		orders = started(details);
		row = ((ListView) orders.findViewById(R.id.lv_myfavorite_list)).getChildAt(1);
		assertEquals("已取消", text(row, R.id.order_item_states));
	}

	/** Eleven orders, ten a page: the second page, which failed to load, is asked for again. */
	@Test
	public void aPageOfOrdersThatFailedToLoadIsAskedForAgain() {
		signIn("xiaomei", "mei123");
		// Ten copies of uid 5's order plus the original make eleven: 10 on the first page and the
		// eleventh on the page asked for again after a failed load.
		for (int i = 0; i < 10; i++) {
			backend.store.list("shoporders").addObject().putAll(backend.store.find("shoporders", "uid", "5"));
		}
		ListView list = (ListView) start(MyOrderActivity.class, new Intent()).findViewById(R.id.lv_myfavorite_list);
		assertEquals(10, rows(list));
		loadMoreAfterAFailure(list);
		assertEquals(1, rows(list));
	}

	/** The goods another user bought. */
	@Test
	public void goodsAnotherUserBought() {
		signIn("xiaomei", "mei123");
		// The list is chosen by the uid extra; the username extra heads the page.
		OtherGoodsActivity other = start(OtherGoodsActivity.class, new Intent().putExtra("uid", 6).putExtra("username", "lanlan"));
		assertEquals("lanlan购买的商品", text(other, R.id.iv_other_name));
		ListView list = (ListView) other.findViewById(R.id.lv_other_goods);
		assertEquals("婴儿推车", text(list.getChildAt(1), R.id.othergoods_title));
		tap(list, 1);
		assertEquals(51, shadowOf(other).getNextStartedActivity().getIntExtra("tid", 0));
	}

	/** The vouchers page, and back. */
	@Test
	public void vouchers() {
		VouchersActivity vouchers = start(VouchersActivity.class, new Intent());
		vouchers.findViewById(R.id.iv_voucher_back).performClick();
		assertTrue(vouchers.isFinishing());
	}

	/** Card-discount shops by type, in every city and then in the city chosen. */
	@Test
	public void cardDiscountShops() {
		// The chosen city lives in static fields of B2BApp, so it is reset to empty to start from
		// every city whatever earlier tests chose.
		B2BApp.doingcity = "";
		B2BApp.doingcitypy = "";
		CanteenActivity canteen = start(CanteenActivity.class, new Intent());
		assertEquals("城市", text(canteen, R.id.txt_canteen_city));
		ExpandableListView list = (ExpandableListView) canteen.findViewById(R.id.listview_canteen);
		assertEquals("美食", list.getExpandableListAdapter().getGroup(0));
		// Before a city is chosen, group 0 holds two shops.
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		canteen.findViewById(R.id.txt_canteen_city).performClick();
		Intent toCities = shadowOf(canteen).getNextStartedActivity();
		assertEquals(CityActivity.class.getName(), toCities.getComponent().getClassName());
		// CityActivity answers with RESULT_CODE2 and the city's name and pinyin; the screen
		// reloads for that city.
		shadowOf(canteen).receiveResult(toCities, CityActivity.RESULT_CODE2,
				new Intent().putExtra("cityname", "北京").putExtra("citypinyin", "beijing"));
		settle();
		assertEquals("北京", text(canteen, R.id.txt_canteen_city));
		ExpandableListAdapter shops = list.getExpandableListAdapter();
		// In that city group 0 has one shop and group 1 none.
		assertEquals(1, shops.getChildrenCount(0));
		assertEquals("京味小馆", ((CanteenInfo) shops.getChild(0, 0)).getTitle());
		assertEquals(0, shops.getChildrenCount(1));
	}

	/** Taps a list's row (its headers count) as the user does. */
	static void tap(ListView list, int position) {
		// getChildAt counts only the views shown, so the first visible position is subtracted; the
		// item id comes from the adapter at the same position.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
	}

	/** The screen of an intent that a screen started for a result, created and resumed. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(Intent next) {
		try {
			// Loads the screen class named by the intent's component and starts it with that
			// intent; the unchecked cast fails only when the caller uses the result as a different
			// type.
			return start((Class<T>) Class.forName(next.getComponent().getClassName()), next);
		} catch (ClassNotFoundException e) {
			// A class that cannot be loaded is rethrown unchecked, so the tests need no throws
			// clause.
			throw new RuntimeException(e);
		}
	}

	private JsonNode last(String list) {
		// An empty list would give index -1 here.
		return backend.store.list(list).get(backend.store.list(list).size() - 1);
	}
}
