package com.norrono.library.util;

import android.text.TextUtils;

import java.net.URL;

/** Turns the paths the server answers with (images, pages) into full URLs on the server's host. */
public class HttpValue {

	/**
	 * The API address: the system property rydb.api where it is set (a server on this machine),
	 * else the app's own address. BaseAsynvTask reads the same property.
	 */
	public static final String API_PROPERTY = "rydb.api";

	public static String build(String url) {
		if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
			return Util.getString(url);
		}
		try {
			return new URL(new URL(System.getProperty(API_PROPERTY, "https://api.service.example/rest")), url).toString();
		} catch (Exception e) {
			return url;
		}
	}
}
