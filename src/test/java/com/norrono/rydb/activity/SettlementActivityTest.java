/*
 * Checks settlement, where a cart is paid with coins or points, a red packet and the rest through
 * a billing platform. checkout signs up, puts one item in the cart and goes through the cart tab
 * to the settlement screen; buy sends a purchase straight to the server, used to fill a phase and
 * to spend the balance behind the screen's back. The figures follow from the 20 coins a sign-up
 * leaves and the packet settlement preselects. The After hook resets the billing answer one test
 * sets to paid.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.iapppay.sdk.main.PaidBilling;
import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.rydb.dao.ShoppingCartDao;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.ShopCartGridView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.rensatec.rydb.R;
import rydb.Accounts;
import rydb.Api;
import rydb.AppTest;

/** Checking out the cart with coins, points, a red packet and a platform, and the pay result. */
public class SettlementActivityTest extends AppTest {

	@After
	public void unpaid() {
		PaidBilling.answerUnpaid();
	}

	/** Signs up, puts n shares of the phase id in the cart and checks it out from the cart tab. */
	private Activity checkout(String id, int n) {
		Accounts.signUp(host);
		Map<String, Object> goods = new HashMap<String, Object>();
		goods.put("id", id);
		goods.put("at_least", "" + n);
		ShoppingCartDao.getInstance().insertItem(goods);
		MainActivity main = (MainActivity) host.current();
		main.findViewById(R.id.tv_shoppingCar).performClick();
		// The commit button shows once the cart tab has loaded the item.
		host.runUntil(() -> main.findViewById(R.id.commit).isShown());
		main.findViewById(R.id.commit).performClick();
		// Waits for the settlement screen and its server-filled platform rows.
		host.runUntil(() -> host.current() instanceof SettlementActivity
				&& ((ViewGroup) host.current().findViewById(R.id.payType)).getChildCount() > 0);
		return host.current();
	}

	/**
	 * Returns the server's raw answer; the token ties the purchase to the signed-up account.
	 */
	private static String buy(String ids, String num) {
		HttpParamsEntity entity = new HttpParamsEntity();
		entity.setApi("duobao.shopping");
		entity.setIds(ids);
		entity.setNum(num);
		entity.setType("1");
		entity.setToken(Accounts.token());
		return Api.send(entity);
	}

