// Part of the stand-in backend (see Backend.java): the shop, gold exchange, orders and payment.
package backend;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * The shop, gold exchange, orders and payment modules. An order is kept unpaid: payment goes through WeChat or
 * Alipay, which never reach this server, so nothing here records an order as paid.
 */
class Shop {

	private static final int PAGE = 10;

	private final Store store;

	Shop(Backend b) {
		store = b.store;
		b.register("shopitemlist", this::itemList);
		b.register("shopitemlistother", this::itemListOther);
		b.register("shopitemdetail", this::itemDetail);
		b.register("shopmakeorder", this::makeOrder);
		b.register("shoporderlist", this::orderList);
		b.register("shoporderdetail", this::orderDetail);
		b.register("shopordercancel", this::orderCancel);
		b.register("wechatunifiedorder", this::wechatUnifiedOrder);
		b.register("goods", this::goods);
		b.register("exchangeitemdetail", this::exchangeDetail);
		b.register("exchangeitemmakeorder", this::exchangeMakeOrder);
		b.register("exchangeorderlist", this::exchangeOrderList);
		b.register("kuaidisubscribe", this::kuaidi);
		b.register("creditlog", this::creditLog);
		b.register("ab_card_discount", this::cardDiscount);
	}

	/** Every item for sale, a page at a time. */
	private void itemList(Call c) {
		items(c, page(c, store.list("shopitems")));
	}

	/** The items that a user has ordered (cancelled orders aside), newest first. */
	private void itemListOther(Call c) {
		List<JsonNode> items = new ArrayList<JsonNode>();
		for (JsonNode o : newestFirst("shoporders")) {
			JsonNode item = store.find("shopitems", "itemid", o.get("itemid").asText());
			if (o.get("uid").asInt() == c.intParam("uid") && !cancelled(o) && !items.contains(item)) {
				items.add(item);
			}
		}
		items(c, page(c, items));
	}

	private void items(Call c, List<JsonNode> items) {
		ArrayNode list = c.list("goodslist");
		for (JsonNode g : items) {
			ObjectNode row = list.addObject();
			for (String key : new String[] { "itemid", "pic", "guokeprice", "abprice", "content", "title", "endtime",
					"starttime" }) {
				row.put(key, g.get(key));
			}
		}
	}

	/** An item with its packages at the caller's prices, the pay methods and the caller's address. */
	private void itemDetail(Call c) {
		JsonNode g = store.find("shopitems", "itemid", c.param("itemid"));
		if (g == null) {
			c.message("shopitem_nonexistence", "商品不存在");
			return;
		}
		c.vars.put("paymethod", store.object("paymethod"));
		ObjectNode profile = c.vars.putObject("profile");
		for (String key : new String[] { "realname", "resideprovince", "residecity", "address", "mobile" }) {
			profile.put(key, c.user == null ? "" : c.user.path(key).asText());
		}
		ObjectNode d = c.vars.putObject("goodsdeail");
		for (String key : new String[] { "title", "pic", "starttime", "endtime", "expressfee" }) {
			d.put(key, g.get(key));
		}
		d.put("content", g.get("details"));
		ArrayNode packages = d.putArray("price");
		for (JsonNode p : g.get("packages")) {
			ObjectNode row = packages.addObject();
			row.putAll((ObjectNode) p);
			row.put("itemid", g.get("itemid"));
			row.put("status", "1");
			BigDecimal own = new BigDecimal(price(c, p));
			row.put("abprice", own.toPlainString());
			row.put("discountprice", own.signum() > 0 ? new BigDecimal(p.get("price").asText()).subtract(own).toPlainString() : "0");
		}
	}

	/** A package's price for the caller's group: 准会员 (45) and guests pay the guest price, members the regular one. */
	private static String price(Call c, JsonNode p) {
		boolean guest = c.user == null || "45".equals(c.user.get("groupid").asText());
		return p.get(guest ? "guokeprice" : "regregular").asText();
	}

