/*
 * Holds the shopping cart in the shoppingCar table, with one row per goods id holding title,
 * thumbnail, counts, status, at_least and qishu as text. insertItem adds rows without looking for
 * an existing id, and hasItem tells callers whether to insert or to change the row with updateItem
 * or updateAtLeast. getItems reads the whole cart. getJoinedField builds on getItems to give a
 * comma-joined field, and getAtLeastSum reads the same table to give a total. Each method opens
 * its own database through the shared RuyiDbHelper and closes it before returning.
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

public class ShoppingCartDao {
	
	private static final String TAG = ShoppingCartDao.class.getName();

	/**
	 * Set from RuYiApplication.dataHelper when the instance is built; getAtLeastSum is the only
	 * method here that checks it for null.
	 */
	private RuyiDbHelper dbHelper;

	private static ShoppingCartDao instance;

	private ShoppingCartDao() {
		this.dbHelper = RuYiApplication.dataHelper;
	}

	public static ShoppingCartDao getInstance() {
		if (instance == null)
			instance = new ShoppingCartDao();
		return instance;
	}

	public void insertItem(Map<String, Object> goods) {
		// Null goods is ignored; otherwise each value is stored through Util.getString.
		if (goods != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("id", Util.getString(goods.get("id")));
			values.put("title", Util.getString(goods.get("title")));
			values.put("thumb_url", Util.getString(goods.get("thumb_url")));
			values.put("zongrenshu", Util.getString(goods.get("zongrenshu")));
			values.put("shengyurenshu",	Util.getString(goods.get("shengyurenshu")));
			values.put("status", Util.getString(goods.get("status")));
			values.put("at_least", Util.getString(goods.get("at_least")));
			values.put("qishu", Util.getString(goods.get("qishu")));
			db.insert("shoppingCar", null, values);
			db.close();
		}
	}

	public void clearItems() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("shoppingCar", null, null);
		db.close();
	}

	public void deleteItem(String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes every row with that id, including duplicates from repeated insertItem calls.
		db.delete("shoppingCar", "id=?", new String[] { id });
		db.close();
	}

	/**
	 * Reads the cart through getItems and joins one field of each item with commas. For example,
	 * ids "3" and "7" build "3,7,", and dropping the trailing comma gives "3,7". An empty cart
	 * returns null rather than an empty string, and an item lacking the key adds the text "null".
	 */
	public String getJoinedField(String fieldItemName) {
		StringBuffer sb = new StringBuffer();
		List<Map<String, Object>> shoppingCarItemsList = getItems();
		if ((shoppingCarItemsList == null)
				|| (shoppingCarItemsList.size() == 0)) {
			return null;
		}
		for (int i = 0; i < shoppingCarItemsList.size(); i++) {
			sb.append(shoppingCarItemsList.get(i).get(fieldItemName));
			sb.append(",");
		}
		// Reached only with at least one item, so the last character is always the appended comma.
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	public List<Map<String, Object>> getItems() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.query("shoppingCar", new String[] { "id",
					"title", "thumb_url", "zongrenshu", "shengyurenshu",
					"status", "at_least", "qishu" }, null, null, null, null,
					null, null);
			// Columns are read by position, so the order of the query array must match indices 0
			// to 7.
			while (cursor.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", Util.getString(cursor.getString(0)));
				map.put("title", Util.getString(cursor.getString(1)));
				map.put("thumb_url", Util.getString(cursor.getString(2)));
				map.put("zongrenshu", Util.getString(cursor.getString(3)));
				map.put("shengyurenshu", Util.getString(cursor.getString(4)));
				map.put("status", Util.getString(cursor.getString(5)));
				map.put("at_least", Util.getString(cursor.getString(6)));
				map.put("qishu", Util.getString(cursor.getString(7)));
				list.add(map);
			}
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return list;
	}

	public boolean hasItem(String id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.query("shoppingCar", new String[] { "title",
					"thumb_url", "zongrenshu", "shengyurenshu", "status",
					"at_least", "qishu" }, "id=?", new String[] { id }, null,
					null, null, null);
			// One matching row is enough for true; the selected columns are not read.
			if (cursor.moveToNext()) {
				cursor.close();
				db.close();
				return true;
			}
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return false;
	}

	public void updateItem(String id, Map<String, Object> goods) {
		// Writes every column except id on the rows whose id matches; when no row matches, nothing
		// changes.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("title", Util.getString(goods.get("title")));
			values.put("thumb_url", Util.getString(goods.get("thumb_url")));
			values.put("zongrenshu", Util.getString(goods.get("zongrenshu")));
			values.put("shengyurenshu",
					Util.getString(goods.get("shengyurenshu")));
			values.put("status", Util.getString(goods.get("status")));
			values.put("at_least", Util.getString(goods.get("at_least")));
			values.put("qishu", Util.getString(goods.get("qishu")));
			db.update("shoppingCar", values, "id=?", new String[] { id });
			db.close();
		}
	}

	public void updateAtLeast(String id, String at_least) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("at_least", at_least);
			db.update("shoppingCar", values, "id=?", new String[] { id });
			db.close();
		}
	}

	public String getAtLeast(String id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String atLeast = null;
		if (db.isOpen()) {
			Cursor cursor = db.query("shoppingCar", new String[] { "at_least" },
					"id=?", new String[] { id }, null, null, null, null);
			// The last matching row's value wins; the result is null when no row matches or the
			// database is not open.
			while (cursor.moveToNext()) {
				atLeast = Util.getString(cursor.getString(0));
			}
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return atLeast;
	}

	/**
	 * Adds Util.getInt of each row's at_least; returns 0 for an empty cart, a closed database or a
	 * null dbHelper.
	 */
	public int getAtLeastSum() {
		if (dbHelper != null) {
			int sum = 0;
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if (db.isOpen()) {
				Cursor cursor = db.query("shoppingCar",
						new String[] { "at_least" }, null, null, null, null,
						null, null);
				while (cursor.moveToNext()) {
					sum += Util.getInt(cursor.getString(0));
				}
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}
			return sum;
		}
		return 0;
	}
}
