/*
 * Serves a fixed list of fragments to a tabbed pager. Titles can be supplied later, and doing so
 * refreshes the pager.
 */
package com.norrono.rydb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.norrono.library.util.Util;

import java.util.ArrayList;

/**
 * @Description: 顶部标签页的Fragment适配器
 */
public class FragmentAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;
	private String[] titles;

	public void setTitles(String[] titles) {
		this.titles = titles;
		notifyDataSetChanged();
	}

	public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public final int getCount() {
		return fragments.size();
	}

	@Override
	public final Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public final int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as gone after notifyDataSetChanged.
		// Calling setTitles therefore rebuilds the pages instead of keeping them.
		return POSITION_NONE;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A null array, or a position past its end, gives an empty title. For example, with 2
		// titles, position 2 returns "".
		return (titles != null && position < titles.length) ? Util
				.getString(titles[position]) : "";
	}
}
