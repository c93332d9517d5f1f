// Part of the stand-in for the app's back-end server (see ApiServer).
package rydb.server;

import com.google.gson.JsonElement;

import java.util.Map;

import static rydb.server.Store.map;

/** Accounts: SMS codes, sign-up, log-in (phone or platform), profile, avatar, invite code and addresses. */
final class AccountApi {

	private final Store store;

	AccountApi(Store store) {
		this.store = store;
	}

	void register(Map<String, ApiServer.Api> apis) {
		apis.put("duobaoUser.msg", this::sms);
		apis.put("passportTP.check", this::check);
		apis.put("passportTP.register", this::signUp);
		apis.put("passportTP.login", this::login);
		apis.put("passportTP.th", this::platformLogin);
		apis.put("passportTP.logout", c -> {
			store.tokens.remove(c.str("token"));
			return map();
		});
		apis.put("passportTP.reset", this::reset);
		apis.put("passportTP.bind", this::bind);
		apis.put("passportTP.invite", this::invite);
		apis.put("passportTP.info", c -> info(c.user()));
		apis.put("passportTP.save", this::save);
		apis.put("passportTP.avatar", this::avatar);
		apis.put("passportTP.addr", this::address);
		apis.put("duobaoUser.apps", c -> {
			Store.User u = c.user();
			u.weixin = c.str("weixin");
			u.alipay = c.str("alipay");
			return map();
		});
	}

	/** Scenario 1 signs up a new phone, 2 resets a password, 3 binds a phone to an account. */
	private Object sms(Call c) {
		String phone = c.str("account");
		String scenario = c.str("scenario");
		if (!phone.matches("1\\d{10}")) {
			throw new Fail("请输入正确的手机号");
		}
		boolean taken = store.byPhone(phone) != null;
		if (taken && !scenario.equals("2")) {
			throw new Fail("该手机号已注册");
		}
		if (!taken && scenario.equals("2")) {
			throw new Fail("该手机号尚未注册");
		}
		store.sendSms(phone, scenario);
		return map();
	}

	private Object check(Call c) {
		if (store.byPhone(c.str("phone")) != null) {
			throw new Fail("该手机号已注册");
		}
		return map();
	}

	private Object signUp(Call c) {
		String phone = c.str("phone");
		check(c);
		if (c.str("passwd").isEmpty()) {
			throw new Fail("密码不能为空");
		}
		store.useSms(phone, "1", c.str("code"));
		Store.User u = store.newUser(phone.substring(0, 3) + "****" + phone.substring(7), "/img/avatar.png");
		u.phone = phone;
		u.passwd = c.str("passwd");
		u.ip = c.ip;
		store.welcome(u);
		return map("mid", u.mid);
	}

	private Object login(Call c) {
		Store.User u = store.byPhone(c.str("phone"));
		if (u == null || !u.passwd.equals(c.str("passwd"))) {
			throw new Fail("手机号或密码错误");
		}
		return session(u, c);
	}

	/** A QQ or WeChat user: the account of that platform uid, made on first use. */
	private Object platformLogin(Call c) {
		String key = c.str("platform") + ":" + c.str("openid");
		if (c.str("openid").isEmpty()) {
			throw new Fail("授权失败");
		}
		Store.User found = null;
		for (Store.User u : store.users.values()) {
			if (key.equals(u.platform)) {
				found = u;
			}
		}
		if (found == null) {
			String img = c.str("headimgurl").isEmpty() ? c.str("figureurl") : c.str("headimgurl");
			found = store.newUser(c.str("nickname"), img.isEmpty() ? "/img/avatar.png" : img);
			found.platform = key;
			String sex = c.str("sex").isEmpty() ? c.str("gender") : c.str("sex");
			found.gender = sex.equals("1") || sex.equals("男") ? "1" : sex.equals("2") || sex.equals("女") ? "2" : "0";
			found.addr = c.str("province") + c.str("city");
			store.welcome(found);
			setInviter(found, c.str("invite_code"));
		}
		return session(found, c);
	}

	private Object session(Store.User u, Call c) {
		u.ip = c.ip;
		return map("token", store.issueToken(u), "mid", u.mid, "mobile", u.phone, "nickname", u.nickname,
				"img_url", u.img, "ip", u.ip, "addr_id", u.addrId, "invite_code", u.inviteCode,
				"recommend_code", u.recommendCode);
	}

