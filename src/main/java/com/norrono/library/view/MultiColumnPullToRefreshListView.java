/*
 * Adds pull to refresh and load more to the column list by sharing XListView's Pull, which owns
 * the header, the footer and the refresh and load state. A downward drag while scrolled to the top
 * is intercepted and grows the header, and releasing lets Pull decide whether to refresh. When
 * scrolling stops with the footer on screen, a load is asked for. The column count comes from the
 * plaColumnNumber attribute.
 */
package com.norrono.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.norrono.library.AppResources;
import com.norrono.library.util.internal.PLA_AbsListView;

/**
 * Multi-column list (plaColumnNumber columns, 2 by default) with the pull to refresh header and
 * load more footer of XListView.
 */
public class MultiColumnPullToRefreshListView extends PLA_AbsListView {

	private final XListView.Pull mPull;
	private final int mTouchSlop;
	/**
	 * Raw y of the previous touch event, used for the per-move delta.
	 */
	private float mLastY;

	public MultiColumnPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.MultiColumnListView);
		setColumnCount(a.getInt(AppResources.Styleable.MultiColumnListView_plaColumnNumber, 2));
		a.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPull = new XListView.Pull(context);
		// Header first and footer last, so fillItems places the items between them.
		addHeaderView(mPull.header);
		addFooterView(mPull.footer);
	}

	public void setXListViewListener(IXListViewListener l) {
		mPull.listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPull.refreshEnabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mPull.setLoadEnabled(enable);
	}

	public void stopRefresh() {
		mPull.stopRefresh();
	}

	public void stopLoadMore() {
		mPull.stopLoadMore();
	}

	/** 3: no more data, 4: empty list; other values show the load-more hint. */
	public void setBottomText(int state) {
		mPull.footer.setState(state);
	}

	@Override
	protected void onScrollStateChange(int state) {
		// Runs on each IDLE with the footer in view. Pull ignores it unless loading is enabled and
		// the footer is in its normal state.
		if (state == OnScrollListener.SCROLL_STATE_IDLE && isAtEnd()) {
			mPull.startLoadMore();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mLastY = ev.getRawY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getScrollY() == 0
				&& mPull.refreshEnabled && ev.getRawY() - mLastY > mTouchSlop) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only at scroll top. Once the header shows, upward moves shrink it before the list
			// scrolls.
			if (getScrollY() == 0 && mPull.canPull(deltaY)) {
				mPull.pull(deltaY);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Either starts a refresh and holds the header open, or animates the header closed.
			mPull.release();
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener extends XListView.IXListViewListener {
		void onAutoRefresh();
	}
}
