/*
 * Cancel-button handler for ApkUpdater's update dialog: it dismisses the dialog when it exists and
 * is showing, and otherwise does nothing.
 */
package com.norrono.rydb.util;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ApkUpdater updater;

    DialogDismissListener(ApkUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(View view) {
        if (updater.dialog != null && updater.dialog.isShowing())
            updater.dialog.dismiss();
    }
}
