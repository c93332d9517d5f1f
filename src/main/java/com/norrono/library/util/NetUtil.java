/*
 * Opens an HttpURLConnection for a URL with the connect and read timeouts already set; connecting
 * is left to the caller.
 */
package com.norrono.library.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Opens the HTTP connections of the library. */
public class NetUtil {

	/**
	 * Milliseconds: 15 seconds for each of connecting and reading.
	 */
	public static final int TIMEOUT = 15000;

	public static HttpURLConnection buildConnection(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}
}
