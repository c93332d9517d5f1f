/*
 * Closes the dialog stored in the owning GuideDialogs when tapped, and does nothing if it is null
 * or no longer showing.
 */
package com.norrono.rydb.util;

import android.view.View;

class LoginDialogDismissListener implements View.OnClickListener {
    final GuideDialogs owner;

    LoginDialogDismissListener(GuideDialogs guideDialogs) {
        owner= guideDialogs;
    }

    @Override
    public void onClick(View v) {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }
    }
}
