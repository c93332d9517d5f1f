// Part of the stand-in for the app's back-end server (see ApiServer).
package rydb.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static rydb.server.Store.map;

/** Goods, phases and draws: lists, detail, purchase log, numbers, past phases, banners and the update check. */
final class GoodsApi {

	private final Store store;

	GoodsApi(Store store) {
		this.store = store;
	}

	void register(Map<String, ApiServer.Api> apis) {
		apis.put("goods.catagory", c -> map("slide", store.cat.get("slides"), "list", store.cat.get("categories")));
		apis.put("duobao.slide", this::slide);
		apis.put("duobao.notice", this::notice);
		apis.put("promotion.list", c -> map("list", store.cat.getAsJsonObject("promotions").get(c.str("pos"))));
		apis.put("mobi.checkupdate", this::checkUpdate);
		apis.put("duobao.list", this::list);
		apis.put("duobao.detail", this::detail);
		apis.put("duobao.luckydog", c -> store.phaseView(phase(c.str("id"))));
		apis.put("duobao.new", this::newest);
		apis.put("duobao.publish", this::publish);
		apis.put("duobao.log", this::log);
		apis.put("duobao.history", this::history);
		apis.put("duobao.numlist", this::numbers);
	}

	Store.Phase phase(String id) {
		Store.Phase p = store.phases.get(parse(id));
		if (p == null) {
			throw new Fail("商品不存在");
		}
		return p;
	}

