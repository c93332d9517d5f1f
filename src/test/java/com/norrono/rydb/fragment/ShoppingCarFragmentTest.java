/*
 * Checks the cart tab. Rows are inserted straight into the cart store, then the tab is shown,
 * refreshes them from the server and shows the phase it returns. The tests cover totals and
 * checkout, quantities held between one and what remains, per-row quantities, and deleting
 * selected rows until the empty cart shows recommended goods. cartTab() reuses the main screen
 * when it is current and opens it otherwise. It waits until either the edit bar or the empty view
 * is shown.
 */
package com.norrono.rydb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.rydb.activity.GoodsDetailActivity;
import com.norrono.rydb.activity.LoginActivity;
import com.norrono.rydb.activity.MainActivity;
import com.norrono.rydb.activity.SettlementActivity;
import com.norrono.rydb.dao.ShoppingCartDao;
import com.norrono.rydb.widget.ShopCartGridView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.rensatec.rydb.R;
import rydb.Accounts;
import rydb.AppTest;

/** The cart tab: refreshed from the server, quantities, deleting, recommendations, checkout. */
public class ShoppingCarFragmentTest extends AppTest {

	private final ShoppingCartDao cart = ShoppingCartDao.getInstance();

	private static void put(String id, int n) {
		Map<String, Object> goods = new HashMap<String, Object>();
		goods.put("id", id);
		// The quantity is stored as a string under "at_least", the field the tests read back
		// through getAtLeast.
		goods.put("at_least", "" + n);
		ShoppingCartDao.getInstance().insertItem(goods);
	}

