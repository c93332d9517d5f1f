/*
 * Row for one payment option: it inflates pay_money_view_layout and exposes its icon, name,
 * description, choice marker and next label through getters so callers can fill and toggle them.
 * It reads no XML attributes, so all content comes from code after construction.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

public class PayMoneyView extends LinearLayout{
    private ImageView icon;
    private TextView payTitle;
    private TextView payContent;
    private ImageView choseIcon;
    private TextView next;
    /**
     * Delegates to the two-argument constructor, so the layout is inflated in both cases.
     */
    public PayMoneyView(Context context) {
        this(context,null);
    }

    public PayMoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pay_money_view_layout, this, true);
        icon = (ImageView) findViewById(R.id.payIcon);
        payTitle = (TextView) findViewById(R.id.payName);
        payContent = (TextView) findViewById(R.id.payContent);
        choseIcon = (ImageView) findViewById(R.id.chose);
        next = (TextView) findViewById(R.id.next);
    }

    public TextView getPayTitle() {
        return payTitle;
    }

    public TextView getPayContent() {
        return payContent;
    }

    public ImageView getIcon() {
        return icon;
    }

    public ImageView getChoseIcon() {
        return choseIcon;
    }

    public TextView getNext() {
        return next;
    }
}
