/*
 * Holds every request parameter as a String behind a setter, with no getters, so the fields reach
 * a request only by being read through reflection. A new instance sends nothing until setters are
 * called.
 */
package com.norrono.library.entity;

/**
 * The parameters of one API request. HttpRequestHelper turns it into JSON with Gson, so each field
 * name is the parameter's name on the wire, and a field left null is not sent.
 */
public class HttpParamsEntity {

	/**
	 * Every field is a String, so numbers such as page must be set as text and are written to the
	 * JSON as strings, not numbers.
	 */
	private String account;
	private String act_id;
	private String act_temp_id;
	private String activity_id;
	private String addr;
	private String age;
	private String alipay;
	private String api;
	private String area;
	private String cancel_point;
	private String cash;
	/**
	 * Unlike the underscored names, cateId is camelCase; since field names are the names sent,
	 * renaming any field changes the request.
	 */
	private String cateId;
	private String channel_id;
	private String city;
	private String code;
	private String country;
	private String desc;
	private String device;
	private String device_from;
	private String device_token;
	private String env_id;
	private String figureurl;
	private String filter;
	private String gender;
	private String headimgurl;
	private String id;
	private String ids;
	private String invite_code;
	private String is_yellow_vip;
	private String is_yellow_year_vip;
	private String language;
	private String level;
	private String lucky_one_id;
	private String market;
	private String mid;
	private String mobile;
	private String money;
	private String msg;
	private String multi;
	private String nickname;
	private String note;
	private String num;
	private String openid;
	private String order_num;
	private String os;
	private String other;
	private String page;
	/**
	 * pageSize is camelCase as well and is sent under exactly that name.
	 */
	private String pageSize;
	private String passwd;
	private String pay_act;
	private String payfrom;
	private String phone;
	private String platform;
	private String pos;
	private String province;
	private String recharge_alipay;
	private String recharge_mobile;
	private String recharge_qq;
	private String recordid;
	private String scenario;
	private String search;
	private String sex;
	private String share_from;
	private String shouhuoren;
	private String step;
	private String time;
	private String title;
	private String token;
	private String transid;
	private String type;
	private String unionid;
	private String vercode;
	private String vip;
	private String weixin;
	private String yellow_vip_level;

	/**
	 * Each setter stores its value as given, with no trimming or checks; setting null takes the
	 * parameter out of the request again.
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	public void setAct_id(String act_id) {
		this.act_id = act_id;
	}

	public void setAct_temp_id(String act_temp_id) {
		this.act_temp_id = act_temp_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCancel_point(String cancel_point) {
		this.cancel_point = cancel_point;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setDevice_from(String device_from) {
		this.device_from = device_from;
	}

	public void setDevice_token(String device_token) {
		this.device_token = device_token;
	}

	public void setEnv_id(String env_id) {
		this.env_id = env_id;
	}

	public void setFigureurl(String figureurl) {
		this.figureurl = figureurl;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}

	public void setIs_yellow_vip(String is_yellow_vip) {
		this.is_yellow_vip = is_yellow_vip;
	}

	public void setIs_yellow_year_vip(String is_yellow_year_vip) {
		this.is_yellow_year_vip = is_yellow_year_vip;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLucky_one_id(String lucky_one_id) {
		this.lucky_one_id = lucky_one_id;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setMulti(String multi) {
		this.multi = multi;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public void setPay_act(String pay_act) {
		this.pay_act = pay_act;
	}

	public void setPayfrom(String payfrom) {
		this.payfrom = payfrom;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setRecharge_alipay(String recharge_alipay) {
		this.recharge_alipay = recharge_alipay;
	}

	public void setRecharge_mobile(String recharge_mobile) {
		this.recharge_mobile = recharge_mobile;
	}

	public void setRecharge_qq(String recharge_qq) {
		this.recharge_qq = recharge_qq;
	}

	public void setRecordid(String recordid) {
		this.recordid = recordid;
	}

	public void setScenario(String scenario) {
		this.scenario = scenario;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setShare_from(String share_from) {
		this.share_from = share_from;
	}

	public void setShouhuoren(String shouhuoren) {
		this.shouhuoren = shouhuoren;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * A later call to any setter replaces the earlier value, so the object carries at most one
	 * value per name.
	 */
	public void setToken(String token) {
		this.token = token;
	}

	public void setTransid(String transid) {
		this.transid = transid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public void setVercode(String vercode) {
		this.vercode = vercode;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public void setYellow_vip_level(String yellow_vip_level) {
		this.yellow_vip_level = yellow_vip_level;
	}
}
