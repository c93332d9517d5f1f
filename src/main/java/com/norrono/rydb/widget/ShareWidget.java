/*
 * Bundles three share entry views from one inflated layout into a single widget and hands them out
 * through getters, so the hosting screen attaches its own click handling.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

public class ShareWidget extends LinearLayout {
    private TextView mQqShare;
    private TextView mWeixinShare;
    private TextView mWeixinFriendShare;

    /**
     * Only the attribute-set constructor inflates the layout; built through this one, every getter
     * returns null.
     */
    public ShareWidget(Context context) {
        super(context);
    }

    public ShareWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.share_widget_view, this, true);
        mQqShare = (TextView) findViewById(R.id.id_qqShare);
        mWeixinShare = (TextView) findViewById(R.id.id_weixinShare);
        mWeixinFriendShare = (TextView) findViewById(R.id.id_weixinFriendShare);
    }

    public TextView getmQqShare() {
        return mQqShare;
    }

    public TextView getmWeixinFriendShare() {
        return mWeixinFriendShare;
    }

    public TextView getmWeixinShare() {
        return mWeixinShare;
    }
}
