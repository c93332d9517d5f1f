/*
 * Resets a forgotten password through three screens against a live server, taking the SMS code
 * from server.lastSmsCode(). The first test signs up, resets, and checks that the new password
 * logs in while the old one is refused. The second opens each screen directly with its extras, to
 * check its local input rules and the server's refusal for an unregistered phone.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.norrono.rydb.widget.LoginItem;

import cn.rensatec.rydb.R;
import rydb.Accounts;
import rydb.AppTest;

/** Resetting a forgotten password: the phone, the SMS code with its resend countdown, the new password. */
public class ForgetPassTest extends AppTest {

	@Test
	public void resetInThreeStepsThenOnlyTheNewPasswordLogsIn() {
		String phone = Accounts.signUp(host);
		Activity login = host.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((LoginItem) login.findViewById(R.id.psw)).getForgetPsw().performClick();
		// host.run returns whatever activity is current after 200 ms, here the screen opened by
		// the click.
		Activity first = host.run(Duration.ofMillis(200));
		Accounts.type(first, R.id.telNum, phone);
		first.findViewById(R.id.nextStep).performClick();
		Activity second = host.run(Duration.ofMillis(200));
		assertEquals(ForgetPassTwoActivity.class, second.getClass());

		String before = server.lastSmsCode();
		TextView send = second.findViewById(R.id.sendCode);
		send.performClick();
		// The wait needs a new SMS code and the countdown text. The pattern accepts 50 to 59
		// seconds left, e.g. "重新发送(59秒)".
		host.runUntil(() -> server.lastSmsCode() != before && send.getText().toString().matches("重新发送\\(5\\d秒\\)"));
		// While the countdown runs, the resend button is not clickable.
		assertFalse(send.isClickable());
		Accounts.type(second, R.id.telNum, server.lastSmsCode());
		second.findViewById(R.id.nextStep).performClick();
		Activity third = host.run(Duration.ofMillis(200));
		Accounts.type(third, R.id.psw, "newpass9");
		Accounts.type(third, R.id.confirmPsw, "newpass9");
		third.findViewById(R.id.nextStep).performClick();
		host.runUntil(third::isFinishing);
		// When the third screen finishes, the login screen is current again.
		assertEquals(LoginActivity.class, host.run(Duration.ofMillis(200)).getClass());

		Accounts.logIn(host, phone, "newpass9");
		login = host.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		Accounts.type(login, R.id.telNum, phone);
		// Accounts.PASSWORD is the password from sign-up, which the reset has replaced, so this
		// login must be refused.
		Accounts.type(login, R.id.psw, Accounts.PASSWORD);
		login.findViewById(R.id.login).performClick();
		host.runUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void eachStepChecksItsInputAndTheServerRefusesAWrongCode() {
		Activity first = host.open(new Intent(RuntimeEnvironment.getApplication(), ForgetPassActivity.class));
		first.findViewById(R.id.nextStep).performClick();
		assertEquals(first.getString(R.string.pleaseInputPhoneNum), ShadowToast.getTextOfLatestToast());
		// A 7-digit number passes the empty check but fails the phone-format check.
		Accounts.type(first, R.id.telNum, "1390000");
		first.findViewById(R.id.nextStep).performClick();
		assertEquals(first.getString(R.string.pleaseInputRightPhone), ShadowToast.getTextOfLatestToast());

		// The second screen is given an unregistered phone. An empty code is refused on screen,
		// and the send request is refused by the server.
		Activity second = host.open(new Intent(first, ForgetPassTwoActivity.class).putExtra("phone", "13700000000"));
		second.findViewById(R.id.nextStep).performClick();
		assertEquals(second.getString(R.string.vertificationError), ShadowToast.getTextOfLatestToast());
		second.findViewById(R.id.sendCode).performClick();
		host.runUntil(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));

		Intent intent = new Intent(first, ForgetPassThirdActivity.class).putExtra("phone", "13700000000").putExtra("code", "123456");
		Activity third = host.open(intent);
		// Each case is a password, its confirmation and a string resource name, looked up by
		// getIdentifier. The cases are empty, too short and mismatched.
		String[][] cases = {{"", "", "pswCannotNull"}, {"ab", "ab", "pswisError"}, {"abc123", "abc124", "pswAndConfirmNoSame"}};
		for (String[] c : cases) {
			Accounts.type(third, R.id.psw, c[0]);
			Accounts.type(third, R.id.confirmPsw, c[1]);
			third.findViewById(R.id.nextStep).performClick();
			int id = third.getResources().getIdentifier(c[2], "string", third.getPackageName());
			assertEquals(third.getString(id), ShadowToast.getTextOfLatestToast());
		}
		// psw still holds "abc123" from the last case, so a matching confirmation passes every
		// local check and only the server's refusal remains. The third screen stays current.
		Accounts.type(third, R.id.confirmPsw, "abc123");
		third.findViewById(R.id.nextStep).performClick();
		host.runUntil(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(host.current() == third);
	}
}
