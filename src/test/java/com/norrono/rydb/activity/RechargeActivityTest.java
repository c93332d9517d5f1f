/*
 * Drives the coin recharge screen through the host. Each test reaches RechargeActivity either from
 * the me tab after a sign-up or by opening it directly, waits for the amounts and pay platforms to
 * load, and clicks through to pay. Tests that need a paid answer call answerPaid, and the After
 * hook calls answerUnpaid so the next test does not inherit it. Results are checked on screen
 * text, the latest toast, the activity in front and the coin balance kept through SpUtil.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.iapppay.sdk.main.PaidBilling;
import com.norrono.rydb.util.SpUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.rensatec.rydb.R;
import rydb.Accounts;
import rydb.Api;
import rydb.AppTest;

/** Recharging coins: the amount, the platform, the order paid or not, and the result page. */
public class RechargeActivityTest extends AppTest {

	@After
	public void unpaid() {
		PaidBilling.answerUnpaid();
	}

	/** The recharge screen, once its amounts and platforms came in. */
	private Activity recharge(Activity from, int id) {
		// Clicks the entry on the previous screen; both the me tab's recharge item and the result
		// page's continue button go through here.
		from.findViewById(id).performClick();
		// Waits for the screen and both server-filled lists: a platform row in payType and more
		// than one grid cell, since the amount test shows the grid ends with five amounts plus a
		// sixth cell holding the typed-amount field.
		host.runUntil(() -> host.current() instanceof RechargeActivity
				&& ((ViewGroup) host.current().findViewById(R.id.payType)).getChildCount() > 0
				&& ((GridView) host.current().findViewById(R.id.mGridview)).getCount() > 1);
		return host.current();
	}

	private Activity signUpAndRecharge() {
		// Signs up, switches to the me tab and opens recharge from there.
		Accounts.signUp(host);
		host.current().findViewById(R.id.tv_me).performClick();
		return recharge(host.current(), R.id.recharge);
	}

	private static String coins() {
		// The coin balance as a string, polled after payment until the server's new total has been
		// stored.
		return SpUtil.getString2(RuntimeEnvironment.getApplication(), "active_income", "active_income");
	}

	@Test
	public void anUnpaidRechargeIsReportedFailedAndShown() throws Exception {
		Activity recharge = signUpAndRecharge();
		String text = host.visibleText();
		// Five amounts are listed and 50 is preselected, shown as 50 coins and 500 points.
		assertTrue(text.contains("10\n20\n50\n100\n200\n") && text.contains("夺宝币：50\n积分：500"));
		((ViewGroup) recharge.findViewById(R.id.payType)).getChildAt(1).performClick();
		// Pays after the second platform row was picked just above.
		recharge.findViewById(R.id.gotoPay).performClick();
		// The unpaid billing answer ends in a failure toast while the recharge screen stays in
		// front.
		host.runUntil(() -> "支付失败:payment service unavailable".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(recharge, host.current());
		// Reporting this order as paid afterwards must get the answer 订单已处理.
		assertEquals("订单已处理", Api.reportPaid(recharge));
	}

	@Test
	public void theAmountPickedOrTypedStaysBetweenOneAndAThousand() {
		// Opened directly without signing in; only the amount grid is exercised.
		Activity recharge = host.open(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
		host.runUntil(() -> ((GridView) recharge.findViewById(R.id.mGridview)).getChildCount() == 6);
		GridView amounts = (GridView) recharge.findViewById(R.id.mGridview);
		// Position 1 is the 20 amount, shown as 20 coins and 100 points.
		amounts.performItemClick(amounts.getChildAt(1), 1, 1);
		assertTrue(host.visibleText().contains("夺宝币：20\n积分：100"));
		EditText typed = (EditText) amounts.getChildAt(5).findViewById(R.id.customView);
		typed.setText("1500");
		// Lets the text change be handled before the field is read back: 1500 is held to 1000,
		// shown as 1000 coins and 20000 points.
		host.run(Duration.ofMillis(200));
		assertEquals("1000", typed.getText().toString());
		assertTrue(host.visibleText().contains("夺宝币：1000\n积分：20000"));
		typed.setText("0");
		host.run(Duration.ofMillis(200));
		// 0 is raised to 1 coin, shown with 0 points.
		assertTrue(host.visibleText().contains("夺宝币：1\n积分：0"));
	}

	@Test
	public void aPaidRechargeAddsTheCoinsAndItsResultLeadsToRechargeAgainOrToShop() throws Exception {
		Activity recharge = signUpAndRecharge();
		// From here the platform answers paid, so paying leads to the result page.
		PaidBilling.answerPaid();
		recharge.findViewById(R.id.gotoPay).performClick();
		// 70 is the preselected 50 on top of the 20 coins the sign-up left.
		host.runUntil(() -> host.current() instanceof RechargeResultActivity && "70".equals(coins()));
		assertTrue(host.visibleText().contains("充值成功"));
		// Continue recharge reopens recharge through the helper and pays the preselected 50 again,
		// so the balance goes from 70 to 120.
		recharge(host.current(), R.id.continueRecharge).findViewById(R.id.gotoPay).performClick();
		host.runUntil(() -> host.current() instanceof RechargeResultActivity && "120".equals(coins()));
		host.current().findViewById(R.id.continueBuy).performClick();
		host.run(Duration.ofMillis(500));
		// Continue buy ends on the main screen with its pager on the first page.
		assertEquals(0, ((ViewPager) host.current().findViewById(R.id.viewPager)).getCurrentItem());
	}

	@Test
	public void theFailurePageLeadsToTheAccount() {
		Accounts.signUp(host);
		Intent failed = new Intent(RuntimeEnvironment.getApplication(), RechargeResultActivity.class);
		// The result page is opened directly with the failure text as payResult; its account link
		// must open AccountInfoActivity.
		host.open(failed.putExtra("payResult", host.current().getString(R.string.payFail)));
		assertTrue(host.visibleText().contains("充值失败"));
		host.current().findViewById(R.id.tvgotoAccount).performClick();
		host.runUntil(() -> host.current() instanceof AccountInfoActivity);
	}
}
