/*
 * Static wrappers over SharedPreferences: each call opens a named preferences file in private mode
 * and reads, writes or removes one entry. Writes use commit, so they finish before returning.
 * Reads give "", 0 or false when the key is absent. The constants are file and key names shared
 * with callers, several of whom pass the same constant as both the file name and the key.
 */
package com.norrono.rydb.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：Sp 存储
 */
public class SpUtil {

    // 邀请码
    public final static String INVITE_CODE = "invite_code";
    // 好友邀请码
    public final static String RECOMMEND_CODE = "recommend_code";

    /**
     * Name of the file whose entries removeBase64Key deletes.
     */
    public final static String BASE64 = "base64";

    public final static String PHONE = "phone";

    public final static String TOKEN_KEY = "token_key";

    public final static String MID = "mid";

    public final static String DATA_TAG = "data_tag";

    public final static String USERNAME_DATE = "usernameDate";

    public final static String AWARD_USERNAME_DATE = "awardUsernameDate";

    public final static String NUM = "num";

    public final static String ACTIVE_POINT = "active_point";

    public final static String ACTIVE_INCOME = "active_income";

    public final static String HOME_DATA = "homeData";

    public final static String FIRST_KEY = "FIRST_KEY";

    public final static String GOOD_FIRST_KEY = "good_first_key";

    public final static String ADDR_FIRST_KEY = "addr_first_key";

    public final static String LAST_TIME = "LastTime";
    public final static String TUISONG = "tuisong"; // 消息推送

    public final static String HOME_FRAGMENT = "HomeFragment"; // 夺宝首页

    public final static String SHOPPING_FRAGMENT = "shoppingFragment"; // 购物许愿

    public final static String FOUND_FRAGMENT = "foundFragment"; // 发现

    // ------------------- 基础方法 -----------

    /**
     * putString
     */
    public static void putString2(Context context, String sharePrefer,
            String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(sharePrefer,
                Context.MODE_PRIVATE);
        // commit writes synchronously; its boolean result is dropped, so a failed write goes
        // unnoticed.
        sp.edit().putString(key, value).commit();
    }

    /**
     * getString
     */
    public static String getString2(Context context, String sharePrefer,
            String key) {
        // "" is returned both for a missing key and when the read throws, for example when the
        // stored value is not a String.
        String str = "";
        try {
            SharedPreferences sp = context.getSharedPreferences(sharePrefer,
                    Context.MODE_PRIVATE);
            str = sp.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * putInt
     */
    public static void putInt2(Context context, String sharePrefer, String key,
            int value) {
        SharedPreferences sp = context.getSharedPreferences(sharePrefer,
                Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }

    /**
     * getInt
     */
    public static int getInt2(Context context, String sharePrefer, String key) {
        SharedPreferences sp = context.getSharedPreferences(sharePrefer,
                Context.MODE_PRIVATE);
        // Unlike getString2, there is no catch here, so a value of another type under the key
        // throws ClassCastException to the caller.
        return sp.getInt(key, 0);
    }

    /**
     * putLong
     */
    public static void putLong2(Context context, String sharePrefer,
            String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(sharePrefer,
                Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).commit();
    }

    /**
     * getLong
     */
    public static long getLong2(Context context, String sharePrefer, String key) {
        SharedPreferences sp = context.getSharedPreferences(sharePrefer,
                Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    /**
     * putBoolean
     */
    public static void putBoolean2(Context context, boolean flag,
            String sharePrefer) {

        // The file name doubles as the key: putBoolean2(ctx, false, "isFirst") writes key isFirst
        // in file isFirst. The flag comes before the name, unlike in the other put methods.
        SharedPreferences sp = context.getSharedPreferences(sharePrefer,
                Context.MODE_PRIVATE);
        sp.edit().putBoolean(sharePrefer, flag).commit();
    }

    /**
     * Reads the key equal to the file name, matching putBoolean2, and returns false when the key
     * is missing or the read fails.
     */
    public static boolean getBoolean2(Context context, String sharePrefer) {

        boolean flag = false;
        try {
            SharedPreferences sp = context.getSharedPreferences(sharePrefer,
                    Context.MODE_PRIVATE);
            flag = sp.getBoolean(sharePrefer, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * putStringSwapped 先写入值
     */
    public static void putStringSwapped(Context context, String str1,
            String sharePrefer, String key) {
        // Same effect as putString2 with the value moved to the first argument.
        SharedPreferences sp = context.getSharedPreferences(sharePrefer,
                Context.MODE_PRIVATE);
        sp.edit().putString(key, str1).commit();
    }

    /**
     * Like getString2 but without the catch, so read errors reach the caller.
     */
    public static String getStringQuiet(Context context, String sharePrefer,
            String key) {
        SharedPreferences sp = context.getSharedPreferences(sharePrefer,
                Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void removeBase64Key(Context context, String key) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(BASE64,
                    Context.MODE_PRIVATE).edit();
            editor.remove(key);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first string is the preferences file and the second the entry removed; errors are
     * printed and ignored.
     */
    public static void removeKey(Context context, String value, String key) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(value,
                    Context.MODE_PRIVATE).edit();
            editor.remove(key);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
