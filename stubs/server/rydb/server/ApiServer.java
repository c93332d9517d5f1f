/*
 * Working replacement of the app's back-end server, which can't be had: the one api endpoint
 * (the rydb.api address) the app sends every request to, answering from its own in-memory Store,
 * plus the placeholder images, uploaded files and the update download. Run it with main, or start
 * one per test class with start(0).
 */
package rydb.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ApiServer {

	interface Api {
		Object call(Call call);
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private final HttpServer http;
	private final Store store;
	private final Map<String, Api> apis = new HashMap<>();

	private ApiServer(HttpServer http, Store store) {
		this.http = http;
		this.store = store;
		new GoodsApi(store).register(apis);
		new AccountApi(store).register(apis);
		new ShopApi(store).register(apis);
		new RecordApi(store).register(apis);
		http.createContext("/rest", this::api);
		HttpHandler placeholder = ex -> send(ex, "image/png", png(ex.getRequestURI().getPath()));
		http.createContext("/img/", placeholder);
		http.createContext("/avatar/", placeholder);
		http.createContext("/upload/", ex -> send(ex, "image/jpeg", store.files.get(ex.getRequestURI().getPath())));
		http.createContext("/download/", this::download);
	}

	/** Starts a server with a fresh store on 127.0.0.1; port 0 takes a free port. */
	public static ApiServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		ApiServer server = new ApiServer(http, Store.load());
		http.start();
		return server;
	}

	public String apiUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/rest";
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS code sent, which the server only writes to its log. */
	public String lastSmsCode() {
		return store.lastSmsCode;
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).apiUrl());
	}

	private void api(HttpExchange ex) throws IOException {
		String reply;
		try {
			Call call = read(ex);
			String crc = call.params.remove("crc");
			if (crc == null || !crc.equals(crc(call.params))) {
				throw new Fail("请求校验失败");
			}
			Api api = apis.get(call.str("api"));
			if (api == null) {
				throw new Fail("未知接口：" + call.str("api"));
			}
			store.tick();
			Object data = api.call(call);
			reply = "{\"error\":0,\"message\":\"成功\",\"data\":" + GSON.toJson(data) + "}";
		} catch (Fail f) {
			reply = GSON.toJson(Store.map("error", f.code, "message", f.getMessage()));
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = GSON.toJson(Store.map("error", 1, "message", "服务器错误"));
		}
		send(ex, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	/** The checksum HttpTool.getCrc makes: MD5 of the name=value pairs sorted by name, joined by &. */
	static String crc(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
			sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The query, form or multipart parameters of a request; file parts of a multipart body go to files. */
	private Call read(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<>();
		Map<String, Call.Upload> files = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), params);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			String delimiter = "--" + type.substring(type.indexOf("boundary=") + 9);
			for (String part : body.split(Pattern.quote(delimiter))) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) {
					continue;
				}
				String head = part.substring(0, split);
				String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
				String name = attribute(head, "name");
				if (head.contains("filename=\"")) {
					files.put(name, new Call.Upload(attribute(head, "filename"), value.getBytes(StandardCharsets.ISO_8859_1)));
				} else {
					params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		} else {
			form(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), params);
		}
		String host = ex.getRequestHeaders().getFirst("Host");
		return new Call(store, ex.getRequestMethod().toUpperCase(), params, files,
				"http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort()),
				ex.getRemoteAddress().getAddress().getHostAddress());
	}

	private static void form(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static String attribute(String head, String name) {
		int start = head.indexOf(" " + name + "=\"") + name.length() + 3;
		String value = head.substring(start, head.indexOf('"', start));
		return new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	static String extension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? ".jpg" : fileName.substring(dot).toLowerCase();
	}

	/** The file of the update the check offers: generated text of the size the data gives. */
	private void download(HttpExchange ex) throws IOException {
		int size = store.cat.getAsJsonObject("update").get("size").getAsInt();
		byte[] line = (ex.getRequestURI().getPath() + "\n").getBytes(StandardCharsets.UTF_8);
		byte[] file = new byte[size];
		for (int i = 0; i < size; i++) {
			file[i] = line[i % line.length];
		}
		send(ex, "application/vnd.android.package-archive", file);
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** A 160x160 PNG of one colour, picked from the image's name so each picture has its own. */
	static byte[] png(String name) throws IOException {
		int hash = name.hashCode();
		int size = 160;
		ByteArrayOutputStream rows = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(rows)) {
			for (int y = 0; y < size; y++) {
				z.write(0);
				for (int x = 0; x < size; x++) {
					z.write(80 + (hash & 0x7f));
					z.write(80 + (hash >> 8 & 0x7f));
					z.write(80 + (hash >> 16 & 0x7f));
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(size);
		h.writeInt(size);
		h.write(new byte[] {8, 2, 0, 0, 0});
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", rows.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.writeInt(data.length);
		out.write(name);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
