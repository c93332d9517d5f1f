/*
 * Dialog that wraps a DatePickerWidget. The constructor stores a starting number, and onCreate
 * inflates the layout and hands that number to the widget. The widget's cancel and sure buttons
 * report back to this dialog's onClick. Pressing sure passes the widget's getMonth value to the
 * OnDateSetListener and closes the dialog; touching outside does not close it.
 */
package com.norrono.rydb.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.rensatec.rydb.R;

/**
 * 更改时间控件
 */
public class AlterDatePickerDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private final OnDateSetListener mCallBack;
    private DatePickerWidget mDatePickerWidget;
    /**
     * Starting value; it reaches the widget through setDefaultNum only once the view exists.
     */
    private int defaultNum;

    public AlterDatePickerDialog(Context context, int defaultNum, int themeResId, OnDateSetListener callBack) {
        super(context, themeResId);
        this.context = context;
        this.mCallBack = callBack;
        this.defaultNum = defaultNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_datepick_view, null);
        setContentView(view);
        viewInit(view);
        setCanceledOnTouchOutside(false);
    }

    public void viewInit(View view) {
        mDatePickerWidget = (DatePickerWidget) view.findViewById(R.id.id_datePickerWidget);
        mDatePickerWidget.setDefaultNum(defaultNum);
        mDatePickerWidget.getmCancel().setOnClickListener(this);
        mDatePickerWidget.getmSure().setOnClickListener(this);
    }

    /**
     * Matches R.id.cancel and R.id.sure, so the widget's buttons must carry those ids; clicks with
     * any other id are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.sure:
                // A null callback still lets sure close the dialog.
                if (mCallBack != null) {
                    mCallBack.onDateSet(mDatePickerWidget.getMonth());
                }
                dismiss();
                break;
        }
    }

    public interface OnDateSetListener {
        void onDateSet(int num);
    }
}
