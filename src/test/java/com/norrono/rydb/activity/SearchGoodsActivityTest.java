/*
 * Searches goods from the main screen's search icon. search opens the search screen; results runs
 * one search, collects the goods names on the list screen it opens and closes that screen so the
 * next search starts from the search screen again; type submits words through the editor's search
 * action; row finds a word's row in the hot or earlier-search section.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.SearchEditView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.rensatec.rydb.R;
import rydb.AppTest;
import rydb.Views;

/** Searching goods from the home tab's search icon: hot words, typed words and the earlier searches. */
public class SearchGoodsActivityTest extends AppTest {

	private SearchGoodsActivity search() {
		// FIRST_KEY set true is what lets StartTest's later launch skip the guide; it is set the
		// same way before the main screen opens here.
		SpUtil.putBoolean2(RuntimeEnvironment.getApplication(), true, "FIRST_KEY");
		Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// One second for the main screen to load before its icon is used.
		host.run(Duration.ofSeconds(1));
		main.findViewById(R.id.right_icon).performClick();
		host.runUntil(() -> host.current() instanceof SearchGoodsActivity);
		return (SearchGoodsActivity) host.current();
	}

	/** The goods that searching the words lists, the list then closed. */
	private List<String> results(SearchGoodsActivity search, Runnable action) {
		action.run();
		// Waits for the list screen and at least one goods name on it.
		host.runUntil(() -> host.current() instanceof ShowGoodsListActivity && !Views.all(host.current(), R.id.goodsName).isEmpty());
		List<String> found = Views.texts(host.current(), R.id.goodsName);
		// Closing it and letting 300 ms pass brings the search screen back in front.
		host.current().finish();
		host.run(Duration.ofMillis(300));
		return found;
	}

	private void type(SearchGoodsActivity search, String words) {
		SearchEditView box = (SearchEditView) search.findViewById(R.id.searchView);
		box.getEditText().setText(words);
		// Fires the search action the keyboard would send.
		box.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static View row(ViewGroup section, String word) {
		for (int i = 0; i < section.getChildCount(); i++) {
			// Views.text puts a line break after each text, so a one-word row reads as the word
			// plus a line break.
			if (Views.text(section.getChildAt(i)).equals(word + "\n")) {
				return section.getChildAt(i);
			}
		}
		throw new AssertionError("no " + word);
	}

	@Test
	public void aTypedOrHotWordListsTheGoodsWhoseTitlesHoldIt() {
		SearchGoodsActivity search = search();
		// 手机 appears in both titles returned.
		assertEquals(Arrays.asList("全国手机话费 10元", "秒杀 全国手机话费 5元"), results(search, () -> type(search, "手机")));
		ViewGroup hot = (ViewGroup) search.findViewById(R.id.layoutHotSearch);
		// The hot word 耳机 yields the one earphone item.
		assertEquals(Arrays.asList("拼团 漫步者 蓝牙耳机"), results(search, () -> row(hot, "耳机").performClick()));
	}

	@Test
	public void earlierSearchesShowLatestFirstOnceEachAndCanBeCleared() {
		SearchGoodsActivity search = search();
		ViewGroup earlier = (ViewGroup) search.findViewById(R.id.layoutLastSearch);
		// The earlier-search section stays hidden until something was searched.
		assertEquals(View.GONE, earlier.getVisibility());
		results(search, () -> type(search, "话费"));
		results(search, () -> type(search, "耳机"));
		results(search, () -> row(earlier, "话费").performClick());
		// Latest first, 耳机 above 话费, and 话费 listed once though searched twice.
		assertEquals("最近搜索\n清空搜索记录\n耳机\n话费\n", Views.text(earlier));

		search.findViewById(R.id.btClearRecord).performClick();
		// Clearing hides the section again.
		assertEquals(View.GONE, earlier.getVisibility());
	}
}
