/*
 * Robolectric tests of MainActivity and the application start-up. startMain sets the first-run
 * flag, launches the app and waits three seconds, then returns the main activity. The tests check
 * the cache preloads, the five bottom tabs, the cart badge, the login offer with and without a
 * token, and the double-back exit. NoExit turns System.exit into a SecurityException, so the test
 * can see the exit and keep running.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norrono.rydb.dao.ShoppingCartDao;
import com.norrono.rydb.util.SpUtil;

import java.security.Permission;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.rensatec.rydb.R;
import rydb.AppTest;

/** The main shell: start-up preloads, the five tabs, the cart badge, the login offer, quitting. */
public class MainActivityTest extends AppTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private MainActivity startMain() {
		SpUtil.putBoolean2(app, true, "FIRST_KEY");
		// launch starts the app's launcher activity, and the three seconds let it reach
		// MainActivity.
		host.launch();
		host.run(Duration.ofSeconds(3));
		return (MainActivity) host.current();
	}

	@Test
	public void theApplicationPreloadsItsCachesFromTheServer() {
		// Preloading is complete when the "cache" preferences hold 8 entries.
		host.runUntil(() -> app.getSharedPreferences("cache", Context.MODE_PRIVATE).getAll().size() == 8);
	}

	@Test
	public void eachBottomTabShowsItsPageAndTurnsRed() {
		MainActivity main = startMain();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		int[] tabs = { R.id.tv_duobao, R.id.tv_lastPublish, R.id.tvFound, R.id.tv_shoppingCar, R.id.tv_me };
		int red = main.getResources().getColor(R.color.color_f24740);
		// The tabs are walked from last to first, so page 0 is checked after the pager has left
		// it.
		for (int page = tabs.length - 1; page >= 0; page--) {
			main.findViewById(tabs[page]).performClick();
			host.run(Duration.ofMillis(500));
			assertEquals(page, pager.getCurrentItem());
			for (int i = 0; i < tabs.length; i++) {
				// Only the tapped tab's text is in the red color. Every other tab must differ from
				// it.
				assertEquals(i == page, ((TextView) main.findViewById(tabs[i])).getCurrentTextColor() == red);
			}
		}
	}

	@Test
	public void theCartBadgeCountsTheLocalCart() {
		Map<String, Object> goods = new HashMap<String, Object>();
		goods.put("id", "12002");
		goods.put("title", "一件商品");
		// Two goods with different ids are stored before launch, so the badge shows 2.
		ShoppingCartDao.getInstance().insertItem(goods);
		goods.put("id", "9001");
		ShoppingCartDao.getInstance().insertItem(goods);
		TextView badge = (TextView) startMain().findViewById(R.id.tv_shopping_num);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());
	}

	/** The login offer among the dialogs shown (an update prompt may show too). */
	private static View loginNow() {
		// Every shown dialog is scanned, because an update prompt may show alongside the login
		// offer. The method returns null when no showing dialog has the button.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.loginNow) != null) {
				return dialog.findViewById(R.id.loginNow);
			}
		}
		return null;
	}

	@Test
	public void withoutATokenTheMainScreenOffersToLogIn() {
		startMain();
		loginNow().performClick();
		assertEquals(LoginActivity.class, host.run(Duration.ofSeconds(1)).getClass());
	}

	@Test
	public void withATokenNoLoginIsOffered() {
		SpUtil.putString2(app, "token_key", "token_key", "some-token");
		startMain();
		assertNull(loginNow());
	}

	@Test
	public void backTwiceWithinTwoSecondsClosesEveryActivity() {
		Activity main = startMain();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the quitApp toast and keeps the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.quitApp), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		SecurityManager before = System.getSecurityManager();
		// The old manager is restored in finally, so later tests run with normal exits.
		System.setSecurityManager(new NoExit());
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("the app did not exit");
		} catch (SecurityException exit) {
			assertTrue(main.isFinishing());
		} finally {
			System.setSecurityManager(before);
		}
	}

	/** Turns the app's System.exit into an exception the test can see. */
	private static final class NoExit extends SecurityManager {
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			// The exit status is kept in the message, and the catch block confirms that the
			// activity was finishing first.
			throw new SecurityException("exit " + status);
		}
	}
}
