/*
 * Builds the app's storage directory paths, creates the directories, and offers a small URL-keyed
 * file cache. The no-arg constructor sets the shared static SDPATH to external storage when
 * mounted, else the system root directory. init then sets APPPATH from the package name and
 * creates each folder, so both must run before the static getters, which otherwise return paths
 * starting with "null". The Context constructor instead picks a cacheDir for getFile and clear,
 * and static helpers compute an external cache path and save bitmaps as PNG.
 */
package com.norrono.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	private static final String TAG = FileUtils.class.getName();
	private static final String CRASH = "crash/";
	private static final String DISK_CACHE = "diskCache/";
	private static final String CERTS_PATH = "certs/";
	private static String HEAD_ICON_PATH = "loginIcon/";
	private static String STUFF_PHOTO_PATH = "stuffPhoto/";
	private static final String SHARE_IMG_PATH = "shareImg/";
	private static String SDPATH;
	private static String APPPATH;
	private static String DATABASE = "db/";

	public FileUtils() {
		// SDPATH is static, so each new instance resets it for every caller.
		SDPATH = Environment.getRootDirectory() + "/";
		if (hasExistSDCard()) {
			SDPATH = Environment.getExternalStorageDirectory() + "/";
		}
	}

	/**
	 * 判断是否存在SD卡
	 * 
	 * @return
	 */
	public static boolean hasExistSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 把需要存储目录全部新建
	 * 
	 * @param context
	 * @return
	 */
	public boolean init(Context context) {
		APPPATH = "Android/data/" + context.getPackageName() + File.separator;
		boolean flag = false;
		// mkdir creates a single level, which is why the app folder is made before its subfolders;
		// if Android/data is absent, these calls fail.
		File sdCreate = new File(SDPATH + APPPATH);
		if (!sdCreate.exists()) {
			flag = sdCreate.mkdir();
			Log.i(TAG, String.valueOf(flag));
		}
		File crashCreate = new File(SDPATH + APPPATH + CRASH);
		if (!crashCreate.exists()) {
			flag = crashCreate.mkdir();
			Log.i(TAG, String.valueOf(flag));
		}
		File diskCache = new File(SDPATH + APPPATH + DISK_CACHE);
		if (!diskCache.exists()) {
			flag = diskCache.mkdir();
			Log.i(TAG, String.valueOf(flag));
		}
		File shareImg = new File(SDPATH + APPPATH + SHARE_IMG_PATH);
		if (!shareImg.exists()) {
			flag = shareImg.mkdir();
		}
		File certs = new File(SDPATH + APPPATH + CERTS_PATH);
		if (!certs.exists()) {
			flag = certs.mkdir();
		}
		// loginIcon and stuffPhoto sit directly under SDPATH, not under the app folder.
		File loginIcon = new File(SDPATH + HEAD_ICON_PATH);
		if (!loginIcon.exists()) {
			flag = loginIcon.mkdir();
		}
		File stuffAvatar = new File(SDPATH + STUFF_PHOTO_PATH);
		if (!stuffAvatar.exists()) {
			flag = stuffAvatar.mkdir();
		}
		File db = new File(SDPATH + APPPATH + DATABASE);
		if (!db.exists()) {
			flag = db.mkdir();
		}

		// Returns true whatever the mkdir results were; flag only feeds the log lines.
		return true;
	}

	public String getCrashPath() {
		return SDPATH + APPPATH + CRASH;
	}

	/**
	 * 获取临时存放员工头像路径
	 * 
	 * @return
	 */
	public static String getStuffPhotoPath() {
		return SDPATH + STUFF_PHOTO_PATH;
	}

	public String getCertsPath() {
		return SDPATH + APPPATH + CERTS_PATH;
	}

	/**
	 * 获取分享图路径
	 * 
	 * @return
	 */
	public static String getShareImgPath() {
		return SDPATH + APPPATH + SHARE_IMG_PATH;
	}

	/**
	 * 获取disk cache路径
	 * 
	 * @return
	 */
	public static String getDiskCache() {
		return SDPATH + APPPATH + DISK_CACHE;
	}

	public static String getAppPath() {
		return SDPATH;
	}

	/**
	 * 获取临时存放登陆用户头像路径
	 * 
	 * @return
	 */
	public static String getLoginPath() {
		return SDPATH + HEAD_ICON_PATH;
	}

	/**
	 * 获取本地db文件
	 * 
	 * @return
	 */
	public static String getDbPath() {
		return SDPATH + APPPATH + DATABASE;
	}

	/**
	 * Independent of SDPATH: the cache goes to LazyList on external storage when it is mounted,
	 * else to the app's internal cache directory; mkdirs creates missing parents.
	 */
	public FileUtils(Context ctx) {
		// 如果SD卡存在
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 设置缓存文件路径
			cacheDir = new File(
					android.os.Environment.getExternalStorageDirectory(),
					"LazyList");
		} else {
			cacheDir = ctx.getCacheDir();
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	private File cacheDir;

	public File getFile(String url) {
		// 用url的hashCode作为文件名
		String filename = String.valueOf(url.hashCode());
		// 在缓存目录下用该文件名新建一个文件
		File f = new File(cacheDir, filename);
		return f;
	}

	public static String getExternalPath(Context ctx) {
		String path = "";
		// A null context yields an empty string.
		if (ctx != null) {
			// 判断SD卡是否存在
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String pkgName = ctx.getPackageName();
				// Each dot-separated part gets a trailing underscore; e.g. com.example.app becomes
				// com_example_app_, so the path ends in com_example_app_cache/data.
				String str[] = pkgName.split("\\.");
				pkgName = "";
				for (String s : str) {
					pkgName += s + "_";
				}
				path = Environment.getExternalStorageDirectory() + "/"
						+ pkgName + "cache/data";
			} else {
				path = ctx.getCacheDir().getPath() + "/data";
			}
		}
		return path;
	}

	public void clear() {
		// listFiles returns null when cacheDir is missing or unreadable; only direct children are
		// deleted, and non-empty subfolders remain.
		File[] files = cacheDir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			f.delete();
		}
	}

	/**
	 * 保存图片到本地
	 * 
	 * @param bitmap
	 */
	public static void saveBitmap(Bitmap bitmap, String path, String name) {
		// An existing file of that name is deleted and rewritten; PNG is lossless, so the quality
		// value 90 has no effect, and I/O errors are printed, not thrown.
		File f = new File(path, name);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
			} finally {
				out.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
