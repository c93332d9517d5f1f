/*
 * Reads area records from the region table of the countries.db SQLite file under
 * DBManager.DB_PATH, filtered either by level or by parent id. Each query opens the database,
 * copies every matching row into a new AreaInfo, then closes the cursor and the database before it
 * returns the list. So no connection stays open between calls, and the database field only holds a
 * connection while a query runs. A filter value that matches no row yields an empty list.
 */
package com.norrono.library.address.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norrono.library.address.bean.AreaInfo;

import java.util.ArrayList;
import java.util.List;

public class AddressDao {
    /**
     * These table and column names build both queries.
     */
    private String ADDRESSTABLE = "region";
    private String ID = "id";
    private String UPID = "upid";
    private String NAME = "name";
    private String LEVEL = "level";
    private SQLiteDatabase database;

    public List<AreaInfo> queryAreaByLevel(String level) {
        database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "countries.db", null);
        List<AreaInfo> list = new ArrayList<>();
        // The selected column order fixes the getString indexes below: 0 is id, 1 is upid and 2 is
        // name. Level is not selected, so the argument is copied into each record.
        Cursor cursor = database.query(ADDRESSTABLE, new String[]{ID, UPID, NAME}, LEVEL + "=?", new String[]{level}, null, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            AreaInfo areaInfo = new AreaInfo();
            areaInfo.setId(cursor.getString(0));
            areaInfo.setUpid(cursor.getString(1));
            areaInfo.setName(cursor.getString(2));
            areaInfo.setLevel(level);
            list.add(areaInfo);
        }
        if (cursor != null) {
            cursor.close();
        }
        database.close();
        return list;
    }

    public List<AreaInfo> queryAreaByUpid(String upid) {
        database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "countries.db", null);
        List<AreaInfo> list = new ArrayList<>();
        // The columns here are id, level and name, so index 1 is level, unlike in
        // queryAreaByLevel. The upid argument is copied into each record.
        Cursor cursor = database.query(ADDRESSTABLE, new String[]{ID, LEVEL, NAME}, UPID + "=?", new String[]{upid}, null, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            AreaInfo areaInfo = new AreaInfo();
            areaInfo.setId(cursor.getString(0));
            areaInfo.setLevel(cursor.getString(1));
            areaInfo.setName(cursor.getString(2));
            areaInfo.setUpid(upid);
            list.add(areaInfo);
        }
        if (cursor != null) {
            cursor.close();
        }
        database.close();
        return list;
    }
}
