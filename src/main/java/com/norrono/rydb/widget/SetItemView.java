/*
 * Settings list row with a name, an optional icon block, an optional content text, an arrow and a
 * divider. The constructor inflates set_item and caches the children. It then applies values read
 * by position from the SetItemView styleable: texts at 0 and 1, an icon drawable at 2 and
 * visibility flags at 3 to 6. Only the name, icon, content and arrow have getters.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

public class SetItemView extends LinearLayout{
    private TextView name;
    private ImageView userIcon;
    private TextView content;
    private LinearLayout userIconView;
    private ImageView arrow;
    private View lineView;
    public SetItemView(Context context) {
        this(context,null);
    }

    public SetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.set_item, this, true);
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SetItemView);
        // Null values are skipped, which leaves the layout's own text and image.
        CharSequence namec = typedArray.getText(0);
        if (namec != null)
        {
            name.setText(namec);
        }
        Drawable iconDrawable = typedArray.getDrawable(2);
        if (iconDrawable != null)
        {
            userIcon.setImageDrawable(iconDrawable);
        }
        CharSequence contentText = typedArray.getText(1);
        if (contentText != null)
        {
            content.setText(contentText);
        }
        // Flags are read out of index order: 4 shows the icon block, 3 the content and 6 the
        // arrow, while 5 hides the divider; false keeps the layout's setting.
        if (typedArray.getBoolean(4, false))
        {
            userIconView.setVisibility(View.VISIBLE);
        }
        if (typedArray.getBoolean(3, false))
        {
            content.setVisibility(View.VISIBLE);
        }
        if (typedArray.getBoolean(6, false))
        {
            arrow.setVisibility(View.VISIBLE);
        }
        if (typedArray.getBoolean(5, false))
        {
            lineView.setVisibility(View.GONE);
        }
        typedArray.recycle();

    }

    private void init()
    {
        name = (TextView) findViewById(R.id.name);
        userIcon = (ImageView) findViewById(R.id.icon_user);
        content = (TextView) findViewById(R.id.content);
        userIconView = (LinearLayout) findViewById(R.id.ll_user_icon);
        arrow = (ImageView) findViewById(R.id.iv_move_next);
        lineView = findViewById(R.id.line);
    }

    public TextView getName() {
        return name;
    }

    public ImageView getUserIcon() {
        return userIcon;
    }

    public TextView getContent() {
        return content;
    }

    public ImageView getArrow() {
        return arrow;
    }
}
