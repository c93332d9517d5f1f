/*
 * Runs the prize screens against a live server. Static helpers create the prize-winning accounts
 * once and query or act on their wins by sending Api requests directly. Instance helpers launch
 * the app through host, move to the prize list or a prize's detail, and read rows out of each
 * pager fragment's list adapter. Each test calls prizes() first and then works on its own account,
 * so one test's claim or exchange leaves the others' prizes untouched. The tests mix UI clicks
 * with direct server calls to check that the screen and the server agree on a prize's state.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.rydb.adapter.FragmentAdapter;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.TextViewEditItem;
import com.norrono.rydb.widget.UserItem;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.rensatec.rydb.R;
import rydb.Api;
import rydb.AppTest;
import rydb.Await;
import rydb.Buyer;

/** My prizes: the list by state, a prize's detail with its five steps, and claiming it by delivery, recharge or exchange. */
public class AwardRecordActivityTest extends AppTest {

	/**
	 * These are static, so they outlive one test and keep their server-side state for every later
	 * test. lists is assigned after the other four, and prizes() uses it as its "already created"
	 * check.
	 */
	private static Buyer delivers, unaddressed, exchanges, recharges, lists;

	/** Accounts that each won phases of #12 (physical) or #10 (virtual, exchangeable), bought at once and drawn ~10 s later. */
	private static void prizes() throws JSONException {
		// Setup runs only while lists is still null, so the five accounts and their purchases are
		// made once and reused.
		if (lists == null) {
			delivers = win("delivers", "12002");
			unaddressed = win("unaddressed", "12003");
			exchanges = win("exchanges", "10001");
			recharges = win("recharges", "10002");
			lists = win("lists", "10003");
			// On top of its win of 10003, lists buys 5 shares each of 12004 and 10004, giving its
			// prize list entries in several states.
			lists.buy("12004", 5);
			lists.buy("10004", 5);
			// Of all the phases bought here, only 10004's draw is polled. The wait ends once its
			// response contains "status":2.
			HttpParamsEntity drawn = new HttpParamsEntity();
			drawn.setApi("duobao.luckydog");
			drawn.setId("10004");
			Await.until(() -> Api.send(drawn).contains("\"status\":2"));
		}
	}

	/**
	 * Creates a named Buyer and buys 5 shares of the given phase.
	 */
	private static Buyer win(String name, String phase) throws JSONException {
		Buyer buyer = new Buyer(name);
		buyer.buy(phase, 5);
		return buyer;
	}

