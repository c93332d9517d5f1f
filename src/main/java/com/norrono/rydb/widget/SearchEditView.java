/*
 * Search bar holding a text field and a clear icon, inflated from search_edit_layout with no
 * behavior of its own; callers reach both through the getters and add listeners there.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.rensatec.rydb.R;

public class SearchEditView extends LinearLayout{
    private ImageView searchDel;
    private EditText editText;

    /**
     * Delegates so the layout is inflated even when the bar is created from code.
     */
    public SearchEditView(Context context) {
        this(context,null);
    }

    public SearchEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_edit_layout, this, true);
        editText = (EditText) findViewById(R.id.et_search);
        searchDel = (ImageView) findViewById(R.id.searchDel);
    }

    public ImageView getSearchDel() {
        return searchDel;
    }

    public EditText getEditText() {
        return editText;
    }
}
