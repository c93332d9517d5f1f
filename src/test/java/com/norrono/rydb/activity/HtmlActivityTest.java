/*
 * Robolectric tests for the WebView screens. They open HtmlActivity or PicDetailHtmlActivity with
 * a url and title, let the host run briefly, and then inspect the shadow WebView: the url it last
 * loaded, its cookies, its JavaScript interface and its WebViewClient. The first test also calls
 * the bridge method directly and follows the profile screen it opens.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrono.rydb.bean.UserInfos;
import com.norrono.rydb.widget.TopWidget;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;
import rydb.AppTest;
import rydb.Buyer;

/** The web pages: a page's URL loads in the WebView, with the app's parameters, token cookie and JavaScript bridge. */
public class HtmlActivityTest extends AppTest {

	@Test
	public void aPageLoadsWithTheUsersParametersAndTokenAndGetsTheBridge() throws Exception {
		Buyer reader = new Buyer("reader").signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class)
				.putExtra("url", "http://www.shop.example/help.html").putExtra("title", "新手指南").putExtra("mid", reader.mid);
		HtmlActivity page = (HtmlActivity) host.open(intent);
		host.run(Duration.ofMillis(300));
		WebView web = (WebView) page.findViewById(R.id.myWebView);
		String url = shadowOf(web).getLastLoadedUrl();
		// The loaded url is the given one plus uid, cid, device_from, appkey and deviceid query
		// parameters. Only the prefix is compared, because the device id varies.
		assertTrue(url, url.startsWith("http://www.shop.example/help.html?uid=" + reader.mid + "&cid=" + RuYiApplication.channel
				+ "&device_from=1&appkey=your_app_key&deviceid="));
		// The signed-in user's token is set as the user_info cookie for the loaded url.
		assertEquals("user_info=" + reader.token, CookieManager.getInstance().getCookie(url));
		// The page registers itself as the "sjdb" JavaScript interface, so page scripts call
		// methods such as native_personInfo on it.
		assertSame(page, shadowOf(web).getJavascriptInterface("sjdb"));
		page.native_personInfo(reader.mid, "/img/reader.png", "reader");
		host.runUntil(() -> host.current() instanceof PersonInfoActivity);
		assertEquals("reader", ((TextView) host.current().findViewById(R.id.tv_username)).getText().toString());
		assertEquals(reader.mid, ((UserInfos) host.current().getIntent().getSerializableExtra("info")).getUid());
	}

	@Test
	public void aPictureDetailPageLoadsItsUrlUnderItsTitle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicDetailHtmlActivity.class)
				.putExtra("url", "http://www.shop.example/detail-1.html").putExtra("title", "图文详情");
		PicDetailHtmlActivity page = (PicDetailHtmlActivity) host.open(intent);
		host.run(Duration.ofMillis(300));
		assertEquals("http://www.shop.example/detail-1.html", shadowOf((WebView) page.findViewById(R.id.myWebView)).getLastLoadedUrl());
		assertEquals("图文详情", ((TopWidget) page.findViewById(R.id.top)).getTitleText().getText().toString());

		// A link followed in the page stays shown when the user leaves the app and comes back.
		WebView web = page.findViewById(R.id.myWebView);
		// Calling the client directly stands in for the user following a link inside the page.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.shop.example/detail-1-spec.html");
		// Opening and finishing another activity takes the page to the background and back again.
		host.open(new Intent(RuntimeEnvironment.getApplication(), ExchangeActivity.class)).finish();
		host.run(Duration.ofMillis(300));
		assertSame(page, host.current());
		// On return the page still shows the followed link, not the url it was opened with.
		assertEquals("http://www.shop.example/detail-1-spec.html", shadowOf(web).getLastLoadedUrl());
	}
}
