/*
 * Robolectric tests for the category menu reached from the main screen. The menu helper opens
 * MainActivity, taps the slide view and waits for LeftCategoryActivity to show its five category
 * icons. One test follows a category into ShowGoodsListActivity, switches category through the
 * popup grid, adds goods to the cart and goes to the cart tab. The other taps each carousel page
 * and checks which activity its intent starts.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.norrono.rydb.dao.ShoppingCartDao;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.TopWidget;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.rensatec.rydb.R;
import rydb.AppTest;
import rydb.Views;

/** The category menu and its carousel, and the goods list of a category. */
public class LeftCategoryActivityTest extends AppTest {

	private LeftCategoryActivity menu() {
		// This preference flag is written before MainActivity opens, so it is in place when the
		// main screen starts.
		SpUtil.putBoolean2(RuntimeEnvironment.getApplication(), true, "FIRST_KEY");
		Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// The second lets the main screen load before the slide view is tapped.
		host.run(Duration.ofSeconds(1));
		main.findViewById(R.id.slideView).performClick();
		host.runUntil(() -> host.current() instanceof LeftCategoryActivity && Views.all(host.current(), R.id.cateIcon).size() == 5);
		return (LeftCategoryActivity) host.current();
	}

	@Test
	public void aCategoryListsItsGoodsWhichSwitchCategoryAddToTheCartAndGoToTheCart() {
		LeftCategoryActivity menu = menu();
		((View) Views.all(menu, R.id.cateIcon).get(0).getParent()).performClick();
		host.runUntil(() -> host.current() instanceof ShowGoodsListActivity
				&& Views.texts(host.current(), R.id.goodsName).equals(Arrays.asList("苹果 iPhone 7 128G 玫瑰金", "小米手环 2 智能运动手环", "拼团 漫步者 蓝牙耳机")));
		Activity phones = host.current();

		phones.findViewById(R.id.ivDown).performClick();
		// The down arrow opens a popup window. Its grid lists the categories, and cell 1 leads to
		// the computer category.
		GridView others = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridView);
		others.getAdapter().getView(1, null, others).performClick();
		host.runUntil(() -> host.current() != phones
				&& Views.texts(host.current(), R.id.goodsName).equals(Arrays.asList("华为 MateBook 平板电脑", "联想 小新 14英寸 笔记本电脑")));
		Activity computers = host.current();
		assertEquals("电脑办公", ((TopWidget) computers.findViewById(R.id.topWidget)).getTitleText().getText().toString());

		// The cart icon on the first goods adds it (id 2002) straight to the local cart and sets
		// the badge to 1.
		Views.all(computers, R.id.iv_shopping_car).get(0).performClick();
		assertEquals("2002", ShoppingCartDao.getInstance().getItems().get(0).get("id"));
		assertEquals("1", ((TopWidget) computers.findViewById(R.id.topWidget)).getTvCarNum().getText().toString());
		computers.findViewById(R.id.right_icon).performClick();
		// The right icon leads to MainActivity on page 3, the cart tab.
		host.runUntil(() -> host.current() instanceof MainActivity
				&& ((ViewPager) host.current().findViewById(R.id.viewPager)).getCurrentItem() == 3);
	}

	@Test
	public void eachCarouselPageOpensWhatItsTypeSays() {
		LeftCategoryActivity menu = menu();
		ViewPager carousel = (ViewPager) menu.findViewById(R.id.id_viewpager);
		// Carousel pages 0, 1 and 2 open, in turn, phase 1003's detail, the goods list of category
		// 1, and login.
		Intent newest = Views.opens(host, menu, () -> Views.tap(carousel));
		assertEquals(GoodsDetailActivity.class.getName(), newest.getComponent().getClassName());
		assertEquals("1003", newest.getStringExtra("id"));
		carousel.setCurrentItem(1);
		Intent category = Views.opens(host, menu, () -> Views.tap(carousel));
		assertEquals(ShowGoodsListActivity.class.getName(), category.getComponent().getClassName());
		assertEquals("1", category.getStringExtra("id"));
		carousel.setCurrentItem(2);
		Intent login = Views.opens(host, menu, () -> Views.tap(carousel));
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}
}
