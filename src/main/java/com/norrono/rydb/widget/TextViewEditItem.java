/*
 * Combines a label, an input field and a divider from one inflated layout into a single row view,
 * exposing each through a getter so the owning screen configures them.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

public class TextViewEditItem extends RelativeLayout {

    private TextView tvType;
    private EditText etInputContent;
    private View line;

    public TextViewEditItem(Context context) {
        // Delegates to the attribute-set constructor, so the layout is inflated on either path.
        this(context, null);
    }

    public TextViewEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.text_edit_item, this, true);
        tvType = (TextView) findViewById(R.id.tvType);
        etInputContent = (EditText) findViewById(R.id.etInputContent);
        line = findViewById(R.id.line);
    }



    public TextView getTvType() {
        return tvType;
    }

    public EditText getEtInputContent() {
        return etInputContent;
    }

    public View getLine() {
        return line;
    }
}
