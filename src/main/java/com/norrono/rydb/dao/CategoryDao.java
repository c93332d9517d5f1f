/*
 * Keeps goods categories in the goodsCatagory table, with each row holding id, name and icon as
 * text. insertCategory adds rows without checking for an existing id, deleteCategory removes rows
 * by id, clearCategories empties the table, and getCategories reads every row back as a map. Each
 * call opens its own database from the shared RuyiDbHelper and closes it before returning.
 */
package com.norrono.rydb.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.util.Util;
import com.norrono.rydb.database.RuyiDbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryDao {

	/**
	 * Set from RuYiApplication.dataHelper when the instance is built, so that field must be set
	 * before the first getInstance call.
	 */
	private RuyiDbHelper dbHelper;
    private static CategoryDao instance;

    private CategoryDao() {
        this.dbHelper = RuYiApplication.dataHelper;
    }

    public static CategoryDao getInstance() {
        if (instance == null)
            instance = new CategoryDao();
        return instance;
    }
	
	/**
     * 入参： Map<String, Object>
     * 用途： 插入商品分类
     */
    public void insertCategory(Map<String, Object> category) {
        // A null map is ignored and no database is opened.
        if (category != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", Util.getString(category.get("id")));
            values.put("name", Util.getString(category.get("name")));
            values.put("icon", Util.getString(category.get("icon")));
            db.insert("goodsCatagory", null, values);
            db.close();
        }
    }
    
    /**
     * 用途： 清除所有商品分类
     */
    public void clearCategories() {
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("goodsCatagory", null, null);
        db.close(); 
    }

	
	/**
     * 用途： 根据ID删除一个分类
     */
    public void deleteCategory(String id) {
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Every row with that id is deleted, so duplicates left by repeated inserts go together.
        db.delete("goodsCatagory", "id=?", new String[] { id });
        db.close();
    }	
	
	/**
     * 返回值： List<Map<String,Object>>
     * 用途： 获取所有商品分类集合
     */
    public List<Map<String, Object>> getCategories() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db.isOpen()) {
            // The column order id, name, icon matches getString indices 0 to 2 below, and each
            // value passes through Util.getString before entering the map; an empty table or a
            // closed database gives an empty list.
            Cursor cursor = db.query("goodsCatagory", new String[]{"id", "name", "icon"}, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", Util.getString(cursor.getString(0)));
                map.put("name", Util.getString(cursor.getString(1)));
                map.put("icon", Util.getString(cursor.getString(2)));
                list.add(map);
            }
            if(cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return list;
    }
}
