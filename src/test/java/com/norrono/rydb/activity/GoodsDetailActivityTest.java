/*
 * Robolectric tests that drive GoodsDetailActivity through the shared host: each test opens a
 * phase's detail screen by id, waits for it to fill, then taps views and checks texts, dialogs,
 * toasts, the cart and the next activity started. The detail helper sets the preference flag and
 * waits for the title before returning. The numbers helper reads the join-number dialog cell by
 * cell and closes it. The logged helper counts the records across the log's day groups and checks
 * that each one sits in its day. The expected values come from the data behind each id, such as
 * phase 12002 holding five purchases in all.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.library.view.XListView;
import com.norrono.rydb.dao.ShoppingCartDao;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.TopWidget;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.rensatec.rydb.R;
import rydb.AppTest;
import rydb.Buyer;
import rydb.Views;

/** A phase's detail: its state, participation log, buying, numbers, and the pages it links to. */
public class GoodsDetailActivityTest extends AppTest {

	private GoodsDetailActivity detail(String id) {
		// The flag is written before the activity starts, so it is already in place when the
		// screen reads it.
		SpUtil.putBoolean2(RuntimeEnvironment.getApplication(), true, "good_first_key");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", id);
		GoodsDetailActivity detail = (GoodsDetailActivity) host.open(intent);
		// A non-empty title means the phase data has arrived, so callers can read the other fields
		// straight away.
		host.runUntil(() -> text(detail, R.id.goodTitle).length() > 0);
		return detail;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The numbers that the join-number dialog lists after the button is tapped. */
	private List<String> numbers(Activity detail, int button) {
		detail.findViewById(button).performClick();
		// The dialog fills after a load, so the wait is for the grid to exist, not only for a
		// dialog to show.
		host.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.showNum) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.showNum);
		List<String> numbers = new ArrayList<String>();
		// Each cell is built with getView(i, null, grid), so every number is read even if the grid
		// would not lay them all out on screen.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			numbers.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
		}
		// Closing with OK keeps the next call from finding this dialog as the latest one.
		dialog.findViewById(R.id.tvOk).performClick();
		return numbers;
	}

	/** The participants that the log shows, over its day groups, each record in the day of its group. */
	@SuppressWarnings("unchecked")
	private static int logged(ListView log) {
		int records = 0;
		ListAdapter adapter = log.getAdapter();
		// Header and footer rows are skipped, so only day groups are read. For example, with one
		// header, three groups and one footer the count is 5 and i runs from 1 to 3.
		for (int i = log.getHeaderViewsCount(); i < adapter.getCount() - log.getFooterViewsCount(); i++) {
			for (Map.Entry<String, List<Map<String, Object>>> day : ((Map<String, List<Map<String, Object>>>) adapter.getItem(i)).entrySet()) {
				for (Map<String, Object> record : day.getValue()) {
					// Each record's date must begin with its group's day key, which is how the
					// grouping is checked.
					assertTrue(record.get("date").toString().startsWith(day.getKey()));
					records++;
				}
			}
		}
		return records;
	}

	@Test
	public void aPhaseInProgressCountsDownWhenFullAndThenShowsItsWinnerAndTheNewestPhase() throws Exception {
		// Two of the phase's five places are bought before the screen opens, which gives the
		// remaining and joined counts below (5 − 2 = 3).
		Buyer buyer = new Buyer("lucky").signIn();
		buyer.buy("12002", 2);
		GoodsDetailActivity detail = detail("12002");
		// The red-packet line arrives later than the title, so it gets its own wait.
		host.runUntil(() -> text(detail, R.id.hongbaoNum).equals("您有2个红包可用"));
		assertEquals("剩余3人次", text(detail, R.id.remainTimes));
		assertEquals("已参与2人次", text(detail, R.id.buyTimes));
		assertEquals("您已参与2人次", text(detail, R.id.tvDoingJoinTimes));
		// The buyer's numbers are handed out in order from 10000001.
		assertEquals(Arrays.asList("10000001", "10000002"), numbers(detail, R.id.btSearchJoinNum));

		// The other three places fill the phase, and pulling the list reloads the screen so that
		// it shows the countdown.
		buyer.buy("12002", 3);
		Views.pull(detail.findViewById(R.id.goodsDetailListView));
		host.runUntil(() -> text(detail, R.id.tvCountDown).matches("揭晓倒计时：\\d\\d:\\d\\d:\\d\\d"));
		host.runUntil(() -> text(detail, R.id.tvPrizeUser).equals("获奖者：lucky"));
		// Only this buyer joined, so the winner is "lucky" and the lucky number is one of the five
		// numbers held, 10000001 to 10000005.
		assertTrue(text(detail, R.id.tvLockNum).matches("幸运号码：1000000[1-5]"));
		assertEquals(5, numbers(detail, R.id.joinNum).size());
		assertEquals("第3期正在火热进行中", text(detail, R.id.tvDescript));
		detail.findViewById(R.id.btRightnowGo).performClick();
		host.runUntil(() -> host.current() != detail);
		// The go-now button opens the newest phase, which is the next id after 12002.
		assertEquals("12003", host.current().getIntent().getStringExtra("id"));
	}

	@Test
	public void theLogGroupsItsParticipantsByDayAndPagesAndRefreshes() {
		GoodsDetailActivity detail = detail("3002");
		XListView log = (XListView) detail.findViewById(R.id.goodsDetailListView);
		// The first page holds 10 records. Tapping the last adapter row loads 3 more, for 13.
		// Pulling to refresh goes back to the first page.
		host.runUntil(() -> logged(log) == 10);
		log.getAdapter().getView(log.getAdapter().getCount() - 1, null, log).performClick();
		host.runUntil(() -> logged(log) == 13);
		Views.pull(log);
		host.runUntil(() -> logged(log) == 10);
	}

	@Test
	public void addingToTheCartCountsOnTheBadgeAndBuyingNowGoesToTheCartTab() {
		GoodsDetailActivity group = detail("11002");
		group.findViewById(R.id.btAddCar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		// Phase 11002 cannot be bought, so confirming only shows the cannotBuy toast and nothing
		// reaches the cart.
		assertEquals(group.getString(R.string.cannotBuy), ShadowToast.getTextOfLatestToast());
		group.finish();

		GoodsDetailActivity detail = detail("9008");
		// The wait lets phase 9008 finish loading before its buttons are used.
		host.run(Duration.ofSeconds(1));
		detail.findViewById(R.id.btAddCar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertEquals("1", ((TopWidget) detail.findViewById(R.id.topWidget)).getTvCarNum().getText().toString());
		assertEquals(1, ShoppingCartDao.getInstance().getItems().size());
		// The cart row keeps the phase's "at_least" value as a string.
		assertEquals("6", ShoppingCartDao.getInstance().getItems().get(0).get("at_least"));

		detail.findViewById(R.id.btRightnowBuy).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		host.runUntil(() -> host.current() instanceof MainActivity
				&& ((ViewPager) host.current().findViewById(R.id.viewPager)).getCurrentItem() == 3);
		assertTrue(detail.isFinishing());
		// Buying now reuses the row already in the cart, so the count stays at one while the cart
		// tab, page 3, opens.
		assertEquals(1, ShoppingCartDao.getInstance().getItems().size());
	}

	@Test
	public void theLinksOpenTheCalculationAndPicturePagesThePastPhasesAndTheSharePosts() {
		GoodsDetailActivity detail = detail("1001");
		// Views.opens returns the intent started by the action, so the target can be checked
		// without the page running.
		Intent calculation = Views.opens(host, detail, () -> detail.findViewById(R.id.caculateDetail).performClick());
		assertEquals("http://www.app-host.example/result-1001.html", calculation.getStringExtra("url"));
		Intent pictures = Views.opens(host, detail, () -> detail.findViewById(R.id.picDetail).performClick());
		assertEquals(PicDetailHtmlActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals("http://www.shop.example/detail-1.html", pictures.getStringExtra("url"));

		detail.findViewById(R.id.showShare).performClick();
		host.runUntil(() -> host.current() instanceof StuffShareActivity
				&& Views.text(host.current().getWindow().getDecorView()).contains("iPhone 到手了\n一元中了手机，物流很快，包装完好\n"));
		host.current().finish();
		// The pause lets the detail screen come back to the front before the next tap.
		host.run(Duration.ofMillis(300));

		detail.findViewById(R.id.toPhaseOut).performClick();
		host.runUntil(() -> host.current() instanceof PassedEventsActivity
				&& ((ListView) host.current().findViewById(R.id.refreshListView)).getAdapter().getCount() == 4);
		Activity past = host.current();
		ListView phases = (ListView) past.findViewById(R.id.refreshListView);
		assertTrue(((TextView) phases.getAdapter().getView(1, null, phases).findViewById(R.id.title)).getText().toString().startsWith("第2期"));
		phases.performItemClick(null, 2, 2);
		host.runUntil(() -> host.current() != past);
		assertEquals("1001", host.current().getIntent().getStringExtra("id"));
	}
}
