/*
 * Pages through a fixed list of prebuilt views. Each page object is the view itself: it is added
 * to the pager when created and removed when destroyed, and no state is saved.
 */
package com.norrono.rydb.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * @ClassName: ViewPagerAdapter
 * @Description: 顶部标签页的View适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return views != null ? views.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		// Because instantiateItem returns the view, a page matches when the view and the key are
		// the same object.
		return container == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null saves nothing, in line with the empty restoreState.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
