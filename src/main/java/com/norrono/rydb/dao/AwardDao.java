/*
 * Caches award JSON in the award_default_data table: saveAwardJson adds a row, getAwardJson reads
 * back the award_json of the last row returned, and clearAwards deletes all rows. Each method
 * opens and closes its own database through the shared RuyiDbHelper.
 */
package com.norrono.rydb.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.rensatec.rydb.RuYiApplication;

import com.norrono.rydb.database.RuyiDbHelper;

public class AwardDao {

	private RuyiDbHelper dbHelper;
	private static AwardDao instance;
	
	private AwardDao() {
		this.dbHelper = RuYiApplication.dataHelper;
	}
	
	public static AwardDao getInstance() {
		if (instance == null)
			instance = new AwardDao();	
		return instance;
	}

    /**
     * Purpose： save json data
     */
    public final boolean saveAwardJson(String json) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Starts at 0, so a database that is not open yields false. insert returns the new row id,
        // or -1 on error, so only a positive id counts as success.
        long insertResult = 0;
        if(db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("award_json", json);
            insertResult = db.insert("award_default_data", "award_id", values);
            db.close();
        }
        return insertResult > 0;
    }

    /**
     * Purpose： get json data
     */
    public final String getAwardJson() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String json = null;
        if(db.isOpen()) {
            Cursor cursor = db.query("award_default_data", new String[]{"*"}, null, null, null, null, null);
            if (cursor != null) {
                // The last row read wins; with no rows, json stays null.
                while (cursor.moveToNext()) {
                    json = cursor.getString(cursor.getColumnIndex("award_json"));
                }
                cursor.close();
            }
            db.close();
        }
        return json;
    }

    /**
     * Purpose： delete all data
     */
    public final boolean clearAwards() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean operateResult = false;
        // Any exception from the delete is printed and leaves the result false; finally closes the
        // database only if it is still open.
        try {
            if(db.isOpen()) {
                String sql = "delete from award_default_data where 1=1";
                db.execSQL(sql);
                operateResult = true;
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(db != null && db.isOpen()) {
                db.close();
            }
        }
        return operateResult;
    }

}
