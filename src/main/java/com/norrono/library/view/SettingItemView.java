/*
 * A settings row that inflates a fixed layout into itself and finds its child views once. It then
 * styles those views from XML attributes: the left text, icon and colour, a bottom divider, and a
 * right side shown as text, icon, toggle or nothing, chosen by an integer type. All attribute
 * reading happens in the two-argument constructor. After that, the getters hand out the child
 * views so callers can change text, listen to the toggle or hide parts at runtime.
 */
package com.norrono.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norrono.library.AppResources;

public class SettingItemView extends LinearLayout {

    /** 左边icon */
    private ImageView mIdLeftIcon;

    /** 左边的文字 */
    private TextView mIdLeftView;

    /** 右边的图标 */
    private ImageView mIdRightIcon;

    /** 右边的文字 */
    private TextView mIdRigthView;

    /** 右边的开关 */
    private ToggleButton mIdToggleBtn;

    /** 每个item下切割线 */
    private View mLineView;

    /** 父布局 */
    private RelativeLayout mParentLayout;

    /**
     * Passes null attributes, so every styled value falls back to its default: no text or icons
     * set, colour color_555, divider visible, and right type 0.
     */
    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaching to this (true) makes the inflated layout a child of this LinearLayout.
        // initView must run before any attribute is applied, because every setter below uses the
        // fields it fills.
        View itemView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.setting_item_view, this, true);

        initView(itemView);

        // All attributes are read from this one TypedArray, which is recycled only after the last
        // read at the end of the constructor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.SettingItemView);

        /** 设置左边的文字 */
        CharSequence leftText = typedArray.getText(AppResources.Styleable.SettingItemView_leftText);
        if(leftText != null){
            mIdLeftView.setText(leftText);
        }

        /** 设置左边的Icon */
        Drawable leftIcon = typedArray.getDrawable(AppResources.Styleable.SettingItemView_leftIcon);
        if(leftIcon != null){
            mIdLeftIcon.setImageDrawable(leftIcon);
        }

        /** 是否隐藏左边的Icon */
        if(typedArray.getBoolean(AppResources.Styleable.SettingItemView_leftIconHide, false)){
            // GONE removes the icon from layout entirely, while the divider below uses INVISIBLE
            // and so keeps its space.
            mIdLeftIcon.setVisibility(View.GONE);
        }

        /** 设置左边文字的颜色 */
        int leftColor = typedArray.getColor(AppResources.Styleable.SettingItemView_leftColor, getResources().getColor(AppResources.ColorRes.color_555));
        mIdLeftView.setTextColor(leftColor);

        /** 是否隐藏底部的切割线 */
        if(typedArray.getBoolean(AppResources.Styleable.SettingItemView_lineHide, false)){
            mLineView.setVisibility(View.INVISIBLE);
        }

        /** 仅仅设置右边为文字 */
        int rigthType = typedArray.getInt(AppResources.Styleable.SettingItemView_rigthType,0);
        if(rigthType == 1){
            mIdToggleBtn.setVisibility(View.GONE);
            mIdRightIcon.setVisibility(View.GONE);
        }else if(rigthType == 2){// 仅仅显示右边的开关
            mIdRightIcon.setVisibility(View.GONE);
            mIdRigthView.setVisibility(View.GONE);
        }else if(rigthType == 99){// 不显示任何右布局
            mIdRightIcon.setVisibility(View.GONE);
            mIdRigthView.setVisibility(View.GONE);
            mIdToggleBtn.setVisibility(View.GONE);
        }else{
            mIdToggleBtn.setVisibility(View.GONE);
        }

        /** 设置右边的文字 */
        CharSequence rightText = typedArray.getText(AppResources.Styleable.SettingItemView_rigthText);
        if(rightText != null){
            mIdRigthView.setText(rightText);
        }

        /** 设置右边的颜色 */
        int rightColor = typedArray.getColor(AppResources.Styleable.SettingItemView_rigthColor, getResources().getColor(AppResources.ColorRes.color_555));
        mIdRigthView.setTextColor(rightColor);

        /** 设置右边的Icon */
        Drawable rightIcon = typedArray.getDrawable(AppResources.Styleable.SettingItemView_rigthIcon);
        if(rightIcon != null){
            mIdRightIcon.setImageDrawable(rightIcon);
        }

        /** 设置右边的toggleBtn图片 */
        Drawable rightToggle = typedArray.getDrawable(AppResources.Styleable.SettingItemView_righthToggle);
        if(rightToggle != null){
            // The toggle drawable replaces the button's background, not an image source.
            mIdToggleBtn.setBackgroundDrawable(rightToggle);
        }

        typedArray.recycle();
    }

    /**
     * 初始化组件
     */
    private void initView(View itemView){
        // findViewById returns null for an id not in the inflated layout, which would leave that
        // field null.
        mIdLeftIcon = (ImageView) itemView.findViewById(AppResources.IdRes.id_left_icon);
        mIdLeftView = (TextView) itemView.findViewById(AppResources.IdRes.id_left_view);
        mIdRightIcon = (ImageView) itemView.findViewById(AppResources.IdRes.id_right_icon);
        mIdRigthView = (TextView) itemView.findViewById(AppResources.IdRes.id_rigth_view);
        mIdToggleBtn = (ToggleButton) itemView.findViewById(AppResources.IdRes.id_toggleBtn);
        mLineView = itemView.findViewById(AppResources.IdRes.id_lineView);
        mParentLayout = (RelativeLayout) itemView.findViewById(AppResources.IdRes.id_parentLayout);
    }

    /**
     * Each getter returns the live child view held in its field, so changes made through it alter
     * this row directly.
     */
    public RelativeLayout getmParentLayout() {
        return mParentLayout;
    }

    public ImageView getmIdLeftIcon() {
        return mIdLeftIcon;
    }

    public TextView getmIdLeftView() {
        return mIdLeftView;
    }

    public ImageView getmIdRightIcon() {
        return mIdRightIcon;
    }

    public TextView getmIdRigthView() {
        return mIdRigthView;
    }

    public ToggleButton getmIdToggleBtn() {
        return mIdToggleBtn;
    }

    public View getmLineView() {
        return mLineView;
    }
}
