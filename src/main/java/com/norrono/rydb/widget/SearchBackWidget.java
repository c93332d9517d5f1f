/*
 * Search bar with a text field, a clear icon and a back button that closes the hosting activity.
 * The constructor wires only the back button; callers attach their own handling to the field and
 * the clear icon through the getters.
 */
package com.norrono.rydb.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.rensatec.rydb.R;

/**
 *  搜索edittext
 *  带返回键
 */
public class SearchBackWidget extends RelativeLayout{
    private ImageView searchDel;
    private EditText editText;
    private ImageView back;
    public SearchBackWidget(Context context) {
        this(context,null);
    }
    public SearchBackWidget(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_back_widget, this, true);
        editText = (EditText) findViewById(R.id.et_search);
        searchDel = (ImageView) findViewById(R.id.searchDel);
        back = (ImageView) findViewById(R.id.back);
        // The context must be an Activity, since it is cast and finished when back is tapped.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });
    }

    public ImageView getSearchDel() {
        return searchDel;
    }

    public EditText getEditText() {
        return editText;
    }
}