	/** Places an unpaid order for a package of an item: its stock goes down by the quantity. */
	private void makeOrder(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		JsonNode g = store.find("shopitems", "itemid", c.param("itemid"));
		ObjectNode p = null;
		for (JsonNode row : g == null ? Call.JSON.createArrayNode() : g.get("packages")) {
			p = row.get("gpid").asText().equals(c.param("gpid")) ? (ObjectNode) row : p;
		}
		int num = c.intParam("goodsnum");
		if (p == null || num < 1) {
			c.message("shopmakeorder_error", "请选择商品套餐和数量");
			return;
		}
		BigDecimal own = new BigDecimal(price(c, p));
		if (own.signum() <= 0) {
			c.message("shopmakeorder_noprem", "此套餐您不能购买！");
			return;
		}
		if (p.get("num").asInt() > 0 && num > p.get("num").asInt() - p.get("salenum").asInt()) {
			c.message("shopmakeorder_nostock", "没有那么多的库存了！");
			return;
		}
		p.put("salenum", p.get("salenum").asInt() + num);
		BigDecimal count = new BigDecimal(num);
		BigDecimal fee = new BigDecimal(g.get("expressfee").asText());
		BigDecimal discount = new BigDecimal(p.get("price").asText()).subtract(own).multiply(count);
		String orderid = new SimpleDateFormat("yyyyMMdd").format(new Date()) + store.nextId();
		ObjectNode o = store.list("shoporders").addObject();
		o.put("orderid", orderid);
		o.put("uid", c.uid());
		o.put("itemid", g.get("itemid"));
		o.put("gpid", p.get("gpid"));
		o.put("goodsnum", num);
		o.put("title", g.get("title"));
		o.put("pic", g.get("pic"));
		o.put("type", p.get("type"));
		o.put("abprice", own.toPlainString());
		o.put("paymethod", c.param("paymethod"));
		for (String key : new String[] { "shoujianren", "shouji", "shoujiandizhi" }) {
			o.put(key, c.param(key));
		}
		o.put("dateline", String.valueOf(now()));
		o.put("status", "待付款");
		o.put("pay", "0");
		o.put("expressfee", money(fee));
		o.put("discountamt", money(discount));
		o.put("payableamt", money(own.multiply(count).add(fee)));
		c.vars.putObject("orderdata").put("orderid", orderid);
		c.message("shopmakeorder_success", "下单成功");
	}

	/** The caller's orders, newest first, a page at a time. */
	private void orderList(Call c) {
		ArrayNode list = c.list("orderlist");
		List<JsonNode> mine = new ArrayList<JsonNode>();
		for (JsonNode o : newestFirst("shoporders")) {
			if (o.get("uid").asInt() == c.uid()) {
				mine.add(o);
			}
		}
		for (JsonNode o : page(c, mine)) {
			ObjectNode row = list.addObject();
			for (String key : new String[] { "uid", "orderid", "status", "payableamt" }) {
				row.put(key, o.get(key));
			}
			row.put("goodsinfo", goodsInfo(o));
		}
	}

	private static ArrayNode goodsInfo(JsonNode o) {
		ArrayNode goods = Call.JSON.createArrayNode();
		ObjectNode row = goods.addObject();
		for (String key : new String[] { "orderid", "pic", "title", "abprice", "type" }) {
			row.put(key, o.get(key));
		}
		row.put("salenum", o.get("goodsnum").asText());
		row.put("dateline", date(o.get("dateline").asLong()));
		return goods;
	}

	/** One of the caller's orders. */
	private void orderDetail(Call c) {
		JsonNode o = myOrder(c);
		if (o == null) {
			return;
		}
		ObjectNode d = c.vars.putObject("orderdata");
		for (String key : new String[] { "orderid", "status", "pay", "shoujianren", "shouji", "shoujiandizhi", "paymethod",
				"expressfee", "discountamt", "payableamt" }) {
			d.put(key, o.get(key));
		}
		d.put("dateline", date(o.get("dateline").asLong()));
		d.put("goodsinfo", goodsInfo(o));
	}

	/** Cancels an unpaid order of the caller: its quantity goes back to the package's stock. */
	private void orderCancel(Call c) {
		ObjectNode o = myOrder(c);
		if (o == null) {
			return;
		}
		if (cancelled(o) || "1".equals(o.get("pay").asText())) {
			c.message("shopordercancel_error", "此订单不能取消");
			return;
		}
		o.put("status", "已取消");
		for (JsonNode p : store.find("shopitems", "itemid", o.get("itemid").asText()).get("packages")) {
			if (p.get("gpid").asInt() == o.get("gpid").asInt()) {
				((ObjectNode) p).put("salenum", p.get("salenum").asInt() - o.get("goodsnum").asInt());
			}
		}
		c.message("shopordercancel_success", "订单已取消");
	}

	private ObjectNode myOrder(Call c) {
		return myOrder(c, "shoporders");
	}

	/** The caller's order of a list (shoporders, or the account area's cardapplies), or null with a message. */
	private ObjectNode myOrder(Call c, String list) {
		if (!c.loggedIn()) {
			return null;
		}
		ObjectNode o = store.find(list, "orderid", c.param("orderid"));
		if (o == null || o.get("uid").asInt() != c.uid()) {
			c.message("shoporder_nonexistence", "订单不存在");
			return null;
		}
		return o;
	}

