/*
 * Builds fixed sample lists for list screens: favourites, shop items, settlement, purchase
 * records, account bills, awards and money options. Each row is a HashMap keyed by the column
 * names those screens read. Each getter builds a new list and also stores it in the matching
 * public static field. A later call therefore replaces the field, while callers still hold the
 * list they got earlier.
 */
package com.norrono.rydb.bean;

import cn.rensatec.rydb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultData {
    /**
     * These fields hold whatever list the matching getter built last; they are null until that
     * getter has run once.
     */
    public static List<Map<String, Object>> awardList;
    public static List<Map<String, Object>> recordList;
    public static List<Map<String, Object>> settlementList;
    public static List<Map<String, Object>> shopList;
    public static List<Map<String, Object>> favorList;
    public static List<Map<String, Object>> accountList;
    /**
     * Only moneyList starts as an empty list, so reading it before getmoneyList gives an empty
     * list rather than null; the getter still replaces it.
     */
    public static List<Map<String, Object>> moneyList = new ArrayList<>();

    public static List<Map<String, Object>> getFavorList() {
        favorList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Map<String, Object> map = new HashMap<>();
            // The image value is an int resource id, not a URL, so a consumer must treat it as a
            // drawable id.
            map.put("image", R.mipmap.default_img);
            map.put("name", "三星S5苹果");
            favorList.add(map);
        }
        return favorList;
    }

    public static List<Map<String, Object>> getshopList() {
        shopList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", R.mipmap.default_img);
            map.put("name", "三星S5苹果");
            // The counts are stored as Integer objects, so readers cast or convert them rather
            // than parse strings.
            map.put("totalNum", 123456);
            map.put("remainNum", 12345);
            map.put("defaultNum", 8);
            map.put("num", 15);
            shopList.add(map);
        }
        return shopList;
    }

    public static List<Map<String, Object>> getSettlementList() {
        settlementList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", R.mipmap.default_img);
            map.put("name", "三星S5苹果");
            map.put("num", 3);
            settlementList.add(map);
        }
        return settlementList;
    }

    public static List<Map<String, Object>> getRecordList() {
        recordList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("thumb_url", R.mipmap.default_img);
            map.put("qishu", 12);
            map.put("title",  "三星S5苹果三星S5苹果三星S5苹果");
            map.put("totalNum", 88888);
            map.put("buyed", 66666);
            map.put("remained", 22222);
            map.put("gonumber",8);
            // dbNums is a single string that looks like a bracketed list, not a List, so a reader
            // has to parse it.
            map.put("dbNums","[231,123,455]");
            map.put("awardName","张三");
            map.put("awardNum", 66666);
            map.put("time","2016-7-7");
            recordList.add(map);
        }
        return recordList;
    }

    public static List<Map<String, Object>> getAccountList() {
        accountList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("time","2016-7-7");
            map.put("name", "微信支付");
            map.put("money", 100);
            accountList.add(map);
        }
        return accountList;
    }

    public static List<Map<String, Object>> getAwardList() {
        awardList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("thumb_url", R.mipmap.default_img);
            map.put("qishu", 1200);
            map.put("title",  "三星S5苹果");
            map.put("awardNum", 88888);
            map.put("gonumber",8);
            map.put("time","2016-7-7");
            awardList.add(map);
        }
        return awardList;
    }

    /**
     * Produces five rows whose titles are the strings 50, 100, 150, 200 and 250: num starts at 50
     * and grows by 50 only after each row has taken its value.
     */
    public static List<Map<String,Object>> getmoneyList(){
        moneyList = new ArrayList<>();
        int num = 50;

        for(int i=0;i<5;i++){
            // A raw Map is used here, so the row is added to the typed list without generic
            // checks.
            Map map = new HashMap<>();
            map.put("title",""+num);
            num+=50;
            moneyList.add(map);
        }
        return moneyList;
    }
}
