/*
 * Bottom bar view that inflates its layout into itself and exposes each item's views through
 * getters, so the host screen can change them and attach click handlers. It keeps no state beyond
 * the views it looks up.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

/**
 * 底部个个选项
 */
public class BottomWidget extends RelativeLayout {

    private TextView tvSnatch;    //夺宝
    private TextView tvLastPublish;    //最新揭晓
    private TextView tvShoppingNum;
    private TextView tvShoppingCar;
    private ImageView ivFound;
    private TextView tvFound;
    private TextView tvMe;
    private RelativeLayout layoutCart;

    /**
     * Inflating with this as parent and attach set to true makes the layout's views children of
     * this RelativeLayout, so findViewById finds them right away.
     */
    public BottomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.bottom_operate, this, true);
        tvSnatch = (TextView) findViewById(R.id.tv_duobao);
        tvLastPublish = (TextView) findViewById(R.id.tv_lastPublish);
        tvShoppingNum = (TextView) findViewById(R.id.tv_shopping_num);
        tvShoppingCar = (TextView) findViewById(R.id.tv_shoppingCar);
        tvFound = (TextView) findViewById(R.id.tvFound);
        tvMe = (TextView) findViewById(R.id.tv_me);
        layoutCart = (RelativeLayout) findViewById(R.id.layout_cart);
        ivFound = (ImageView) findViewById(R.id.iv_find);
    }

    /**
     * Each getter returns null if the layout lacks the matching id.
     */
    public RelativeLayout getLayoutCart() {
        return layoutCart;
    }


    public TextView getTvSnatch() {
        return tvSnatch;
    }

    public TextView getTvLastPublish() {
        return tvLastPublish;
    }

    public TextView getTvShoppingNum() {
        return tvShoppingNum;
    }

    public TextView getTvShoppingCar() {
        return tvShoppingCar;
    }

    public TextView getTvFound() {
        return tvFound;
    }

    public TextView getTvMe() {
        return tvMe;
    }

    public ImageView getIvFound() {
        return ivFound;
    }
}
