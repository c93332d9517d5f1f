/*
 * Settings-style row with a title, an optional right-side text, an optional switch, an optional
 * arrow and a bottom divider. The constructor inflates the layout and caches the children in init.
 * It then applies texts and visibility flags read by position from the MoreInfoView styleable.
 * Callers adjust the row afterwards through the getters.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.view.ShSwitchView;

public class MoreInfoView extends LinearLayout{
    private TextView title;
    private ShSwitchView toggleButton;
    private TextView content;
    private RelativeLayout parentView;
    private View line;
    private ImageView arrow;
    /**
     * Delegates to the two-argument constructor, so the layout is inflated even when the row is
     * created from code.
     */
    public MoreInfoView(Context context) {
        this(context,null);
    }


    public MoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.more_info, this, true);
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoreInfoView);
        CharSequence titleT = typedArray.getText(0);
        // Only null is skipped here, so an empty string attribute still clears the layout's text.
        if (titleT != null)
        {
            title.setText(titleT);
        }
        CharSequence contentT = typedArray.getText(1);
        if (contentT != null)
        {
            content.setText(contentT);
        }
        // Flags 2, 3 and 4 can only make the content, switch and arrow visible, and flag 5 can
        // only hide the divider; false keeps the inflated layout's setting.
        if (typedArray.getBoolean(2, false))
        {
            content.setVisibility(View.VISIBLE);
        }
        if (typedArray.getBoolean(3, false))
        {
            toggleButton.setVisibility(View.VISIBLE);
        }
        if (typedArray.getBoolean(4, false))
        {
            arrow.setVisibility(View.VISIBLE);
        }
        if (typedArray.getBoolean(5, false))
        {
            line.setVisibility(View.GONE);
        }
        typedArray.recycle();
    }

    private void init()
    {
        // The title reuses the leftTitle id and the arrow the hui id from the more_info layout.
        title = (TextView) findViewById(R.id.leftTitle);
        toggleButton = (ShSwitchView) findViewById(R.id.id_toggleBtn);
        content = (TextView) findViewById(R.id.rightContent);
        arrow = (ImageView) findViewById(R.id.hui);
        parentView = (RelativeLayout) findViewById(R.id.parentView);
        line = findViewById(R.id.line);
    }

    public TextView getTitle() {
        return title;
    }

    public ShSwitchView getToggleButton() {
        return toggleButton;
    }

    public TextView getContent() {
        return content;
    }

    public RelativeLayout getParentView() {
        return parentView;
    }

    public View getLine() {
        return line;
    }
}
