/*
 * ViewPager whose swiping can be turned off. When the flag is false it neither intercepts nor
 * consumes touch events, so finger swipes no longer change pages.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Use to remove the swipe handling of ViewPager,
 */
public class CustomViewPager extends ViewPager {
	private boolean isCanScroll = true;
	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Defaults to true. false turns off touch paging and leaves page changes made from code
	 * working.
	 */
	public void setScanScroll(boolean isCanScroll){
		this.isCanScroll = isCanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return isCanScroll? super.onInterceptTouchEvent(event):false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return isCanScroll? super.onTouchEvent(event):false;
	}
}
