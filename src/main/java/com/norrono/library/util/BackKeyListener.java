/*
 * Dialog key handler that consumes only the first, non-repeated press of key code 4; repeats and
 * all other keys pass through.
 */
package com.norrono.library.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 拦截返回键的首次按下
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == 4 && event.getRepeatCount() == 0;
    }
}