	private static boolean cancelled(JsonNode o) {
		return "已取消".equals(o.path("status").asText());
	}

	/**
	 * WeChat's unified order for one of the caller's unpaid shop orders or card applications: the prepay id and the
	 * signed request that the app hands to WeChat. The order stays unpaid.
	 */
	private void wechatUnifiedOrder(Call c) {
		ObjectNode o = myOrder(c, "card".equals(c.param("type")) ? "cardapplies" : "shoporders");
		if (o == null) {
			return;
		}
		if (cancelled(o) || "1".equals(o.get("pay").asText())) {
			c.message("wechatunifiedorder_error", "此订单不能支付");
			return;
		}
		String prepayid = "wx" + store.nextId();
		o.put("prepayid", prepayid);
		ObjectNode pay = c.vars.putObject("payinfo");
		pay.put("appid", "YOUR_WECHAT_APP_ID");
		pay.put("partnerid", "1000000000");
		pay.put("prepayid", prepayid);
		pay.put("noncestr", Integer.toHexString(prepayid.hashCode()));
		pay.put("timestamp", String.valueOf(now()));
		pay.put("package", "Sign=WXPay");
		StringBuilder signed = new StringBuilder();
		for (String key : new String[] { "appid", "noncestr", "package", "partnerid", "prepayid", "timestamp" }) {
			signed.append(key).append('=').append(pay.get(key).asText()).append('&');
		}
		pay.put("sign", md5(signed.toString()));
	}

	/** The gold exchange: the caller's gold, the items it can exchange now, and the others. */
	private void goods(Call c) {
		c.vars.put("extcredits2", gold(c));
		ArrayNode yes = c.list("listyes");
		ArrayNode no = c.list("listno");
		for (JsonNode e : store.list("exchangeitems")) {
			boolean can = c.user != null && open(e) && e.get("number").asInt() > 0
					&& e.get("ext_price").asInt() <= gold(c) && joined(c, e) == null;
			ObjectNode row = (can ? yes : no).addObject();
			row.putAll((ObjectNode) e);
			row.remove("message");
		}
	}

	private static int gold(Call c) {
		return c.user == null ? 0 : c.user.path("extcredits2").asInt();
	}

	private static boolean open(JsonNode e) {
		return e.get("starttimefrom").asLong() <= now() && now() <= e.get("starttimeto").asLong();
	}

	private JsonNode joined(Call c, JsonNode e) {
		for (JsonNode x : store.list("exchangeorders")) {
			if (x.get("tid").asInt() == e.get("tid").asInt() && x.get("uid").asInt() == c.uid()) {
				return x;
			}
		}
		return null;
	}

	/**
	 * An exchange item, in both shapes its screens read: Variables.activity with who exchanged it and whether the
	 * caller did, Variables.post with its description; and a top-level activity with top_price.
	 */
	private void exchangeDetail(Call c) {
		JsonNode e = store.find("exchangeitems", "tid", c.param("tid"));
		if (e == null) {
			c.message("exchangeitem_nonexistence", "兑换商品不存在");
			return;
		}
		ObjectNode a = c.vars.putObject("activity");
		for (String key : new String[] { "name", "number", "starttimefrom", "starttimeto", "ext_price", "real_price",
				"cover" }) {
			a.put(key, e.get(key).asText());
		}
		a.put("join", joined(c, e) != null ? "yes" : "no");
		ArrayNode joins = a.putArray("joinlists");
		for (JsonNode x : store.list("exchangeorders")) {
			if (x.get("tid").asInt() == e.get("tid").asInt()) {
				ObjectNode row = joins.addObject();
				for (String key : new String[] { "applyid", "tid", "uid", "username", "dateline" }) {
					row.put(key, x.get(key));
				}
			}
		}
		c.vars.putObject("post").put("message", e.get("message"));
		ObjectNode top = c.top.putObject("activity");
		top.put("top_price", e.get("ext_price").asText());
		for (String key : new String[] { "name", "real_price", "number", "starttimefrom", "starttimeto", "cover" }) {
			top.put(key, e.get(key).asText());
		}
	}

