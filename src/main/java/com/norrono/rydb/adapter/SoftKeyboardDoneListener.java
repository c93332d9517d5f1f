/*
 * Hides the soft keyboard when the custom amount box reports the Done action and consumes that
 * event; any other action returns false so normal handling goes on.
 */
package com.norrono.rydb.adapter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SoftKeyboardDoneListener implements TextView.OnEditorActionListener {

    final RechargeAmountAdapter adapter;

    SoftKeyboardDoneListener(RechargeAmountAdapter rechargeAmountAdapter) {
        adapter = rechargeAmountAdapter;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // 隐藏软键盘
            adapter.inputMethod.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        }

        return false;
    }
}
