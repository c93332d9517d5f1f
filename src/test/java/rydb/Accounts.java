package rydb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.norrono.rydb.activity.LoginActivity;
import com.norrono.rydb.activity.MainActivity;
import com.norrono.rydb.activity.RegisterAcitivity;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.LoginItem;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.robolectric.RuntimeEnvironment;

import cn.rensatec.rydb.R;
import rydb.host.AppHost;

/** Signs users up and in through the app's own screens, for tests that begin logged in. */
public final class Accounts {

	public static final String PASSWORD = "abc123";
	private static int next = (int) (System.nanoTime() % 100000);

	private Accounts() {
	}

	/**
	 * Registers a new phone with PASSWORD through the register screens (the code read from the
	 * server's SMS log); the app logs it in and ends on MainActivity. Returns the phone.
	 */
	public static String signUp(AppHost host) {
		String phone = String.format("139%08d", next++);
		String before = host.server.lastSmsCode();
		Activity register = host.open(new Intent(RuntimeEnvironment.getApplication(), RegisterAcitivity.class));
		type(register, R.id.phoneNum, phone);
		type(register, R.id.loginPsw, PASSWORD);
		type(register, R.id.confirmPsw, PASSWORD);
		register.findViewById(R.id.nextStep).performClick();
		host.runUntil(() -> host.server.lastSmsCode() != before && host.current() != register);
		type(host.current(), R.id.verificationCode, host.server.lastSmsCode());
		host.current().findViewById(R.id.register).performClick();
		host.runUntil(() -> host.current() instanceof MainActivity);
		return phone;
	}

	/** Logs in through LoginActivity with phone and password; returns once the token is stored. */
	public static void logIn(AppHost host, String phone, String password) {
		Activity login = host.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		type(login, R.id.telNum, phone);
		type(login, R.id.psw, password);
		login.findViewById(R.id.login).performClick();
		host.runUntil(login::isFinishing);
	}

	/**
	 * Logs in through LoginActivity's QQ or WeChat button (the client app installed first); the
	 * sign-in stand-in gives one fixed account per platform, made on the server on first use.
	 */
	public static void logInWith(AppHost host, SHARE_MEDIA platform) {
		PackageInfo info = new PackageInfo();
		info.packageName = platform.getClientPackage();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		Activity login = host.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		login.findViewById(platform == SHARE_MEDIA.QQ ? R.id.qqLogin : R.id.wechatLogin).performClick();
		host.runUntil(login::isFinishing);
	}

	/** The token the app stored at log-in; empty when logged out. */
	public static String token() {
		return SpUtil.getString2(RuntimeEnvironment.getApplication(), "token_key", "token_key");
	}

	/** Types text into the LoginItem of that id. */
	public static void type(Activity activity, int loginItem, String text) {
		((LoginItem) activity.findViewById(loginItem)).getTitle().setText(text);
	}
}
