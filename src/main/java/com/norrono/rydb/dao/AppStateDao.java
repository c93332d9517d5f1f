/*
 * Keeps cached JSON text for screens, with one SQLite table per viewContainer name ("homeList",
 * "cursor", "lastPublish", "address"). "homeList" rows are further split by a filter id. saveState
 * only appends rows, getState returns the value of the last row its query yields, and deleteState
 * clears rows. Clearing with deleteState before each saveState therefore keeps one row per table
 * or filter. Every call opens and closes its own database through the shared RuyiDbHelper.
 */
package com.norrono.rydb.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.rensatec.rydb.RuYiApplication;

import com.norrono.rydb.database.RuyiDbHelper;

public class AppStateDao {

	/**
	 * Set from RuYiApplication.dataHelper when the instance is built, so that field must be set
	 * before the first getInstance call.
	 */
	private RuyiDbHelper dbHelper;
	private static AppStateDao instance;
	private static final String TAG = AppStateDao.class.getName();

	private AppStateDao() {
		this.dbHelper = RuYiApplication.dataHelper;
	}

	public static AppStateDao getInstance() {
		if (instance == null)
			instance = new AppStateDao();
		return instance;
	}

	
	/**
	 * Purpose： Save content into the table named by viewContainer
	 */
	public void saveState(String jsonContent, String viewContainer, String filterId) {
		// viewContainer is dereferenced at once, so a null name throws NullPointerException;
		// filterId is stored only for "homeList".
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		if(viewContainer.equals("homeList")) {
			values.put("home", jsonContent);
			values.put("filter", filterId);
		} else if(viewContainer.equals("cursor")) {
			values.put("cursorData", jsonContent);
		} else if(viewContainer.equals("lastPublish")) {
			values.put("lastPublishData", jsonContent);
		} else if(viewContainer.equals("address")) {
			values.put("addrContent", jsonContent);
		}
		db.insert(viewContainer, null, values);
		db.close();
	}

	/**
	 * Purpose： Delete the rows of a table; for "homeList" only those of the given filter
	 */
	public void deleteState(String viewContainer, String filterId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Only "homeList" is filtered by filterId. Every other table is emptied whole.
		if(viewContainer.equals("homeList")) {
			db.delete(viewContainer, "filter=?", new String[]{filterId});
		} else{
			db.delete(viewContainer, null, null);
		}
		db.close();
	}

	/**
	 * Purpose： Get the last saved content of a table
	 */
	public String getState(String viewContainer, String filterId) {
		// Stays null when the database is not open, when the name matches none of the four tables,
		// or when no row exists.
		String jsonContent = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if(db.isOpen()) {
			Cursor cursor = null;
			if(viewContainer.equals("homeList")) {
				cursor = db.query(viewContainer, new String[] { "home" }, "filter=?", new String[]{filterId}, null, null, null, null);
			} else if(viewContainer.equals("cursor")) {
				cursor = db.query(viewContainer, new String[] {"cursorData"}, null, null, null, null, null, null);
			} else if(viewContainer.equals("lastPublish")) {
				cursor = db.query(viewContainer, new String[] {"lastPublishData"}, null, null, null, null, null, null);
			} else if(viewContainer.equals("address")) {
				cursor = db.query(viewContainer, new String[] {"addrContent"}, null, null, null, null, null, null);
			}
			// Each row overwrites the previous value, so the result is the last row in cursor
			// order; for example, two saved rows for the same filter return whichever is read
			// second.
			while (null != cursor && cursor.moveToNext()) {
				jsonContent = cursor.getString(0);
			}
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return jsonContent;
	}

	
}