	private Object reset(Call c) {
		Store.User u = store.byPhone(c.str("phone"));
		if (u == null) {
			throw new Fail("该手机号尚未注册");
		}
		if (c.str("passwd").isEmpty()) {
			throw new Fail("密码不能为空");
		}
		store.useSms(u.phone, "2", c.str("code"));
		u.passwd = c.str("passwd");
		return map();
	}

	private Object bind(Call c) {
		Store.User u = c.user();
		check(c);
		if (c.str("passwd").isEmpty()) {
			throw new Fail("密码不能为空");
		}
		store.useSms(c.str("phone"), "3", c.str("code"));
		u.phone = c.str("phone");
		u.passwd = c.str("passwd");
		return map("mobile", u.phone);
	}

	private Object invite(Call c) {
		Store.User u = c.user();
		if (!u.inviteCode.isEmpty()) {
			throw new Fail("已填写过邀请码");
		}
		if (!setInviter(u, c.str("invite_code"))) {
			throw new Fail("邀请码无效");
		}
		return map("invite_code", u.inviteCode);
	}

	/** Records the inviter's code when it is another user's own code. */
	private boolean setInviter(Store.User u, String code) {
		for (Store.User other : store.users.values()) {
			if (other != u && other.recommendCode.equalsIgnoreCase(code)) {
				u.inviteCode = other.recommendCode;
				return true;
			}
		}
		return false;
	}

	private Object info(Store.User u) {
		return map("mid", u.mid, "nickname", u.nickname, "img_url", u.img, "gender", u.gender, "age", u.age,
				"mobile", u.phone);
	}

	private Object save(Call c) {
		Store.User u = c.user();
		if (c.params.containsKey("nickname")) {
			if (c.str("nickname").isEmpty()) {
				throw new Fail("昵称不能为空");
			}
			u.nickname = c.str("nickname");
		}
		if (c.params.containsKey("gender")) {
			if (!c.str("gender").matches("[012]")) {
				throw new Fail("性别无效");
			}
			u.gender = c.str("gender");
		}
		if (c.params.containsKey("age")) {
			int age = c.num("age", -1);
			if (age < 0 || age > 100) {
				throw new Fail("年龄无效");
			}
			u.age = String.valueOf(age);
		}
		return info(u);
	}

	private Object avatar(Call c) {
		Store.User u = c.user();
		Call.Upload file = c.files.get("avatar");
		if (file == null || file.bytes.length == 0) {
			throw new Fail("请选择头像");
		}
		u.img = "/upload/avatar-" + u.mid + "-" + store.nextId() + ApiServer.extension(file.name);
		store.files.put(u.img, file.bytes);
		return map("img_url", u.img);
	}

	/** GET reads the delivery address and recharge accounts; POST saves the fields it carries. */
	private Object address(Call c) {
		Store.User u = c.user();
		if (c.method.equals("POST")) {
			if (c.params.containsKey("shouhuoren")) {
				if (c.str("shouhuoren").isEmpty() || c.str("mobile").isEmpty() || c.str("addr").isEmpty()) {
					throw new Fail("请填写完整的收货信息");
				}
				u.shouhuoren = c.str("shouhuoren");
				u.mobile = c.str("mobile");
				u.street = c.str("addr");
				u.sheng = c.params.containsKey("province") ? region(c.str("province")) : u.sheng;
				u.shi = c.params.containsKey("city") ? region(c.str("city")) : u.shi;
				u.xian = c.params.containsKey("area") ? region(c.str("area")) : u.xian;
			}
			if (c.params.containsKey("recharge_mobile") || c.params.containsKey("recharge_qq")
					|| c.params.containsKey("recharge_alipay")) {
				u.rechargeMobile = c.str("recharge_mobile");
				u.rechargeQq = c.str("recharge_qq");
				u.rechargeAlipay = c.str("recharge_alipay");
			}
			if (u.addrId == 0) {
				u.addrId = store.nextId();
			}
		}
		return map("addr_id", u.addrId, "shouhuoren", u.shouhuoren, "mobile", u.mobile, "sheng", u.sheng,
				"shi", u.shi, "xian", u.xian, "addr", u.street, "full_addr", u.fullAddr(),
				"recharge_mobile", u.rechargeMobile, "recharge_qq", u.rechargeQq, "recharge_alipay", u.rechargeAlipay);
	}

	/** The name of a province, city or county code of the region list (the app's region database). */
	private String region(String code) {
		JsonElement name = store.cat.getAsJsonObject("regions").get(code);
		return name == null ? "" : name.getAsString();
	}
}
