/*
 * Inflates a fixed category bar with five entries and hands all fifteen of their views to the
 * owner through getters. Each entry is a layout container, an underline view and a label. The
 * class attaches no listeners and keeps no selection state, so highlighting, underline sizing and
 * click handling are up to whoever holds the getters.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

public class GoodsCategoryView extends LinearLayout {

    /**
     * Each entry is stored as a container, an underline and a label, all found by id in the
     * inflated layout.
     */
    private RelativeLayout layoutHot;
    private View lineHot;
    private TextView tvHot;
    private RelativeLayout layoutSurplus;
    private View lineSurplus;
    private TextView tvSurplus;
    private RelativeLayout layoutTheLast;
    private View lineTheLast;
    private TextView tvTheLast;
    private RelativeLayout layoutTotalUp;
    private View lineTotalUp;
    private TextView tvTotalUp;
    private RelativeLayout layoutTotalDown;
    private View lineTotalDown;
    private TextView tvTotalDown;

    public GoodsCategoryView(Context context) {
        this(context, null);
    }

    public GoodsCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this view as the attached root is what lets the lookups below find the
        // entries, so they must come after this call.
        LayoutInflater.from(context).inflate(R.layout.layout_goods_category, this, true);

        layoutHot = (RelativeLayout) findViewById(R.id.layout_hot);
        lineHot = findViewById(R.id.line_hot);
        tvHot = (TextView) findViewById(R.id.tv_hot);
        layoutSurplus = (RelativeLayout) findViewById(R.id.layout_surplus);
        lineSurplus = findViewById(R.id.line_surplus);
        tvSurplus = (TextView) findViewById(R.id.tv_surplus);
        layoutTheLast = (RelativeLayout) findViewById(R.id.layout_theLast);
        lineTheLast = findViewById(R.id.line_theLast);
        tvTheLast = (TextView) findViewById(R.id.tv_theLast);
        layoutTotalDown = (RelativeLayout) findViewById(R.id.layout_total_down);
        lineTotalDown = findViewById(R.id.line_total_down);
        tvTotalDown = (TextView) findViewById(R.id.tv_total_down);
        layoutTotalUp = (RelativeLayout) findViewById(R.id.layout_total_up);
        lineTotalUp = findViewById(R.id.line_total_up);
        tvTotalUp = (TextView) findViewById(R.id.tv_total_up);
    }

    /**
     * Sizes the underline to the label's current width, so a 120 px label gives a 120 px line.
     * Before the label has been laid out, getWidth returns 0 and the line gets zero width.
     */
    private void setLineWidth(View lineView, TextView textView){
        int tvWidth = textView.getWidth();
        ViewGroup.LayoutParams layoutParams = lineView.getLayoutParams();
        layoutParams.width = tvWidth;
        lineView.setLayoutParams(layoutParams);
    }

    /**
     * The getters return the views themselves, so any change the caller makes applies directly to
     * the bar.
     */
    public RelativeLayout getLayoutHot() {
        return layoutHot;
    }

    public View getLineHot() {
        return lineHot;
    }

    public TextView getTvHot() {
        return tvHot;
    }

    public RelativeLayout getLayoutSurplus() {
        return layoutSurplus;
    }

    public View getLineSurplus() {
        return lineSurplus;
    }

    public TextView getTvSurplus() {
        return tvSurplus;
    }

    public RelativeLayout getLayoutTheLast() {
        return layoutTheLast;
    }

    public View getLineTheLast() {
        return lineTheLast;
    }

    public TextView getTvTheLast() {
        return tvTheLast;
    }

    public RelativeLayout getLayoutTotalDown() {
        return layoutTotalDown;
    }

    public View getLineTotalDown() {
        return lineTotalDown;
    }

    public TextView getTvTotalDown() {
        return tvTotalDown;
    }

    public RelativeLayout getLayoutTotalUp() {
        return layoutTotalUp;
    }

    public View getLineTotalUp() {
        return lineTotalUp;
    }

    public TextView getTvTotalUp() {
        return tvTotalUp;
    }
}
