/*
 * Constructing a DBManager sets the static DB_PATH from the context's database folder, so one must
 * be built before anything reads DB_PATH. openDatabase copies the raw resource there once and
 * opens the file; closeDatabase releases it.
 */
package com.norrono.library.address.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.rensatec.rydb.R;

/**
 * Puts the bundled region database (res/raw/db) where AddressDao reads it, DB_PATH +
 * "countries.db", copying it on first use.
 */
public class DBManager {
	private static final String DB_NAME = "countries.db";
	public static String DB_PATH;
	private final Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + File.separator;
	}

	public void openDatabase() {
		File file = new File(DB_PATH + DB_NAME);
		// An existing file is kept as it is, so a changed bundled resource is not copied over an
		// earlier copy.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try {
				InputStream in = context.getResources().openRawResource(R.raw.db);
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				// The partly written copy is deleted so the next call copies again instead of
				// opening a truncated file.
				file.delete();
				return;
			}
		}
		database = SQLiteDatabase.openOrCreateDatabase(file, null);
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}
}
