// Part of the stand-in for the app's back-end server (see ApiServer).
package rydb.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static rydb.server.Store.map;

/** Cart, purchases, red packets, balances, recharge orders and their payment results. */
final class ShopApi {

	private final Store store;

	ShopApi(Store store) {
		this.store = store;
	}

	void register(Map<String, ApiServer.Api> apis) {
		apis.put("duobao.shop", this::cart);
		apis.put("duobao.shopping", this::shopping);
		apis.put("duobao.envelope", this::envelopes);
		apis.put("duobao.env_pick", this::pick);
		apis.put("bonuspoint.info", c -> {
			Store.User u = c.user();
			return map("coin_active_income", u.coins, "point_active_point", u.points);
		});
		apis.put("bonuspoint.rules", c -> map("list", store.cat.get("rules")));
		apis.put("bonuspoint.pay_init", c -> map("list", store.cat.get("pay_types")));
		apis.put("bonuspoint.creat_order", this::createOrder);
		apis.put("bonuspoint.pay_success", this::paid);
		apis.put("bonuspoint.pay_failed", c -> {
			order(c).state = 2;
			return map();
		});
	}

	/** The phase to buy for a cart id: the same one while open, else its goods' open phase. */
	private Store.Phase open(String id) {
		Store.Phase p = store.phases.get(GoodsApi.parse(id));
		return p == null ? null : p.status == 0 ? p : p.goods.current;
	}

	private Object cart(Call c) {
		Map<Store.Phase, Object> rows = new LinkedHashMap<>();
		for (String id : c.str("ids").split(",")) {
			Store.Phase p = open(id);
			if (p != null) {
				rows.put(p, store.phaseView(p));
			}
		}
		return map("list", new ArrayList<>(rows.values()));
	}

	/**
	 * Buys the cart (ids and num, comma-joined) for the token's account: the red packet first, then
	 * points (100 a yuan) when type holds 2, then coins when it holds 1; what they can't cover is refused.
	 */
	private Object shopping(Call c) {
		Store.User u = c.user();
		String[] ids = c.str("ids").split(",");
		String[] nums = c.str("num").split(",");
		Map<Store.Phase, Integer> plan = new LinkedHashMap<>();
		for (int i = 0; i < ids.length && i < nums.length; i++) {
			Store.Phase p = open(ids[i]);
			if (p != null && p.goods.groupBuy == 0) {
				int n = Math.min(p.remaining(), plan.getOrDefault(p, 0) + Math.max(0, GoodsApi.parse(nums[i])));
				if (n > 0) {
					plan.put(p, n);
				}
			}
		}
		if (plan.isEmpty()) {
			throw new Fail("所选商品已满员或不可购买");
		}
		int cost = plan.values().stream().mapToInt(Integer::intValue).sum();
		Store.Packet packet = null;
		if (!c.str("env_id").isEmpty()) {
			for (Store.Packet k : store.packets) {
				if (String.valueOf(k.id).equals(c.str("env_id")) && k.user == u && valid(k) && k.full <= cost) {
					packet = k;
				}
			}
			if (packet == null) {
				throw new Fail("该红包不可用");
			}
		}
		int due = Math.max(0, cost - (packet == null ? 0 : packet.reduce));
		List<String> types = List.of(c.str("type").split(","));
		int byPoints = types.contains("2") ? Math.min(u.points / 100, due) : 0;
		int byCoins = types.contains("1") ? Math.min(u.coins, due - byPoints) : 0;
		if (byPoints + byCoins < due) {
			throw new Fail("余额不足，请充值");
		}
		if (packet != null) {
			packet.used = true;
		}
		store.bill(u, 2, -byPoints * 100, "购买商品");
		store.bill(u, 1, -byCoins, "购买商品");
		List<Object> done = new ArrayList<>();
		long now = System.currentTimeMillis();
		plan.forEach((p, n) -> {
			Store.Purchase b = store.buy(u, p, n, now, c.ip);
			List<String> numbers = new ArrayList<>();
			for (int k = b.first; k < b.first + n; k++) {
				numbers.add(String.valueOf(k));
			}
			Map<String, Object> row = store.phaseView(p);
			row.putAll(map("recordid", b.id, "total_num", n, "num_list", numbers, "img", p.goods.images.get(0)));
			done.add(row);
		});
		return map("coin", byCoins, "points", byPoints * 100, "list_success", done);
	}

