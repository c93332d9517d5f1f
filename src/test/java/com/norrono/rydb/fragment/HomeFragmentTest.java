/*
 * Exercises the home tab of the main screen: where each of its promotion cells, icon, ad, banner
 * and latest-draw entries leads, the four sort tabs over the goods grid, paging and
 * pull-to-refresh, each sort's cached first page, and the cart button on the grid cells. home()
 * sets the first-run flag, opens the main screen and waits for ten goods, so every test starts
 * from a loaded grid. settled reads a fragment's in-flight map. It is shared with the latest-draws
 * tests, which wait on it before acting because a list request made while one of the same code is
 * loading is dropped.
 */
package com.norrono.rydb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.rydb.activity.GoodsDetailActivity;
import com.norrono.rydb.activity.HtmlActivity;
import com.norrono.rydb.activity.MainActivity;
import com.norrono.rydb.activity.ShowGoodsListActivity;
import com.norrono.rydb.dao.AppStateDao;
import com.norrono.rydb.dao.ShoppingCartDao;
import com.norrono.rydb.util.SpUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.rensatec.rydb.R;
import rydb.AppTest;
import rydb.Buyer;
import rydb.Views;

/** The home tab: its banner, cells, icon, ad, notices and latest draws, the sorted goods grid and its cart button. */
public class HomeFragmentTest extends AppTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private MainActivity home() {
		SpUtil.putBoolean2(app, true, "FIRST_KEY");
		MainActivity main = (MainActivity) host.open(new Intent(app, MainActivity.class));
		// Ten titles make one grid page here; the paging test expects twelve after scrolling to
		// the end.
		host.runUntil(() -> Views.all(main, R.id.goodsName).size() == 10);
		return main;
	}

	/** The grid cell of a goods title. */
	private static View cell(Activity activity, String title) {
		// Walks every goods title view and returns the parent of the one whose text matches
		// exactly, so a missing title fails the test instead of returning null.
		for (View name : Views.all(activity, R.id.goodsName)) {
			if (((TextView) name).getText().toString().equals(title)) {
				return (View) name.getParent();
			}
		}
		throw new AssertionError("no cell " + title);
	}

	private static String progress(Activity activity, String title) {
		return ((TextView) cell(activity, title).findViewById(R.id.totalTimes)).getText().toString();
	}

	private static String first(Activity activity) {
		return Views.texts(activity, R.id.goodsName).get(0);
	}

	/** Whether the tab's fragment has no request of that code in flight (a list request then would be dropped). */
	static boolean settled(MainActivity main, int tab, int request) {
		// The fragment is found by the tag a FragmentPagerAdapter gives it, built from the pager's
		// id and the tab index. These tests use tab 0 for home and tab 1 for the latest draws.
		BaseFragment page = (BaseFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
		// Comparing against Boolean.TRUE treats a missing entry (null) as settled, so a request
		// code that was never sent counts as idle.
		return !Boolean.TRUE.equals(page.isLoading.get(request));
	}

	@Test
	public void theHomeTabShowsItsPartsAndEachEntryOpensWhatItsTypeSays() {
		MainActivity main = home();
		ViewGroup cells = (ViewGroup) main.findViewById(R.id.ll_activity);
		ImageView ad = (ImageView) main.findViewById(R.id.giv);
		// The cells, icons, ad image and notice text each load on their own. The wait ends only
		// when there are three cells and three icons, the ad holds a drawable and the notice text
		// is not empty.
		host.runUntil(() -> cells.getChildCount() == 3 && Views.all(main, R.id.ivIcon).size() == 3 && ad.getDrawable() != null
				&& ((TextView) main.findViewById(R.id.id_newsText)).getText().length() > 0);

		Intent byCategory = Views.opens(host, main, () -> cells.getChildAt(0).findViewById(R.id.ll_activity1).performClick());
		assertEquals(ShowGoodsListActivity.class.getName(), byCategory.getComponent().getClassName());
		// A category entry carries from 1 with the category id; the next cell, a word entry,
		// carries from 0 with its words as type.
		assertEquals(1, byCategory.getIntExtra("from", -1));
		assertEquals("5", byCategory.getStringExtra("id"));
		Intent byWords = Views.opens(host, main, () -> cells.getChildAt(1).findViewById(R.id.ll_activity1).performClick());
		assertEquals(0, byWords.getIntExtra("from", -1));
		assertEquals("手环", byWords.getStringExtra("type"));
		Intent page = Views.opens(host, main, () -> cells.getChildAt(2).findViewById(R.id.ll_activity1).performClick());
		assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.shop.example/help.html", page.getStringExtra("url"));
		// The banner turns every 5 s of real time: the turns due go first, then its first page is tapped.
		ViewPager banner = (ViewPager) main.findViewById(R.id.id_viewpager);
		Intent newest = Views.opens(host, main, () -> {
			// Idling the main looper runs the banner turns already due, so the page set next is
			// not moved by a pending turn before the tap.
			shadowOf(Looper.getMainLooper()).idle();
			banner.setCurrentItem(0, false);
			Views.tap(banner);
		});
		assertEquals(GoodsDetailActivity.class.getName(), newest.getComponent().getClassName());
		assertEquals("1003", newest.getStringExtra("id"));
		// The suspended icon and the ad each open a goods detail, checked here by the id extra
		// alone.
		assertEquals("12002", Views.opens(host, main, () -> Views.tap(main.findViewById(R.id.id_suspense))).getStringExtra("id"));
		assertEquals("4", Views.opens(host, main, () -> ad.performClick()).getStringExtra("id"));
		ViewGroup draws = (ViewGroup) main.findViewById(R.id.layout_lastPublish);
		Intent drawn = Views.opens(host, main, () -> draws.getChildAt(0).performClick());
		assertEquals(GoodsDetailActivity.class.getName(), drawn.getComponent().getClassName());
		// The more link under the latest draws starts no activity; it switches the main pager to
		// tab 1.
		main.findViewById(R.id.tv_more_last).performClick();
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
	}

	@Test
	public void eachSortTabOrdersTheGoodsAndTheGridPagesAndRefreshes() {
		MainActivity main = home();
		assertEquals("苹果 iPhone 7 128G 玫瑰金", first(main));
		// Fewest remaining, closest to full, most shares, fewest shares.
		int[] tabs = { R.id.layout_surplus, R.id.layout_theLast, R.id.layout_total_down, R.id.layout_total_up };
		String[] firsts = { "秒杀 全国手机话费 5元", "飞利浦 空气净化器", "苹果 iPhone 7 128G 玫瑰金", "秒杀 全国手机话费 5元" };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			String expected = firsts[i];
			// Each click reloads the grid, and the wait ends when the first title matches. The
			// expected value goes into a local first because the lambda cannot capture the
			// changing loop index.
			host.runUntil(() -> first(main).equals(expected));
		}
		View list = main.findViewById(R.id.refreshListView);
		// Scrolling far past the end loads the next page and takes the count from 10 to 12. The
		// wait also needs request 3 to be idle so the pull that follows is not dropped.
		list.scrollTo(0, 100000);
		host.runUntil(() -> Views.all(main, R.id.goodsName).size() == 12 && settled(main, 0, 3));
		Views.pull(list);
		// A pull reloads only the first page, so the count falls back to 10.
		host.runUntil(() -> Views.all(main, R.id.goodsName).size() == 10);
	}

	@Test
	public void eachTabKeepsItsCachedFirstPageUntilItIsRefreshed() throws Exception {
		MainActivity main = home();
		// Showing the fewest-shares sort and then the first sort caches each one's first page
		// before the purchase changes the server's data.
		main.findViewById(R.id.layout_total_up).performClick();
		host.runUntil(() -> first(main).equals("秒杀 全国手机话费 5元"));
		main.findViewById(R.id.layout_surplus).performClick();
		host.runUntil(() -> settled(main, 0, 3));
		assertEquals("开奖进度33%", progress(main, "五常稻花香大米 10kg"));

		// 48 of 89 is 0.53, shown as 53%.
		assertTrue(new Buyer("home-cache").buy("8003", 18).contains("list_success"));

		main.findViewById(R.id.layout_total_up).performClick();
		host.runUntil(() -> settled(main, 0, 3));
		// Going back to a sort that is already loaded shows its cached page, so 33% stays although
		// the server now holds 53%.
		assertEquals("开奖进度33%", progress(main, "五常稻花香大米 10kg"));
		Views.pull(main.findViewById(R.id.refreshListView));
		// Only a pull replaces the cache. The wait needs both an idle request and changed text
		// before the new value is checked.
		host.runUntil(() -> settled(main, 0, 3) && !progress(main, "五常稻花香大米 10kg").equals("开奖进度33%"));
		assertEquals("开奖进度53%", progress(main, "五常稻花香大米 10kg"));
		// The refreshed list is kept as app state under "homeList" and "2".
		assertNotNull(AppStateDao.getInstance().getState("homeList", "2"));
		main.findViewById(R.id.layout_surplus).performClick();
		host.runUntil(() -> settled(main, 0, 3));
		// The first sort was not refreshed, so it still shows its own cached 33%: each sort keeps
		// its own cache.
		assertEquals("开奖进度33%", progress(main, "五常稻花香大米 10kg"));
	}

	@Test
	public void theGridAddsOnlyGoodsOutsideGroupBuyingToTheCartAndCountsThemOnTheBadge() {
		MainActivity main = home();
		cell(main, "苹果 iPhone 7 128G 玫瑰金").findViewById(R.id.iv_shopping_car).performClick();
		// A second tap on the same goods adds no second row, so the cart holds one entry after
		// both taps.
		cell(main, "苹果 iPhone 7 128G 玫瑰金").findViewById(R.id.iv_shopping_car).performClick();
		host.run(Duration.ofMillis(300));
		assertEquals(1, ShoppingCartDao.getInstance().getItems().size());
		assertEquals("1003", ShoppingCartDao.getInstance().getItems().get(0).get("id"));
		assertEquals(View.VISIBLE, main.getShoppingCarNum().getVisibility());
		assertEquals("1", main.getShoppingCarNum().getText().toString());

		// A group-buying goods is refused with the cannot-buy toast and leaves the cart at one
		// entry.
		cell(main, "拼团 漫步者 蓝牙耳机").findViewById(R.id.iv_shopping_car).performClick();
		assertEquals(main.getString(R.string.cannotBuy), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShoppingCartDao.getInstance().getItems().size());
	}
}
