/*
 * Drives the discover tab of the main screen and checks where each promotion leads: a goods
 * detail, a goods list by category or by words, or a web page. The test sets the first-run flag,
 * opens the main screen, switches to the tab and waits for its two promotion groups before
 * clicking. Login state carries across the clicks, so their order matters. The invitation entry is
 * tapped once while logged out, which should lead to the login screen with a toast, and again
 * after signing in, which should open its page.
 */
package com.norrono.rydb.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import com.norrono.rydb.activity.GoodsDetailActivity;
import com.norrono.rydb.activity.HtmlActivity;
import com.norrono.rydb.activity.LoginActivity;
import com.norrono.rydb.activity.MainActivity;
import com.norrono.rydb.util.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.rensatec.rydb.R;
import rydb.AppTest;
import rydb.Buyer;
import rydb.Views;

/** The discover tab: the promotions in their groups, each opening what its type says. */
public class FoundFragmentTest extends AppTest {

	@Test
	public void eachPromotionOpensWhatItsTypeSaysAndTheInvitationAsksForALoginFirst() throws Exception {
		SpUtil.putBoolean2(RuntimeEnvironment.getApplication(), true, "FIRST_KEY");
		MainActivity main = (MainActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.tvFound).performClick();
		ViewGroup groups = (ViewGroup) main.findViewById(R.id.layoutContent);
		// The groups fill in on their own after the tab is shown, so the clicks wait until both
		// are present. Child 0 is the group the test calls hot and child 1 the zone group.
		host.runUntil(() -> groups.getChildCount() == 2);
		ViewGroup hot = (ViewGroup) groups.getChildAt(0);
		ViewGroup zone = (ViewGroup) groups.getChildAt(1);

		Intent newest = Views.opens(host, main, () -> hot.getChildAt(0).performClick());
		assertEquals(GoodsDetailActivity.class.getName(), newest.getComponent().getClassName());
		assertEquals("1003", newest.getStringExtra("id"));
		// Tapped while logged out, this entry starts the login screen and shows the please-login
		// toast instead of opening its page.
		Intent login = Views.opens(host, main, () -> hot.getChildAt(1).performClick());
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(main.getString(R.string.pleaseFirstLogin), ShadowToast.getTextOfLatestToast());
		Intent byCategory = Views.opens(host, main, () -> zone.getChildAt(0).performClick());
		assertEquals("5", byCategory.getStringExtra("id"));
		assertEquals("话费专区", byCategory.getStringExtra("type"));
		// From here on a buyer is signed in, so the later tap on the same invitation entry opens
		// the web page.
		new Buyer("finder").signIn();
		Intent byWords = Views.opens(host, main, () -> zone.getChildAt(1).performClick());
		// The default of -1 makes a missing extra fail. The word entry carries 0, while the home
		// tab's category entry carries 1.
		assertEquals(0, byWords.getIntExtra("from", -1));
		assertEquals("礼盒", byWords.getStringExtra("type"));
		Intent page = Views.opens(host, main, () -> hot.getChildAt(1).performClick());
		assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.shop.example/invite.html", page.getStringExtra("url"));
	}
}
