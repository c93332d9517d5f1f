/*
 * Gathers the fixed strings and numbers used by the app's request and page code. These are server
 * endpoint paths written as a module name, a dot and an action; small integer codes; a site base
 * address with page file names; payment and record type tags; and download links for two share
 * platforms. No value here depends on run-time state.
 */
package com.norrono.rydb.util;

public class ApiConstants {
    /**
     * Each path is a bare module.action name with no host or slash, grouped by the prefixes
     * passportTP, duobaoUser, mobi, promotion, bonuspoint, goods and duobao. New paths should keep
     * that form.
     */
    public static final String THIRD_PARTY_PATH = "passportTP.th";
    public static final String REGISTER_PATH = "passportTP.register";
    public static final String LOGIN_PATH = "passportTP.login";
    public static final String USER_INFO_PATH = "passportTP.info";
    public static final String LOGOUT_PATH = "passportTP.logout";
    public static final String SAVE_INFO_PATH = "passportTP.save";
    public static final String AVATAR_PATH = "passportTP.avatar";
    public static final String ADDR_PATH = "passportTP.addr";
    /**
     * Holds the same string as ADDR_PATH, so both names reach one endpoint. Editing one constant
     * does not change the other.
     */
    public static final String ADDR_ALT_PATH = "passportTP.addr";

    public static final String CHECK_PATH = "passportTP.check";
    public static final String RESET_PASSWORD_PATH = "passportTP.reset";
    public static final String INVITE_PATH = "passportTP.invite";
    public static final String BIND_PATH = "passportTP.bind";
    public static final String USER_APPS_PATH = "duobaoUser.apps";
    public static final String USER_MSG_PATH = "duobaoUser.msg";
    public static final String USER_SHARE_PATH = "duobaoUser.share";
    public static final String USER_BILL_PATH = "duobaoUser.bill";
    public static final String CHECK_UPDATE_PATH = "mobi.checkupdate";
    public static final String USER_ACCEPT_PATH = "duobaoUser.accept";

    public static final String PROMOTION_LIST_PATH = "promotion.list";
    /**
     * Holds the same string as PROMOTION_LIST_PATH, so both names reach one endpoint.
     */
    public static final String PROMOTION_LIST_ALT_PATH = "promotion.list";

    public static final String POINT_INFO_PATH = "bonuspoint.info";
    public static final String POINT_PAY_INIT_PATH = "bonuspoint.pay_init";
    public static final String POINT_CREATE_ORDER_PATH = "bonuspoint.creat_order";
    public static final String POINT_PAY_SUCCESS_PATH = "bonuspoint.pay_success";
    public static final String POINT_PAY_FAILED_PATH = "bonuspoint.pay_failed";
    public static final String RULES_PATH = "bonuspoint.rules";

    public static final String GOODS_CATEGORY_PATH = "goods.catagory";
    public static final String LUCKY_LIST_PATH = "duobao.luckylist";
    public static final String LUCKY_ONE_PATH = "duobao.luckyone";
    public static final String LUCKY_DOG_PATH = "duobao.luckydog";

    public static final String HOT_PATH = "duobao.hot";
    public static final String NEW_PATH = "duobao.new";
    public static final String NUM_LIST_PATH = "duobao.numlist";
    public static final String HISTORY_PATH = "duobao.history";
    public static final String LIST_PATH = "duobao.list";
    public static final String LOG_PATH = "duobao.log";
    public static final String PUBLISH_PATH = "duobao.publish";
    public static final String EXCHANGE_PATH = "duobao.exchange";
    public static final String SHOPPING_PATH = "duobao.shopping";
    public static final String ENVELOPE_PATH = "duobao.envelope";
    public static final String ENVELOPE_PICK_PATH = "duobao.env_pick";
    public static final String DETAIL_PATH = "duobao.detail";
    public static final String FLAUNT_PATH = "duobao.flaunt";
    public static final String NOTICE_PATH = "duobao.notice";
    public static final String SLIDE_PATH = "duobao.slide";
    public static final String SHOP_PATH = "duobao.shop";
    public static final String JOIN_PATH = "duobao.join";
    public static final String DUOBAO_ADDR_PATH = "duobao.addr";
    public static final String STEP_PATH = "duobao.step";
    public static final String SHARE_BEFORE_PATH = "duobao.share_before";

    /**
     * The status, category, page, flag, order, level and mode codes below each hold the number
     * their name spells out, from 0 to 4.
     */
    public static final int STATUS_ZERO = 0;
    public static final int STATUS_ONE = 1;

    public static final int CATEGORY_ONE = 1;
    public static final int CATEGORY_TWO = 2;
    public static final int CATEGORY_THREE = 3;
    public static final int CATEGORY_FOUR = 4;
    public static final int PAGE_ONE = 1;
    public static final int PAGE_TWO = 2;
    public static final int FLAG_ZERO = 0;
    public static final int FLAG_ONE = 1;
    public static final int ORDER_ZERO = 0;
    public static final int ORDER_ONE = 1;
    public static final int ORDER_TWO = 2;
    public static final int ORDER_THREE = 3;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_FOUR = 4;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    /**
     * MODE_ONE belongs to the same set as MODE_TWO and MODE_THREE and holds 1.
     */
    public static final int MODE_ONE = 1;

    /**
     * The base address ends in a slash, so a page name can be appended directly, as SHARE_PAGE_URL
     * does with "share.html".
     */
    public static final String SITE_URL = "http://www.app-site.example/";
    public static final String SHARE_PAGE_URL = SITE_URL + "share.html";

    /**
     * These page names are bare file names with no base address attached.
     */
    public static final String SERVICE_HTML = "sjdb_service.html";
    public static final String RESULT_PAGE = "result-1.html";
    public static final String FAQ_PAGE = "faq.html";
    public static final String ABOUT_PAGE = "about.html";
    public static final String PRIVACY_PAGE = "privacy.html";
    public static final String HELP_PAGE = "help.html";
    public static final String SERVICE_PAGE = "service.html";
    public static final String FEEDBACK_PAGE = "feedback.html";

    /**
     * HTTP method name in upper case.
     */
    public static final String HTTP_GET = "GET";

    /**
     * Two payment type tags with different upper-case text, so any comparison against them has to
     * use the exact strings.
     */
    public static final String PAY_DB = "DBPAY";
    public static final String PAY_INTER = "INTERPAY";
    /**
     * Download page links for the two share platforms. The first already carries its own query
     * string, so it is a complete address and not a base to append to.
     */
    public static final String WEIXIN_DOWNLOAD_URL = "http://weixin.qq.com/cgi-bin/readtemplate?uin=&stype=&fr=m.baidu.com&lang=zh_CN&check=false&t=w_down";
    public static final String QQ_DOWNLOAD_URL = "http://im.qq.com/mobileqq/";
    /**
     * Record type tags in lower case, kept distinct from the upper-case payment tags above.
     */
    public static final String RECHARGE_TYPE = "recharge";
    public static final String EXCHANGE_TYPE = "exchange";
}
