/*
 * Reads and writes the "userInfo" SQLite table through the RuyiDbHelper held by
 * RuYiApplication.dataHelper. Rows are addressed by "mid". Every method gets a database from the
 * helper, does a single insert, delete, update or query, and closes it again. Stored and returned
 * values pass through Util.getString. Callers reach it through the lazily created single instance.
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

public class UserInfoDao {
	private static final String TAG = UserInfoDao.class.getName();
	private RuyiDbHelper dbHelper;
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static UserInfoDao instance;
	
	private UserInfoDao() {
		// The helper is captured once, so RuYiApplication.dataHelper must already be set when
		// getInstance is first called.
		dbHelper = RuYiApplication.dataHelper;
	}
	
	public static UserInfoDao getInstance() {
		if (null == instance)
			instance = new UserInfoDao();
		return instance;
	}
	
	/**
	 * 增加用户信息
	 */
	public void saveUserInfo(Map<String,Object> values) {
		// A null map writes nothing. No check for an existing mid is made here; hasUserInfo and
		// updateUserInfo cover that case.
		if (values != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();// 打开数据库
			ContentValues contentValue = new ContentValues();
			contentValue.put("mid", Util.getString(values.get("mid")));
			contentValue.put("token", Util.getString(values.get("token")));
			contentValue.put("mobile", Util.getString(values.get("mobile")));
			contentValue.put("img_url", Util.getString(values.get("img_url")));
			contentValue.put("nickname", Util.getString(values.get("nickname")));
			contentValue.put("ip", Util.getString(values.get("ip")));
			contentValue.put("addr_id", Util.getString(values.get("addr_id")));
			db.insert("userInfo", null, contentValue);
			db.close();
		}
	}
	
	public void clearUserInfo() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null where-clause removes every row.
		db.delete("userInfo", null, null);
		db.close();
	}
	
	public void deleteUserInfo(String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("userInfo", "mid=?", new String[]{ id });
		db.close();
	}
	
	public List<Map<String,Object>> getAllUserInfo() {
		List<Map<String,Object>> datas = new ArrayList<Map<String,Object>>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();// 打开数据库
		if (db.isOpen()) {
			// The getString indices 0 to 6 below depend on this column order. Adding or moving a
			// column means changing both places.
			Cursor query = db.query("userInfo",
					new String[] { "mid", "nickname","token","img_url","ip","mobile","addr_id"}, null,
					null, null, null, null, null);
			while (query.moveToNext()) {
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("mid", Util.getString(query.getString(0)));
				map.put("nickname", Util.getString(query.getString(1)));
				map.put("token", Util.getString(query.getString(2)));
				map.put("img_url", Util.getString(query.getString((3))));
				map.put("ip", Util.getString(query.getString(4)));
				map.put("mobile", Util.getString(query.getString(5)));
				map.put("addr_id", Util.getString(query.getString(6)));
				datas.add(map);
			}
			if (query != null)
				query.close();
			db.close();
		}
		return datas;
	}
	
	/**
	 * 根据用户信息编号判断用户信息是否存在
	 */
	public boolean hasUserInfo(String id) {
		// Stays false when the database is not open or no row has this mid.
		boolean status = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();// 打开数据库
		if (db.isOpen()) {
			// Only the presence of a row matters. The selected columns are never read.
			Cursor query = db.query("userInfo",
					new String[] { "nickname", "token", "ip", "mobile","img_url","addr_id"}, "mid=?",
					new String[] { id }, null, null, null, null);
			if (query.moveToNext()) {
				status = true;
			}
			if (query != null)
				query.close();
			db.close();
		}
		return status;
	}
	
	/**
	 * 根据用户信息编号更新用户信息
	 */
	public void updateUserInfo(String id, Map<String,Object> values) {
		// Overwrites every column except mid on each row matching id. An id with no row changes
		// nothing.
		SQLiteDatabase db = dbHelper.getReadableDatabase();// 打开数据库
		if (db.isOpen()) {
			ContentValues contentValue = new ContentValues();
			contentValue.put("nickname", Util.getString(values.get("nickname")));
			contentValue.put("token", Util.getString(values.get("token")));
			contentValue.put("ip", Util.getString(values.get("ip")));
			contentValue.put("img_url", Util.getString(values.get("img_url")));
			contentValue.put("mobile", Util.getString(values.get("mobile")));
			contentValue.put("addr_id", Util.getString(values.get("addr_id")));
			db.update("userInfo", contentValue, "mid=?",new String[]{id});
			db.close();
		}
	}
	
	public void updateAddrId(String id,String addr_id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();// 打开数据库
		if (db.isOpen()) {
			ContentValues contentValue = new ContentValues();
			contentValue.put("addr_id", addr_id);
			db.update("userInfo", contentValue, "mid=?",new String[]{id});
			db.close();
		}
	}
	
	public String getAddrId(String id) {
		String token = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();// 打开数据库
		if (db.isOpen()) {
			Cursor query = db.query("userInfo",
					new String[] { "addr_id"}, "mid=?",
					new String[] { id }, null, null, null, null);
			// If several rows share the mid, the last one's value wins. If there is none, the
			// result is null.
			while (query.moveToNext()) {
				token = Util.getString(query.getString(0));
			}
			if (query != null)
				query.close();
			db.close();
		}
		return token;
	}
	
	public String getToken(String id) {
		String token = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();// 打开数据库
		if (db.isOpen()) {
			Cursor query = db.query("userInfo",
					new String[] { "token"}, "mid=?",
					new String[] { id }, null, null, null, null);
			// Same lookup as getAddrId, returning the token column. It returns null when the mid
			// is absent.
			while (query.moveToNext()) {
				token = Util.getString(query.getString(0));
			}
			if (query != null)
				query.close();
			db.close();
		}
		return token;
	}

	/**
	 * Changes only the nickname column of rows matching id.
	 */
	public void updateNickname(String id, String nickname) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();// 打开数据库
		if (db.isOpen()) {
			ContentValues contentValue = new ContentValues();
			contentValue.put("nickname", nickname);
			db.update("userInfo", contentValue, "mid=?",new String[]{id});
			db.close();
		}
	}

	/**
	 * Changes only img_url. The other columns keep their values.
	 */
	public void updateImgUrl(String id, String imgUrl) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();// 打开数据库
		if (db.isOpen()) {
			ContentValues contentValue = new ContentValues();
			contentValue.put("img_url", imgUrl);
			db.update("userInfo", contentValue, "mid=?",new String[]{id});
			db.close();
		}
	}
	
	
}
