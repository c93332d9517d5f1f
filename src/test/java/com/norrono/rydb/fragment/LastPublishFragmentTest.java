/*
 * Checks the latest draws tab and the home tab's strip of the latest three. A phase filled by a
 * purchase shows a countdown on both, and when a countdown ends the winner's name takes its place.
 * main() opens the main screen, runs one second and waits until tab 1's request 0 is idle, because
 * these tests pull or reopen the list and a request made while one is in flight is dropped. Other
 * tests cover two countdowns ending at once, a tab opened offline that loads once the app is
 * resumed online, and paging by scrolling to the end.
 */
package com.norrono.rydb.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.norrono.library.view.XListView;
import com.norrono.rydb.activity.MainActivity;
import com.norrono.rydb.util.SpUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.rensatec.rydb.R;
import rydb.AppTest;
import rydb.Buyer;
import rydb.Views;

/** The latest draws tab, and the home tab's strip of the latest three: countdowns, winners, refresh and more. */
public class LastPublishFragmentTest extends AppTest {

	private MainActivity main() {
		SpUtil.putBoolean2(RuntimeEnvironment.getApplication(), true, "FIRST_KEY");
		MainActivity main = (MainActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		host.run(Duration.ofSeconds(1));
		host.runUntil(() -> HomeFragmentTest.settled(main, 1, 0));
		return main;
	}

	/** Opens the tab, which loads its first page again (a request still in flight would drop that). */
	private void showLastPublish(MainActivity main) {
		main.findViewById(R.id.tv_lastPublish).performClick();
		host.run(Duration.ofMillis(300));
		host.runUntil(() -> HomeFragmentTest.settled(main, 1, 0));
	}

	private static XListView list(Activity activity) {
		// More than one view may carry this id, so the first XListView among them is taken.
		for (View view : Views.all(activity, R.id.refreshListView)) {
			if (view instanceof XListView) {
				return (XListView) view;
			}
		}
		throw new AssertionError("no list");
	}

	@Test
	public void aFullPhaseCountsDownOnBothListsAndItsWinnerIsFetchedWhenTheCountdownEnds() throws Exception {
		MainActivity main = main();
		// Buying 5 shares of this goods is expected to fill its phase. The pull then reloads the
		// home tab so its strip shows the phase.
		new Buyer("winner").buy("10001", 5);
		Views.pull(main.findViewById(R.id.refreshListView));
		View strip = main.findViewById(R.id.layout_lastPublish);
		// The (?s) flag lets .* run across line breaks. The strip's text must be the title, then
		// an hh:mm:ss countdown, then anything.
		host.runUntil(() -> Views.text(strip).matches("(?s)秒杀 全国手机话费 5元\n\\d\\d:\\d\\d:\\d\\d\n.*"));
		// The tab's countdown starts a second later and so ends after the home tab's, which fetches the winner first.
		host.run(Duration.ofSeconds(1));
		showLastPublish(main);
		host.runUntil(() -> Views.text(list(main)).matches("(?s)第1期秒杀 全国手机话费 5元\n\\d\\d:\\d\\d:\\d\\d\n.*"));

		// Both lists must end up showing the winner: the tab after its 获奖者 label, the strip as the
		// bare name on the second line.
		host.runUntil(() -> Views.text(list(main)).startsWith("第1期秒杀 全国手机话费 5元\n获奖者：winner\n")
				&& Views.text(strip).startsWith("秒杀 全国手机话费 5元\nwinner\n"));
	}

	@Test
	public void countdownsEndingTogetherEachFetchTheirWinner() throws Exception {
		MainActivity main = main();
		Buyer pair = new Buyer("pair");
		// Filling two goods one after the other starts two countdowns that end together. Each row
		// must then show its own winner label.
		pair.buy("12002", 5);
		pair.buy("9008", 6);
		showLastPublish(main);
		host.runUntil(() -> Views.text(list(main)).contains("第2期膳魔师 不锈钢保温杯\n获奖者：")
				&& Views.text(list(main)).contains("第8期全国手机话费 10元\n获奖者："));
	}

	@Test
	public void aTabOpenedOfflineLoadsWhenTheAppIsResumedOnline() {
		MainActivity main = main();
		ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// With both the wifi and mobile network infos cleared, the app sees no connection when the
		// tab opens, so its list stays hidden.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		main.findViewById(R.id.tv_lastPublish).performClick();
		host.run(Duration.ofMillis(300));
		assertEquals(View.GONE, list(main).getVisibility());
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		// Opening the main screen again while it is current brings it back with the networks
		// restored, and the tab then loads its first page of 12.
		host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		host.runUntil(() -> list(main).getVisibility() == View.VISIBLE && list(main).getCount() == 12);
	}

	@Test
	public void theListPagesWhenScrolledToItsEndAndAPullReloadsTheFirstPage() {
		MainActivity main = main();
		showLastPublish(main);
		XListView list = list(main);
		assertEquals(12, list.getCount());
		// Scrolling to the last of the 12 rows loads the next page. The wait accepts 22 rows or
		// more and also needs an idle request, so the pull after it is not dropped.
		list.smoothScrollToPosition(11);
		host.runUntil(() -> list.getCount() >= 22 && HomeFragmentTest.settled(main, 1, 0));
		list.setSelection(0);
		host.run(Duration.ofMillis(300));
		// Back at the top, the pull reloads only the first page, so the count returns to 12.
		Views.pull(list);
		host.runUntil(() -> list.getCount() == 12);
	}
}
