/*
 * A title bar that inflates its layout and configures itself from TitleMenuView XML attributes:
 * title text, background colour (white by default), a back button shown by default that finishes
 * the hosting Activity, and a right button hidden by default with an optional shrunken left
 * drawable. Getters hand the buttons and title view to callers so they can attach their own
 * listeners or text.
 */
package com.norrono.library.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.library.AppResources.DimenRes;
import com.norrono.library.AppResources.IdRes;
import com.norrono.library.AppResources.LayoutRes;
import com.norrono.library.AppResources.Styleable;

public class TitleMenuView extends LinearLayout {

    private RelativeLayout layout;

    private Button backBtn;

    private Button rightBtn;

    private TextView titleName;

    public TitleMenuView(Context context) {
        this(context, null);
    }

    public TitleMenuView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(LayoutRes.title_menu_view, this, true);
        // The TypedArray must stay open until every attribute has been read; it is recycled at the
        // end of the constructor.
        TypedArray a = context.obtainStyledAttributes(attrs,
                Styleable.TitleMenuView);
        backBtn = (Button) findViewById(IdRes.id_back);
        titleName = (TextView) findViewById(IdRes.id_titleName);
        CharSequence title = a.getText(Styleable.TitleMenuView_TitleMenuView_titleName);
        if (title != null)
            titleName.setText(title);
        layout = (RelativeLayout) findViewById(IdRes.id_titleLayout);
        layout.setBackgroundColor(a.getColor(Styleable.TitleMenuView_TitleMenuView_layoutColor,
                Color.WHITE));
        boolean isHideBackBtn = a.getBoolean(Styleable.TitleMenuView_TitleMenuView_isHideBack,
                false);
        if (isHideBackBtn) {
            backBtn.setVisibility(View.GONE);
        }
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when the view was inflated with an Activity context; for any other
                // context the click does nothing.
                if (context != null && context instanceof Activity){
                    Activity activity = (Activity)context;
                    activity.finish();
                }
            }
        });
        //右边按钮处理 默认是隐藏
        rightBtn = (Button) findViewById(IdRes.id_rightBtn);
        // The default of true keeps the right button hidden unless the layout sets the attribute
        // to false.
        boolean isHideRightBtn = a.getBoolean(Styleable.TitleMenuView_TitleMenuView_isHideRightBtn, true);
        if (!isHideRightBtn) {
            rightBtn.setVisibility(View.VISIBLE);
        }

        Drawable rightDrawable = a.getDrawable(Styleable.TitleMenuView_TitleMenuView_rightDrawable);
        if (rightDrawable!=null){
            int space = getResources().getDimensionPixelOffset(DimenRes.space_18dp);
            // Each side shrinks by space; for example, a 72 px icon with space 27 px gets 45x45
            // bounds. setCompoundDrawables draws with exactly these bounds and does not resize the
            // drawable to its intrinsic size.
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth()-space, rightDrawable.getIntrinsicHeight()-space);
            rightBtn.setCompoundDrawables(rightDrawable, null, null, null);
        }
        a.recycle();
    }

    public Button getBackBtn(){
        return backBtn;
    }

    public TextView getTitleName(){
        return titleName;
    }

    public Button getRightBtn(){
        return rightBtn;
    }

}
