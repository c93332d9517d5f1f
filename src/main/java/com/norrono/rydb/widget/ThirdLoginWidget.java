/*
 * Inflates a layout holding two login option views and returns them through getters, leaving click
 * handling to the screen that hosts the widget.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

public class ThirdLoginWidget extends LinearLayout {

    private TextView qqLogin;
    private TextView wechatLogin;

    public ThirdLoginWidget(Context context) {
        // Does not inflate the layout, so both getters return null when this constructor is used.
        super(context);
    }

    public ThirdLoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.third_login_widget, this, true);
        qqLogin = (TextView) findViewById(R.id.qqLogin);
        wechatLogin = (TextView) findViewById(R.id.wechatLogin);
    }

    public TextView getQqLogin() {
        return qqLogin;
    }

    public TextView getWechatLogin() {
        return wechatLogin;
    }
}
