/*
 * Opens LoginActivity from the owner's context, then closes the owner's dialog if it is still
 * showing. The activity is started first, so it launches even when there is no dialog to dismiss.
 */
package com.norrono.rydb.util;

import android.content.Intent;
import android.view.View;

import com.norrono.rydb.activity.LoginActivity;

class LoginNowClickListener implements View.OnClickListener {
    final GuideDialogs owner;

    LoginNowClickListener(GuideDialogs guideDialogs) {
        owner= guideDialogs;
    }

    @Override
    public void onClick(View v) {
        owner.context.startActivity(new Intent(owner.context, LoginActivity.class));
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }
    }
}