	static int parse(String number) {
		try {
			return Integer.parseInt(number.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The floating icon's and the ad's images are read without resolving, so they get the server's full address. */
	private Object slide(Call c) {
		JsonObject icon = store.cat.getAsJsonObject("float").deepCopy();
		icon.addProperty("img_url", c.base + icon.get("img_url").getAsString());
		JsonObject ad = store.cat.getAsJsonObject("ad").deepCopy();
		ad.addProperty("img_url", c.base + ad.get("img_url").getAsString());
		return map("list", store.cat.get("slides"), "list1", store.cat.get("activities"), "float", icon, "ad", ad);
	}

	private Object notice(Call c) {
		List<Object> lines = new ArrayList<>();
		store.cat.getAsJsonArray("notices").forEach(e -> lines.add(e.getAsString()));
		List<Store.Win> wins = new ArrayList<>(store.wins.values());
		for (int i = wins.size() - 1; i >= Math.max(0, wins.size() - 5); i--) {
			Store.Phase p = wins.get(i).phase;
			// The app colours the second of the space-separated words and joins the rest without spaces.
			lines.add("恭喜 " + p.winner.nickname + " 获得 第" + p.qishu + "期" + p.goods.title);
		}
		return map("list", lines);
	}

	/** An upgrade only when the data names a newer version code than the app's; forced (type 1) below min_version_code. */
	private Object checkUpdate(Call c) {
		JsonObject update = store.cat.getAsJsonObject("update");
		if (update.get("version_code").getAsInt() <= c.num("vercode", 0)) {
			return map();
		}
		String version = update.get("version").getAsString();
		String type = c.num("vercode", 0) < update.get("min_version_code").getAsInt() ? "1" : update.get("type").getAsString();
		return map("upgrade", map("version", version, "type", type,
				"url", c.base + "/download/rydb-" + version + ".apk", "desc", update.get("desc").getAsString(),
				"size", update.get("size").getAsLong()));
	}

	/** The goods' open phases by sort tab (1 hot, 2 least remaining, 3 closest to full, 4 most shares, 5 fewest), category and search words. */
	private Object list(Call c) {
		List<Store.Phase> open = new ArrayList<>();
		String[] words = c.str("search").toLowerCase(Locale.ROOT).split("\\s+");
		for (Store.Goods g : store.goods.values()) {
			boolean found = true;
			for (String w : words) {
				found &= g.title.toLowerCase(Locale.ROOT).contains(w);
			}
			if (found && (c.str("cateId").isEmpty() || parse(c.str("cateId")) == g.cate)) {
				open.add(g.current);
			}
		}
		Comparator<Store.Phase> order;
		switch (c.num("filter", 1)) {
			case 2:
				order = Comparator.comparingInt(Store.Phase::remaining);
				break;
			case 3:
				order = Comparator.comparingDouble(p -> -(double) p.sold / p.goods.total);
				break;
			case 4:
				order = Comparator.comparingInt(p -> -p.goods.total);
				break;
			case 5:
				order = Comparator.comparingInt(p -> p.goods.total);
				break;
			default:
				order = Comparator.comparingInt(p -> -p.goods.sold);
		}
		open.sort(order);
		List<Object> list = new ArrayList<>();
		c.page(open).forEach(p -> list.add(store.phaseView(p)));
		return map("list", list);
	}

	private Object detail(Call c) {
		Store.Phase p = phase(c.str("id"));
		Map<String, Object> goods = store.phaseView(p);
		goods.put("thumb_url", new Gson().toJson(p.goods.images));
		Store.User u = store.tokens.get(c.str("token"));
		int mine = u == null ? 0 : Store.count(p, u);
		return map("info", map("has_bought", mine > 0, "your_go_total", mine, "goods", goods));
	}

	/** The goods' phase now open, found from a template id or from one of its phases. */
	private Object newest(Call c) {
		Store.Goods g = c.str("act_temp_id").isEmpty() ? phase(c.str("id")).goods
				: store.goods.get(parse(c.str("act_temp_id")));
		if (g == null) {
			throw new Fail("暂无最新一期");
		}
		return map("id", g.current.id, "sid", g.id, "act_temp_id", g.id, "qishu", g.current.qishu);
	}

	/** Full phases, latest first: counting down, then drawn; time keeps later pages to the first page's state. */
	private Object publish(Call c) {
		long until = c.str("time").matches("\\d+") ? Long.parseLong(c.str("time")) : System.currentTimeMillis();
		List<Store.Phase> full = new ArrayList<>();
		for (Store.Phase p : store.phases.values()) {
			if (p.status > 0 && p.fullAt <= until) {
				full.add(p);
			}
		}
		full.sort(Comparator.comparingLong(p -> -p.fullAt));
		List<Object> list = new ArrayList<>();
		c.page(full).forEach(p -> list.add(store.phaseView(p)));
		return map("time", String.valueOf(until), "list", list);
	}

	/** The phase's purchases, latest first, grouped by day. */
	private Object log(Call c) {
		Store.Phase p = phase(c.str("id"));
		List<Store.Purchase> buys = new ArrayList<>(p.buys);
		buys.sort(Comparator.comparingLong(b -> -b.time));
		Map<String, List<Object>> days = new LinkedHashMap<>();
		for (Store.Purchase b : c.page(buys)) {
			days.computeIfAbsent(Store.time(b.time).substring(0, 10), k -> new ArrayList<>()).add(map(
					"uid", b.user.mid, "username", b.user.nickname, "img", b.user.img, "addr", b.user.addr,
					"ip", b.ip, "gonumber", b.count, "date", Store.time(b.time), "time", b.time));
		}
		return map("start_time", Store.time(p.start), "info", map("list", days));
	}

	private Object history(Call c) {
		Store.Goods g = store.goods.get(parse(c.str("act_temp_id")));
		List<Store.Phase> drawn = new ArrayList<>();
		for (Store.Phase p : store.phases.values()) {
			if (p.goods == g && p.status == 2) {
				drawn.add(0, p);
			}
		}
		List<Object> list = new ArrayList<>();
		c.page(drawn).forEach(p -> list.add(store.phaseView(p)));
		return map("list", list);
	}

	/** The numbers a user holds in a phase, with the winning number once drawn. */
	private Object numbers(Call c) {
		Store.Phase p = phase(c.str("id"));
		JsonArray numbers = new JsonArray();
		long last = 0;
		for (Store.Purchase b : p.buys) {
			if (String.valueOf(b.user.mid).equals(c.str("mid"))) {
				for (int n = b.first; n < b.first + b.count; n++) {
					numbers.add(String.valueOf(n));
				}
				last = b.time;
			}
		}
		return map("title", p.goods.title, "sub_title", "第" + p.qishu + "期", "q_user_code", p.code,
				"time", last == 0 ? "" : Store.time(last), "list", numbers);
	}
}
