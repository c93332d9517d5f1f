// Part of the stand-in for the app's back-end server (see ApiServer).
package rydb.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static rydb.server.Store.map;

/** Records: what a user bought and won, claiming a win step by step, share posts and the coin and points bill. */
final class RecordApi {

	private final Store store;

	RecordApi(Store store) {
		this.store = store;
	}

	void register(Map<String, ApiServer.Api> apis) {
		apis.put("duobao.join", this::joined);
		apis.put("duobao.luckylist", this::wins);
		apis.put("duobao.luckyone", c -> store.winView(win(c, c.str("lucky_one_id"))));
		apis.put("duobao.step", this::step);
		apis.put("duobao.exchange", this::exchange);
		apis.put("duobao.share_before", this::shareLink);
		apis.put("duobao.flaunt", this::posts);
		apis.put("duobaoUser.share", this::share);
		apis.put("duobaoUser.bill", this::bill);
		apis.put("duobaoUser.accept", this::waiting);
	}

	private Store.User byMid(Call c) {
		return store.users.get(GoodsApi.parse(c.str("mid")));
	}

	/** The token's own win by its id. */
	private Store.Win win(Call c, String id) {
		Store.User u = c.user();
		Store.Win w = store.wins.get(GoodsApi.parse(id));
		if (w == null || w.user != u) {
			throw new Fail("中奖记录不存在");
		}
		return w;
	}

	/** The phases a user bought into, latest purchase first: filter 1 all, 2 not yet drawn, 3 drawn. */
	private Object joined(Call c) {
		Store.User u = byMid(c);
		Map<Store.Phase, Store.Purchase> last = new LinkedHashMap<>();
		List<Store.Purchase> buys = u == null ? new ArrayList<>() : store.purchasesOf(u);
		buys.sort(Comparator.comparingLong(b -> -b.time));
		for (Store.Purchase b : buys) {
			boolean drawn = b.phase.status == 2;
			if (c.num("filter", 1) == 1 || drawn == (c.num("filter", 1) == 3)) {
				last.putIfAbsent(b.phase, b);
			}
		}
		List<Object> list = new ArrayList<>();
		for (Store.Purchase b : c.page(new ArrayList<>(last.values()))) {
			Store.Phase p = b.phase;
			Map<String, Object> row = store.phaseView(p);
			row.putAll(map("recordid", b.id, "gonumber", Store.count(p, u)));
			if (p.winner != null) {
				row.putAll(map("q_gonumber", Store.count(p, p.winner), "q_img_url", c.base + p.winner.img));
			}
			list.add(row);
		}
		return map("list", list);
	}

	/**
	 * A user's wins, latest first: filter 1 not yet shipped, 2 shipped, 3 received and not shared, 4 shared
	 * (done), 0 all; 5 those not announced yet, which are then marked announced.
	 */
	private Object wins(Call c) {
		Store.User u = byMid(c);
		int filter = c.num("filter", 0);
		List<Store.Win> found = new ArrayList<>();
		for (Store.Win w : store.wins.values()) {
			boolean match = filter == 1 ? w.status <= 1 : filter >= 2 && filter <= 4 ? w.status == filter
					: filter != 5 || !w.notified;
			if (u != null && w.user == u && match) {
				found.add(0, w);
			}
		}
		List<Object> list = new ArrayList<>();
		for (Store.Win w : c.page(found)) {
			list.add(store.winView(w));
			w.notified |= filter == 5;
		}
		return map("list", list);
	}

	/** Step 1 gives the delivery address (or recharge accounts for virtual goods) and a note; step 3 confirms receipt. */
	private Object step(Call c) {
		Store.Win w = win(c, c.str("recordid"));
		Store.User u = w.user;
		if (c.str("step").equals("1") && w.status == 0 && !w.exchanged) {
			if (w.phase.goods.isVirtual == 1) {
				if ((u.rechargeMobile + u.rechargeQq + u.rechargeAlipay).isEmpty()) {
					throw new Fail("请先填写充值账号");
				}
				w.rechargeMobile = u.rechargeMobile;
				w.rechargeQq = u.rechargeQq;
				w.rechargeAlipay = u.rechargeAlipay;
			} else {
				if (u.shouhuoren.isEmpty()) {
					throw new Fail("请先填写收货地址");
				}
				w.shouhuoren = u.shouhuoren;
				w.mobile = u.mobile;
				w.fullAddr = u.fullAddr();
			}
			w.note = c.str("note");
		} else if (!(c.str("step").equals("3") && w.status == 2)) {
			throw new Fail("当前状态不能进行此操作");
		}
		w.status++;
		w.times.add(System.currentTimeMillis());
		return store.winView(w);
	}