	/** The buyer's win of phase goods x 1000 + qishu, as the detail screen reads it. */
	private static JSONObject prize(Buyer buyer, int phase) {
		HttpParamsEntity list = new HttpParamsEntity();
		list.setApi("duobao.luckylist");
		list.setMid(buyer.mid);
		try {
			JSONArray wins = new JSONObject(Api.send(list)).getJSONArray("list");
			for (int i = 0; i < wins.length(); i++) {
				if (wins.getJSONObject(i).getInt("id") == phase) {
					return wins.getJSONObject(i);
				}
			}
			throw new AssertionError("no win of " + phase);
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Asks the server to advance the win's record to the given step using the buyer's token, and
	 * returns the raw reply so tests can compare refusal messages. Each call looks up the recordid
	 * again through prize().
	 */
	private static String step(Buyer buyer, int phase, String step) throws JSONException {
		HttpParamsEntity entity = new HttpParamsEntity();
		entity.setApi("duobao.step");
		entity.setToken(buyer.token);
		entity.setRecordid(prize(buyer, phase).getString("recordid"));
		entity.setStep(step);
		return Api.send(entity);
	}

	/**
	 * Sends the win's recordid as lucky_one_id to duobao.exchange and returns the server's raw
	 * reply.
	 */
	private static String exchange(Buyer buyer, int phase) throws JSONException {
		HttpParamsEntity entity = new HttpParamsEntity();
		entity.setApi("duobao.exchange");
		entity.setToken(buyer.token);
		entity.setLucky_one_id(prize(buyer, phase).getString("recordid"));
		return Api.send(entity);
	}

	/** Saves a delivery address from the buyer's other device. */
	private static void saveAddress(Buyer buyer, String name) {
		HttpParamsEntity entity = new HttpParamsEntity();
		entity.setApi("passportTP.addr");
		entity.setToken(buyer.token);
		entity.setShouhuoren(name);
		entity.setMobile("13612345678");
		entity.setProvince("330000");
		entity.setCity("330200");
		entity.setArea("330212");
		entity.setAddr("中山路1号");
		Api.send(entity);
	}

	/** Starts the app signed in as the buyer. */
	private void start(Buyer buyer) {
		buyer.signIn();
		SpUtil.putBoolean2(RuntimeEnvironment.getApplication(), true, "FIRST_KEY");
		host.launch();
		host.runUntil(() -> host.current() instanceof MainActivity);
	}

	/** Starts the app and opens the buyer's prizes from the "me" tab's "to be shipped" entry. */
	private Activity prizeList(Buyer buyer) {
		start(buyer);
		host.current().findViewById(R.id.tv_me).performClick();
		host.current().findViewById(R.id.tv_fahuo).performClick();
		host.runUntil(() -> host.current() instanceof AwardRecordActivity);
		return host.current();
	}

	/** Opens the detail of a prize from the row of the list's page. */
	private Activity detail(Activity list, int page) {
		// Waits for at least one row on the page, then clicks lookAwardState on a view the adapter
		// builds afresh for row 0. It relies on getView wiring the same listener as the row on
		// screen. The detail counts as loaded once stuffName has text.
		host.runUntil(() -> count(list, page) > 0);
		rows(list, page).getView(0, null, null).findViewById(R.id.lookAwardState).performClick();
		host.runUntil(() -> host.current() instanceof AwardDetailActivity && text(host.current(), R.id.stuffName).length() > 0);
		return host.current();
	}

	/** Starts the app and opens the buyer's prize directly (for the claims, which begin there). */
	private Activity detail(Buyer buyer, int phase) throws JSONException {
		// lucky_one_id is read from the server before launching, then handed to
		// AwardDetailActivity as the "luckyId" extra, which skips the list.
		int luckyId = prize(buyer, phase).getInt("lucky_one_id");
		start(buyer);
		Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), AwardDetailActivity.class).putExtra("luckyId", luckyId));
		host.runUntil(() -> text(detail, R.id.stuffName).length() > 0);
		return detail;
	}

	/**
	 * Reaches the page's fragment through FragmentAdapter.getItem and returns null while that
	 * fragment has no view yet. The ListView's adapter is unwrapped from HeaderViewListAdapter, so
	 * counts and positions cover only the data rows, not headers or footers.
	 */
	private static ListAdapter rows(Activity list, int page) {
		ViewPager pager = (ViewPager) list.findViewById(R.id.dbViewPager);
		View view = ((FragmentAdapter) pager.getAdapter()).getItem(page).getView();
		return view == null ? null : ((HeaderViewListAdapter) ((ListView) view.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
	}

	/**
	 * Treats an unbuilt page as 0 rows, so it can be polled before the fragment's view exists.
	 */
	private static int count(Activity list, int page) {
		ListAdapter rows = rows(list, page);
		return rows == null ? 0 : rows.getCount();
	}

	/**
	 * Unlike rows(), this dereferences the fragment's view directly, so callers check rows() for
	 * null before calling it.
	 */
	private static boolean empty(Activity list, int page) {
		ViewPager pager = (ViewPager) list.findViewById(R.id.dbViewPager);
		return ((FragmentAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.layoutNoData).getVisibility() == View.VISIBLE;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The step's time TextView is both the step's visible label and the view that takes clicks.
	 */
	private static TextView time(Activity detail, int step) {
		return ((UserItem) detail.findViewById(step)).getTime();
	}

	/**
	 * Clicking the setAddress step opens AwardUseModerActivity. The extra 300 ms lets that screen
	 * settle before tests read its views.
	 */
	private Activity claim(Activity detail) {
		time(detail, R.id.setAddress).performClick();
		host.runUntil(() -> host.current() instanceof AwardUseModerActivity);
		host.run(Duration.ofMillis(300));
		return host.current();
	}

	@Test
	public void theListShowsMyPrizesByStateOpensEachAndSharesOne() throws Exception {
		prizes();
		// Exchanging 10003 and 10004 and then posting a share for 10004 spreads lists's prizes
		// over different states for the four tabs.
		exchange(lists, 10003);
		exchange(lists, 10004);
		HttpParamsEntity post = new HttpParamsEntity();
		post.setApi("duobaoUser.share");
		post.setToken(lists.token);
		post.setActivity_id("10004");
		post.setTitle("到账了");
		post.setDesc("很快");
		Api.send(post);
		Activity list = prizeList(lists);
		int[] tabs = {R.id.leftTitle, R.id.middleTitle, R.id.middleRight, R.id.rightTitle};
		// A null state means the tab is expected to be empty. Otherwise the tab must hold exactly
		// one row with that state text.
		String[] states = {"待确认收货信息", null, "待晒单", "已晒单"};
		for (int page = 0; page < 4; page++) {
			list.findViewById(tabs[page]).performClick();
			// A copy of page, because the lambda below can only capture an effectively final
			// variable.
			int shown = page;
			// The && order ensures rows() is non-null before empty() reads the fragment's view.
			// The wait ends on either a row or the no-data layout.
			host.runUntil(() -> rows(list, shown) != null && (count(list, shown) > 0 || empty(list, shown)));
			assertEquals(states[page] == null ? 0 : 1, count(list, shown));
			if (states[page] != null) {
				TextView state = (TextView) rows(list, shown).getView(0, null, null).findViewById(R.id.awardState);
				assertEquals("奖品状态：" + states[page], state.getText().toString());
			}
		}
		// The share button on the shared row opens a dialog. Checking for id_shareWidget tells it
		// apart from any other dialog.
		rows(list, 3).getView(0, null, null).findViewById(R.id.share).performClick();
		host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.id_shareWidget) != null);
		Dialog share = ShadowDialog.getLatestDialog();
		assertEquals(list.getString(R.string.getTwentyTitle), ((TextView) share.findViewById(R.id.title)).getText().toString());
		// Dismissing it lets the final wait compare against this dialog by identity, to detect a
		// second, new share dialog from the detail's right_icon.
		share.dismiss();
		Activity detail = detail(list, 3);
		// The shared row is phase 10004, i.e. qishu 4, which is why the title begins with the 4th
		// phase.
		assertEquals("第4期秒杀 全国手机话费 5元", text(detail, R.id.stuffName));
		assertEquals(detail.getString(R.string.sunStuff), time(detail, R.id.stuffShare).getText().toString());
		detail.findViewById(R.id.right_icon).performClick();
		host.runUntil(() -> ShadowDialog.getLatestDialog() != share && ShadowDialog.getLatestDialog().findViewById(R.id.id_shareWidget) != null);
	}

	@Test
	public void aDeliveredPrizeGoesThroughItsStepsInOrder() throws Exception {
		prizes();
		// The address is saved through the API before the app starts, so the claim screen shows it
		// already filled in.
		saveAddress(delivers, "张三");
		Activity list = prizeList(delivers);
		Activity detail = detail(list, 0);
		assertEquals(detail.getString(R.string.setAddressType), time(detail, R.id.setAddress).getText().toString());
		// Before any claim, the server refuses a jump to step 3, so steps must be taken in order.
		assertEquals("当前状态不能进行此操作", step(delivers, 12002, "3"));
		Activity claim = claim(detail);
		assertEquals("张三", text(claim, R.id.stuffPeople));
		((EditText) claim.findViewById(R.id.remark)).setText("工作日送");
		claim.findViewById(R.id.sure).performClick();
		// Submitting returns to the same detail instance. Its distributeAward step then shows
		// waitStuff, and setAddress is disabled so the prize cannot be claimed twice.
		host.runUntil(() -> host.current() == detail && time(detail, R.id.distributeAward).getText().toString().equals(detail.getString(R.string.waitStuff)));
		assertFalse(time(detail, R.id.setAddress).isEnabled());
		// The remark typed on the claim screen is stored on the server as the win's note.
		assertEquals("工作日送", prize(delivers, 12002).getString("note"));
		assertEquals("收货人：张三\n联系电话：13612345678\n收货地址：浙江省 宁波市 鄞州区 中山路1号",
				text(detail, R.id.adressPeople) + "\n" + text(detail, R.id.adressPhone) + "\n" + text(detail, R.id.adressAddress));
		// hintAddress toggles masking: the first click hides part of the name, phone and street,
		// and the second click restores the full text.
		detail.findViewById(R.id.hintAddress).performClick();
		assertEquals("收货人：张*\n联系电话：1361234****\n收货地址：浙江省 宁波市 鄞州区 ****",
				text(detail, R.id.adressPeople) + "\n" + text(detail, R.id.adressPhone) + "\n" + text(detail, R.id.adressAddress));
		detail.findViewById(R.id.hintAddress).performClick();
		assertEquals("收货人：张三", text(detail, R.id.adressPeople));

		// The move to current_status 2 happens on the server with no click from the test. Once it
		// is reached, the stale detail is closed and reopened from page 1 of the still-open list.
		host.runUntil(() -> prize(delivers, 12002).optInt("current_status") == 2);
		detail.finish();
		Activity shipped = detail(list, 1);
		assertTrue(text(shipped, R.id.logisticsName).endsWith("顺丰速运"));
		time(shipped, R.id.sureAward).performClick();
		// Confirming receipt goes through a dialog's sure button. Afterwards the share step shows
		// unSunStuff and the confirm step is disabled.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		host.runUntil(() -> shipped.getString(R.string.unSunStuff).equals(time(shipped, R.id.stuffShare).getText().toString()));
		assertFalse(time(shipped, R.id.sureAward).isEnabled());
		// Once receipt is confirmed, the server also refuses step 3 again.
		assertEquals("当前状态不能进行此操作", step(delivers, 12002, "3"));
	}

	@Test
	public void deliveryIsRefusedWithoutAnAddressUntilOneIsEnteredInPlace() throws Exception {
		prizes();
		// unaddressed never had an address saved, so the claim must be refused both on screen and
		// by the server.
		Activity detail = detail(unaddressed, 12003);
		Activity claim = claim(detail);
		claim.findViewById(R.id.sure).performClick();
		assertEquals(claim.getString(R.string.receiverGoodsInfoNull), ShadowToast.getTextOfLatestToast());
		assertEquals("请先填写收货地址", step(unaddressed, 12003, "1"));
		// The address is entered from inside the claim screen. Saving returns to the same claim
		// instance, which shows the new values.
		claim.findViewById(R.id.iv_edit).performClick();
		host.runUntil(() -> host.current() instanceof EditAddressInfoAtivity);
		Activity edit = host.current();
		type(edit, R.id.receiverAddress, "李四");
		type(edit, R.id.connectType, "13712345678");
		type(edit, R.id.detailAddress, "人民路2号");
		edit.findViewById(R.id.layoutAddress).performClick();
		// Accepts the region picker without changing it. The district asserted below is what that
		// choice produced.
		ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
		edit.findViewById(R.id.tvSave).performClick();
		host.runUntil(() -> host.current() == claim);
		assertEquals("李四13712345678", text(claim, R.id.stuffPeople) + text(claim, R.id.stuffPhone));
		assertTrue(text(claim, R.id.address).endsWith("玄武区 人民路2号"));
		claim.findViewById(R.id.sure).performClick();
		host.runUntil(() -> host.current() == detail && detail.findViewById(R.id.adressInfo).getVisibility() == View.VISIBLE);
		assertEquals("收货人：李四\n收货地址：江苏省 南京市 玄武区 人民路2号", text(detail, R.id.adressPeople) + "\n" + text(detail, R.id.adressAddress));
	}

	@Test
	public void anExchangeCreditsThePrizesCoinsOnce() throws Exception {
		prizes();
		// exchanges won a phase of #10, which the claim screen offers as exchangeable for 5 coins.
		Activity detail = detail(exchanges, 10001);
		Activity claim = claim(detail);
		assertEquals(View.VISIBLE, claim.findViewById(R.id.rl_exchange).getVisibility());
		assertEquals("可兑换5夺宝币", text(claim, R.id.tv_exchange));
		claim.findViewById(R.id.sure).performClick();
		// After an exchange, the detail shows exchangeInfo instead of an address, and the share
		// step becomes available at once.
		host.runUntil(() -> host.current() == detail && detail.findViewById(R.id.exchangeInfo).getVisibility() == View.VISIBLE);
		assertEquals("兑换成功，获得5夺宝币", text(detail, R.id.exChangeText));
		assertEquals(detail.getString(R.string.unSunStuff), time(detail, R.id.stuffShare).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.adressInfo).getVisibility());
		// A second exchange and a delivery step are both refused, so the coins are credited only
		// once.
		assertEquals("该奖品已领取", exchange(exchanges, 10001));
		assertEquals("当前状态不能进行此操作", step(exchanges, 10001, "1"));
		HttpParamsEntity bill = new HttpParamsEntity();
		bill.setApi("duobaoUser.bill");
		bill.setToken(exchanges.token);
		JSONObject coins = new JSONObject(Api.send(bill));
		// The bill lists newest first: entry 0 is the exchange of +5, and entry 1 is the earlier
		// purchase.
		assertEquals(25, coins.getInt("income_total"));
		assertEquals("奖品兑换+5", coins.getJSONArray("list").getJSONObject(0).getString("full_pay_type_desc")
				+ coins.getJSONArray("list").getJSONObject(0).getString("amount_show"));
		assertEquals("购买商品", coins.getJSONArray("list").getJSONObject(1).getString("full_pay_type_desc"));
	}

	@Test
	public void aVirtualPrizeIsRechargedToAccountsEnteredInPlace() throws Exception {
		prizes();
		Activity detail = detail(recharges, 10002);
		Activity claim = claim(detail);
		// rl_recharge switches the claim to recharge mode, whose empty-field check raises
		// rechargeInfoNull rather than the delivery message.
		claim.findViewById(R.id.rl_recharge).performClick();
		claim.findViewById(R.id.sure).performClick();
		assertEquals(claim.getString(R.string.rechargeInfoNull), ShadowToast.getTextOfLatestToast());
		claim.findViewById(R.id.iv_edit).performClick();
		host.runUntil(() -> host.current() instanceof EditAddressInfoAtivity);
		Activity edit = host.current();
		// In recharge mode the edit screen's receiverAddress and connectType fields carry the
		// phone and the QQ number, which the claim screen labels telPhoneNum and qqNum.
		type(edit, R.id.receiverAddress, "13612345678");
		type(edit, R.id.connectType, "10001");
		edit.findViewById(R.id.tvSave).performClick();
		host.runUntil(() -> host.current() == claim);
		assertEquals(claim.getString(R.string.telPhoneNum) + "13612345678", text(claim, R.id.tvstuffPeople) + text(claim, R.id.stuffPeople));
		assertEquals(claim.getString(R.string.qqNum) + "10001", text(claim, R.id.tvstuffPhone) + text(claim, R.id.stuffPhone));
		claim.findViewById(R.id.sure).performClick();
		host.runUntil(() -> host.current() == detail && detail.findViewById(R.id.adressInfo).getVisibility() == View.VISIBLE);
		assertEquals(detail.getString(R.string.qqNum) + "10001", text(detail, R.id.adressPhone));
		// A recharged prize has no logistics section, and the server keeps is_exchange at 0 for
		// it.
		assertEquals(View.GONE, detail.findViewById(R.id.logisticsInfo).getVisibility());
		assertEquals(0, prize(recharges, 10002).getInt("is_exchange"));
	}

	/**
	 * Sets text straight into the item's inner EditText, without key events.
	 */
	private static void type(Activity activity, int item, String text) {
		((TextViewEditItem) activity.findViewById(item)).getEtInputContent().setText(text);
	}
}
