/*
 * Key listener for a dialog owned by ApkUpdater. It returns true for back-key events whose repeat
 * count is zero, marking them handled. Repeated back events and all other keys return false and
 * fall through to default handling.
 */
package com.norrono.rydb.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener  {
    final ApkUpdater owner;

    BackKeyListener(ApkUpdater apkUpdater) {
        owner= apkUpdater;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 消耗首次返回键事件，对话框不随返回键关闭
            return event.getRepeatCount() == 0;
        } else {
            return false;
        }
    }
}