	/** Exchanges an item for the caller's gold: the gold leaves the balance, is logged, and the stock goes down. */
	private void exchangeMakeOrder(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		ObjectNode e = store.find("exchangeitems", "tid", c.param("tid"));
		if (e == null) {
			c.message("exchangeitem_nonexistence", "兑换商品不存在");
		} else if (joined(c, e) != null) {
			c.message("exchangeitem_joined", "您已经兑换过这件商品了");
		} else if (!open(e)) {
			c.message("exchangeitem_closed", "不在兑换时间内");
		} else if (e.get("number").asInt() <= 0) {
			c.message("exchangeitem_nostock", "商品已兑换完");
		} else if (gold(c) < e.get("ext_price").asInt()) {
			c.message("exchangeitem_nocredit", "您的金币不足");
		} else {
			int price = e.get("ext_price").asInt();
			c.user.put("extcredits2", String.valueOf(gold(c) - price));
			e.put("number", e.get("number").asInt() - 1);
			ObjectNode x = store.list("exchangeorders").addObject();
			x.put("applyid", store.nextId());
			x.put("tid", e.get("tid"));
			x.put("uid", c.uid());
			x.put("username", c.user.get("username"));
			x.put("cur_price", String.valueOf(price));
			x.put("dateline", String.valueOf(now()));
			for (String key : new String[] { "realname", "mobile", "address" }) {
				x.put(key, c.param(key));
			}
			ObjectNode log = Call.JSON.createObjectNode();
			log.put("uid", c.uid());
			log.put("dateline", date(now()));
			log.put("title", "兑换 " + e.get("name").asText());
			log.put("credit", "-" + price);
			store.list("creditlogs").insert(0, log);
			c.message("exchangeitem_succeed", "兑换成功");
		}
	}

	/** The caller's exchanges, newest first, a page at a time. */
	private void exchangeOrderList(Call c) {
		ArrayNode list = c.list("list");
		List<JsonNode> mine = new ArrayList<JsonNode>();
		for (JsonNode x : newestFirst("exchangeorders")) {
			if (x.get("uid").asInt() == c.uid()) {
				mine.add(x);
			}
		}
		for (JsonNode x : page(c, mine)) {
			JsonNode e = store.find("exchangeitems", "tid", x.get("tid").asText());
			ObjectNode row = list.addObject();
			for (String key : new String[] { "tid", "applyid", "cur_price", "dateline", "uid", "username" }) {
				row.put(key, x.get(key));
			}
			row.putObject("goods").put("cover", e.get("cover"));
			row.putObject("post").put("subject", e.get("name"));
		}
	}

	/** The parcel of one of the caller's exchanges (type auction) or shop orders (goods), once it is sent. */
	private void kuaidi(Call c) {
		JsonNode sent = null;
		if ("auction".equals(c.param("type"))) {
			sent = store.find("exchangeorders", "applyid", c.param("typeid"));
		} else if ("goods".equals(c.param("type"))) {
			sent = store.find("shoporders", "orderid", c.param("typeid"));
		}
		ObjectNode k = c.vars.putObject("kuaididata");
		if (sent != null && sent.get("uid").asInt() == c.uid() && sent.has("kuaidi")) {
			k.putAll((ObjectNode) sent.get("kuaidi"));
		}
	}

	/** The caller's gold and its log, newest first, a page at a time. */
	private void creditLog(Call c) {
		c.vars.put("credit2", String.valueOf(gold(c)));
		ArrayNode list = c.list("list");
		List<JsonNode> mine = new ArrayList<JsonNode>();
		for (JsonNode l : store.list("creditlogs")) {
			if (l.get("uid").asInt() == c.uid()) {
				mine.add(l);
			}
		}
		for (JsonNode l : page(c, mine)) {
			list.add(l);
		}
	}

	/** The shops that give a card discount in a city (every city when none is chosen), and the shop types. */
	private void cardDiscount(Call c) {
		c.vars.put("typelist", store.list("cardshoptypes"));
		ArrayNode shops = c.list("shoplists");
		for (JsonNode s : store.list("cardshops")) {
			if (c.param("city").isEmpty() || s.get("city").asText().equals(c.param("city"))) {
				shops.add(s);
			}
		}
	}

	/** The page asked for; page: how many pages there are. */
	private List<JsonNode> page(Call c, List<JsonNode> rows) {
		c.vars.put("page", String.valueOf(Math.max(1, (rows.size() + PAGE - 1) / PAGE)));
		return Call.page(rows, c.intParam("page"), PAGE);
	}

	private List<JsonNode> page(Call c, ArrayNode rows) {
		List<JsonNode> list = new ArrayList<JsonNode>();
		for (JsonNode row : rows) {
			list.add(row);
		}
		return page(c, list);
	}

	private List<JsonNode> newestFirst(String name) {
		List<JsonNode> list = new ArrayList<JsonNode>();
		for (JsonNode row : store.list(name)) {
			list.add(0, row);
		}
		return list;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String date(long unix) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return f.format(new Date(unix * 1000));
	}

	private static String money(BigDecimal amount) {
		return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
