/*
 * Inflates a header layout into itself and exposes its container and its more-link text view,
 * leaving content filling and click handling to the code that owns it.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

public class ShowLastPublishView extends LinearLayout {
    private LinearLayout showLastPublish;
    private TextView tvTheMore;

    public ShowLastPublishView(Context context) {
        // Delegates to the two-argument constructor, so the layout is inflated whichever way the
        // view is created.
        this(context, null);
    }

    public ShowLastPublishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_head, this, true);
        showLastPublish = (LinearLayout) findViewById(R.id.layout_lastPublish);
        tvTheMore = (TextView) findViewById(R.id.tv_more_last);
    }

    public LinearLayout getShowLastPublish() {
        return showLastPublish;
    }

    public TextView getTvTheMore() {
        return tvTheMore;
    }
}
