/*
 * Wraps ListView touch handling and scroll events to drive a Pull object that owns the header and
 * footer views and the refresh and load state. Moves at the top of the list grow the header, and
 * on release Pull decides whether to refresh. Reaching the last position when scrolling stops asks
 * for more. The caller's scroll listener is kept apart and forwarded, because the list listens to
 * itself. Each refresh or load is ended by the caller with stopRefresh or stopLoadMore. Pull,
 * Header and Footer are shared with MultiColumnPullToRefreshListView.
 */
package com.norrono.library.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.library.AppResources;

/**
 * ListView with pull to refresh (header, position 0) and load more (footer): drag the header down
 * past its height and release to refresh; tap the footer or scroll to the end to load more.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Raw y of the previous move, used for per-step deltas.
	 */
	private float mLastY;
	/**
	 * Raw y at ACTION_DOWN. The slop test measures total travel from this point.
	 */
	private float mDownY;
	/**
	 * True once a gesture has become a header pull, until the finger lifts.
	 */
	private boolean mPulling;
	private final int mTouchSlop;
	private final Pull mPull;
	private OnScrollListener mScrollListener;
	private MoveToDown mMoveToDown;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered on super, so the override below can't replace it. Callers' listeners go to
		// mScrollListener.
		super.setOnScrollListener(this);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPull = new Pull(context);
		// Both are added as not selectable. The header is position 0 and the footer the last
		// position.
		addHeaderView(mPull.header, null, false);
		addFooterView(mPull.footer, null, false);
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

	public void setRefreshTime(String time) {
		mPull.header.mTimeView.setText(time);
	}

	public void setMoveToDown(MoveToDown moveToDown) {
		mMoveToDown = moveToDown;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Recorded here because onTouchEvent has no DOWN case, and intercept sees every down.
			mLastY = mDownY = ev.getRawY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** Once a pull starts, the list gets a cancel and the rest of the gesture moves the header. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Change since the previous move; a positive value means the finger moved down.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mMoveToDown != null && deltaY != 0) {
				mMoveToDown.isMoveDown(deltaY > 0);
			}
			if (getFirstVisiblePosition() == 0 && mPull.canPull(deltaY)
					&& (mPulling || Math.abs(ev.getRawY() - mDownY) > mTouchSlop)) {
				if (!mPulling) {
					mPulling = true;
					// ListView gets a cancel copy so it drops its own scroll or press handling
					// before the header takes over. The copy is recycled after use.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				mPull.pull(deltaY);
				if (mScrollListener instanceof OnXScrollListener) {
					((OnXScrollListener) mScrollListener).onXScrolling(this);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPull.release();
			// Pull.release runs on every lift. The event is consumed only if this gesture was a
			// pull, since the list already got a cancel for it.
			if (mPulling) {
				mPulling = false;
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer is the last position, so this means the footer is on screen when scrolling
		// stops.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			mPull.startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** Told on each drag step whether the finger moves down. */
	public interface MoveToDown {
		void isMoveDown(boolean flag);
	}

	/** Also told whenever the header is pulled. */
	public interface OnXScrollListener extends OnScrollListener {
		void onXScrolling(View view);
	}

	/** Header, footer and refresh/load state; MultiColumnPullToRefreshListView shares it. */
	static class Pull {
		/**
		 * Finger travel is divided by 1.8, so a 90 px drag grows the header by 50 px.
		 */
		private static final float OFFSET_RATIO = 1.8f;
		final Header header;
		final Footer footer;
		IXListViewListener listener;
		boolean refreshEnabled = true;
		/**
		 * Starts false, and the constructor hides the footer content until setLoadEnabled(true).
		 */
		private boolean loadEnabled;
		/**
		 * True from a release past full height until stopRefresh. While set, the header settles at
		 * full height and stays REFRESHING.
		 */
		private boolean refreshing;

		Pull(Context context) {
			header = new Header(context);
			footer = new Footer(context);
			footer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
			setLoadEnabled(false);
		}

		void setLoadEnabled(boolean enable) {
			loadEnabled = enable;
			// Only the inner content is hidden; the footer view stays in the list as the last
			// position.
			footer.mContent.setVisibility(enable ? View.VISIBLE : View.GONE);
			if (enable) {
				footer.setState(Footer.STATE_NORMAL);
			}
		}

		boolean canPull(float deltaY) {
			// Needs refresh enabled and either a downward move or a header already showing, so an
			// upward move can shrink it.
			return refreshEnabled && (header.mVisibleHeight > 0 || deltaY > 0);
		}

		void pull(float deltaY) {
			header.setVisibleHeight(header.mVisibleHeight + (int) (deltaY / OFFSET_RATIO));
			if (!refreshing) {
				// READY once pulled past the content's full height, e.g. 120 px visible over a 100
				// px header.
				header.setState(header.mVisibleHeight > header.getFullHeight() ? Header.STATE_READY : Header.STATE_NORMAL);
			}
		}

		void release() {
			// A release past full height starts at most one refresh and calls the listener right
			// away.
			if (refreshEnabled && !refreshing && header.mVisibleHeight > header.getFullHeight()) {
				refreshing = true;
				header.setState(Header.STATE_REFRESHING);
				if (listener != null) {
					listener.onRefresh();
				}
			}
			// Settles at full height while refreshing, otherwise collapses to 0.
			header.animateTo(refreshing ? header.getFullHeight() : 0);
		}

		void startLoadMore() {
			// Only from NORMAL. A loading, no-more or empty footer ignores taps and end-of-list
			// scrolls, so onLoadMore isn't repeated before stopLoadMore.
			if (loadEnabled && footer.mState == Footer.STATE_NORMAL) {
				footer.setState(Footer.STATE_LOADING);
				if (listener != null) {
					listener.onLoadMore();
				}
			}
		}

		void stopRefresh() {
			if (refreshing) {
				refreshing = false;
				header.setState(Header.STATE_NORMAL);
				header.animateTo(0);
			}
			// Also resets the footer, clearing a no-more or empty state.
			footer.setState(Footer.STATE_NORMAL);
		}

		void stopLoadMore() {
			footer.setState(Footer.STATE_NORMAL);
		}
	}

	/** Shows the bottom part of xlistview_header, as tall as it has been pulled. */
	static class Header extends FrameLayout {
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_REFRESHING = 2;
		private final View mContent;
		private final View mArrow;
		private final View mProgressBar;
		private final TextView mHintView;
		final TextView mTimeView;
		private int mState = -1;
		/**
		 * Height the header takes in the list. The content keeps its full height and is clipped
		 * from the top.
		 */
		int mVisibleHeight;
		private ValueAnimator mAnimator;

		Header(Context context) {
			super(context);
			mContent = LayoutInflater.from(context).inflate(AppResources.LayoutRes.xlistview_header, this, false);
			addView(mContent);
			mArrow = mContent.findViewById(AppResources.IdRes.xlistview_header_arrow);
			mProgressBar = mContent.findViewById(AppResources.IdRes.xlistview_header_progressbar);
			mHintView = (TextView) mContent.findViewById(AppResources.IdRes.xlistview_header_hint_textview);
			mTimeView = (TextView) mContent.findViewById(AppResources.IdRes.xlistview_header_time);
			setState(STATE_NORMAL);
		}

		private void measureContent(int width) {
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, mContent.getLayoutParams().height));
		}

		int getFullHeight() {
			// Measured against the screen width if no layout pass has measured it yet.
			if (mContent.getMeasuredHeight() == 0) {
				measureContent(getResources().getDisplayMetrics().widthPixels);
			}
			return mContent.getMeasuredHeight();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			measureContent(width);
			// Reports only the pulled height, not the content's height.
			setMeasuredDimension(width, mVisibleHeight);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			int height = bottom - top;
			// The content is pinned to the bottom, so a partly pulled header shows its lower part
			// first.
			mContent.layout(0, height - mContent.getMeasuredHeight(), right - left, height);
		}

		void setVisibleHeight(int height) {
			cancelAnimation();
			// Negative heights become 0, so large upward moves just close the header.
			mVisibleHeight = Math.max(height, 0);
			requestLayout();
		}

		private void cancelAnimation() {
			if (mAnimator != null) {
				mAnimator.cancel();
				mAnimator = null;
			}
		}

		void animateTo(int height) {
			cancelAnimation();
			// Any running animation is already cancelled, so a drag or a new target takes over at
			// once.
			if (height == mVisibleHeight) {
				return;
			}
			// Runs for 250 ms from the current height. Each frame sets mVisibleHeight and asks for
			// a new layout.
			mAnimator = ValueAnimator.ofInt(mVisibleHeight, height).setDuration(250);
			mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mVisibleHeight = (Integer) animation.getAnimatedValue();
					requestLayout();
				}
			});
			mAnimator.start();
		}

		void setState(int state) {
			// mState starts at -1, so the constructor's NORMAL goes through.
			if (state == mState) {
				return;
			}
			mState = state;
			mArrow.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
			mArrow.setRotation(state == STATE_READY ? 180 : 0);
			mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
			mHintView.setText(state == STATE_READY ? AppResources.StringRes.xlistview_header_hint_ready
					: state == STATE_REFRESHING ? AppResources.StringRes.xlistview_header_hint_loading
					: AppResources.StringRes.xlistview_header_hint_normal);
		}
	}

	/** xlistview_footer; its content is gone while loading more is disabled. */
	static class Footer extends LinearLayout {
		static final int STATE_NORMAL = 0;
		static final int STATE_LOADING = 2;
		static final int STATE_NO_MORE = 3;
		static final int STATE_EMPTY = 4;
		final View mContent;
		private final View mProgressBar;
		private final TextView mHintView;
		/**
		 * Read by Pull.startLoadMore: only STATE_NORMAL lets a load begin.
		 */
		int mState;

		Footer(Context context) {
			super(context);
			mContent = LayoutInflater.from(context).inflate(AppResources.LayoutRes.xlistview_footer, this, false);
			addView(mContent);
			mProgressBar = mContent.findViewById(AppResources.IdRes.xlistview_footer_progressbar);
			mHintView = (TextView) mContent.findViewById(AppResources.IdRes.xlistview_footer_hint_textview);
			setState(STATE_NORMAL);
		}

		void setState(int state) {
			mState = state;
			mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
			mHintView.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
			mHintView.setText(state == STATE_NO_MORE ? AppResources.StringRes.noMoreData
					: state == STATE_EMPTY ? AppResources.StringRes.xlistview_footer_no_data
					: AppResources.StringRes.xlistview_footer_hint_normal);
		}
	}
}
