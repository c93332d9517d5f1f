/*
 * A GridView that swallows every ACTION_MOVE in dispatchTouchEvent, so drags never reach the
 * grid's own scrolling or its children, while taps and other actions are dispatched normally.
 */
package com.norrono.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 拦截滑动事件的GridView，滑动事件不再向下分发
 */
public class GrapeGridview extends GridView {


    public GrapeGridview(Context context) {
        super(context);
    }

    public GrapeGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrapeGridview(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true reports the move as handled without calling super, so the gesture stays
        // with this view but nothing below ever reacts to it.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) return true;
        return super.dispatchTouchEvent(ev);
    }
}
