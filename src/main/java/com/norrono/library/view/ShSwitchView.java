/*
 * Draws a switch 51 by 31 dp plus a shadow margin on each side, from one boolean state read in
 * onDraw. A click goes through performClick, which flips the state and then tells the listener.
 * setOn only redraws.
 */
package com.norrono.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norrono.library.AppResources;

/**
 * On/off switch: a rounded track, filled with tintColor when on, and a round knob. A tap toggles
 * it and tells the listener; setOn changes it silently.
 */
public class ShSwitchView extends View {

	private final int mTintColor;
	private final float mOuterStrokeWidth;
	/**
	 * Margin kept around the track on all sides. It is added twice to each measured dimension.
	 */
	private final float mShadowSpace;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private boolean mOn;
	private OnSwitchStateChangeListener mListener;

	public ShSwitchView(Context context) {
		this(context, null);
	}

	public ShSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.ShSwitchView);
		mTintColor = a.getColor(AppResources.Styleable.ShSwitchView_tintColor, 0xFF4CD964);
		mOuterStrokeWidth = a.getDimension(AppResources.Styleable.ShSwitchView_outerStrokeWidth, 1.5f * density);
		mShadowSpace = a.getDimension(AppResources.Styleable.ShSwitchView_shadowSpace, 4 * density);
		a.recycle();
		// Clickable, so taps reach performClick.
		setClickable(true);
	}

	public void setOn(boolean on) {
		mOn = on;
		invalidate();
	}

	public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
		mListener = listener;
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener is told, so it receives the new value.
		setOn(!mOn);
		if (mListener != null) {
			mListener.onSwitchStateChange(mOn);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// At density 2 with the default 4 dp margin (8 px), this gives 102+16 = 118 by 62+16 = 78
		// px unless the parent's spec limits it.
		setMeasuredDimension(resolveSize((int) (51 * density + 2 * mShadowSpace), widthMeasureSpec),
				resolveSize((int) (31 * density + 2 * mShadowSpace), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(mShadowSpace, mShadowSpace, getWidth() - mShadowSpace, getHeight() - mShadowSpace);
		// Half the track height, which gives fully round ends.
		float radius = mRect.height() / 2;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mOn ? mTintColor : Color.LTGRAY);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		// When off, a white inset leaves a gray rim of mOuterStrokeWidth. The rect is grown back
		// afterwards so the knob uses the full track.
		if (!mOn) {
			mRect.inset(mOuterStrokeWidth, mOuterStrokeWidth);
			mPaint.setColor(Color.WHITE);
			canvas.drawRoundRect(mRect, radius - mOuterStrokeWidth, radius - mOuterStrokeWidth, mPaint);
			mRect.inset(-mOuterStrokeWidth, -mOuterStrokeWidth);
		}
		float knob = radius - mOuterStrokeWidth;
		// The knob centre sits one radius in from the right end when on and from the left end when
		// off.
		float cx = mOn ? mRect.right - radius : mRect.left + radius;
		mPaint.setColor(Color.GRAY);
		// A gray disc slightly larger than the white knob forms its outline.
		canvas.drawCircle(cx, mRect.centerY(), knob + mOuterStrokeWidth / 2, mPaint);
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, mRect.centerY(), knob, mPaint);
	}

	public interface OnSwitchStateChangeListener {
		void onSwitchStateChange(boolean isOn);
	}
}
