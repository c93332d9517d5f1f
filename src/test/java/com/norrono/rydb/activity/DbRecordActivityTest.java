/*
 * Exercises the participation-record screen and a member's profile against a live server, using
 * one cached account. signIn() creates it once: it buys half of phase 9008 and all of 10001, waits
 * for 10001's draw, and signs the account in again on every call. records() launches the app,
 * opens the records from the "me" tab, and waits until all three pager tabs have rows. rows, count
 * and row read each tab's fragment list through the same adapter unwrapping the tests rely on
 * throughout.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.rydb.adapter.FragmentAdapter;
import com.norrono.rydb.bean.UserInfos;
import com.norrono.rydb.dao.ShoppingCartDao;
import com.norrono.rydb.util.SpUtil;

import java.time.Duration;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.rensatec.rydb.R;
import rydb.Api;
import rydb.AppTest;
import rydb.Await;
import rydb.Buyer;

/** My participations: the phases I bought into by state, buying again, sharing, and the numbers I hold. */
public class DbRecordActivityTest extends AppTest {

	/**
	 * Static, so the account and its purchases are made once and shared by every test in the
	 * class.
	 */
	private static Buyer me;

	/** Signs in the class's account: 5 of #9's 10 shares (in progress) and all 5 of #10's, drawn for it. */
	private static Buyer signIn() throws JSONException {
		if (me == null) {
			me = new Buyer("records");
			// Buying 5 of 9008's 10 shares keeps that phase in progress, while all 5 of 10001 lets
			// it be drawn.
			me.buy("9008", 5);
			me.buy("10001", 5);
			HttpParamsEntity drawn = new HttpParamsEntity();
			drawn.setApi("duobao.luckydog");
			drawn.setId("10001");
			Await.until(() -> Api.send(drawn).contains("\"status\":2"));
		}
		// The sign-in is repeated on each call, so every test starts with this account's session
		// even though the account is reused.
		return me.signIn();
	}

	private Activity records() {
		SpUtil.putBoolean2(RuntimeEnvironment.getApplication(), true, "FIRST_KEY");
		host.launch();
		host.runUntil(() -> host.current() instanceof MainActivity);
		host.current().findViewById(R.id.tv_me).performClick();
		host.current().findViewById(R.id.tv_dbRecord).performClick();
		// Because count() reports 0 for a tab whose view is not built, this wait holds until every
		// tab is built and has data.
		host.runUntil(() -> host.current() instanceof DbRecordActivity && count(host.current(), 0) > 0
				&& count(host.current(), 1) > 0 && count(host.current(), 2) > 0);
		return host.current();
	}

	private static ListAdapter rows(Activity records, int page) {
		ViewPager pager = (ViewPager) records.findViewById(R.id.dbViewPager);
		View view = ((FragmentAdapter) pager.getAdapter()).getItem(page).getView();
		return view == null ? null : ((HeaderViewListAdapter) ((ListView) view.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
	}

	private static int count(Activity records, int page) {
		ListAdapter rows = rows(records, page);
		return rows == null ? 0 : rows.getCount();
	}

	/**
	 * Builds a fresh view for row i from the unwrapped adapter. It is not the view on screen.
	 */
	private static View row(Activity records, int page, int i) {
		return rows(records, page).getView(i, null, null);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void theTabsListAllMyPhasesThoseInProgressAndThoseDrawn() throws Exception {
		signIn();
		Activity records = records();
		// Tab 0 holds both phases, tab 1 only the in-progress 9008, and tab 2 only the drawn
		// 10001.
		assertEquals(2, count(records, 0));
		assertEquals(1, count(records, 1));
		assertEquals(1, count(records, 2));
		View going = row(records, 1, 0);
		assertTrue(text(going.findViewById(R.id.stuffName)).contains("全国手机话费 10元"));
		assertEquals(View.VISIBLE, going.findViewById(R.id.pb_progressbar).getVisibility());
		View drawn = row(records, 2, 0);
		assertTrue(text(drawn.findViewById(R.id.stuffName)).contains("秒杀"));
		assertEquals(View.VISIBLE, drawn.findViewById(R.id.awardInfo).getVisibility());
		// The drawn row names its winner, which ends with this account's name, "records".
		assertTrue(text(drawn.findViewById(R.id.awardName)).endsWith("records"));
	}

	@Test
	public void buyingAgainPutsThePhaseInTheCart() throws Exception {
		signIn();
		Activity records = records();
		// Buying again from the in-progress row returns to MainActivity with 9008 in the cart.
		// After 500 ms the main pager is on page index 3.
		row(records, 1, 0).findViewById(R.id.add).performClick();
		host.runUntil(() -> host.current() instanceof MainActivity);
		assertTrue(ShoppingCartDao.getInstance().hasItem("9008"));
		host.run(Duration.ofMillis(500));
		assertEquals(3, ((ViewPager) host.current().findViewById(R.id.viewPager)).getCurrentItem());
	}

	@Test
	public void aRecordIsSharedThroughTheShareDialog() throws Exception {
		signIn();
		Activity records = records();
		// On a drawn row, lookNum opens the share dialog, titled getFiveTitle.
		row(records, 2, 0).findViewById(R.id.lookNum).performClick();
		host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.id_shareWidget) != null);
		Dialog share = ShadowDialog.getLatestDialog();
		assertEquals(records.getString(R.string.getFiveTitle), ((TextView) share.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void aMembersRecordsShowTheNumbersHeHoldsInAPhaseWithTheWinningOneMarked() throws Exception {
		Buyer buyer = signIn();
		// The profile is opened by the account's mid, and its first tab shows the same two phases.
		Activity person = host.open(new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class)
				.putExtra("info", new UserInfos(buyer.mid, "/img/user.png", "records", "")));
		host.runUntil(() -> count(person, 0) == 2);
		View row = row(person, 0, 0);
		// Strips the awardNum label so that code holds only the winning number shown on the row.
		String code = text(row.findViewById(R.id.awardNum)).replace(person.getString(R.string.awardNum), "");
		row.findViewById(R.id.lookNum).performClick();
		host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.showNum) != null);
		Dialog numbers = ShadowDialog.getLatestDialog();
		assertEquals("第1期秒杀 全国手机话费 5元", text(numbers.findViewById(R.id.tvJoinTitle)));
		assertEquals("本期参与了5人次，夺宝号码：", text(numbers.findViewById(R.id.tvJoinNum)));
		GridView grid = (GridView) numbers.findViewById(R.id.showNum);
		StringBuilder marked = new StringBuilder();
		// Each cell must read "1000000" plus its position: i = 0 gives "10000001" and i = 4 gives
		// "10000005". Cells in color_E63B53 are appended, and their concatenation must equal code,
		// so only the winning number is highlighted.
		for (int i = 0; i < grid.getCount(); i++) {
			TextView number = (TextView) grid.getAdapter().getView(i, null, grid);
			assertEquals("1000000" + (i + 1), number.getText().toString());
			if (number.getCurrentTextColor() == person.getResources().getColor(R.color.color_E63B53)) {
				marked.append(number.getText());
			}
		}
		assertEquals(code, marked.toString());
	}
}
