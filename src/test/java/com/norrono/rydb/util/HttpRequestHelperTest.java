/*
 * Starts a loopback HTTP server for each test that records every request's decoded query
 * parameters and answers with whatever body `reply` holds, then points the app's API address at it
 * through a system property. The test class is itself the HttpRequestCallback, so the callbacks
 * only copy their arguments into fields. Each test sets `reply` before sending, then polls with
 * Await.until, which runs the main looper, until `requestCode` equals the code it passed. The
 * tests cover data extraction with a crc check, error codes, a non-JSON body and the response
 * cache.
 */
package com.norrono.rydb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.norrono.library.ExitApplication;
import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.http.RequestHeaders;
import com.norrono.library.interfaces.HttpRequestCallback;
import com.norrono.library.util.HttpTool;
import com.norrono.library.util.HttpValue;
import com.norrono.library.util.JsonConvertor;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.rensatec.rydb.R;
import rydb.Await;

/** The request path: HttpRequestHelper → BaseAsynvTask → HttpTool, against a loopback server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestHelperTest implements HttpRequestCallback {

	private HttpServer server;
	private String reply;
	/**
	 * One map per request that reached the server, in arrival order; the cache test counts them to
	 * show that the second request was never sent.
	 */
	private final List<Map<String, String>> received = new ArrayList<Map<String, String>>();
	private String result;
	private String failMessage;
	/**
	 * -1 marks "no callback yet"; each test waits until requestCode equals the code it passed.
	 */
	private int failCode = -1;
	private int requestCode = -1;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when the API address is
		// built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/rest", exchange -> {
			// Runs on the server's thread: the query goes through JSON and
			// JsonConvertor.getTreeMap before it is recorded.
			received.add(JsonConvertor.getTreeMap(new org.json.JSONObject(
					parse(exchange.getRequestURI().getRawQuery())).toString()));
			byte[] body = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		// Must be set before the first request; tearDown clears it so no later test reaches a
		// stopped server.
		System.setProperty(HttpValue.API_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/rest");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Registered so that finishAll in tearDown finishes it.
		ExitApplication.getInstance().addActivity(activity);
	}

	@After
	public void tearDown() {
		ExitApplication.getInstance().finishAll();
		server.stop(0);
		System.clearProperty(HttpValue.API_PROPERTY);
	}

	/**
	 * Splits on '&' and on the first '=' only, then URL-decodes both halves, so
	 * "api=duobao.list&page=2" gives {api=duobao.list, page=2} with keys sorted; a pair without
	 * '=' throws ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, String> parse(String query) throws java.io.UnsupportedEncodingException {
		Map<String, String> map = new TreeMap<String, String>();
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=", 2);
			map.put(java.net.URLDecoder.decode(kv[0], "UTF-8"), java.net.URLDecoder.decode(kv[1], "UTF-8"));
		}
		return map;
	}

	private HttpParamsEntity entity(String api) {
		HttpParamsEntity entity = new HttpParamsEntity();
		entity.setApi(api);
		entity.setPage("2");
		return entity;
	}

	@Override
	public void onRequestSuccess(String result, int requestCode) {
		this.result = result;
		this.requestCode = requestCode;
	}

	@Override
	public void onRequestFail(String message, int errorCode, int requestCode) {
		this.failMessage = message;
		this.failCode = errorCode;
		this.requestCode = requestCode;
	}

	@Test
	public void successHandsOnTheDataObjectWithSignedParameters() {
		reply = "{\"error\":0,\"message\":\"ok\",\"data\":{\"list\":[1,2]}}";
		HttpRequestHelper.sendRequest(entity("duobao.list"), this, 5, "GET");
		Await.until(() -> requestCode == 5);
		assertEquals("{\"list\":[1,2]}", result);
		Map<String, String> params = received.get(0);
		assertEquals("duobao.list", params.get("api"));
		assertEquals("2", params.get("page"));
		// The crc is taken out first, so getCrc is computed over exactly the other parameters that
		// arrived.
		String crc = params.remove("crc");
		assertEquals(HttpTool.getCrc(params), crc);
	}

	@Test
	public void anErrorCodeReachesOnRequestFailWithItsMessage() {
		reply = "{\"error\":444,\"message\":\"请重新登录\"}";
		HttpRequestHelper.sendRequest(entity("passportTP.info"), this, 3, "GET");
		Await.until(() -> requestCode == 3);
		assertEquals("请重新登录", failMessage);
		assertEquals(444, failCode);
		assertNull(result);
	}

	@Test
	public void aBodyThatIsNotJsonGivesConnectError() {
		reply = "<html>busy</html>";
		HttpRequestHelper.sendRequest(entity("duobao.list"), this, 8, "GET");
		Await.until(() -> requestCode == 8);
		assertEquals(activity.getString(R.string.connectError), failMessage);
		// A body that is not JSON reports error code 0 with the app's connectError text.
		assertEquals(0, failCode);
	}

	@Test
	public void aLoadRequestWithinItsLifetimeIsAnsweredFromTheCache() {
		reply = "{\"error\":0,\"data\":{\"n\":1}}";
		RequestHeaders cache = RequestHeaders.create(activity);
		// The first "load" request goes to the server and fills the cache, which has a lifetime of
		// 300.
		HttpRequestHelper.sendRequestWithCallback(entity("duobao.slide"), this, 1, "GET", cache, 300, "load");
		Await.until(() -> requestCode == 1);
		reply = "{\"error\":0,\"data\":{\"n\":2}}";
		// Reset so that the second wait cannot pass on the first answer.
		requestCode = -1;
		HttpRequestHelper.sendRequestWithCallback(entity("duobao.slide"), this, 1, "GET", cache, 300, "load");
		Await.until(() -> requestCode == 1);
		assertEquals("{\"n\":1}", result);
		// A second entry here would mean the cache was bypassed.
		assertEquals(1, received.size());
	}
}
