package com.norrono.rydb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * Notice line of the home tab: each new text slides in from below.
 */
public class UpMarqueeTextView extends TextView{
    private static final int DURATION = 500;

    public UpMarqueeTextView(Context context) {
        super(context);
    }

    public UpMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Before the first layout there is no height to slide over, so the text just appears.
        if (getHeight() > 0) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
            animation.setDuration(DURATION);
            startAnimation(animation);
        }
    }
}
