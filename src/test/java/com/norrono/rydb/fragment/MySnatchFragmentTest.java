/*
 * Checks the "me" tab in both login states. Logged out, the test starts the app and runs three
 * seconds to reach the main screen. It then checks that the login entry is shown and the name and
 * balance are hidden, and that an entry tap leads to the login screen with a toast. Logged in
 * after Accounts.signUp, it waits for the balances and the loaded avatar and checks the masked
 * phone number. It then taps each entry in a table and reads the started intent through next(),
 * before the host opens that screen.
 */
package com.norrono.rydb.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.rydb.activity.AccountInfoActivity;
import com.norrono.rydb.activity.AddressInfoActivity;
import com.norrono.rydb.activity.AwardRecordActivity;
import com.norrono.rydb.activity.DbRecordActivity;
import com.norrono.rydb.activity.HtmlActivity;
import com.norrono.rydb.activity.LoginActivity;
import com.norrono.rydb.activity.MoreInfoActivity;
import com.norrono.rydb.activity.RechargeActivity;
import com.norrono.rydb.activity.RedPacketActivity;
import com.norrono.rydb.activity.SettingActivity;
import com.norrono.rydb.activity.ShowGoodsListActivity;
import com.norrono.rydb.activity.StuffRecordActivity;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.UserItem;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import cn.rensatec.rydb.R;
import rydb.Accounts;
import rydb.AppTest;

/** The "me" tab: the login entry when logged out; the account, its balances and its entries when logged in. */
public class MySnatchFragmentTest extends AppTest {

	@Test
	public void loggedOutItOffersTheLoginAndEachEntryAsksForIt() {
		SpUtil.putBoolean2(RuntimeEnvironment.getApplication(), true, "FIRST_KEY");
		host.launch();
		// host.run returns the activity in front after the run, which is taken here as the main
		// screen.
		Activity main = host.run(Duration.ofSeconds(3));
		main.findViewById(R.id.tv_me).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_username).getVisibility());
		assertEquals(View.GONE, ((UserItem) main.findViewById(R.id.duobaobi)).getMoney().getVisibility());
		main.findViewById(R.id.addressInfo).performClick();
		assertEquals(main.getString(R.string.pleaseFirstLogin), ShadowToast.getTextOfLatestToast());
		// The intent is read from the shadow application, so the login screen never has to open
		// for the check.
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void loggedInItShowsTheAccountAndOpensItsEntries() {
		String phone = Accounts.signUp(host);
		Activity main = host.current();
		main.findViewById(R.id.tv_me).performClick();
		// The red packet count and the points arrive after the tab opens, so the wait is on those
		// two texts.
		host.runUntil(() -> money(main, R.id.hongbao).equals("2个") && money(main, R.id.jifen).equals("500 积分"));
		// The phone is masked as its first three characters, four asterisks, then everything from
		// index 7 on. For an 11-digit number that keeps 3, hides 4 and keeps the last 4.
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(main, R.id.tv_username));
		assertEquals("20 夺宝币", money(main, R.id.duobaobi));
		// The placeholder head's width is read from its bitmap. The avatar counts as loaded once
		// the view holds a bitmap of a different width.
		int placeholder = BitmapFactory.decodeResource(main.getResources(), R.mipmap.icon_me_head).getWidth();
		host.runUntil(() -> ((ImageView) main.findViewById(R.id.iv_user)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) main.findViewById(R.id.iv_user)).getDrawable()).getBitmap().getWidth() != placeholder);

		// Each row holds the view to tap, the activity it must start and the int "type" extra it
		// must carry. A 0 also covers entries that send no type, since a missing extra reads as
		// the default 0.
		Object[][] entries = {{R.id.tv_dbRecord, DbRecordActivity.class, 0}, {R.id.tv_fahuo, AwardRecordActivity.class, 1},
				{R.id.tv_shouhuo, AwardRecordActivity.class, 2}, {R.id.shaidan, AwardRecordActivity.class, 3},
				{R.id.stuffRecord, StuffRecordActivity.class, 0}, {R.id.addressInfo, AddressInfoActivity.class, 0},
				{R.id.iv_user, SettingActivity.class, 0}, {R.id.recharge, RechargeActivity.class, 0},
				{R.id.duobaobi, AccountInfoActivity.class, 1}, {R.id.jifen, AccountInfoActivity.class, 2},
				{R.id.hongbao, RedPacketActivity.class, 1}, {R.id.set, MoreInfoActivity.class, 0}};
		for (Object[] entry : entries) {
			// The ids are boxed in the Object table, so each one is cast back to Integer.
			main.findViewById((Integer) entry[0]).performClick();
			Intent intent = next();
			assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
			assertEquals(entry[2], intent.getIntExtra("type", 0));
		}
		LinearLayout promotions = main.findViewById(R.id.activityLayout);
		// The first promotion opens a goods list for category 5 and the second opens the
		// invitation page.
		promotions.getChildAt(0).performClick();
		Intent list = next();
		assertEquals(ShowGoodsListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("5", list.getStringExtra("id"));
		promotions.getChildAt(1).performClick();
		Intent page = next();
		assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.shop.example/invite.html", page.getStringExtra("url"));
	}

	/** The activity the tab asked to start, taken before the host opens it. */
	private static Intent next() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Both queues are read: the next start for a result is taken and discarded, and the next
		// plain start is returned.
		app.getNextStartedActivityForResult();
		return app.getNextStartedActivity();
	}

	private static String money(Activity activity, int item) {
		return ((UserItem) activity.findViewById(item)).getMoney().getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