	/** A win of exchangeable goods, still unclaimed, turns into its coins once. */
	private Object exchange(Call c) {
		Store.Win w = win(c, c.str("lucky_one_id"));
		if (w.phase.goods.secKill != 1) {
			throw new Fail("该奖品不支持兑换");
		}
		if (w.status != 0 || w.exchanged) {
			throw new Fail("该奖品已领取");
		}
		w.exchanged = true;
		w.status = 3;
		long now = System.currentTimeMillis();
		w.times.addAll(List.of(now, now, now));
		store.bill(w.user, 1, w.phase.goods.exchangeCoin, "奖品兑换");
		return store.winView(w);
	}

	private Object shareLink(Call c) {
		Store.User u = c.user();
		Store.Phase p = store.phases.get(GoodsApi.parse(c.str("act_id")));
		if (p == null) {
			throw new Fail("商品不存在");
		}
		return map("url", "/share.html?act_id=" + p.id + "&share_from=" + c.str("share_from") + "&code=" + u.recommendCode);
	}

	/** A winner's post on a received prize, with up to three photos (file parts one, two, three). */
	private Object share(Call c) {
		Store.User u = c.user();
		Store.Win found = null;
		for (Store.Win w : store.wins.values()) {
			if (w.user == u && String.valueOf(w.phase.id).equals(c.str("activity_id"))) {
				found = w;
			}
		}
		if (found == null || found.status != 3) {
			throw new Fail("确认收货后才能晒单");
		}
		if (c.str("title").isEmpty() || c.str("desc").isEmpty()) {
			throw new Fail("请填写晒单标题和内容");
		}
		Store.Post post = new Store.Post();
		post.id = store.nextId();
		post.user = u;
		post.phase = found.phase;
		post.title = c.str("title");
		post.desc = c.str("desc");
		post.time = System.currentTimeMillis();
		for (String part : List.of("one", "two", "three")) {
			Call.Upload file = c.files.get(part);
			if (file != null && file.bytes.length > 0) {
				String path = "/upload/share-" + post.id + "-" + part + ApiServer.extension(file.name);
				store.files.put(path, file.bytes);
				post.photos.add(path);
			}
		}
		store.posts.add(post);
		found.status = 4;
		found.times.add(post.time);
		return map("sd_id", post.id);
	}

	/** Posts by one user (mid) or on one goods (act_temp_id), latest first. */
	private Object posts(Call c) {
		List<Store.Post> found = new ArrayList<>();
		for (Store.Post p : store.posts) {
			if (String.valueOf(p.user.mid).equals(c.str("mid"))
					|| String.valueOf(p.phase.goods.id).equals(c.str("act_temp_id"))) {
				found.add(0, p);
			}
		}
		List<Object> list = new ArrayList<>();
		for (Store.Post p : c.page(found)) {
			list.add(map("sd_id", p.id, "sd_title", p.title, "sd_content", p.desc, "sd_time", Store.time(p.time),
					"sd_photolist_url", p.photos, "uid", p.user.mid, "username", p.user.nickname,
					"img_url", c.base + p.user.img, "addr", p.user.addr));
		}
		return map("list", list);
	}

	/** The coin (filter 1) or points (filter 2) changes, latest first, with the total received. */
	private Object bill(Call c) {
		Store.User u = c.user();
		int kind = c.num("filter", 1) == 2 ? 2 : 1;
		List<Store.Bill> found = new ArrayList<>();
		int income = 0;
		for (Store.Bill b : store.bills) {
			if (b.user == u && b.kind == kind) {
				found.add(0, b);
				income += Math.max(0, b.amount);
			}
		}
		List<Object> list = new ArrayList<>();
		for (Store.Bill b : c.page(found)) {
			list.add(map("time", Store.time(b.time), "full_pay_type_desc", b.desc,
					"amount_show", (b.amount > 0 ? "+" : "") + b.amount));
		}
		return map(kind == 1 ? "income_total" : "point_total", income, "list", list);
	}

	private Object waiting(Call c) {
		Store.User u = c.user();
		int[] counts = new int[5];
		for (Store.Win w : store.wins.values()) {
			if (w.user == u) {
				counts[w.status]++;
			}
		}
		return map("wait_send", counts[0] + counts[1], "wait_accept", counts[2], "wait_share", counts[3]);
	}
}
