package com.norrono.library.http;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The response cache on disk: one file per key in the app's cache folder, holding the time it
 * expires and the value. BaseAsynvTask keys it by the request's crc.
 */
public class RequestHeaders {

	private final File dir;

	private RequestHeaders(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static RequestHeaders create(Context context) {
		return new RequestHeaders(new File(context.getCacheDir(), "RequestHeaders"));
	}

	/** Keeps value under key for saveTime seconds. */
	public synchronized void put(String key, String value, int saveTime) {
		try {
			FileOutputStream out = new FileOutputStream(file(key));
			try {
				out.write(((System.currentTimeMillis() + saveTime * 1000L) + "\n" + value).getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The value kept under key, or null when there is none or it has expired. */
	public synchronized String getAsString(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] bytes = new byte[(int) file.length()];
			int read = 0;
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			in.close();
			String content = new String(bytes, 0, read, "UTF-8");
			int cut = content.indexOf('\n');
			if (cut > 0 && Long.parseLong(content.substring(0, cut)) > System.currentTimeMillis()) {
				return content.substring(cut + 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		file.delete();
		return null;
	}

	public synchronized void remove(String key) {
		file(key).delete();
	}

	public synchronized void clear() {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	private File file(String key) {
		return new File(dir, String.valueOf(key));
	}
}