	private static boolean valid(Store.Packet k) {
		return !k.used && k.end > System.currentTimeMillis();
	}

	/** Filter 2: valid packets (usable when money reaches their minimum) with count and total; 3: used or expired. */
	private Object envelopes(Call c) {
		Store.User u = c.user();
		boolean valid = !c.str("filter").equals("3");
		int money = c.num("money", 0);
		int count = 0;
		int reduce = 0;
		List<Store.Packet> mine = new ArrayList<>();
		for (Store.Packet k : store.packets) {
			if (k.user == u && valid(k) == valid) {
				mine.add(k);
				count++;
				reduce += k.reduce;
			}
		}
		mine.sort(Comparator.comparingLong(k -> k.end));
		List<Object> list = new ArrayList<>();
		for (Store.Packet k : c.page(mine)) {
			list.add(map("id", k.id, "name", k.name, "reduce", k.reduce, "full", k.full, "start_time", k.start / 1000,
					"end_time", k.used ? 0 : k.end / 1000, "can_valid", money > 0 && k.full > money ? "1" : "0"));
		}
		return valid ? map("vaildCount", count, "vaildReduce", reduce, "list", list) : map("list", list);
	}

	/** Filter number: how many valid packets; high: the largest one the money reaches, or none. */
	private Object pick(Call c) {
		Store.User u = c.user();
		Store.Packet best = null;
		int count = 0;
		for (Store.Packet k : store.packets) {
			if (k.user == u && valid(k)) {
				count++;
				if (k.full <= c.num("money", 0) && (best == null || k.reduce > best.reduce)) {
					best = k;
				}
			}
		}
		if (c.str("filter").equals("number")) {
			return map("count", count, "sum", count);
		}
		return best == null ? null : map("env_id", best.id, "id", best.id, "reduce", best.reduce);
	}

	private Object createOrder(Call c) {
		Store.User u = c.user();
		int cash = c.num("cash", 0);
		boolean known = false;
		for (JsonElement e : store.cat.getAsJsonArray("pay_types")) {
			known |= e.getAsString().equals(c.str("payfrom"));
		}
		if (!known) {
			throw new Fail("请选择支付方式");
		}
		if (cash < 1 || cash > 100000) {
			throw new Fail("金额无效");
		}
		Store.Order o = new Store.Order();
		int id = store.nextId();
		o.num = "RY" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id;
		o.transid = "T" + Long.toHexString(System.nanoTime()) + id;
		o.user = u;
		o.cash = cash;
		o.payfrom = c.str("payfrom");
		o.payAct = c.str("pay_act");
		store.orders.put(o.num, o);
		return map("order_num", o.num, "transid", o.transid);
	}

	private Store.Order order(Call c) {
		Store.Order o = store.orders.get(c.str("order_num"));
		if (o == null || o.user != c.user() || !o.transid.equals(c.str("transid"))) {
			throw new Fail("订单不存在");
		}
		if (o.state != 0) {
			throw new Fail("订单已处理");
		}
		return o;
	}

	/** A paid order adds its cash as coins, and points by the recharge rule its amount falls in. */
	private Object paid(Call c) {
		Store.Order o = order(c);
		o.state = 1;
		store.bill(o.user, 1, o.cash, "充值");
		int percent = 0;
		for (JsonElement e : store.cat.getAsJsonArray("rules")) {
			JsonObject rule = e.getAsJsonObject();
			if (rule.get("gte").getAsInt() <= o.cash && o.cash <= rule.get("lte").getAsInt()) {
				percent = rule.get("percent").getAsInt();
			}
		}
		store.bill(o.user, 2, o.cash * percent, "充值赠送积分");
		return map("pay_from", GoodsApi.parse(o.payfrom), "pay_num", o.cash);
	}
}
