/*
 * Logging helpers that write to Logcat under the "PLA" tag only when DEBUG is true; with it false,
 * every call does nothing.
 */
package com.norrono.library.util;

import android.util.Log;

public class DebugUtil {
	/**
	 * log开关
	 */
	private static final boolean DEBUG = false;
	private static final String TAG = "PLA";

	/**
	 * 日志输出。
	 */

	public static void i(String info) {
		if (DEBUG) {
			Log.i(TAG, info);
		}
	}

	public static void LogError(String error) {
		if (DEBUG) {
			Log.e(TAG, error);
		}
	}

	public static void LogDebug(String debug) {
		if (DEBUG) {
			Log.d(TAG, debug);
		}
	}
}
