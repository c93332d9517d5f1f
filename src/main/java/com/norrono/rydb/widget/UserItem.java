package com.norrono.rydb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

/**
 * One row of a menu: an icon, a title, a time text beside it, an amount on the right, an arrow
 * and a bottom line.
 */
public class UserItem extends LinearLayout{
    private ImageView icon;
    private TextView title;
    private TextView time;
    private TextView money;
    private ImageView next;
    private View lineView;

    public UserItem(Context context) {
        this(context,null);
    }

    public UserItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.user_item, this, true);
        init();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UserItem);
        Drawable image = array.getDrawable(R.styleable.UserItem_image);
        if (image != null) {
            icon.setImageDrawable(image);
        }
        CharSequence text = array.getText(R.styleable.UserItem_userItemTitle);
        if (text != null) {
            title.setText(text);
        }
        if (array.hasValue(R.styleable.UserItem_titleSize)) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(R.styleable.UserItem_titleSize, 0));
        }
        // Each flag hides its part when true: the line, the arrow and the amount on the right.
        if (array.getBoolean(R.styleable.UserItem_hintLine, false)) {
            lineView.setVisibility(View.GONE);
        }
        if (array.getBoolean(R.styleable.UserItem_hintarrow, false)) {
            next.setVisibility(View.GONE);
        }
        if (array.getBoolean(R.styleable.UserItem_rightHide, false)) {
            money.setVisibility(View.GONE);
        }
        array.recycle();
    }

    /**
     * user_item must define icon, title, time, money, next and line with these types.
     */
    private void init() {
        icon = (ImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
        time = (TextView) findViewById(R.id.time);
        money = (TextView) findViewById(R.id.money);
        next = (ImageView) findViewById(R.id.next);
        lineView = findViewById(R.id.line);
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getTime() {
        return time;
    }

    public TextView getMoney() {
        return money;
    }

    public ImageView getNext() {
        return next;
    }

    public View getLineView() {
        return lineView;
    }
}
