/*
 * Clips the ImageView's normal drawing to a shape that is rebuilt on every draw. The shape is
 * either a circle centred in the view, with half the shorter side as its radius, or the full
 * bounds with rounded corners. Both the type and the radius are read once from layout attributes
 * in the constructor. The radius defaults to 10dp, and only the rounded type uses it.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import cn.rensatec.rydb.R;

/**
 * ImageView that draws its picture as a circle (type 0, the default) or with rounded corners of
 * borderRadius (type 1).
 */
public class RoundImageView extends ImageView{
	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;

	private int type;
	private float borderRadius;
	private Path path = new Path();
	private RectF rect = new RectF();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		borderRadius = array.getDimension(R.styleable.RoundImageView_borderRadius,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
		type = array.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		array.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		if (type == TYPE_ROUND) {
			rect.set(0, 0, getWidth(), getHeight());
			path.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
		} else {
			// For a 200×100 view the circle sits at (100, 50) with radius 50, so the left and
			// right ends of the picture are cut off.
			path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		}
		// Save and restore keep the clip from reaching whatever the canvas draws after this view.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
