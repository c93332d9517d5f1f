/*
 * Robolectric tests of MoreInfoActivity, opened fresh through the open helper. They cover the
 * version row, each static page row opening PicDetailHtmlActivity with its url and title, the push
 * switch carried through a relaunch, clearing the cache directory, and logging out. The logout
 * test also checks that the old token no longer works.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norrono.rydb.dao.AwardDao;
import com.norrono.rydb.dao.UserInfoDao;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.MoreInfoView;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import cn.rensatec.rydb.R;
import rydb.Accounts;
import rydb.AppTest;

/** The "more" screen: version, push switch, cache, the static pages and logging out. */
public class MoreInfoTest extends AppTest {

	@Test
	public void itShowsTheVersionAndOpensEachPage() {
		Activity more = open();
		// With no session, the quit row is hidden.
		assertEquals("V2.01", ((MoreInfoView) more.findViewById(R.id.version)).getContent().getText().toString());
		assertEquals(View.GONE, more.findViewById(R.id.quit).getVisibility());
		// rows, pages and titles line up by index. For example, index 0 is the about-us row,
		// about.html and R.string.aboutUs.
		int[] rows = {R.id.aboutUs, R.id.help, R.id.serviceDeal, R.id.privacyDeal, R.id.problem};
		String[] pages = {"about", "help", "service", "privacy", "faq"};
		int[] titles = {R.string.aboutUs, R.string.help, R.string.serviceDeal, R.string.privacyDeal, R.string.problem};
		for (int i = 0; i < rows.length; i++) {
			more.findViewById(rows[i]).performClick();
			ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
			app.getNextStartedActivityForResult();
			Intent page = app.getNextStartedActivity();
			assertEquals(PicDetailHtmlActivity.class.getName(), page.getComponent().getClassName());
			assertEquals("http://www.shop.example/" + pages[i] + ".html", page.getStringExtra("url"));
			assertEquals(more.getString(titles[i]), page.getStringExtra("title"));
		}
	}

	@Test
	public void pushSwitchedOffStaysOffUntilSwitchedOnAgain() {
		Activity more = open();
		View toggle = ((MoreInfoView) more.findViewById(R.id.pushSwitch)).getToggleButton();
		// Turning the switch off stores true under "tuisong". After a relaunch the push agent is
		// disabled. A second tap stores false, and push is enabled on the next launch.
		toggle.performClick();
		assertTrue(SpUtil.getBoolean2(more, "tuisong"));
		host.launch();
		assertFalse(PushAgent.getInstance(more).isEnabled());
		more = open();
		((MoreInfoView) more.findViewById(R.id.pushSwitch)).getToggleButton().performClick();
		assertFalse(SpUtil.getBoolean2(more, "tuisong"));
		host.launch();
		assertTrue(PushAgent.getInstance(more).isEnabled());
	}

	@Test
	public void clearingTheCacheDeletesItsFiles() throws IOException {
		Activity more = open();
		File cached = new File(more.getCacheDir(), "page.html");
		// A file is created in the cache directory so that its deletion can be checked.
		assertTrue(cached.createNewFile());
		more.findViewById(R.id.clearCache).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Clearing runs only after the alert's positive button is tapped.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.runUntil(() -> more.getString(R.string.clearSuccess).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());
		MoreInfoView row = more.findViewById(R.id.clearCache);
		// After clearing, the row shows the clearContent text and stops taking taps.
		assertEquals(more.getString(R.string.clearContent), row.getContent().getText().toString());
		assertFalse(row.isClickable());
	}

	@Test
	public void logoutEndsTheSessionAndClearsWhatLoginStored() {
		Accounts.signUp(host);
		String token = Accounts.token();
		Activity more = open();
		// After sign-up the quit row is shown and tapping it leads to LoginActivity.
		more.findViewById(R.id.quit).performClick();
		assertEquals(LoginActivity.class, host.run(Duration.ofMillis(500)).getClass());
		// Every key that login wrote must now read as empty.
		for (String key : new String[] {"token_key", "mid", "phone", "invite_code", "recommend_code"}) {
			assertEquals("", SpUtil.getString2(more, key, key));
		}
		assertTrue(UserInfoDao.getInstance().getAllUserInfo().isEmpty());
		assertTrue(TextUtils.isEmpty(AwardDao.getInstance().getAwardJson()));

		// Putting the old token back and opening settings shows the server now refuses it, so
		// logout ended the session there too.
		SpUtil.putString2(more, "token_key", "token_key", token);
		Activity setting = host.open(new Intent(more, SettingActivity.class));
		host.runUntil(setting::isFinishing);
		assertEquals(more.getString(R.string.loginAgain), ShadowToast.getTextOfLatestToast());
	}

	private Activity open() {
		return host.open(new Intent(RuntimeEnvironment.getApplication(), MoreInfoActivity.class));
	}
}
