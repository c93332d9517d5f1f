/*
 * Builds request bodies from string maps and sends them over connections from
 * NetUtil.buildConnection. getRequest, postRequest and postAvatarRequest read the whole response
 * as UTF-8 text through read, while getRequestContent hands the open body to a callback and closes
 * it afterwards. getCrc works on the same maps, sorted.
 */
package com.norrono.library.util;

import android.content.Context;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The HTTP calls behind BaseAsynvTask and the downloads: each returns the response body. */
public class HttpTool {

	/**
	 * Chosen once when the class loads, so every multipart request in the process shares the same
	 * boundary.
	 */
	private static final String BOUNDARY = "----rydb" + Long.toHexString(System.nanoTime());

	/**
	 * The request's checksum: the hex MD5 of "name=value" pairs sorted by name and joined with
	 * "&", the values not encoded. The server computes the same over what it receives.
	 */
	public static String getCrc(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		// TreeMap sorts by key, so the map's own order does not matter: {b=2, a=1} becomes
		// "a=1&b=2". A null value is appended as "null", and a null key makes TreeMap throw.
		for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking turns a negative byte into 0..255, so -1 becomes "ff"; two digits per
				// byte give 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// The Java platform requires MD5 and UTF-8, so this only turns the checked exceptions
			// into an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	/** The map as a URL-encoded query string. */
	public static String getMapAppendUrl(Map<String, String> map) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Keys and values are URL-encoded as UTF-8, a space becoming "+"; the pairs follow the
			// map's iteration order.
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(Util.getString(e.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	public static String getRequest(Context context, String url) throws IOException {
		return read(NetUtil.buildConnection(url));
	}

	public static String postRequest(Context context, String url, Map<String, String> map) throws IOException {
		HttpURLConnection conn = NetUtil.buildConnection(url);
		// Output must be enabled before getOutputStream, and it makes the connection send a
		// request body.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(getMapAppendUrl(map).getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/** A multipart POST: the map as text fields, fileMap's paths as files under its names. */
	public static String postAvatarRequest(Context context, Map<String, String> fileMap, boolean isHasFile,
			String url, Map<String, String> map) throws IOException {
		HttpURLConnection conn = NetUtil.buildConnection(url);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = conn.getOutputStream();
		try {
			for (Map.Entry<String, String> e : map.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + Util.getString(e.getValue()) + "\r\n").getBytes("UTF-8"));
			}
			// Files go in only when isHasFile is true and fileMap is not null; each part carries
			// its field name and the file's own name.
			if (isHasFile && fileMap != null) {
				for (Map.Entry<String, String> e : fileMap.entrySet()) {
					File file = new File(e.getValue());
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"; filename=\"" + file.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					try {
						copy(in, out);
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			// The closing boundary, ending in "--", marks the end of the last part.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		} catch (IOException ex) {
			// On a failed write the stream and connection are released before the exception is
			// rethrown.
			try {
				out.close();
			} catch (IOException ignored) {
			}
			conn.disconnect();
			throw ex;
		}
		out.close();
		return read(conn);
	}

	/** Opens url and hands its headers, length and body to callback; returns what callback returns. */
	public static Object getRequestContent(Context context, String url, HttpCallback callback) throws Exception {
		HttpURLConnection conn = NetUtil.buildConnection(url);
		InputStream in = conn.getInputStream();
		try {
			List<Header> headers = new ArrayList<Header>();
			for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
				// HttpURLConnection lists the status line under a null key; skipping it leaves
				// only real headers.
				if (e.getKey() != null) {
					for (String value : e.getValue()) {
						headers.add(new BasicHeader(e.getKey(), value));
					}
				}
			}
			// contentLength is -1 when the server sends no length. The stream is closed once the
			// callback returns, so the callback must finish reading before it returns.
			return callback.contentReceived(headers.toArray(new Header[0]), conn.getContentLength(), in);
		} finally {
			in.close();
			conn.disconnect();
		}
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// Responses of 400 and above are read from the error stream, so their bodies come back as
		// ordinary text instead of an IOException; with no error stream the result is an empty
		// string.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			copy(in, bytes);
			in.close();
		}
		conn.disconnect();
		return bytes.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}
}
