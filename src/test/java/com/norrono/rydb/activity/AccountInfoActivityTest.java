/*
 * Robolectric tests of the bills screen. The first signs up a buyer and makes a purchase and a
 * paid recharge through the API. It then opens the points page and the coin page from the me tab
 * and reads their rows and totals. The second points the API at a closed port and checks the empty
 * page and its link to recharge. The helpers bills, page and rows reach the ViewPager's fragments
 * and render each list row as text.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.HttpValue;
import com.norrono.rydb.adapter.FragmentAdapter;
import com.norrono.rydb.util.SpUtil;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.rensatec.rydb.R;
import rydb.Api;
import rydb.AppTest;
import rydb.Buyer;

/** The account's bills: coins and points received and spent, with a way to recharge when there is nothing to show. */
public class AccountInfoActivityTest extends AppTest {

	/** Starts the app and opens the bills from the "me" tab's coin or points row. */
	private Activity bills(int entry) {
		SpUtil.putBoolean2(RuntimeEnvironment.getApplication(), true, "FIRST_KEY");
		host.launch();
		host.runUntil(() -> host.current() instanceof MainActivity);
		host.current().findViewById(R.id.tv_me).performClick();
		host.current().findViewById(entry).performClick();
		host.runUntil(() -> host.current() instanceof AccountInfoActivity);
		return host.current();
	}

	private static View page(Activity bills, int page) {
		// Takes the view of the fragment that the adapter holds at that position, which is null
		// until that fragment has made its view.
		return ((FragmentAdapter) ((ViewPager) bills.findViewById(R.id.dbViewPager)).getAdapter()).getItem(page).getView();
	}

	/** The rows of a page, one line each: description and amount. */
	private String rows(Activity bills, int page) {
		ListView list = (ListView) page(bills, page).findViewById(R.id.listview);
		// A count above two is the test's sign that rows have loaded. The rows are then read from
		// the wrapped adapter, which leaves out the header and footer views the outer adapter
		// counts.
		host.runUntil(() -> list.getAdapter().getCount() > 2);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			sb.append(text(row, R.id.style)).append(' ').append(text(row, R.id.limit)).append('\n');
		}
		return sb.toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void theCoinAndPointsBillsListPurchasesAndRecharges() throws Exception {
		Buyer me = new Buyer("bills").signIn();
		// The buy of 5 and the recharge of 10 appear as -5 and +10 in the coin bill, next to the
		// sign-up's +20. The total received is 10 + 20 = 30, because the purchase is not counted.
		me.buy("9008", 5);
		HttpParamsEntity order = new HttpParamsEntity();
		order.setApi("bonuspoint.creat_order");
		order.setToken(me.token);
		order.setCash("10");
		order.setPayfrom("1");
		// The order is created and then reported as paid with its order number and transaction id,
		// so the server counts the recharge as done.
		JSONObject created = new JSONObject(Api.send(order));
		HttpParamsEntity paid = new HttpParamsEntity();
		paid.setApi("bonuspoint.pay_success");
		paid.setToken(me.token);
		paid.setOrder_num(created.getString("order_num"));
		paid.setTransid(created.getString("transid"));
		Api.send(paid);

		Activity bills = bills(R.id.jifen);
		// Opening the screen from the points row puts the pager on page 1.
		assertEquals(1, ((ViewPager) bills.findViewById(R.id.dbViewPager)).getCurrentItem());
		// In the points bill, 50 for the recharge plus 500 for sign-up make the 550 total. The
		// newest row comes first, here as in the coin bill.
		assertEquals("充值赠送积分 +50\n注册赠送 +500\n", rows(bills, 1));
		assertEquals("累计获得积分：550", text(page(bills, 1), R.id.title));
		// leftTitle switches the pager to page 0, the coin bill.
		bills.findViewById(R.id.leftTitle).performClick();
		assertEquals("充值 +10\n购买商品 -5\n注册赠送 +20\n", rows(bills, 0));
		assertEquals("累计获得夺宝币：30", text(page(bills, 0), R.id.title));
	}

	@Test
	public void withNothingToShowItLeadsToTheRecharge() throws Exception {
		new Buyer("offline").signIn();
		String api = System.getProperty(HttpValue.API_PROPERTY);
		// Binding port 0 and then closing it leaves a local port with nothing listening, so
		// requests to it fail. The real API address is put back in finally so that later tests
		// reach the server again.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty(HttpValue.API_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort() + "/rest");
		try {
			Activity bills = bills(R.id.duobaobi);
			// Once the request has failed, page 0 shows its no-data block, and that block's
			// goToBuy link leads to RechargeActivity.
			host.runUntil(() -> page(bills, 0).findViewById(R.id.layoutNoData).getVisibility() == View.VISIBLE);
			assertEquals(bills.getString(R.string.youUntilNodb), text(page(bills, 0), R.id.tvNoRecord));
			page(bills, 0).findViewById(R.id.goToBuy).performClick();
			host.runUntil(() -> host.current() instanceof RechargeActivity);
		} finally {
			System.setProperty(HttpValue.API_PROPERTY, api);
		}
	}
}
