/*
 * Robolectric tests that feed JSON payloads to the push agent, check the one notification it
 * posts, fire that notification's intent and check the screen or dialog that comes up. The static
 * push helper does the deliver-then-tap steps and takes the AppHost as a parameter, so callers
 * outside this class can use it too. startMain and back keep MainActivity as the screen that every
 * test returns to between pushes. The remaining tests cover the push switch in the settings and
 * the toast from the click handler.
 */
package cn.rensatec.rydb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrono.rydb.activity.AwardDetailActivity;
import com.norrono.rydb.activity.GoodsDetailActivity;
import com.norrono.rydb.activity.HtmlActivity;
import com.norrono.rydb.activity.LoginActivity;
import com.norrono.rydb.activity.MainActivity;
import com.norrono.rydb.activity.MoreInfoActivity;
import com.norrono.rydb.activity.ShowGoodsListActivity;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.MoreInfoView;
import com.norrono.rydb.widget.TopWidget;
import com.umeng.message.PushAgent;
import com.umeng.message.a.a_2;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rydb.Accounts;
import rydb.AppTest;
import rydb.host.AppHost;

/** Push messages: the notification each custom message posts, and what tapping it opens. */
public class PushTest extends AppTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private void startMain() {
		SpUtil.putBoolean2(app, true, "FIRST_KEY");
		host.launch();
		host.run(Duration.ofSeconds(3));
	}

	/** The push service hands the app a custom message; the user taps the notification it posts. */
	public static Activity push(AppHost host, String payload) {
		Context app = RuntimeEnvironment.getApplication();
		a_2 message = new a_2();
		message.u = payload;
		PushAgent.getInstance(app).deliver(message);
		host.run(Duration.ofMillis(200));
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Each call expects exactly one notification, so the first test's five pushes in a row
		// pass only if each earlier notification is gone by the next push.
		assertEquals(1, posted.size());
		try {
			// Sending the content intent acts as the user's tap, and a cancelled intent becomes a
			// test failure.
			posted.get(0).contentIntent.send();
		} catch (PendingIntent.CanceledException e) {
			throw new AssertionError(e);
		}
		// Returns the activity left in front after the half-second run, which is whatever the tap
		// opened.
		return host.run(Duration.ofMillis(500));
	}

	private Activity push(String payload) {
		return push(host, payload);
	}

	private void back() {
		// Finishing the front screen must land back on MainActivity, so that every push in a test
		// starts from the same place.
		host.current().finish();
		host.run(Duration.ofMillis(300));
		assertTrue(host.current() instanceof MainActivity);
	}

	@Test
	public void systemMessagesOpenWhatTheirOpenFieldNamesOneAfterAnother() {
		startMain();
		// With open 0 the value is loaded as a page under the API host, and the title is shown in
		// the top bar. The URL starts with the API URL, with "/rest" swapped for the page path,
		// followed by a uid query. The trailing space in the value therefore does not reach the
		// URL.
		Activity web = push("{\"type\":\"system\",\"title\":\"帮助\",\"msg\":\"m\",\"open\":\"0\",\"value\":\"/help.html \"}");
		assertTrue(web instanceof HtmlActivity);
		assertEquals("帮助", ((TopWidget) web.findViewById(R.id.top)).getTitleText().getText().toString());
		assertTrue(shadowOf((WebView) web.findViewById(R.id.myWebView)).getLastLoadedUrl().startsWith(server.apiUrl().replace("/rest", "/help.html?uid=")));
		back();
		// Both open 1 and open 2 lead to ShowGoodsListActivity, and each test waits until the
		// goods that its value selects are visible.
		assertTrue(push("{\"type\":\"system\",\"title\":\"话费充值\",\"msg\":\"m\",\"open\":\"1\",\"value\":\"5\"}") instanceof ShowGoodsListActivity);
		host.runUntil(() -> host.visibleText().contains("秒杀 全国手机话费 5元"));
		back();
		assertTrue(push("{\"type\":\"system\",\"title\":\"t\",\"msg\":\"m\",\"open\":\"2\",\"value\":\"保温杯\"}") instanceof ShowGoodsListActivity);
		host.runUntil(() -> host.visibleText().contains("膳魔师 不锈钢保温杯"));
		back();
		// With open 3 the test waits for GoodsDetailActivity rather than taking the first screen,
		// and value 12 arrives as the id extra 12002.
		push("{\"type\":\"system\",\"title\":\"t\",\"msg\":\"m\",\"open\":\"3\",\"value\":\"12\"}");
		host.runUntil(() -> host.current() instanceof GoodsDetailActivity);
		assertEquals("12002", host.current().getIntent().getStringExtra("id"));
		back();
		// With open 4 there is no value at all, and with no account signed in the tap opens
		// LoginActivity.
		Activity login = push("{\"type\":\"system\",\"title\":\"t\",\"msg\":\"m\",\"open\":\"4\"}");
		assertTrue(login instanceof LoginActivity);
		assertEquals("recharge", login.getIntent().getStringExtra("recharge"));
	}

	@Test
	public void aWinMessageShowsThePrizeWhoseDetailOpensOrAGroupBuysReceiverConfirmation() {
		// A lucky message is pushed with an account signed in. Its dialog shows the title, the
		// series number in brackets and a headline placed above it.
		Accounts.signUp(host);
		push("{\"type\":\"lucky\",\"title\":\"膳魔师 不锈钢保温杯\",\"desc\":\"d\",\"series_no\":\"2\",\"luck_one_id\":\"55\",\"img\":\"/img/goods12.png\",\"act_id\":\"12002\"}");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("膳魔师 不锈钢保温杯", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
		TextView phase = (TextView) dialog.findViewById(R.id.tvQishu);
		assertEquals("[第2期]", phase.getText().toString());
		TextView headline = (TextView) ((ViewGroup) phase.getParent()).getChildAt(0);
		assertEquals("恭喜您中奖了！", headline.getText().toString());
		// The headline must have a height and must end above the phase line, so that it is neither
		// collapsed nor overlapped.
		assertTrue(headline.getHeight() > 0 && headline.getBottom() <= phase.getTop());
		dialog.findViewById(R.id.tvGotoDetail).performClick();
		Activity detail = host.run(Duration.ofMillis(300));
		assertTrue(detail instanceof AwardDetailActivity);
		// luck_one_id 55 from the payload reaches the detail screen as the int extra luckyId.
		assertEquals(55, detail.getIntent().getIntExtra("luckyId", 0));
		back();
		// With group_buy set to 1, the detail link is hidden and the confirm button asks for the
		// receiver type. Tapping it opens a screen that is given luckyId 56.
		push("{\"type\":\"lucky\",\"title\":\"拼团 漫步者 蓝牙耳机\",\"series_no\":\"2\",\"luck_one_id\":\"56\",\"act_id\":\"11002\",\"group_buy\":\"1\"}");
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.tvGotoDetail).getVisibility());
		TextView confirm = (TextView) dialog.findViewById(R.id.tvSure);
		assertEquals(app.getString(R.string.pleaseConfirmReceiverType), confirm.getText().toString());
		confirm.performClick();
		assertEquals(56, host.run(Duration.ofMillis(300)).getIntent().getIntExtra("luckyId", 0));
	}

	@Test
	public void pushTurnedOffInTheSettingsPostsNothingFromTheNextStart() {
		// The switch is flipped before the app starts, and the check covers the following start.
		Activity settings = host.open(new Intent(app, MoreInfoActivity.class));
		((MoreInfoView) settings.findViewById(R.id.pushSwitch)).getToggleButton().performClick();
		startMain();
		a_2 message = new a_2();
		message.u = "{\"type\":\"system\",\"title\":\"t\",\"msg\":\"m\",\"open\":\"4\"}";
		// The delivery is done by hand instead of through push, because that helper fails unless
		// exactly one notification is posted, and here none may be.
		PushAgent.getInstance(app).deliver(message);
		host.run(Duration.ofMillis(200));
		assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
	}

	@Test
	public void theClickHandlerToastsACustomActionsPayload() {
		a_2 message = new a_2();
		// When a click carries the custom after-open action, the payload string is shown unchanged
		// as a toast.
		message.after_open = a_2.GO_CUSTOM;
		message.u = "{\"k\":1}";
		PushAgent.getInstance(app).click(message);
		assertEquals("{\"k\":1}", ShadowToast.getTextOfLatestToast());
	}
}
