/*
 * Choice dialog with two modes chosen by a type string. In sex mode it shows the boy, girl and
 * secret rows with their icons. In head mode it relabels the first two rows as take-photo and
 * choose-from-album, and hides the icons and the third row. All three rows share the one click
 * listener given by the caller, which receives the clicked view.
 */
package com.norrono.rydb.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

/**
 * 更改性别 和更改头像
 */
public class AlertChangeDialog extends Dialog {
    private TextView seleteBoy;
    private TextView seleteGirl;
    private ImageView mManIcon;
    private ImageView mWomanIcon;
    private RelativeLayout seleteSecret;
    /**
     * Compared to HEAD_TYPE ignoring case; any other value leaves the sex layout as it is.
     */
    private String mChangeType;
    private View.OnClickListener mItemsOnClick;
    public static final String SEX_TYPE = "changeSex";
    public static final String HEAD_TYPE = "changeHeadIcon";

    /**
     * @param mChangeType 更改类型(changeSex 性别, changeHeadIcon 头像)
     */
    public AlertChangeDialog(Activity context, String mChangeType, View.OnClickListener itemsOnClick) {

        // Views are looked up in onCreate, so they stay null until the dialog is first shown.
        super(context, R.style.my_dialog);
        this.mItemsOnClick = itemsOnClick;
        this.mChangeType = mChangeType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sex_popuwidow);
        // 获取Dialog布局中的控件
        seleteBoy = (TextView) findViewById(R.id.boy);
        seleteGirl = (TextView) findViewById(R.id.girl);
        seleteSecret = (RelativeLayout) findViewById(R.id.rl_secret);
        mManIcon = (ImageView) findViewById(R.id.id_sexMan);
        mWomanIcon = (ImageView) findViewById(R.id.id_sexWoman);
        // 为按钮绑定点击事件监听器
        seleteBoy.setOnClickListener(mItemsOnClick);
        seleteGirl.setOnClickListener(mItemsOnClick);
        seleteSecret.setOnClickListener(mItemsOnClick);
        //点击Dialog外部消失
        setCanceledOnTouchOutside(true);
        // A null mChangeType throws here, because equalsIgnoreCase is called on it.
        if (mChangeType.equalsIgnoreCase(HEAD_TYPE)) {
            seleteBoy.setText(R.string.take_photo);
            seleteGirl.setText(R.string.get_form_photo);
            mManIcon.setVisibility(View.GONE);
            mWomanIcon.setVisibility(View.GONE);
            seleteSecret.setVisibility(View.GONE);
        }
    }
}
