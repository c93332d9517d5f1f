// Part of the stand-in for the app's back-end server (see ApiServer).
package rydb.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The catalogue read from catalogue.json and all that users do, held in memory by one server:
 * accounts, phases and their purchases, draws, wins, red packets, bills, orders, posts and files.
 */
final class Store {

	static final long SECOND = 1000;
	static final long HOUR = 3600 * SECOND;
	static final int FIRST_NUMBER = 10000001;
	static final String[] PHASE_STATUS = {"进行中", "揭晓倒计时", "已揭晓"};
	static final String[] WIN_STATUS = {"待确认收货信息", "待发货", "待收货", "待晒单", "已晒单"};
	private static final DateTimeFormatter FORMAT =
			DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());

	static final class User {
		int mid, coins, points, addrId;
		String nickname, img, recommendCode;
		String phone = "", passwd = "", platform = "", gender = "0", age = "0", addr = "", ip = "", inviteCode = "";
		String weixin = "0", alipay = "0";
		String shouhuoren = "", mobile = "", sheng = "", shi = "", xian = "", street = "";
		String rechargeMobile = "", rechargeQq = "", rechargeAlipay = "";

		/** Province, city, county and street of the delivery address, as one line. */
		String fullAddr() {
			return String.join(" ", sheng, shi, xian, street).trim().replaceAll(" +", " ");
		}
	}

	static final class Goods {
		int id, cate, total, atLeast, groupBuy, isVirtual, secKill, exchangeCoin, countdown, sold;
		String title;
		List<String> images = new ArrayList<>();
		Phase current;
	}

	static final class Phase {
		int id, qishu, sold, status, code;
		long start, fullAt, drawAt;
		Goods goods;
		User winner;
		final List<Purchase> buys = new ArrayList<>();

		int remaining() {
			return goods.total - sold;
		}
	}

	static final class Purchase {
		int id, count, first;
		long time;
		String ip;
		User user;
		Phase phase;
	}

	static final class Win {
		int id, status;
		boolean exchanged, notified;
		Phase phase;
		User user;
		final List<Long> times = new ArrayList<>();
		String shouhuoren = "", mobile = "", fullAddr = "", rechargeMobile = "", rechargeQq = "", rechargeAlipay = "";
		String note = "", company = "", companyCode = "";
	}

	static final class Packet {
		int id, reduce, full;
		long start, end;
		boolean used;
		String name;
		User user;
	}

	static final class Bill {
		int kind, amount;
		long time;
		String desc;
		User user;
	}

	static final class Order {
		int cash, state;
		String num, transid, payfrom, payAct;
		User user;
	}

	static final class Post {
		int id;
		long time;
		String title, desc;
		List<String> photos = new ArrayList<>();
		User user;
		Phase phase;
	}

	final JsonObject cat;
	final int shipAfter;
	final String logistics;
	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<String, User> tokens = new HashMap<>();
	final Map<Integer, Goods> goods = new LinkedHashMap<>();
	final Map<Integer, Phase> phases = new LinkedHashMap<>();
	final Map<Integer, Win> wins = new LinkedHashMap<>();
	final List<Packet> packets = new ArrayList<>();
	final List<Bill> bills = new ArrayList<>();
	final Map<String, Order> orders = new HashMap<>();
	final List<Post> posts = new ArrayList<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, String> smsCodes = new HashMap<>();
	volatile String lastSmsCode;
	private final Random random = new Random();
	private int nextMid = 100001;
	private int nextId = 1;

	static Store load() throws IOException {
		String path = System.getProperty("rydb.catalogue", "stubs/server/catalogue.json");
		return new Store(JsonParser.parseString(Files.readString(Paths.get(path))).getAsJsonObject());
	}

	Store(JsonObject cat) {
		this.cat = cat;
		JsonObject settings = cat.getAsJsonObject("settings");
		shipAfter = settings.get("ship_after").getAsInt();
		logistics = settings.get("logistics").getAsString();
		List<User> seeds = new ArrayList<>();
		for (JsonElement e : cat.getAsJsonArray("seed_users")) {
			JsonObject o = e.getAsJsonObject();
			User u = newUser(o.get("nickname").getAsString(), o.get("img").getAsString());
			u.addr = o.get("addr").getAsString();
			seeds.add(u);
		}
		long now = System.currentTimeMillis();
		for (JsonElement e : cat.getAsJsonArray("goods")) {
			JsonObject o = e.getAsJsonObject();
			Goods g = new Goods();
			g.id = o.get("id").getAsInt();
			g.cate = o.get("cate").getAsInt();
			g.title = o.get("title").getAsString();
			o.getAsJsonArray("images").forEach(i -> g.images.add(i.getAsString()));
			g.total = o.get("total").getAsInt();
			g.atLeast = o.get("at_least").getAsInt();
			g.groupBuy = o.get("group_buy").getAsInt();
			g.isVirtual = o.get("is_virtual").getAsInt();
			g.secKill = o.get("sec_kill").getAsInt();
			g.exchangeCoin = o.get("exchange_coin").getAsInt();
			g.countdown = o.has("countdown") ? o.get("countdown").getAsInt() : settings.get("countdown").getAsInt();
			goods.put(g.id, g);
			seed(g, o.get("qishu").getAsInt(), o.get("sold").getAsInt(), seeds, now);
		}
		tick();
		wins.values().forEach(w -> w.notified = true);
		if (cat.has("posts")) {
			cat.getAsJsonArray("posts").forEach(e -> seedPost(e.getAsJsonObject()));
		}
	}

	/** A winner's post on a drawn seed phase (goods, qishu), the win taken through to shared. */
	private void seedPost(JsonObject o) {
		Phase p = phases.get(o.get("goods").getAsInt() * 1000 + o.get("qishu").getAsInt());
		Post post = new Post();
		post.id = nextId++;
		post.user = p.winner;
		post.phase = p;
		post.time = p.drawAt + HOUR;
		post.title = o.get("title").getAsString();
		post.desc = o.get("desc").getAsString();
		o.getAsJsonArray("photos").forEach(i -> post.photos.add(i.getAsString()));
		posts.add(post);
		for (Win w : wins.values()) {
			while (w.phase == p && w.times.size() < WIN_STATUS.length) {
				w.times.add(post.time);
				w.status = w.times.size() - 1;
			}
		}
	}

	/** Fills the phases before the goods' current one, and the current one up to sold, with purchases of the seed users. */
	private void seed(Goods g, int qishu, int sold, List<User> seeds, long now) {
		Random r = new Random(g.id);
		openPhase(g, 1, 0);
		for (int q = 1; q <= qishu; q++) {
			Phase p = g.current;
			p.start = now - (qishu - q + 1) * 2 * HOUR;
			int goal = q < qishu ? g.total : sold;
			while (p.sold < goal) {
				int n = Math.min(goal - p.sold, 1 + r.nextInt(Math.max(1, g.total / 5)));
				buy(seeds.get(r.nextInt(seeds.size())), p, n, p.start + HOUR * (p.sold + n) / goal, "");
			}
		}
	}

	private Phase openPhase(Goods g, int qishu, long start) {
		Phase p = new Phase();
		p.id = g.id * 1000 + qishu;
		p.goods = g;
		p.qishu = qishu;
		p.start = start;
		phases.put(p.id, p);
		g.current = p;
		return p;
	}

	/** Gives the next n numbers of the phase to the user; a full phase starts its countdown and the goods' next phase opens. */
	Purchase buy(User u, Phase p, int n, long time, String ip) {
		Purchase b = new Purchase();
		b.id = nextId++;
		b.user = u;
		b.phase = p;
		b.count = n;
		b.first = FIRST_NUMBER + p.sold;
		b.time = time;
		b.ip = ip;
		p.buys.add(b);
		p.sold += n;
		p.goods.sold += n;
		if (p.sold == p.goods.total) {
			p.status = 1;
			p.fullAt = time;
			p.drawAt = time + p.goods.countdown * SECOND;
			openPhase(p.goods, p.qishu + 1, time);
		}
		return b;
	}

	/** Draws the phases whose countdown is over and ships the wins whose address came in long enough ago. */
	void tick() {
		long now = System.currentTimeMillis();
		for (Phase p : phases.values()) {
			if (p.status == 1 && p.drawAt <= now) {
				draw(p);
			}
		}
		for (Win w : wins.values()) {
			long shipAt = w.status == 1 ? w.times.get(1) + shipAfter * SECOND : Long.MAX_VALUE;
			if (shipAt <= now) {
				w.status = 2;
				w.times.add(shipAt);
				w.company = w.phase.goods.isVirtual == 1 ? "" : logistics;
				w.companyCode = w.phase.goods.isVirtual == 1 ? "" : "SF" + shipAt / SECOND + w.id;
			}
		}
	}

	/** The winning number is the sum of the phase's purchase times modulo its shares, from the first number on. */
	private void draw(Phase p) {
		long sum = 0;
		for (Purchase b : p.buys) {
			sum += b.time;
		}
		p.code = FIRST_NUMBER + (int) (sum % p.goods.total);
		for (Purchase b : p.buys) {
			if (p.code < b.first + b.count) {
				p.winner = b.user;
				break;
			}
		}
		p.status = 2;
		Win w = new Win();
		w.id = wins.size() + 1;
		w.phase = p;
		w.user = p.winner;
		w.times.add(p.drawAt);
		wins.put(w.id, w);
	}

	User newUser(String nickname, String img) {
		User u = new User();
		u.mid = nextMid++;
		u.nickname = nickname;
		u.img = img;
		u.recommendCode = "RY" + u.mid;
		users.put(u.mid, u);
		return u;
	}

	/** A new account's starting coins, points and red packets, as the catalogue gives them. */
	void welcome(User u) {
		JsonObject start = cat.getAsJsonObject("new_account");
		bill(u, 1, start.get("coins").getAsInt(), "注册赠送");
		bill(u, 2, start.get("points").getAsInt(), "注册赠送");
		long now = System.currentTimeMillis();
		for (JsonElement e : start.getAsJsonArray("packets")) {
			JsonObject o = e.getAsJsonObject();
			Packet k = new Packet();
			k.id = nextId++;
			k.user = u;
			k.name = o.get("name").getAsString();
			k.reduce = o.get("reduce").getAsInt();
			k.full = o.get("full").getAsInt();
			k.start = now;
			k.end = now + o.get("days").getAsInt() * 24 * HOUR;
			packets.add(k);
		}
	}

	String issueToken(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		return token;
	}

	User byPhone(String phone) {
		for (User u : users.values()) {
			if (!phone.isEmpty() && phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	/** Changes a balance (kind 1 coins, 2 points) and records the change in the user's bill. */
	void bill(User u, int kind, int amount, String desc) {
		if (amount == 0) {
			return;
		}
		if (kind == 1) {
			u.coins += amount;
		} else {
			u.points += amount;
		}
		Bill b = new Bill();
		b.user = u;
		b.kind = kind;
		b.amount = amount;
		b.desc = desc;
		b.time = System.currentTimeMillis();
		bills.add(b);
	}

	int nextId() {
		return nextId++;
	}

	/**
	 * This stub sends no text message: it only prints the six-digit code to standard output and
	 * keeps it in smsCodes and lastSmsCode, whereas a real SMS step delivers the code to the
	 * phone.
	 */
	String sendSms(String phone, String scenario) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone + "/" + scenario, code);
		lastSmsCode = code;
		System.out.println("SMS to " + phone + " (scenario " + scenario + "): code " + code);
		return code;
	}

	void useSms(String phone, String scenario, String code) {
		if (code.isEmpty() || !code.equals(smsCodes.get(phone + "/" + scenario))) {
			throw new Fail("验证码错误");
		}
		smsCodes.remove(phone + "/" + scenario);
	}

	List<Purchase> purchasesOf(User u) {
		List<Purchase> list = new ArrayList<>();
		for (Phase p : phases.values()) {
			for (Purchase b : p.buys) {
				if (b.user == u) {
					list.add(b);
				}
			}
		}
		return list;
	}

	static int count(Phase p, User u) {
		int n = 0;
		for (Purchase b : p.buys) {
			n += b.user == u ? b.count : 0;
		}
		return n;
	}

	static String time(long ms) {
		return FORMAT.format(Instant.ofEpochMilli(ms));
	}

	static Map<String, Object> map(Object... pairs) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			m.put((String) pairs[i], pairs[i + 1]);
		}
		return m;
	}

	/** The fields the goods, record and draw screens read for one phase, the winner's once drawn. */
	Map<String, Object> phaseView(Phase p) {
		Goods g = p.goods;
		long left = p.status == 1 ? (p.drawAt - System.currentTimeMillis() + 999) / SECOND : 0;
		Map<String, Object> m = map("id", p.id, "sid", g.id, "act_temp_id", g.id, "title", g.title,
				"sub_title", "第" + p.qishu + "期", "thumb_url", g.images.get(0), "qishu", p.qishu,
				"zongrenshu", g.total, "canyurenshu", p.sold, "shengyurenshu", p.remaining(), "at_least", g.atLeast,
				"group_buy", g.groupBuy, "is_virtual", g.isVirtual, "status", p.status,
				"status_desc", PHASE_STATUS[p.status], "countdown", Math.max(0, left), "q_user_code", p.code);
		if (p.winner != null) {
			m.put("q_uid", p.winner.mid);
			m.put("q_username", p.winner.nickname);
			m.put("img_url", p.winner.img);
			m.put("user_img", p.winner.img);
			m.put("addr", p.winner.addr);
			m.put("go_total", count(p, p.winner));
			m.put("q_end_time", time(p.drawAt));
		}
		return m;
	}

	/** A win with its claim steps (one time per step done), delivery details and exchange state. */
	Map<String, Object> winView(Win w) {
		Map<String, Object> m = phaseView(w.phase);
		List<Object> steps = new ArrayList<>();
		w.times.forEach(t -> steps.add(map("time", time(t))));
		m.putAll(map("lucky_one_id", w.id, "recordid", w.id, "current_status", w.status,
				"current_status_desc", WIN_STATUS[w.status], "status_list", steps, "is_exchange", w.exchanged ? 1 : 0,
				"exchange_coin", w.phase.goods.exchangeCoin, "sec_kill", w.phase.goods.secKill,
				"shouhuoren", w.shouhuoren, "mobile", w.mobile, "full_addr", w.fullAddr,
				"recharge_mobile", w.rechargeMobile, "recharge_qq", w.rechargeQq, "recharge_alipay", w.rechargeAlipay,
				"note", w.note, "company", w.company, "company_code", w.companyCode));
		return m;
	}
}
