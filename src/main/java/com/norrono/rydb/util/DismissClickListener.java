/*
 * Click handler that closes the share dialog it was given by calling its dismiss method; it keeps
 * no state of its own.
 */
package com.norrono.rydb.util;

import android.view.View;

/**
 * 描述：取消分享
 */
class DismissClickListener implements View.OnClickListener {
    final ShareDialog dialog;

    DismissClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
