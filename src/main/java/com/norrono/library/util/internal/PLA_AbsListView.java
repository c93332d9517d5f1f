/*
 * Puts every view in one ColumnLayout, the only child of the ScrollView: headers first, then
 * adapter items, then footers, so a child index is a list position. fillItems rebuilds the item
 * views whenever the adapter changes, offering each old view back as convertView. ColumnLayout
 * works out every child's frame in onMeasure and applies it in onLayout. Scroll state comes from
 * touch tracking and scroll changes, with a 100 ms idle check. reportScroll turns the children
 * inside the scroll window into ListView-style onScroll values, counting headers and footers.
 */
package com.norrono.library.util.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertically scrolling list that lays its adapter's views out in columns, each item going into the
 * shortest column. Header views above and footer views below span the full width. Positions count
 * headers, then items, then footers, as in ListView.
 */
public class PLA_AbsListView extends ScrollView {

	/**
	 * Its children are headers, then items, then footers, so a child index here is a list
	 * position.
	 */
	private final ColumnLayout mContent;
	/**
	 * Its size is the index in mContent where items begin.
	 */
	private final List<View> mHeaders = new ArrayList<View>();
	/**
	 * Views shown for each adapter position, with their view types in mItemTypes at the same
	 * indexes, so fillItems can pass a view back as convertView.
	 */
	private final List<View> mItems = new ArrayList<View>();
	private final List<Integer> mItemTypes = new ArrayList<Integer>();
	private ListAdapter mAdapter;
	/**
	 * At least 1 after setColumnCount; onMeasure divides the width by it.
	 */
	private int mColumnCount = 2;
	private OnScrollListener mOnScrollListener;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
	/**
	 * True from ACTION_DOWN until UP or CANCEL; it selects touch-scroll over fling and stops the
	 * idle check from firing during a gesture.
	 */
	private boolean mTouching;
	/**
	 * These are the last values sent to onScroll. They start at -1 so the first layout always
	 * reports.
	 */
	private int mFirstVisible = -1;
	private int mVisibleCount = -1;
	private int mTotalCount = -1;

	/**
	 * Any adapter change or invalidation rebuilds all the item views.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	/**
	 * Posted 100 ms after each scroll change and each finger lift. If no later scroll change
	 * reposts it and the finger is up, scrolling counts as stopped.
	 */
	private final Runnable mIdleCheck = new Runnable() {
		@Override
		public void run() {
			if (!mTouching) {
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			}
		}
	};

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContent = new ColumnLayout(context);
		// Width matches the scroll view and height wraps, so the content can grow taller than the
		// view and scroll.
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected void setColumnCount(int count) {
		// Values below 1 become 1, so the column width division never divides by zero.
		mColumnCount = Math.max(count, 1);
		mContent.requestLayout();
	}

	public void addHeaderView(View v) {
		// Inserted after earlier headers and before any items, so headers keep the order they were
		// added in.
		mContent.addView(v, mHeaders.size());
		mHeaders.add(v);
	}

	public void addFooterView(View v) {
		// Appended last. fillItems inserts items by index, so they stay ahead of footers.
		mContent.addView(v);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Builds the item views at once. A null adapter just removes the old items.
		fillItems();
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	/** Items are laid out without dividers. */
	public void setDivider(Drawable divider) {
	}

	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	public void smoothScrollToPosition(int position) {
		int count = mContent.getChildCount();
		if (count > 0) {
			// Clamped to the existing children, so 0 scrolls to the first header and a large value
			// scrolls to the last footer.
			smoothScrollTo(0, mContent.getChildAt(Math.max(0, Math.min(position, count - 1))).getTop());
		}
	}

	/** True while the last position (the footer) is on screen. */
	protected boolean isAtEnd() {
		// mTotalCount is -1 before the first report. Otherwise, with children 0..9, first 7 and 3
		// visible give 10, which is the total.
		return mTotalCount > 0 && mFirstVisible + mVisibleCount == mTotalCount;
	}

	/** Called when the scroll state changes; SCROLL_STATE_IDLE once scrolling has stopped. */
	protected void onScrollStateChange(int state) {
	}

	private void fillItems() {
		// Copies are taken before clearing, so old views can be offered back by index.
		List<View> old = new ArrayList<View>(mItems);
		List<Integer> oldTypes = new ArrayList<Integer>(mItemTypes);
		for (View v : old) {
			mContent.removeView(v);
		}
		mItems.clear();
		mItemTypes.clear();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			int type = mAdapter.getItemViewType(i);
			// A view is reused only for the same index and the same view type. If item 2 changes
			// type, getView gets null for it.
			View convert = i < old.size() && oldTypes.get(i) == type ? old.get(i) : null;
			View v = mAdapter.getView(i, convert, mContent);
			mItems.add(v);
			mItemTypes.add(type);
			// Placed after the headers at its own index, which keeps items ahead of the footers.
			mContent.addView(v, mHeaders.size() + i);
		}
	}

