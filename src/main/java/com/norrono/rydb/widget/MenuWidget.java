/*
 * Title bar row with left, middle, middle-right and right text labels, filled from XML attributes
 * when inflated from a layout. After inflation it looks up the four labels, then reads the
 * MenuWidget styleable by position: texts at 0 to 3 and two flags at 4 and 5. Callers change the
 * labels afterwards through the getters.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

public class MenuWidget extends LinearLayout{

    private TextView leftTitle;
    private TextView middleTitle;
    private TextView rightTitle;
    private TextView middleRight;

    /**
     * Builds without inflating, so all four getters return null for a widget made this way.
     */
    public MenuWidget(Context context) {
        super(context);
    }

    public MenuWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.menu_widget, this, true);
        initView();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuWidget);
        // Indexes are positions in the MenuWidget styleable array; TextUtils.isEmpty skips both
        // missing and empty strings, so the layout's own text stays.
        CharSequence left = typedArray.getText(0);
        if (!TextUtils.isEmpty(left))
        {
            leftTitle.setText(left);
        }
        CharSequence middle = typedArray.getText(1);
        if (!TextUtils.isEmpty(middle))
        {
            middleTitle.setText(middle);
        }
        CharSequence middleRight = typedArray.getText(2);
        if (!TextUtils.isEmpty(middleRight))
        {
            this.middleRight.setText(middleRight);
        }
        CharSequence right = typedArray.getText(3);
        if (!TextUtils.isEmpty(right))
        {
            rightTitle.setText(right);
        }
        // Flag 4 true hides the middle title and flag 5 true shows the middle-right label; false
        // leaves the layout's default.
        if (typedArray.getBoolean(4, false))
        {
            middleTitle.setVisibility(View.GONE);
        }
        if (typedArray.getBoolean(5, false))
        {
            this.middleRight.setVisibility(View.VISIBLE);
        }
        typedArray.recycle();
    }

    private void initView()
    {
        leftTitle = (TextView) findViewById(R.id.leftTitle);
        middleTitle = (TextView) findViewById(R.id.middleTitle);
        middleRight = (TextView) findViewById(R.id.middleRight);
        rightTitle = (TextView) findViewById(R.id.rightTitle);
    }

    public TextView getLeftTitle() {
        return leftTitle;
    }

    public TextView getMiddleTitle() {
        return middleTitle;
    }

    public TextView getRightTitle() {
        return rightTitle;
    }

    public TextView getMiddleRight() {
        return middleRight;
    }
}
