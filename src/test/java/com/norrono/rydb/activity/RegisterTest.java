/*
 * Walks registration by phone from the login screen. The first test takes the recommend code of a
 * social-login user and writes it into an entry name in a temporary zip set as the application's
 * sourceDir, then registers through the form, the SMS code screen and the automatic login, and
 * checks that the new account's invite code is that code. The second test checks the form's three
 * refusals: unequal passwords, the agreement unchecked and a phone already signed up.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.norrono.rydb.dao.UserInfoDao;
import com.norrono.rydb.util.SpUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.rensatec.rydb.R;
import rydb.Accounts;
import rydb.AppTest;

/** Registering from the login screen: phone and password, the SMS code, then the automatic login and invite code. */
public class RegisterTest extends AppTest {

	@Test
	public void registerWithTheSmsCodeLogsInOnTheMainScreenWithTheInviteCodeTheApkCarries() throws IOException {
		// A first account whose recommend code the new user should end up invited by.
		Accounts.logInWith(host, SHARE_MEDIA.QQ);
		String inviter = SpUtil.getString2(RuntimeEnvironment.getApplication(), "recommend_code", "recommend_code");
		File apk = File.createTempFile("rydb", ".apk");
		// The zip holds one empty entry whose name ends with that code; nothing else is written.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("META-INF/userinfo_" + inviter));
		}
		apk.deleteOnExit();
		// Pointing sourceDir at the zip makes the app read its own package file from it.
		RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();

		Activity login = host.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		login.findViewById(R.id.registerByTel).performClick();
		// Gives the register screen time to start; run returns the activity then in front.
		Activity register = host.run(Duration.ofMillis(200));
		fill(register, "13800001111", "abc123", "abc123");
		register.findViewById(R.id.nextStep).performClick();
		// Waits for both the second screen and a code recorded by the test server.
		host.runUntil(() -> host.current() instanceof SecondRegisterActivity && server.lastSmsCode() != null);
		Activity second = host.current();

		String code = server.lastSmsCode();
		// Leaving to read the SMS and coming back keeps the code that was sent.
		host.open(new Intent(RuntimeEnvironment.getApplication(), MoreInfoActivity.class)).finish();
		assertEquals(second, host.run(Duration.ofMillis(500)));
		// Types a code that always differs from the sent one: 000001 when 000000 was sent,
		// otherwise 000000.
		Accounts.type(second, R.id.verificationCode, code.equals("000000") ? "000001" : "000000");
		second.findViewById(R.id.register).performClick();
		host.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code keeps the user on the second screen.
		assertEquals(second, host.run(Duration.ofMillis(200)));

		Accounts.type(second, R.id.verificationCode, code);
		second.findViewById(R.id.register).performClick();
		host.runUntil(() -> host.current() instanceof MainActivity);
		// The automatic login stored the phone in the first user row.
		assertEquals("13800001111", UserInfoDao.getInstance().getAllUserInfo().get(0).get("mobile"));
		// Logging in again by phone and password must load the invite code taken from the zip.
		Accounts.logIn(host, "13800001111", "abc123");
		assertEquals(inviter, SpUtil.getString2(RuntimeEnvironment.getApplication(), "invite_code", "invite_code"));
	}

	@Test
	public void theFormNeedsMatchingPasswordsTheAgreementAndANewPhone() {
		Activity register = host.open(new Intent(RuntimeEnvironment.getApplication(), RegisterAcitivity.class));
		fill(register, "13800002222", "abc123", "abc124");
		register.findViewById(R.id.nextStep).performClick();
		// The password check answers at once with a toast, so no waiting is needed.
		assertEquals(register.getString(R.string.pswAndConfirmNoSame), ShadowToast.getTextOfLatestToast());

		// With passwords now equal, unchecking the agreement box gives the agreement toast.
		fill(register, "13800002222", "abc123", "abc123");
		((CheckBox) register.findViewById(R.id.rbCheckedSeleted)).setChecked(false);
		register.findViewById(R.id.nextStep).performClick();
		assertEquals(register.getString(R.string.readAgreementAndAgree), ShadowToast.getTextOfLatestToast());

		// signUp returns the phone it used, which the form then reuses.
		String taken = Accounts.signUp(host);
		register = host.open(new Intent(RuntimeEnvironment.getApplication(), RegisterAcitivity.class));
		fill(register, taken, "abc123", "abc123");
		register.findViewById(R.id.nextStep).performClick();
		// The taken phone is refused by the server, so the toast is awaited and the form stays in
		// front.
		host.runUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(register, host.run(Duration.ofMillis(200)));
	}

	private static void fill(Activity register, String phone, String password, String confirm) {
		Accounts.type(register, R.id.phoneNum, phone);
		Accounts.type(register, R.id.loginPsw, password);
		Accounts.type(register, R.id.confirmPsw, confirm);
	}
}
