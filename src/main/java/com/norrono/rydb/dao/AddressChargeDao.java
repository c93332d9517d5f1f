/*
 * Stores and reads rows of two SQLite tables, "receiverAddress" and "charge". The type argument is
 * both the table name and the choice of which columns are written or read. Each method opens its
 * own database from the shared RuyiDbHelper and closes it before returning. Rows are keyed by the
 * "token" column: insertRecord writes it, getRecord and updateRecord match on it, getRecords
 * returns it with every row, and deleteRecords empties the whole table. A type other than these
 * two names puts no columns into inserts and reads nothing back.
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

public class AddressChargeDao {
	private static final String TAG = AddressChargeDao.class.getName();
	
	/**
	 * Taken from RuYiApplication.dataHelper when the single instance is built, so that field must
	 * already be set by the first getInstance call.
	 */
	private RuyiDbHelper dbHelper;
	
	private static AddressChargeDao instance;
	
	private AddressChargeDao() {
		this.dbHelper = RuYiApplication.dataHelper;
	}
	
	/**
	 * Creates the instance lazily on the first call and hands back that same object afterwards.
	 */
	public static AddressChargeDao getInstance() {
		if (instance == null)
			instance = new AddressChargeDao();
		return instance;
	}
	
	/**
	 * Each value goes through Util.getString before it is stored, and map keys outside the chosen
	 * type's columns are ignored.
	 */
	public void insertRecord(String type, Map<String,Object> record) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		if("receiverAddress".equals(type)){
			values.put("token", Util.getString(record.get("token")));
			values.put("shouhuoren", Util.getString(record.get("shouhuoren")));
			values.put("mobile",Util.getString(record.get("mobile")));
			values.put("sheng",Util.getString(record.get("sheng")));
			values.put("shi",Util.getString(record.get("shi")));
			values.put("xian", Util.getString(record.get("xian")));
			values.put("addr", Util.getString(record.get("addr")));
			values.put("full_addr", Util.getString(record.get("full_addr")));
		} else if("charge".equals(type)){
			values.put("token", Util.getString(record.get("token")));
			values.put("recharge_mobile", Util.getString(record.get("recharge_mobile")));
			values.put("recharge_qq", Util.getString(record.get("recharge_qq")));
			values.put("recharge_alipay", Util.getString(record.get("recharge_alipay")));
		}
		// No existing row with the same token is looked for, so inserting twice leaves two rows
		// with that token; updateRecord changes existing rows instead.
		db.insert(type, null, values);
		db.close();
	}
	
	/**
	 * Removes every row of the table named by type, with no token filter.
	 */
	public void deleteRecords(String type) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(type, null, null);
		db.close();
	}
	
	/**
	 * Builds one map per row, keyed by column name. The query's column order must match the
	 * getString indices below; for example, index 6 is "token" for addresses and index 3 is
	 * "token" for charge. For an unknown type the cursor stays null, the loop is skipped, and an
	 * empty list is returned, as it also is when the database is not open.
	 */
	public List<Map<String,Object>> getRecords(String type) {
		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		if (db.isOpen()) {
			if ("receiverAddress".equals(type)){
				cursor = db.query(
						type,
						new String[] {"shouhuoren","mobile","sheng","shi","xian","addr","token","full_addr"}, 
						null, 
						null,
						null, 
						null, 
						null,
						null);
			} else if ("charge".equals(type)){
				cursor = db.query(
						type,
						new String[] {"recharge_mobile","recharge_qq","recharge_alipay","token"}, 
						null, 
						null,
						null, 
						null, 
						null,
						null);
			} 
			while (null != cursor && cursor.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				if ("receiverAddress".equals(type)){
					map.put("shouhuoren", cursor.getString(0));
					map.put("mobile", cursor.getString(1));
					map.put("sheng", cursor.getString(2));
					map.put("shi", cursor.getString(3));
					map.put("xian", cursor.getString(4));
					map.put("addr", cursor.getString(5));
					map.put("token", cursor.getString(6));
					map.put("full_addr", cursor.getString(7));
				} else if ("charge".equals(type)){
					map.put("recharge_mobile", cursor.getString(0));
					map.put("recharge_qq", cursor.getString(1));
					map.put("recharge_alipay", cursor.getString(2));
					map.put("token", cursor.getString(3));
				}	
				list.add(map);
			}
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return list;
	}
	
	/**
	 * Copies the columns of rows whose token equals recordId into one map, without the token
	 * itself. No match leaves the map empty. With several matches, each later row overwrites the
	 * earlier values, so the last one read wins.
	 */
	public Map<String,Object> getRecord(String type, String recordId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String,Object> map = new HashMap<String,Object>();
		if (db.isOpen()) {
			Cursor cursor = null;
			if ("receiverAddress".equals(type)){
				cursor = db.query(
						type, 
						new String[] {"shouhuoren","mobile","sheng","shi","xian","addr","full_addr"}, 
						"token=?",
						new String[]{recordId},
						null, 
						null, 
						null, 
						null);
			} else if ("charge".equals(type)){
				cursor = db.query(
						type, 
						new String[] {"recharge_mobile","recharge_qq","recharge_alipay"}, 
						"token=?",
						new String[]{recordId},
						null, 
						null, 
						null, 
						null);
			} 
			while (null != cursor && cursor.moveToNext()) {
				if ("receiverAddress".equals(type)){
					map.put("shouhuoren", cursor.getString(0));
					map.put("mobile", cursor.getString(1));
					map.put("sheng", cursor.getString(2));
					map.put("shi", cursor.getString(3));
					map.put("xian", cursor.getString(4));
					map.put("addr", cursor.getString(5));
					map.put("full_addr", cursor.getString(6));
				} else if ("charge".equals(type)){
					map.put("recharge_mobile", cursor.getString(0));
					map.put("recharge_qq", cursor.getString(1));
					map.put("recharge_alipay", cursor.getString(2));
				}	
			}
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return map;
	}

	/**
	 * Sets every non-token column of the rows whose token equals recordId; the token itself is
	 * never changed, and when no row matches nothing is touched.
	 */
	public void updateRecord(String type, Map<String,Object> record,String recordId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()) {
			ContentValues values = new ContentValues();
			if("receiverAddress".equals(type)){
				values.put("shouhuoren", Util.getString(record.get("shouhuoren")));
				values.put("mobile", Util.getString(record.get("mobile")));
				values.put("sheng", Util.getString(record.get("sheng")));
				values.put("shi", Util.getString(record.get("shi")));
				values.put("xian", Util.getString(record.get("xian")));
				values.put("addr", Util.getString(record.get("addr")));
				values.put("full_addr", Util.getString(record.get("full_addr")));
			} else if("charge".equals(type)){
				values.put("recharge_mobile", Util.getString(record.get("recharge_mobile")));
				values.put("recharge_qq", Util.getString(record.get("recharge_qq")));
				values.put("recharge_alipay", Util.getString(record.get("recharge_alipay")));
			}
			db.update(type, values, "token=?",
                    new String[]{recordId});
			db.close();
		}
	}
	
}