	private void setScrollState(int state) {
		// Repeated states are dropped, so the listener and the hook hear each change once.
		if (state == mScrollState) {
			return;
		}
		mScrollState = state;
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(this, state);
		}
		onScrollStateChange(state);
	}

	private void reportScroll(boolean always) {
		int top = getScrollY();
		int bottom = top + getHeight();
		int first = -1;
		int last = -1;
		for (int i = 0; i < mContent.getChildCount(); i++) {
			View child = mContent.getChildAt(i);
			// A child is visible if it starts above the window's bottom and either ends below its
			// top or starts inside it. The second test catches zero-height children.
			if (child.getTop() < bottom && (child.getBottom() > top || child.getTop() >= top)) {
				if (first < 0) {
					first = i;
				}
				last = i;
			}
		}
		// With no visible child the count is 0 and first is reported as 0.
		int count = first < 0 ? 0 : last - first + 1;
		first = Math.max(first, 0);
		int total = mContent.getChildCount();
		// always is true when scrolling, so every scroll is reported. Layout passes report only
		// when something changed.
		if (always || first != mFirstVisible || count != mVisibleCount || total != mTotalCount) {
			mFirstVisible = first;
			mVisibleCount = count;
			mTotalCount = total;
			if (mOnScrollListener != null) {
				mOnScrollListener.onScroll(this, first, count, total);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Children may have moved or been added, so visibility is checked again after every
		// layout.
		reportScroll(false);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// A finger down means touch-scroll, otherwise fling. The idle check is pushed back, so
		// IDLE arrives 100 ms after the last change.
		setScrollState(mTouching ? OnScrollListener.SCROLL_STATE_TOUCH_SCROLL : OnScrollListener.SCROLL_STATE_FLING);
		removeCallbacks(mIdleCheck);
		postDelayed(mIdleCheck, 100);
		reportScroll(true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Tracked before the ScrollView sees the event, so scroll changes during the gesture
		// already see the finger down.
		if (action == MotionEvent.ACTION_DOWN) {
			mTouching = true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mTouching = false;
			removeCallbacks(mIdleCheck);
			// After a lift, IDLE follows in 100 ms unless a fling keeps scrolling and reposts the
			// check.
			postDelayed(mIdleCheck, 100);
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;
		int SCROLL_STATE_FLING = 2;

		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	/** Holds headers, items and footers in position order; items fill the shortest column. */
	private class ColumnLayout extends ViewGroup {
		/**
		 * Left, top, width and height for child i, starting at index i*4. onMeasure fills them and
		 * onLayout uses them.
		 */
		private int[] mFrames = new int[0];

		ColumnLayout(Context context) {
			super(context);
		}

		@Override
		protected LayoutParams generateDefaultLayoutParams() {
			return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Integer division: 1001 px in 2 columns gives 500 px each, leaving 1 px unused at the
			// right.
			int columnWidth = width / mColumnCount;
			// Running height of each column, measured from the top of the item block.
			int[] columns = new int[mColumnCount];
			int itemsEnd = mHeaders.size() + mItems.size();
			int count = getChildCount();
			mFrames = new int[count * 4];
			int top = 0;
			// Runs one step past the last child so the item block is closed even when there are no
			// footers.
			for (int i = 0; i <= count; i++) {
				// At the first footer, or at the end, top moves below the tallest column, so
				// footers start under every item.
				if (i == itemsEnd) {
					int tallest = 0;
					for (int c : columns) {
						tallest = Math.max(tallest, c);
					}
					top += tallest;
				}
				if (i == count) {
					break;
				}
				View child = getChildAt(i);
				boolean item = i >= mHeaders.size() && i < itemsEnd;
				int column = 0;
				// Picks the shortest column, the leftmost on ties. Headers and footers skip this
				// loop.
				for (int c = 1; item && c < mColumnCount; c++) {
					if (columns[c] < columns[column]) {
						column = c;
					}
				}
				int childWidth = item ? columnWidth : width;
				int height = 0;
				// A GONE child keeps a zero-height frame and takes no space.
				if (child.getVisibility() != GONE) {
					// Width is exact. Height follows the child's layout height, and wrap_content
					// is measured unbounded.
					child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
							getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, child.getLayoutParams().height));
					height = child.getMeasuredHeight();
				}
				mFrames[i * 4] = item ? column * columnWidth : 0;
				// An item goes under its column's current height. With columns at 300 and 200, the
				// next item lands in column 1 at top+200.
				mFrames[i * 4 + 1] = item ? top + columns[column] : top;
				mFrames[i * 4 + 2] = childWidth;
				mFrames[i * 4 + 3] = height;
				if (item) {
					columns[column] += height;
				} else {
					top += height;
				}
			}
			// Headers, the tallest column and footers add up to the height the ScrollView scrolls
			// over.
			setMeasuredDimension(width, top);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// Bounded by mFrames in case children were added after the last measure.
			for (int i = 0; i < getChildCount() && i * 4 < mFrames.length; i++) {
				int left = mFrames[i * 4];
				int top = mFrames[i * 4 + 1];
				getChildAt(i).layout(left, top, left + mFrames[i * 4 + 2], top + mFrames[i * 4 + 3]);
			}
		}
	}
}
