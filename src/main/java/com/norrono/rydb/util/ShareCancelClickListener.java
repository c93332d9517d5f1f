/*
 * Closes the owning AwardShareDialog when the clicked view is tapped, with no other effect.
 */
package com.norrono.rydb.util;

import android.view.View;

class ShareCancelClickListener implements View.OnClickListener {
    final AwardShareDialog owner;

    ShareCancelClickListener(AwardShareDialog awardShareDialog) {
        owner= awardShareDialog;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
