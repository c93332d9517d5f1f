/*
 * Row for one payment option: it inflates pay_view_layout and caches its title, description, icon,
 * choice marker and container. Callers fill the texts and switch the choice marker through the
 * getters; no XML attributes are read.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

public class PayView extends LinearLayout{
    private ImageView icon;
    private TextView payTitle;
    private TextView payContent;
    private ImageView choseIcon;
    private RelativeLayout layoutPay;
    /**
     * Delegates to the two-argument constructor, so the layout is inflated either way.
     */
    public PayView(Context context) {
        this(context,null);
    }

    public PayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pay_view_layout, this, true);
        payTitle = (TextView) findViewById(R.id.payName);
        // The description view uses the lowercase paycontent id in this layout.
        payContent = (TextView) findViewById(R.id.paycontent);
        icon = (ImageView) findViewById(R.id.icon);
        choseIcon = (ImageView) findViewById(R.id.chose);
        layoutPay = (RelativeLayout) findViewById(R.id.layoutPay);
    }

    public TextView getPayTitle() {
        return payTitle;
    }

    public TextView getPayContent() {
        return payContent;
    }

    public ImageView getChoseicon() {
        return choseIcon;
    }

    public ImageView getIcon() {
        return icon;
    }
}
