/*
 * Inflates layout_m_db into this RelativeLayout and exposes its seven text views through getters
 * so the owner can fill in labels and counts; the widget keeps no other state.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

public class MDbWidget extends RelativeLayout {
    private TextView tvDb;
    private TextView tvFahuo;
    private TextView tvShouhuo;
    private TextView tvShaidan;
    private TextView tvFahuoNum;
    private TextView tvShouhuoNum;
    private TextView tvShaidanNum;


    /**
     * This two-argument constructor is the only one, so the view is built from XML or with an
     * explicit AttributeSet; a view of another type at any of these ids makes its cast fail.
     */
    public MDbWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_m_db, this, true);
        tvDb = (TextView) findViewById(R.id.tv_dbRecord);
        tvFahuo = (TextView) findViewById(R.id.tv_fahuo);
        tvShouhuo = (TextView) findViewById(R.id.tv_shouhuo);
        tvShaidan = (TextView) findViewById(R.id.shaidan);
        tvFahuoNum = (TextView) findViewById(R.id.tv_fahuo_num);
        tvShouhuoNum = (TextView) findViewById(R.id.tv_shouhuo_num);
        tvShaidanNum = (TextView) findViewById(R.id.tv_shaidan_num);
    }

    /**
     * Each getter returns the cached view itself, so text the caller sets shows directly in the
     * widget.
     */
    public TextView getTvDb() {
        return tvDb;
    }

    public TextView getTvFahuo() {
        return tvFahuo;
    }

    public TextView getTvShouhuo() {
        return tvShouhuo;
    }

    public TextView getTvShaidan() {
        return tvShaidan;
    }

    public TextView getTvFahuoNum() {
        return tvFahuoNum;
    }

    public TextView getTvShouhuoNum() {
        return tvShouhuoNum;
    }

    public TextView getTvShaidanNum() {
        return tvShaidanNum;
    }
}
