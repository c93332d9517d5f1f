/*
 * Turns the custom amount box's text into the recharge amount and sends it to RechargeActivity; an
 * empty or zero entry counts as 1, and the box is capped at 1000.
 */
package com.norrono.rydb.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;

import com.norrono.library.util.Util;
import com.norrono.rydb.activity.RechargeActivity;

class RechargeInputHandler extends Handler {

    final RechargeAmountAdapter adapter;

    RechargeInputHandler(RechargeAmountAdapter rechargeAmountAdapter) {
        adapter = rechargeAmountAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (null != msg) {
            EditText et = (EditText) msg.obj;
            // For example, "250" sends 250 and "" or "0" sends 1. "1500" rewrites the box to
            // "1000" and sends 1 this time; the rewrite fires the watcher again, and the next
            // message sends 1000.
            int rmb = 1;
            if (!TextUtils.isEmpty(et.getText().toString())
                    && Util.getInt(et.getText().toString()) != 0) {
                if (Util.getInt(et.getText().toString()) > 1000) {
                    et.setText("1000");
                } else {
                    rmb = Util.getInt(et.getText().toString());
                }
            }
            ((RechargeActivity) adapter.context).setRmb(Util.getString(rmb));
            ((RechargeActivity) adapter.context).setRule();
        }
    }
}
