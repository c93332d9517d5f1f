/*
 * Checks the red packet list and a packet's use at checkout against the test server. A signed-up
 * account holds two usable packets, 满20减5 worth 5 and 新人红包 worth 2; row finds a packet's clickable
 * layout by its name, and untilShown waits for text to appear. One test opens the list from the me
 * tab and uses a packet; the other chooses the smaller packet at settlement, pays, and finds it
 * moved to the used list.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrono.rydb.dao.ShoppingCartDao;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.rensatec.rydb.R;
import rydb.Accounts;
import rydb.AppTest;

/** Red packets: the valid ones with their totals, using one, picking one at checkout, the used ones. */
public class RedPacketActivityTest extends AppTest {

	/** The row of the packet with that name in the front screen's list. */
	private View row(String name) {
		// Scans only the rows currently added to the list view.
		ViewGroup list = (ViewGroup) host.current().findViewById(R.id.listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.redPacketName);
			// contentEquals compares the characters, so styled text matches a plain name too.
			if (title != null && name.contentEquals(title.getText())) {
				// The click target is the row's inner layout, not the row itself.
				return list.getChildAt(i).findViewById(R.id.layout);
			}
		}
		// Failing with all visible text shows what the list held instead.
		throw new AssertionError("no packet " + name + " in " + host.visibleText());
	}

	private void untilShown(String text) {
		host.runUntil(() -> host.visibleText().contains(text));
	}

	@Test
	public void theValidPacketsShowWithTheirTotalsAndUsingOneLeadsToTheGoods() {
		Accounts.signUp(host);
		Activity main = host.current();
		main.findViewById(R.id.tv_me).performClick();
		main.findViewById(R.id.hongbao).performClick();
		// 7 is 5 from 满20减5 plus 2 from 新人红包.
		untilShown("您有2个可用红包，共计7元\n");
		row("满20减5").performClick();
		// Using a packet returns to the main screen on its first page.
		assertEquals(MainActivity.class, host.run(Duration.ofSeconds(1)).getClass());
		assertEquals(0, ((ViewPager) host.current().findViewById(R.id.viewPager)).getCurrentItem());
	}

	@Test
	public void aPacketPickedAtCheckoutIsTheOneSpentAndIsThenListedAsUsed() {
		Accounts.signUp(host);
		// One cart item: phase 1003 with 20 shares.
		Map<String, Object> goods = new HashMap<String, Object>();
		goods.put("id", "1003");
		goods.put("at_least", "20");
		ShoppingCartDao.getInstance().insertItem(goods);
		Activity settle = host.open(new Intent(RuntimeEnvironment.getApplication(), SettlementActivity.class));
		// Settlement picks the 5 packet by itself before any choice.
		untilShown("已选5元红包");
		settle.findViewById(R.id.redPacket).performClick();
		untilShown("新人红包");
		// Choosing the 2 packet and confirming replaces the 5 one.
		row("新人红包").performClick();
		host.run(Duration.ofMillis(200));
		host.current().findViewById(R.id.sure).performClick();
		host.run(Duration.ofSeconds(1));
		// 20 shares cost 20; with the 2 packet the coins cover 18.00.
		assertTrue(host.visibleText().contains("已选2元红包"));
		assertTrue(host.visibleText().contains("20夺宝币 抵扣￥18.00"));
		settle.findViewById(R.id.gotoPay).performClick();
		host.runUntil(() -> host.current() instanceof PayResultActivity);
		// type 1 opens the list screen directly; only the 5 packet remains, so 新人红包 was the one
		// spent.
		host.open(new Intent(RuntimeEnvironment.getApplication(), RedPacketActivity.class).putExtra("type", 1));
		untilShown("您有1个可用红包，共计5元\n");
		// The used list must then show 新人红包.
		host.current().findViewById(R.id.userdRedPacket).performClick();
		host.runUntil(() -> host.current() instanceof UserdRedPacketActivity);
		untilShown("新人红包");
	}
}
