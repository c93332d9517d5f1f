/*
 * Builds a title bar from an inflated layout and configures it from XML attributes: the title
 * text, left and right icons, and whether the left icon and a slide view are shown. The left icon
 * finishes the hosting activity when tapped. All other parts of the bar are exposed through
 * getters for the screen to adjust.
 */
package com.norrono.rydb.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

/**
 * 自定义的标题的等信息
 */
public class TopWidget extends LinearLayout {
    Context mContext;

    /**
     * Skips inflation, so mContext and every view field stay null with this constructor.
     */
    public TopWidget(Context context) {

        super(context);
    }

    public TopWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.top_widget_layout, this, true);
        // Views are looked up first because the attribute handling below writes into them.
        initView();
        // Attributes are read by index: 0 title, 1 left drawable, 2 right drawable, 3 show left
        // icon, 4 show slide view; absent ones leave the layout's values in place.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopWidget);
        CharSequence title = typedArray.getText(0);

        if (title != null) {
            titleText.setText(title);
        }
        Drawable leftdrawable = typedArray.getDrawable(1);
        if (leftdrawable != null) {
            leftIcon.setImageDrawable(leftdrawable);
        }
        Drawable rightdrawable = typedArray.getDrawable(2);
        if (rightdrawable != null) {
            rightIcon.setImageDrawable(rightdrawable);
        }
        boolean isLeft = typedArray.getBoolean(3, false);

        // A false or missing flag leaves the visibility set in the layout rather than hiding the
        // view.
        if (isLeft) {
            leftIcon.setVisibility(VISIBLE);
        }

        boolean isDown = typedArray.getBoolean(4, false);
        if (isDown) {
            slideView.setVisibility(VISIBLE);
        }
        typedArray.recycle();
        // Requires the widget to sit in an Activity context, since the click casts mContext to
        // Activity.
        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
    }



    private void initView() {
        leftIcon = (ImageView) findViewById(R.id.forward);
        titleText = (TextView) findViewById(R.id.titleText);
        del = (TextView) findViewById(R.id.del);
        tvGoBack = (TextView) findViewById(R.id.tvGoBack);
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        slideView = (ImageView) findViewById(R.id.slideView);
        ivDown = (ImageView) findViewById(R.id.ivDown);
        tvCarNum = (TextView) findViewById(R.id.tvCarNum);
        rightText = (TextView) findViewById(R.id.right_text);
    }


    private TextView titleText;
    private ImageView rightIcon;
    private TextView  rightText;
    private ImageView leftIcon;
    private ImageView slideView;

    private TextView del;

    private TextView tvGoBack;

    public TextView getTitleText() {
        return titleText;
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public ImageView getSlideView() {
        return slideView;
    }



    public TextView getTvCarNum() {
        return tvCarNum;
    }

    public ImageView getIvDown() {
        return ivDown;
    }

    private TextView tvCarNum;
    private ImageView ivDown;


    public TextView getRightText() {
        return rightText;
    }

    public TextView getDel() {
        return del;
    }

    public TextView getTvGoBack() {
        return tvGoBack;
    }

}
