/*
 * Covers the gold screens against the backend store: what xiaomei's balance can buy, exchanging an
 * item through the sign-up form, the lists of her exchanges and her gold log with their paging
 * retry, and a parcel's tracking. Each test signs in as xiaomei, uid 5, who holds 1200 gold in the
 * store. The tests check both the screens and the store after each action, such as the balance
 * kept in extcredits2, the item's stock and the log. rows comes from DoctorsTest.
 */
package com.dordaren.b2b;

import static com.dordaren.b2b.DoctorsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dordaren.b2b.activity.DoingsApplyActivity;
import com.dordaren.b2b.activity.GoldConvertActivity;
import com.dordaren.b2b.activity.GoodsExchangeActivity;
import com.dordaren.b2b.activity.LogisticsActivity;
import com.dordaren.b2b.activity.MyGodsActivity;
import com.dordaren.b2b.activity.MyGoodsActivity;
import com.dordaren.b2b.activity.MyGoodsDetailActivity;
import com.dordaren.b2b.activity.MyTaskActivity;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

/** The gold exchange, my exchanges, their parcels and my gold log. */
public class GoldTest extends AppTestBase {

	/** My gold and the items it can buy now; a tap opens one. */
	@Test
	public void goldAndExchangeableItems() {
		signIn("xiaomei", "mei123");
		GoldConvertActivity gold = start(GoldConvertActivity.class, new Intent());
		assertEquals("1200金币", text(gold, R.id.txt_user_golds));
		ViewGroup yes = (ViewGroup) gold.findViewById(R.id.lv_user_convert_goods);
		// One item is in the list of those her balance can buy now, and two are in the recommended
		// list.
		assertEquals(1, yes.getChildCount());
		assertEquals(2, ((ViewGroup) gold.findViewById(R.id.lv_user_recommend_goods)).getChildCount());
		// The item view is the first child of the list's first child, and it takes the tap itself.
		View row = ((ViewGroup) yes.getChildAt(0)).getChildAt(0);
		assertEquals("婴儿奶瓶", text(row, R.id.gd_name));
		assertEquals("500金币", text(row, R.id.txt_goods_gold));
		row.performClick();
		Intent next = shadowOf(gold).getNextStartedActivity();
		assertEquals(200, next.getIntExtra("tid", 0));
		// The opened page gets the item's tid, 200, and type 0.
		assertEquals(0, next.getIntExtra("type", -1));
	}

	/** An item exchanged for gold with the shipping data: the gold leaves the balance and is logged. */
	@Test
	public void exchangeGoldForAnItem() {
		signIn("xiaomei", "mei123");
		GoodsExchangeActivity item = start(GoodsExchangeActivity.class, new Intent().putExtra("type", 0).putExtra("tid", 200));
		assertEquals("婴儿奶瓶", text(item, R.id.logistic_title));
		assertEquals("500金币", text(item, R.id.logistic_price));
		assertEquals("lanlan", text(((ListView) item.findViewById(R.id.logistic_examinepass)).getChildAt(0),
				R.id.shopcontent_content));
		// Joining leads to DoingsApplyActivity, the same form events use, here filled from her
		// profile.
		item.findViewById(R.id.logistic_join).performClick();
		Intent toForm = shadowOf(item).getNextStartedActivity();
		DoingsApplyActivity form = start(DoingsApplyActivity.class, toForm);
		assertEquals("王小美", text(form, R.id.txt_apply_name));
		form.findViewById(R.id.txt_apply_submit).performClick();
		settle();
		assertEquals("兑换成功", toast());
		// 1200 − 500 leaves 700 gold, and the item's stock drops to 9.
		assertEquals("700", backend.store.user(5).get("extcredits2").asText());
		assertEquals(9, backend.store.find("exchangeitems", "tid", "200").get("number").asInt());
		JsonNode exchange = backend.store.list("exchangeorders").get(backend.store.list("exchangeorders").size() - 1);
		assertEquals(5, exchange.get("uid").asInt());
		// The order takes its address from her profile.
		assertEquals("世纪大道1号", exchange.get("address").asText());
		// The new log line for −500 is first in the list.
		assertEquals("-500", backend.store.list("creditlogs").get(0).get("credit").asText());
		// The form's result is handed back by hand, after which the item page finishes.
		shadowOf(item).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertTrue(item.isFinishing());
	}