	/** Opens the cart tab of the main screen (already open, or opened now) once its rows came in. */
	private View cartTab() {
		// Reusing the current main screen avoids starting a second one on top of it.
		Activity main = host.current() instanceof MainActivity ? host.current()
				: host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.tv_shoppingCar).performClick();
		host.run(Duration.ofMillis(500));
		View tab = ((MainActivity) main).getShoppingCarFragment().getView();
		// Either the edit bar (rows loaded) or the empty view ends the wait, so an empty cart does
		// not hang it.
		host.runUntil(() -> tab.findViewById(R.id.editBottom).isShown() || tab.findViewById(R.id.noDatas).isShown());
		return tab;
	}

	private static View row(View tab, int i) {
		ListView list = (ListView) tab.findViewById(R.id.mListView);
		// Header views come first among the list's children, so the row index is shifted by their
		// count. Only rows laid out on screen have a child here.
		return list.getChildAt(list.getHeaderViewsCount() + i);
	}

	/** Where a view stands from the window's top. */
	private static int top(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return at[1];
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void theCartIsRefreshedFromTheServerWithItsTotalsAndChecksOut() {
		Accounts.signUp(host);
		put("12001", 5);
		View tab = cartTab();
		// The cart was given phase 12001, but after the refresh the row shows the second phase,
		// and the store now holds 12002.
		assertEquals("第2期膳魔师 不锈钢保温杯", text(row(tab, 0), R.id.stuffName));
		assertEquals("12002", cart.getJoinedField("id"));
		assertEquals("共1件商品", text(tab, R.id.totalGoods));
		assertEquals("总计：5夺宝币", text(tab, R.id.totalCoins));
		tab.findViewById(R.id.commit).performClick();
		// host.run returns the activity in front, which must be the settlement screen after the
		// commit.
		assertEquals(SettlementActivity.class, host.run(Duration.ofMillis(500)).getClass());
	}

	@Test
	public void quantitiesStayBetweenOneAndWhatRemainsAndNoneIsNotBought() {
		put("9008", 5);
		View tab = cartTab();
		View row = row(tab, 0);
		EditText num = (EditText) row.findViewById(R.id.num);
		// Plus stops at 6, so the second plus still shows 6. Cut then gives 5, and the max button
		// goes back to 6.
		int[] taps = { R.id.plus, R.id.plus, R.id.cut, R.id.choiceMax };
		String[] shown = { "6", "6", "5", "6" };
		for (int i = 0; i < taps.length; i++) {
			row.findViewById(taps[i]).performClick();
			host.run(Duration.ofMillis(200));
			assertEquals(shown[i], num.getText().toString());
		}
		assertEquals("6", cart.getAtLeast("9008"));
		num.setText("1");
		// Cut at 1 stays at 1, and the total follows the shown quantity.
		row.findViewById(R.id.cut).performClick();
		host.run(Duration.ofMillis(200));
		assertEquals("1", num.getText().toString());
		assertEquals("总计：1夺宝币", text(tab, R.id.totalCoins));
		num.setText("99");
		// A typed 99 is capped back to 6. A typed 0 empties the field, and checking out with it
		// empty shows the empty-count toast.
		host.run(Duration.ofMillis(200));
		assertEquals("6", num.getText().toString());
		num.setText("0");
		host.run(Duration.ofMillis(200));
		assertEquals("", num.getText().toString());
		tab.findViewById(R.id.commit).performClick();
		assertEquals("购买人次不能为空", ShadowToast.getTextOfLatestToast());
		num.setText("3");
		host.run(Duration.ofMillis(200));
		tab.findViewById(R.id.commit).performClick();
		// With a valid quantity but no account signed in, checkout leads to the login screen.
		assertEquals(LoginActivity.class, host.run(Duration.ofMillis(500)).getClass());
	}

	@Test
	public void eachRowKeepsTheQuantityTypedInItEvenWhenTheRowsMatch() {
		put("9008", 5);
		put("12002", 5);
		View tab = cartTab();
		for (int i = 0; i < 2; i++) {
			((EditText) row(tab, i).findViewById(R.id.num)).setText("3");
			host.run(Duration.ofMillis(200));
		}
		assertEquals("3", cart.getAtLeast("12002"));
		assertEquals("总计：6夺宝币", text(tab, R.id.totalCoins));
	}

	@Test
	public void selectedGoodsAreDeletedOnConfirmingAndAnEmptyCartRecommendsGoods() {
		put("9008", 5);
		put("12002", 5);
		View tab = cartTab();
		tab.findViewById(R.id.edit).performClick();
		host.run(Duration.ofMillis(200));
		// In edit mode a row click selects that row, so the counter reads one selected.
		row(tab, 1).performClick();
		assertEquals("已选1件", text(tab, R.id.choiceNum));
		tab.findViewById(R.id.delete).performClick();
		// Delete only asks for confirmation; the rows go only when sure is clicked in the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertEquals("9008", cart.getJoinedField("id"));
		assertEquals("共1件商品", text(tab, R.id.totalGoods));
		tab.findViewById(R.id.edit).performClick();
		// Select all, then delete and confirm, empties the store, which brings up the
		// recommendations.
		tab.findViewById(R.id.selectAllIcon).performClick();
		tab.findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertTrue(cart.getItems().isEmpty());
		host.runUntil(() -> tab.findViewById(R.id.layoutInterest).isShown());
		View button = tab.findViewById(R.id.goToBuy);
		int interest = top(tab.findViewById(R.id.layoutInterest));
		// The recommendations must start below the go-to-buy button and still begin inside the
		// tab's bounds.
		assertTrue(top(button) + button.getHeight() <= interest && interest < top(tab) + tab.getHeight());
		ShopCartGridView liked = (ShopCartGridView) tab.findViewById(R.id.mGridView);
		assertEquals(10, liked.getmGridView().getCount());
		liked.getmGridView().getChildAt(0).performClick();
		Activity detail = host.run(Duration.ofMillis(500));
		assertEquals(GoodsDetailActivity.class, detail.getClass());
		// A detail opened from a recommendation must carry a sid made only of digits.
		assertTrue(detail.getIntent().getStringExtra("sid").matches("\\d+"));
	}
}
