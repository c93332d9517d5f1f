/*
 * Opens the app's local SQLite file through one shared helper and defines the table and column
 * names as constants for the code that reads and writes it. onCreate builds eleven cache tables:
 * home list, cursor, latest-publish and search data, receiver addresses, recharge numbers, user
 * info, shopping cart, order defaults, frequent addresses and goods categories. Raising DB_VERSION
 * makes onUpgrade drop all eleven and call onCreate again, so every cached row is lost on an
 * upgrade.
 */
package com.norrono.rydb.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RuyiDbHelper extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call and reused after that, so the Context passed on that
     * first call is the one the helper keeps.
     */
    private static RuyiDbHelper instance;

    private final static String DB_NAME = "ruyi.db";

    public final static String ID_COLUMN = "_id";

    /** 首页数据表 **/
    public final static String HOME_LIST = "homeList";
    public final static String FILTER = "filter";
    public final static String HOME = "home";

    /** 游标保存数据表 **/
    public final static String CURSOR = "cursor";
    public final static String CURSOR_DATA = "cursorData";

    /** 最新揭晓保存数据表 **/
    public final static String LAST_PUBLISH = "lastPublish";
    public final static String LAST_PUBLISH_DATA = "lastPublishData";

    /** 最新搜索关键字表 **/
    public final static String LAST_SEARCH = "lastSearch";
    public final static String CONTENT = "content";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; a higher value runs
     * onUpgrade, which wipes and rebuilds every table.
     */
    private static final int DB_VERSION = 2;

    /** 用户收货地址数据表 **/
    public final static String RECEIVER_ADDRESS = "receiverAddress";
    /**
     * mid appears only in the userInfo table; the receiver address and charge tables tie rows to a
     * user through the token column instead.
     */
    public final static String MID = "mid";
    public final static String RECEIVER_NAME = "shouhuoren";
    public final static String RECEIVER_MOBILE = "mobile";
    public final static String PROVINCE = "sheng";
    public final static String CITY = "shi";
    public final static String DISTRICT = "xian";
    public final static String ADDR = "addr";
    public final static String FULL_ADDR = "full_addr";

    /** 用户充值数据表 **/
    public final static String CHARGE = "charge";
    public final static String RECHARGE_MOBILE = "recharge_mobile";
    public final static String RECHARGE_QQ = "recharge_qq";
    public final static String RECHARGE_ALIPAY = "recharge_alipay";
    /**
     * This is the same column name as RECEIVER_MOBILE, so both receiverAddress and userInfo have a
     * column called mobile.
     */
    public final static String USER_MOBILE = "mobile";

    //用户信息数据库
    /** 用户信息数据表 **/
    public final static String USER_INFO ="userInfo";
    public final static String TOKEN = "token";
    public final static String NICKNAME="nickname";
    public final static String IMG_URL="img_url";
    public final static String ADDR_ID="addr_id";
    public final static String IP="ip";
    //购物车
    public final static String SHOPPING_CAR="shoppingCar";
    /**
     * id holds a value from outside, kept as text, and is separate from the autoincrement _id key,
     * so shoppingCar and goodsCatagory carry both columns.
     */
    public final static String ID="id";
    public final static String THUMB_URL="thumb_url";
    public final static String TITLE="title";
    public final static String ZONGRENSHU="zongrenshu";
    public final static String SHENGYU_RENSHU="shengyurenshu";
    public final static String STATUS="status";
    public final static String QISHU="qishu";
    public final static String AT_LEAST="at_least";

    //下单默认值
    public final static String AWARD_DEFAULT_DATA="award_default_data";
    /**
     * The award_default_data table uses this column as its autoincrement primary key in place of
     * _id, so cursor code that expects _id will not find it there.
     */
    public final static String AWARD_ID="award_id";
    public final static String AWARD_JSON="award_json";


    //用户常买地址
    public final static String ADDRESS="address";
    /**
     * The address table's create statement spells out address and addrContent as literals instead
     * of using these constants, so renaming a constant would not rename the column.
     */
    public final static String ADDR_CONTENT="addrContent";

    //商品所有品类
    public final static String GOODS_CATAGORY="goodsCatagory";
    public final static String NAME="name";
    public final static String ICON="icon";

    private RuyiDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Lazily creates the single instance; later calls ignore their context argument.
     */
    public static RuyiDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RuyiDbHelper(context);
        }
        return instance;
    }

    /**
     * SQLite runs this only when the database file has no version yet. Column types such as
     * varchar(11) are affinities in SQLite, so longer values are still stored.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //用户常买地址
        db.execSQL("create table address(_id integer primary key autoincrement,"
                + "addrContent text)");
        // 缓存首页数据
        db.execSQL("create table " + HOME_LIST + "(_id integer primary key autoincrement,filter varchar(2),"
                + HOME + " text)");

        // 缓存游标保存数据
        db.execSQL("create table " + CURSOR + "(_id integer primary key autoincrement,"
                + CURSOR_DATA + " text)");

        // 缓存最新揭晓数据
        db.execSQL("create table " + LAST_PUBLISH + "(_id integer primary key autoincrement,"
                + LAST_PUBLISH_DATA + " text)");

        // 缓存最新搜索关键字
        db.execSQL("create table " + LAST_SEARCH + "(_id integer primary key autoincrement,"
                + CONTENT + " text)");
        // 用户收货地址缓存
        db.execSQL("create table " + RECEIVER_ADDRESS + "(_id integer primary key autoincrement,"
                + TOKEN + " text," + RECEIVER_NAME + " varchar(50)," + RECEIVER_MOBILE + " varchar(11),"
                + PROVINCE + " varchar(20)," + CITY + " varchar(20)," + DISTRICT + " varchar(20),"
                + FULL_ADDR + " text," + ADDR + " text)");

        // 所有充值号码缓存
        db.execSQL("create table " + CHARGE + "(_id integer primary key autoincrement,"
                + TOKEN + " text," + RECHARGE_MOBILE + " varchar(11)," +
                RECHARGE_QQ + " varchar(20)," + RECHARGE_ALIPAY + " text)");
        // 用户详情缓存
        db.execSQL("create table " + USER_INFO + "(_id integer primary key autoincrement,"
                + MID + " varchar(20)," + TOKEN + " varchar(50)," + USER_MOBILE + " varchar(11),"
                + NICKNAME + " varchar(50)," + IMG_URL + " varchar(50),"
                + ADDR_ID + " varchar(20)," + IP + " text)");

        // 购物车表
        db.execSQL("create table " + SHOPPING_CAR + "(_id integer primary key autoincrement,"
                + ID + " varchar(20)," + THUMB_URL + " text," + TITLE + " text,"
                + ZONGRENSHU + " varchar(20)," + SHENGYU_RENSHU + " varchar(20),"
                + STATUS+" varchar(4)," + QISHU + " varchar(50)," + AT_LEAST + " varchar(20))");

        //下单默认值保存
        db.execSQL("create table "+AWARD_DEFAULT_DATA+"(award_id integer primary key autoincrement,"
                          +AWARD_JSON + " text)");

        //商品品类保存
        db.execSQL("create table "+GOODS_CATAGORY+"(_id integer primary key autoincrement,"
                +ID+" text,"+NAME+" text,"+ICON+" text)");
    }

    /**
     * Every table created in onCreate is dropped here. The if exists clause keeps the statement
     * from failing when a table is missing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVerion) {
        // SQLiteOpenHelper calls onUpgrade only when the requested version is higher than the
        // stored one, so this branch runs on every upgrade it receives.
        if (newVerion > oldVersion) {
            db.execSQL("drop table if exists " + HOME_LIST);
            db.execSQL("drop table if exists " + LAST_SEARCH);
            db.execSQL("drop table if exists " + RECEIVER_ADDRESS);
            db.execSQL("drop table if exists " + CHARGE);
            db.execSQL("drop table if exists " + LAST_PUBLISH);
            db.execSQL("drop table if exists " + CURSOR);
            db.execSQL("drop table if exists " + SHOPPING_CAR);
            db.execSQL("drop table if exists " + ADDRESS);
            db.execSQL("drop table if exists " + USER_INFO);
            db.execSQL("drop table if exists " + GOODS_CATAGORY);
            db.execSQL("drop table if exists " + AWARD_DEFAULT_DATA);
            // The tables are rebuilt with the current schema after the drops; no rows are carried
            // over.
            onCreate(db);
        }
    }
}