	/** My exchanges; an item opens its exchange page, and its read-only page shows the gold price. */
	@Test
	public void myExchanges() {
		signIn("xiaomei", "mei123");
		MyGoodsActivity mine = start(MyGoodsActivity.class, new Intent());
		// Child 1 is the first exchange, past the list's header.
		View row = ((ListView) mine.findViewById(R.id.myGoodsList)).getChildAt(1);
		assertEquals("宝宝围兜", text(row, R.id.goods_item_title));
		assertEquals("100 金币", text(row, R.id.goods_item_gods));
		row.findViewById(R.id.goods_re).performClick();
		GoodsExchangeActivity item = started(mine);
		assertEquals("商品兑换", text(item, R.id.plate_detail_title));
		// An item already exchanged shows 已兑换过 on its join button.
		assertEquals("已兑换过", text(item, R.id.logistic_join));
		MyGoodsDetailActivity detail = start(MyGoodsDetailActivity.class, new Intent().putExtra("tid", 202));
		assertEquals("价格：100金币", text(detail, R.id.goods_gold_price));
		// The read-only page shows both the gold price and the market price, and it loads the
		// item's image.
		assertEquals("市场价：29", text(detail, R.id.goods_item_price));
		assertNotNull(((ImageView) detail.findViewById(R.id.iv_goods_image)).getDrawable());
	}

	/** Eleven exchanges, ten a page: the second page, which failed to load, is asked for again. */
	@Test
	public void aPageOfExchangesThatFailedToLoadIsAskedForAgain() {
		signIn("xiaomei", "mei123");
		for (int i = 0; i < 10; i++) {
			// Ten copies of her one order make eleven, so the second page holds one.
			backend.store.list("exchangeorders").addObject().putAll(backend.store.find("exchangeorders", "uid", "5"));
		}
		ListView list = (ListView) start(MyGoodsActivity.class, new Intent()).findViewById(R.id.myGoodsList);
		assertEquals(10, rows(list));
		loadMoreAfterAFailure(list);
		assertEquals(1, rows(list));
	}

	/** The parcel of an exchange. */
	@Test
	public void trackAnExchangesParcel() {
		signIn("xiaomei", "mei123");
		MyGoodsActivity mine = start(MyGoodsActivity.class, new Intent());
		((ListView) mine.findViewById(R.id.myGoodsList)).getChildAt(1).findViewById(R.id.goods_item_logistic).performClick();
		LogisticsActivity parcel = started(mine);
		// The parcel page shows the carrier, the tracking number and the latest step, signed for.
		assertEquals("已签收", text(parcel, R.id.logistic_type));
		assertEquals("顺丰速运", text(parcel, R.id.logistic_kuaidi));
		assertEquals("SF1000000009", text(parcel, R.id.logistic_ordernum));
		assertEquals("已签收，签收人：本人", text(((ListView) parcel.findViewById(R.id.logistic_listView)).getChildAt(0),
				R.id.logistic_place));
	}

	/** My gold and its log; the way to earn more. */
	@Test
	public void goldLog() {
		signIn("xiaomei", "mei123");
		MyGodsActivity gods = start(MyGodsActivity.class, new Intent());
		// The balance is shown with two spaces before 金币, unlike the exchange screen.
		assertEquals("1200  金币", text(gods, R.id.mygods_num));
		View row = ((ListView) gods.findViewById(R.id.lv_gods_plate)).getChildAt(1);
		// Child 1 is the newest log line, past the header: 100 gold spent on 宝宝围兜.
		assertEquals("兑换 宝宝围兜", text(row, R.id.gods_name));
		assertEquals("-100", text(row, R.id.gods_number));
		// The earn-more button opens MyTaskActivity.
		gods.findViewById(R.id.mygods_zhuan).performClick();
		assertEquals(MyTaskActivity.class.getName(), shadowOf(gods).getNextStartedActivity().getComponent().getClassName());
	}

	/** Eleven lines of my gold log, ten a page: the second page, which failed to load, is asked for again. */
	@Test
	public void aPageOfTheGoldLogThatFailedToLoadIsAskedForAgain() {
		signIn("xiaomei", "mei123");
		for (int i = 0; i < 9; i++) {
			// Nine copies of her first log line join her two, making eleven; ten fill a page and
			// one is left for the second.
			backend.store.list("creditlogs").addObject().putAll(backend.store.find("creditlogs", "uid", "5"));
		}
		ListView list = (ListView) start(MyGodsActivity.class, new Intent()).findViewById(R.id.lv_gods_plate);
		assertEquals(10, rows(list));
		loadMoreAfterAFailure(list);
		assertEquals(1, rows(list));
	}
}
