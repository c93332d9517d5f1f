/*
 * Runs the whole app through AppTest's host and server replacement, and installs only one client
 * package, so one share target is present and another is missing. Sharing to the installed client
 * is checked through the clicked listener's `sharing` flag and the share dialog closing. Tapping
 * the missing client must open WeixinDownloadActivity, whose WebView URL is then checked. One test
 * shares a web page from HtmlActivity; the other shares a win that arrives as a push message.
 */
package com.norrono.rydb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrono.rydb.activity.HtmlActivity;
import com.norrono.rydb.activity.MainActivity;
import com.norrono.rydb.activity.WeixinDownloadActivity;
import com.norrono.rydb.widget.ShareWidget;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.rensatec.rydb.PushTest;
import cn.rensatec.rydb.R;
import rydb.Accounts;
import rydb.AppTest;

/** Sharing to WeChat, Moments or QQ through the share dialogs, or the client's download page when it is missing. */
public class ShareTest extends AppTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private void install(String clientPackage) {
		PackageInfo info = new PackageInfo();
		info.packageName = clientPackage;
		// The shadow package manager makes the app see the client as installed.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** The share dialog in front, or null. */
	private static ShareWidget shareWidget() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog is checked, and a hidden one counts as none, which lets runUntil
		// wait for the share dialog to appear.
		return dialog.isShowing() ? (ShareWidget) dialog.findViewById(R.id.id_shareWidget) : null;
	}

	private String downloadPage() {
		// Gives the host time to follow the start request and open the download screen.
		host.run(Duration.ofMillis(300));
		Activity page = host.current();
		assertTrue(page instanceof WeixinDownloadActivity);
		return shadowOf((WebView) page.findViewById(R.id.about_us_content)).getLastLoadedUrl();
	}

	@Test
	public void aWebPageIsSharedToAnInstalledClientOrOpensTheMissingOnesDownloadPage() {
		// Only QQ is installed, so WeChat falls through to its download page.
		install("com.tencent.mobileqq");
		HtmlActivity page = (HtmlActivity) host.open(new Intent(app, HtmlActivity.class).putExtra("url", "/help.html").putExtra("title", "帮助"));
		// Calls the page's share configuration directly, then runs 200 ms so that it is applied
		// before the right icon is tapped.
		page.native_SNSShareConfig("/share.html", "/img/goods12.png", "标题", "内容");
		host.run(Duration.ofMillis(200));
		page.findViewById(R.id.right_icon).performClick();
		// Kept so that the test can check afterwards that sharing closed it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The listener is fetched before the click so that its shareDialog can be inspected
		// afterwards.
		ShareQqClickListener qq = (ShareQqClickListener) shadowOf(shareWidget().getmQqShare()).getOnClickListener();
		shareWidget().getmQqShare().performClick();
		host.run(Duration.ofMillis(200));
		assertTrue(qq.shareDialog.sharing);
		assertFalse(dialog.isShowing());
		assertEquals(page, host.current());
		page.findViewById(R.id.right_icon).performClick();
		shareWidget().getmWeixinShare().performClick();
		assertTrue(downloadPage().contains("weixin.qq.com"));
	}

	@Test
	public void aWinIsSharedToMomentsOrOpensQqsDownloadPage() {
		// Only WeChat is installed, so Moments shares while QQ opens its download page.
		install("com.tencent.mm");
		Accounts.signUp(host);
		String win = "{\"type\":\"lucky\",\"title\":\"膳魔师 不锈钢保温杯\",\"desc\":\"d\",\"series_no\":\"2\",\"luck_one_id\":\"55\",\"img\":\"/img/goods12.png\",\"act_id\":\"12002\"}";
		// The pushed win shows a dialog whose confirm button leads to the share dialog.
		PushTest.push(host, win);
		ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
		host.runUntil(() -> shareWidget() != null);
		assertEquals(app.getString(R.string.getTwentyTitle), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		WeixinCircleShareClickListener moments = (WeixinCircleShareClickListener) shadowOf(shareWidget().getmWeixinFriendShare()).getOnClickListener();
		shareWidget().getmWeixinFriendShare().performClick();
		host.run(Duration.ofMillis(200));
		assertTrue(moments.owner.sharing);
		assertTrue(host.current() instanceof MainActivity);
		// The same win is pushed again to reopen the share dialog for the QQ attempt.
		PushTest.push(host, win);
		ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
		host.runUntil(() -> shareWidget() != null);
		shareWidget().getmQqShare().performClick();
		assertTrue(downloadPage().contains("im.qq.com"));
	}
}
