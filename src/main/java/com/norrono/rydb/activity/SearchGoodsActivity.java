package com.norrono.rydb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.rydb.adapter.TextListAdapter;
import com.norrono.rydb.dao.SearchHistoryDao;
import com.norrono.rydb.widget.SearchEditView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 搜索商品
 * The words come from the search box (search key of the keyboard), a hot word or an earlier
 * search. They are kept in the search history and shown by ShowGoodsListActivity (from 0, type =
 * the words).
 */
public class SearchGoodsActivity extends BaseActivity implements TextView.OnEditorActionListener {

	private SearchEditView searchView;
	private LinearLayout layoutLastSearch;
	private TextView tvLastSearch;
	private TextView btClearRecord;
	private LinearLayout layoutHotSearch;
	private TextView tvHotSearch;
	// Word rows are added after the views each section has in the layout.
	private int lastSearchFixed;
	private int hotSearchFixed;
	private SearchHistoryDao historyDao = SearchHistoryDao.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_goods);
		initView();
		// initData() is left to onResume, so a search made from here shows in the history on return.
		initEvent();
	}

	@Override
	protected void initView() {
		super.initView();
		searchView = (SearchEditView) findViewById(R.id.searchView);
		layoutLastSearch = (LinearLayout) findViewById(R.id.layoutLastSearch);
		tvLastSearch = (TextView) findViewById(R.id.tvLastSearch);
		btClearRecord = (TextView) findViewById(R.id.btClearRecord);
		layoutHotSearch = (LinearLayout) findViewById(R.id.layoutHotSearch);
		tvHotSearch = (TextView) findViewById(R.id.tvHotSearch);
		lastSearchFixed = layoutLastSearch.getChildCount();
		hotSearchFixed = layoutHotSearch.getChildCount();
	}

	@Override
	protected void initData() {
		super.initData();
		tvLastSearch.setText(getResources().getString(R.string.lastSearch));
		btClearRecord.setText(getResources().getString(R.string.clearLastBrowserRecord));
		// The latest search comes first; the section is hidden while there is none.
		List<String> keywords = historyDao.getKeywords();
		Collections.reverse(keywords);
		showWords(layoutLastSearch, lastSearchFixed, keywords);
		layoutLastSearch.setVisibility(keywords.size() > 0 ? View.VISIBLE : View.GONE);

		List<String> hotWords = Arrays.asList(getResources().getStringArray(R.array.hot_search_data));
		showWords(layoutHotSearch, hotSearchFixed, hotWords);
		tvHotSearch.setText(getResources().getString(hotWords.size() > 0 ? R.string.hotSearch : R.string.noHotSearch));
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		searchView.getEditText().setSingleLine();
		searchView.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchView.getEditText().setOnEditorActionListener(this);
		searchView.getSearchDel().setOnClickListener(this);
		btClearRecord.setOnClickListener(this);
	}

	/**
	 * Rows come from a TextListAdapter; a tap on a row searches its words.
	 */
	private void showWords(LinearLayout layout, int fixed, final List<String> words) {
		layout.removeViews(fixed, layout.getChildCount() - fixed);
		TextListAdapter adapter = new TextListAdapter(this);
		adapter.setItems(words);
		int padding = getResources().getDimensionPixelOffset(R.dimen.dp10);
		for (int i = 0; i < adapter.getCount(); i++) {
			final String word = words.get(i);
			View row = adapter.getView(i, null, layout);
			row.setPadding(padding, padding, padding, padding);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					search(word);
				}
			});
			layout.addView(row);
		}
	}

	private void search(String words) {
		if (TextUtils.isEmpty(words)) {
			return;
		}
		// The history keeps each word once.
		if (!historyDao.getKeywords().contains(words)) {
			historyDao.insertKeyword(words);
		}
		Intent intent = new Intent(this, ShowGoodsListActivity.class);
		intent.putExtra("from", 0);
		intent.putExtra("type", words);
		startActivity(intent);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			search(v.getText().toString().trim());
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.searchDel:
				searchView.getEditText().setText("");
				break;
			case R.id.btClearRecord:
				historyDao.clearKeywords();
				initData();
				break;
		}
	}

	@Override
	protected void onResume() {
		pageName = "SearchGoodsActivity";
		super.onResume();
		initData();
	}
}
