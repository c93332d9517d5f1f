package com.norrono.rydb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

/**
 * Head of the account tab: the user's picture, name, a login link and a recharge button. The
 * account tab switches between the logged-in and logged-out parts and listens to the clicks.
 */
public class UserHeadView extends LinearLayout{
    private ImageView mUserImage;
    private TextView mUsername;
    private TextView mLogin;
    private TextView reCharge;

    public UserHeadView(Context context) {
        this(context,null);
    }

    /**
     * user_head must define iv_user, tv_username, tv_login and recharge with these types. The
     * account tab tells the clicks apart by these ids.
     */
    public UserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.user_head, this, true);
        mUserImage = (ImageView) findViewById(R.id.iv_user);
        mUsername = (TextView) findViewById(R.id.tv_username);
        mLogin = (TextView) findViewById(R.id.tv_login);
        reCharge = (TextView) findViewById(R.id.recharge);
    }

    public ImageView getmUserImage() {
        return mUserImage;
    }

    public TextView getmUsername() {
        return mUsername;
    }

    public TextView getmLogin() {
        return mLogin;
    }

    public TextView getReCharge() {
        return reCharge;
    }
}
