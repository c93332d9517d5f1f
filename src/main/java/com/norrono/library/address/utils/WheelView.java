/*
 * Draws items from a WheelViewAdapter without adding them as children: their views are inflated
 * into a detached LinearLayout, measured and laid out by hand, and drawn onto the canvas at the
 * current item's row plus mOffset. Drags feed scrollBy, which keeps mOffset within half an item
 * and steps mCurrentItem as items cross the middle; lifting or cancelling animates back to offset
 * zero through setCurrentItem. setItem is the one place that changes mCurrentItem and tells the
 * changing listeners.
 */
package com.norrono.library.address.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norrono.library.address.adapter.WheelViewAdapter;
import com.norrono.library.address.listener.OnWheelChangedListener;
import com.norrono.library.address.listener.OnWheelClickedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: the current item sits in the middle between two lines, with visibleItems/2
 * items above and below it. Dragging moves the items and changes the current item as one passes
 * the middle; a tap reports the tapped item to the clicking listeners.
 */
public class WheelView extends View {

	/**
	 * Animation length in milliseconds for setCurrentItem(index, animated); touch release uses 200
	 * instead.
	 */
	private static final int SCROLLING_DURATION = 400;
	private WheelViewAdapter mViewAdapter;
	private int mCurrentItem;
	private int mVisibleItems = 5;
	private boolean mCyclic;
	private int mItemHeight;
	/**
	 * Pixel shift of all items from their rest rows; positive moves them down, and scrollBy keeps
	 * it within plus or minus half an item.
	 */
	private float mOffset;
	private float mLastY;
	/**
	 * Where the touch went down, compared with mTouchSlop to tell a drag from a tap.
	 */
	private float mDownY;
	private boolean mDragged;
	private final int mTouchSlop;
	/**
	 * Never attached; it only gives the adapter a parent for layout params when inflating.
	 */
	private final ViewGroup mItemsParent;
	/**
	 * One cached view per drawn row, sized in getSlotView; an empty array means nothing is cached.
	 */
	private View[] mSlotViews = new View[0];
	private ValueAnimator mAnimator;
	private final Paint mLinePaint = new Paint();
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel(false);
		}

		@Override
		public void onInvalidated() {
			invalidateWheel(true);
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mItemsParent = new LinearLayout(context);
		mLinePaint.setColor(Color.LTGRAY);
		mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (mViewAdapter != null) {
			mViewAdapter.unregisterDataSetObserver(mObserver);
		}
		mViewAdapter = viewAdapter;
		if (mViewAdapter != null) {
			mViewAdapter.registerDataSetObserver(mObserver);
		}
		invalidateWheel(true);
	}

	public void setCyclic(boolean isCyclic) {
		mCyclic = isCyclic;
		// No caches are dropped, since cyclic only changes which index each row asks for.
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		invalidateWheel(true);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		mClickingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index, boolean animated) {
		setCurrentItem(index, animated, SCROLLING_DURATION);
	}

	/** Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise, as on an empty one. */
	public void setCurrentItem(int index, boolean animated, int time) {
		int count = getItemsCount();
		if (count == 0 || (!mCyclic && (index < 0 || index >= count))) {
			return;
		}
		// The old animation is cancelled with its listeners removed, so its end cannot call
		// setItem with a stale target.
		stopAnimation();
		if (!animated) {
			mOffset = 0;
			setItem(index);
			return;
		}
		// Wrapped now because on a cyclic wheel index may lie outside 0..count-1.
		final int target = wrap(index);
		// Runs from 0 to the pixel distance to the target row: from item 5 to 7 at height 40 with
		// offset 10 it ends at -(2)*40-10 = -90. Each update scrolls by the change since the last
		// value, so scrollBy steps mCurrentItem along the way.
		mAnimator = ValueAnimator.ofFloat(0, -(index - mCurrentItem) * getItemHeight() - mOffset).setDuration(time);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private float last;

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				scrollBy(value - last);
				last = value;
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The offset is snapped to zero to drop float rounding before the target is set.
				mOffset = 0;
				setItem(target);
			}
		});
		mAnimator.start();
	}

	/** Redraws from the adapter; clearCaches also drops the item views and the item height. */
	public void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			mSlotViews = new View[0];
			mItemHeight = 0;
			requestLayout();
		}
		invalidate();
	}

	private int getItemsCount() {
		return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
	}

	private int wrap(int index) {
		int count = getItemsCount();
		// Java's % keeps the sign of index, so count is added and % taken again: -1 with 5 items
		// gives (-1%5+5)%5 = 4.
		return count == 0 ? 0 : (index % count + count) % count;
	}

	private void setItem(int index) {
		index = wrap(index);
		// Listeners hear only real changes; iterating a copy lets a listener add listeners while
		// it is being called.
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	private void stopAnimation() {
		if (mAnimator != null) {
			ValueAnimator animator = mAnimator;
			mAnimator = null;
			animator.removeAllListeners();
			animator.cancel();
		}
	}

	/** Moves the items by dy pixels; the current item follows whichever item crosses the middle. */
	private void scrollBy(float dy) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		float half = getItemHeight() / 2f;
		mOffset += dy;
		// Each pass moves one item per full item height: at height 40, offset 15 plus dy 10 gives
		// 25 > 20, so the offset becomes -15 and the item above becomes current. On a non-cyclic
		// wheel the loops stop at the first or last item, and the clamp below then holds the
		// offset at the edge.
		while (mOffset > half && (mCyclic || mCurrentItem > 0)) {
			mOffset -= getItemHeight();
			setItem(mCurrentItem - 1);
		}
		while (mOffset < -half && (mCyclic || mCurrentItem < count - 1)) {
			mOffset += getItemHeight();
			setItem(mCurrentItem + 1);
		}
		mOffset = Math.max(-half, Math.min(half, mOffset));
		invalidate();
	}

	private View getSlotView(int slot, int index) {
		// Rows cover mVisibleItems rounded down to odd, plus one extra row above and below: 5
		// visible gives 5/2*2+3 = 7. A new count replaces the array and its cached views.
		if (mSlotViews.length != mVisibleItems / 2 * 2 + 3) {
			mSlotViews = new View[mVisibleItems / 2 * 2 + 3];
		}
		// Indexes outside the data, reached only on a non-cyclic wheel, get the empty item so
		// every row keeps its height.
		View view = index >= 0 && index < getItemsCount() ? mViewAdapter.getItem(index, mSlotViews[slot], mItemsParent)
				: mViewAdapter.getEmptyItem(mSlotViews[slot], mItemsParent);
		mSlotViews[slot] = view;
		return view;
	}

	private void measureItem(View view, int width) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Width is always exact; height follows a fixed layout height when the view has one,
		// otherwise the view's own wanted height.
		int height = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), height);
		// The views are never attached, so they must be laid out here before draw can use their
		// size.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	}

	private int getItemHeight() {
		// Measured lazily from item 0 and cached until invalidateWheel(true) or onMeasure clears
		// it.
		if (mItemHeight <= 0 && mViewAdapter != null) {
			View view = getSlotView(0, 0);
			if (view != null) {
				measureItem(view, getWidth());
				mItemHeight = view.getMeasuredHeight();
			}
		}
		if (mItemHeight <= 0) {
			// With nothing to measure, the view's height is split over the visible rows, at least
			// 1 so divisions by the item height never divide by zero: 250 pixels over 5 rows gives
			// 50.
			return Math.max(getHeight() / Math.max(mVisibleItems, 1), 1);
		}
		return mItemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Clearing the cache makes getItemHeight measure again at the final width.
		mItemHeight = 0;
		int itemHeight = 0;
		if (mViewAdapter != null) {
			View view = getSlotView(0, 0);
			if (view != null) {
				measureItem(view, width);
				itemHeight = view.getMeasuredHeight();
			}
		}
		// Asks for mVisibleItems rows, resolved against the parent's spec; with no adapter it asks
		// for zero height.
		setMeasuredDimension(width, resolveSize(itemHeight * mVisibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mViewAdapter == null) {
			return;
		}
		int itemHeight = getItemHeight();
		// Top of the middle row: a 200-pixel view with 40-pixel items gives 80, so the lines below
		// are drawn at 80 and 120.
		float top = (getHeight() - itemHeight) / 2f;
		// One more row on each side than visible, so items partly scrolled in at the edges are
		// drawn.
		int half = mVisibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			// On a non-cyclic wheel the index may be negative or past the end; getSlotView gives
			// the empty item for those.
			int index = mCyclic ? wrap(mCurrentItem + i) : mCurrentItem + i;
			View view = getSlotView(i + half, index);
			if (view == null) {
				continue;
			}
			measureItem(view, getWidth());
			canvas.save();
			canvas.translate(0, top + i * itemHeight + mOffset);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, top, getWidth(), top, mLinePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			// Touches are consumed even when disabled or empty, so they do not pass to views
			// behind the wheel.
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopAnimation();
			mLastY = mDownY = event.getY();
			mDragged = false;
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves within the slop still count as a tap. mLastY stays at the down point until the
			// drag starts, so the first scroll includes the slop distance.
			if (!mDragged && Math.abs(event.getY() - mDownY) > mTouchSlop) {
				mDragged = true;
			}
			if (mDragged) {
				scrollBy(event.getY() - mLastY);
				mLastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mDragged) {
				int itemHeight = getItemHeight();
				float top = (getHeight() - itemHeight) / 2f + mOffset;
				// The tapped row is the floor of the distance from the middle row's top in item
				// heights: with top 80 and height 40, a tap at y=30 gives floor(-50/40) = -2, two
				// items above the current one.
				int index = mCurrentItem + (int) Math.floor((event.getY() - top) / itemHeight);
				if (mCyclic) {
					index = wrap(index);
				}
				if (index >= 0 && index < getItemsCount()) {
					for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(mClickingListeners)) {
						listener.onItemClicked(this, index);
					}
				}
			}
			// An animation started by a click listener is left running; otherwise the wheel
			// settles to offset zero in 200 ms.
			if (mAnimator == null) {
				setCurrentItem(mCurrentItem, true, 200);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setCurrentItem(mCurrentItem, true, 200);
			break;
		default:
			break;
		}
		return true;
	}
}