	@Test
	public void pointsAndTheBestPacketBuyTheCartAndTheResultListsTheNumbersGiven() {
		Activity settle = checkout("9008", 5);
		String text = host.visibleText();
		// 5 shares cost 5.00; the 2 packet leaves 3.00, covered by 3 of the 20 coins.
		assertTrue(text.contains("1件商品\n￥5.00") && text.contains("已选2元红包") && text.contains("20夺宝币 抵扣￥3.00"));
		// Expanding the goods list shows the item with its 5 shares.
		settle.findViewById(R.id.hintListImage).performClick();
		host.run(Duration.ofMillis(200));
		assertTrue(host.visibleText().contains("全国手机话费 10元\n5夺宝币"));
		// Switching to points covers the same 3.00 with points, 500 of them shown.
		settle.findViewById(R.id.inter).performClick();
		assertTrue(host.visibleText().contains("20夺宝币\n积分\n500积分 抵扣￥3.00"));
		settle.findViewById(R.id.gotoPay).performClick();
		host.runUntil(() -> host.current() instanceof PayResultActivity);
		text = host.visibleText();
		// Phase 8 of the item, with the five numbers 10000005 to 10000009 given.
		assertTrue(text.contains("您成功参与了1件商品，共5人次") && text.contains("期号：8\n"));
		assertTrue(text.contains("10000005\n10000006\n10000007\n10000008\n10000009\n"));
		// A paid cart is emptied.
		assertTrue(ShoppingCartDao.getInstance().getItems().isEmpty());
		HttpParamsEntity balance = new HttpParamsEntity();
		balance.setApi("bonuspoint.info");
		balance.setToken(Accounts.token());
		// Coins are still 20, so points paid, and 200 points remain of the 500 shown.
		assertEquals("{\"coin_active_income\":20,\"point_active_point\":200}", Api.send(balance));
		host.current().findViewById(R.id.lookNum).performClick();
		host.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.showNum) != null);
		// The numbers dialog lists the five numbers.
		assertEquals(5, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.showNum)).getCount());
		host.current().findViewById(R.id.checkRecord).performClick();
		host.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.id_shareWidget) != null);
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		// The record button opens a share dialog titled with getFiveTitle.
		assertEquals(settle.getString(R.string.getFiveTitle), ((TextView) share.findViewById(R.id.title)).getText().toString());
		share.dismiss();
		// The first suggested goods opens its detail screen.
		ViewGroup liked = ((ShopCartGridView) host.current().findViewById(R.id.mGridView)).getmGridView();
		liked.getChildAt(0).performClick();
		host.runUntil(() -> host.current() instanceof GoodsDetailActivity);
	}

	@Test
	public void aPhaseFilledIsDrawnForItsBuyerAndTheNextPhaseOpensAtOnce() throws Exception {
		// Five shares fill phase 10001, numbered 10000001 to 10000005.
		checkout("10001", 5).findViewById(R.id.gotoPay).performClick();
		host.runUntil(() -> host.current() instanceof PayResultActivity);
		assertTrue(host.visibleText().contains("10000001\n10000002\n10000003\n10000004\n10000005\n"));
		// One more share goes to phase 10002, whose numbering starts again at 10000001.
		JSONObject next = new JSONObject(buy("10001", "1")).getJSONArray("list_success").getJSONObject(0);
		assertEquals(10002, next.getInt("id"));
		assertEquals("[\"10000001\"]", next.getJSONArray("num_list").toString());
		HttpParamsEntity drawn = new HttpParamsEntity();
		drawn.setApi("duobao.luckydog");
		drawn.setId("10001");
		// The draw runs on the server; status 2 is awaited for the full phase.
		host.runUntil(() -> Api.send(drawn).contains("\"status\":2"));
		JSONObject phase = new JSONObject(Api.send(drawn));
		// The only buyer wins, with one of the five numbers sold.
		assertEquals(SpUtil.getString2(RuntimeEnvironment.getApplication(), "mid", "mid"), phase.getString("q_uid"));
		assertTrue(phase.getInt("q_user_code") >= 10000001 && phase.getInt("q_user_code") <= 10000005);
	}

	@Test
	public void theCheckoutIsRefusedWhenTheBalanceCannotCoverIt() {
		Activity settle = checkout("1003", 30);
		// 30 shares: the 5 packet and 20 coins leave 5.00 for a platform.
		assertTrue(host.visibleText().contains("实付款：￥5.00"));
		((ViewGroup) settle.findViewById(R.id.payType)).getChildAt(0).performClick();
		// With the first platform row chosen, paying is refused at once by toast.
		settle.findViewById(R.id.gotoPay).performClick();
		assertEquals("您的夺宝币不足", ShadowToast.getTextOfLatestToast());
		// With points the amount to pay drops to 0.00.
		settle.findViewById(R.id.inter).performClick();
		assertTrue(host.visibleText().contains("实付款：￥0.00"));
		// Buying 10 shares behind the screen's back leaves 10 of the 20 coins it counted on, so
		// the server refuses.
		buy("1003", "10");
		settle.findViewById(R.id.gotoPay).performClick();
		host.runUntil(() -> host.current() instanceof PayResultActivity);
		// The failure ends on the result page with a toast, and the cart is kept.
		assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
		assertTrue(host.visibleText().contains("支付失败"));
		assertFalse(ShoppingCartDao.getInstance().getItems().isEmpty());
		// Continue buying returns to the main screen's first page.
		host.current().findViewById(R.id.continueBuyFail).performClick();
		host.runUntil(() -> host.current() instanceof MainActivity);
		assertEquals(0, ((ViewPager) host.current().findViewById(R.id.viewPager)).getCurrentItem());
	}

	@Test
	public void aPlatformLeftUnpaidIsReportedFailedAndShown() throws Exception {
		Activity settle = checkout("1003", 30);
		// With the defaults 5.00 goes to the platform; the unpaid answer ends in a failure toast
		// on settlement, and a later paid report of the order gets 订单已处理.
		settle.findViewById(R.id.gotoPay).performClick();
		host.runUntil(() -> "支付失败:payment service unavailable".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(settle, host.current());
		assertEquals("订单已处理", Api.reportPaid(settle));
	}

	@Test
	public void aPaidPlatformPartBecomesCoinsThatBuyTheCart() throws Exception {
		Activity settle = checkout("1003", 30);
		// Paid, the platform's 5.00 joins the coins and all 30 shares are bought.
		PaidBilling.answerPaid();
		settle.findViewById(R.id.gotoPay).performClick();
		host.runUntil(() -> host.current() instanceof PayResultActivity);
		assertTrue(host.visibleText().contains("您成功参与了1件商品，共30人次"));
	}
}
