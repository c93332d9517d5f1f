// Part of the stand-in for the app's back-end server (see ApiServer).
package rydb.server;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** One api request as the server received it: its parameters, uploaded files and caller. */
final class Call {

	final Store store;
	final String method;
	final Map<String, String> params;
	final Map<String, Upload> files;
	/** The server's own address as the caller reached it, for links the app reads unresolved. */
	final String base;
	final String ip;

	static final class Upload {
		final String name;
		final byte[] bytes;

		Upload(String name, byte[] bytes) {
			this.name = name;
			this.bytes = bytes;
		}
	}

	Call(Store store, String method, Map<String, String> params, Map<String, Upload> files, String base, String ip) {
		this.store = store;
		this.method = method;
		this.params = params;
		this.files = files;
		this.base = base;
		this.ip = ip;
	}

	String str(String name) {
		String value = params.get(name);
		return value == null ? "" : value.trim();
	}

	int num(String name, int fallback) {
		try {
			return Integer.parseInt(str(name));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** The account of the request's token; a missing or ended token asks the app to log in again. */
	Store.User user() {
		Store.User user = store.tokens.get(str("token"));
		if (user == null) {
			throw new Fail(444, "登录已失效，请重新登录");
		}
		return user;
	}

	/** The page the request asks for (page from 1, pageSize 10 by default). */
	<T> List<T> page(List<T> all) {
		int size = Math.max(1, num("pageSize", 10));
		int from = (Math.max(1, num("page", 1)) - 1) * size;
		if (from >= all.size()) {
			return Collections.emptyList();
		}
		return all.subList(from, Math.min(all.size(), from + size));
	}
}
