/*
 * Robolectric tests of logging in. One signs up and logs out through the settings screen. Others
 * log back in with phone and password, check the form's validation toasts, send a stale token back
 * to login, log in through QQ and WeChat, and open the download page when the client app is
 * missing. Results are read from SharedPreferences through the pref helper, from Accounts.token()
 * and from UserInfoDao.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.norrono.library.util.HttpValue;
import com.norrono.rydb.dao.UserInfoDao;
import com.norrono.rydb.util.SpUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.rensatec.rydb.R;
import rydb.Accounts;
import rydb.AppTest;

/** Logging in with phone and password or through QQ and WeChat, and a stale session sent back to login. */
public class LoginTest extends AppTest {

	@Test
	public void logInAgainWithPhoneAndPasswordStoresTheSession() {
		// Accounts.signUp returns the new phone number and leaves the app on the main screen.
		String phone = Accounts.signUp(host);
		host.current().findViewById(R.id.tv_me).performClick();
		host.current().findViewById(R.id.set).performClick();
		// host.run returns the activity in front once the time has passed, so the quit button is
		// on the settings screen.
		host.run(Duration.ofMillis(500)).findViewById(R.id.quit).performClick();
		Activity login = host.run(Duration.ofMillis(500));
		assertEquals(LoginActivity.class, login.getClass());

		Accounts.type(login, R.id.telNum, phone);
		Accounts.type(login, R.id.psw, "wrong99");
		login.findViewById(R.id.login).performClick();
		host.runUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected login stores no token.
		assertEquals("", Accounts.token());

		Accounts.type(login, R.id.psw, Accounts.PASSWORD);
		login.findViewById(R.id.login).performClick();
		// A successful login finishes the login screen, then stores the token, phone, recommend
		// code and a user row.
		host.runUntil(login::isFinishing);
		assertFalse(Accounts.token().isEmpty());
		assertEquals(phone, pref("phone"));
		assertTrue(pref("recommend_code").startsWith("RY"));
		Map<String, Object> user = UserInfoDao.getInstance().getAllUserInfo().get(0);
		assertEquals(pref("mid"), user.get("mid"));
		assertEquals(Accounts.token(), user.get("token"));
		assertEquals(MainActivity.class, host.run(Duration.ofMillis(200)).getClass());
	}

	@Test
	public void theInputIsCheckedBeforeAnythingIsSent() {
		Activity login = host.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		// Each row holds the phone, the password and the name of the string resource for the
		// expected toast. The phone cases are empty and 12345678901. The password cases are empty,
		// 4 characters, 18 characters and one with a space.
		String[][] cases = {{"", "abc123", "pleaseInputPhoneNum"}, {"12345678901", "abc123", "pleaseInputRightPhone"},
				{"13912345678", "", "pswCannotNull"}, {"13912345678", "abcd", "pswisError"},
				{"13912345678", "abcdefghij12345678", "pswisError"}, {"13912345678", "abc 123", "pswisError"}};
		for (String[] c : cases) {
			Accounts.type(login, R.id.telNum, c[0]);
			Accounts.type(login, R.id.psw, c[1]);
			login.findViewById(R.id.login).performClick();
			// The resource name in the case row is turned into an id so its text can be compared
			// with the toast.
			int id = login.getResources().getIdentifier(c[2], "string", login.getPackageName());
			assertEquals(login.getString(id), ShadowToast.getTextOfLatestToast());
		}
		host.run(Duration.ofMillis(500));
		// The login screen stays in front after every case, showing that none of them went on to
		// log in.
		assertEquals(login, host.current());
	}

	@Test
	public void aScreenOpenedWithAStaleTokenGoesBackToLogin() {
		// A token the server does not accept is stored under the same file and key names that the
		// app uses.
		SpUtil.putString2(RuntimeEnvironment.getApplication(), "token_key", "token_key", "stale");
		Activity setting = host.open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
		// SettingActivity finishes itself once the token is refused, then LoginActivity opens.
		host.runUntil(setting::isFinishing);
		assertEquals(setting.getString(R.string.loginAgain), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, host.run(Duration.ofMillis(200)).getClass());
	}

	@Test
	public void qqAndWechatLogInOneAccountPerPlatform() throws IOException {
		Accounts.logInWith(host, SHARE_MEDIA.QQ);
		String qqMid = pref("mid");
		assertFalse(Accounts.token().isEmpty());
		Map<String, Object> user = UserInfoDao.getInstance().getAllUserInfo().get(0);
		assertEquals("qq_user", user.get("nickname"));
		// The avatar path is built into a full url and must decode as an image.
		assertNotNull(ImageIO.read(new URL(HttpValue.build((String) user.get("img_url")))));
		Accounts.logInWith(host, SHARE_MEDIA.WEIXIN);
		assertEquals("weixin_user", UserInfoDao.getInstance().getAllUserInfo().get(0).get("nickname"));
		// Each platform gets its own account, so WeChat gives a different mid. Logging in with QQ
		// again returns the first mid.
		assertNotEquals(qqMid, pref("mid"));
		Accounts.logInWith(host, SHARE_MEDIA.QQ);
		assertEquals(qqMid, pref("mid"));
	}

	@Test
	public void withoutTheClientAppThePlatformsDownloadPageOpens() {
		Activity login = host.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		// Without the client app installed, WeChat login opens WeixinDownloadActivity with
		// platform "1".
		login.findViewById(R.id.wechatLogin).performClick();
		Activity next = host.run(Duration.ofMillis(200));
		assertEquals(WeixinDownloadActivity.class, next.getClass());
		assertEquals("1", next.getIntent().getStringExtra("platform"));
	}

	private static String pref(String name) {
		// The preference file name and the key are both the given name.
		return SpUtil.getString2(RuntimeEnvironment.getApplication(), name, name);
	}
}
