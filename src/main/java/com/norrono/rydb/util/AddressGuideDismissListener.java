/*
 * Closes the dialog stored in the owning GuideDialogs when the clicked view is tapped, and does
 * nothing if that dialog is null or already hidden.
 */
package com.norrono.rydb.util;

import android.view.View;

class AddressGuideDismissListener implements View.OnClickListener {
    final GuideDialogs owner;

    AddressGuideDismissListener(GuideDialogs guideDialogs) {
        owner= guideDialogs;
    }

    @Override
    public void onClick(View v) {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }
    }
}
