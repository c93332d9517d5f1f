/*
 * Records search keywords in the lastSearch table: insertKeyword appends one row per call,
 * getKeywords returns every stored keyword in query order, deleteKeyword removes a row by its _id,
 * and clearKeywords empties the table. Each method opens and closes its own database from the
 * shared RuyiDbHelper.
 */
package com.norrono.rydb.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.rensatec.rydb.RuYiApplication;

import com.norrono.rydb.database.RuyiDbHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {
	
	private static final String TAG = SearchHistoryDao.class.getName();

	private RuyiDbHelper dbHelper;

	private static SearchHistoryDao instance;

	private SearchHistoryDao() {
		this.dbHelper = RuYiApplication.dataHelper;
	}

	public static SearchHistoryDao getInstance() {
		if (instance == null)
			instance = new SearchHistoryDao();
		return instance;
	}

	/**
	 * 入参： String
	 * 返回值： void
	 * 用途： 插入一个搜索关键字
	 */
	public void insertKeyword(String keyword) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// There is no duplicate check, so the same word inserted twice is stored as two rows.
		ContentValues values = new ContentValues();
		values.put("content", keyword);
		db.insert("lastSearch", null, values);
		db.close();
	}

	/**
	 * 用途： 清空所有搜索关键字
	 */
	public void clearKeywords() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("lastSearch", null, null);
		db.close();
	}

	/**
	 * 用途： 根据_id删除一个搜索关键字
	 */
	public void deleteKeyword(int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The int is turned into text for the selection argument; for example, 12 becomes "12".
		db.delete("lastSearch", "_id=?", new String[]{id+""});
		db.close();
	}
	
	/**
	 * 返回值：List<String>
	 * 用途： 得到搜索关键字集合
	 */
	public List<String> getKeywords() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<String> list = new ArrayList<String>();
		if (db.isOpen()) {
			// Only the content column is read, so _id values are not returned; a closed database
			// yields an empty list.
			Cursor cursor = db.query("lastSearch", new String[] { "content" },
					null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
			cursor.close();
			db.close();
		}
		return list;
	}
}
