/*
 * Steps through the owner's guideImages, one per tap on the guide layout, then dismisses the
 * dialog once all have been shown.
 */
package com.norrono.rydb.util;

import android.view.View;
import android.widget.LinearLayout;

class GoodsGuideClickListener implements View.OnClickListener {
    final GuideDialogs owner;
    final LinearLayout layout;

    GoodsGuideClickListener(GuideDialogs guideDialogs, LinearLayout linearLayout) {
        owner= guideDialogs;
        layout= linearLayout;
    }

    @Override
    public void onClick(View v) {
        // guideIndex lives in GuideDialogs and is not reset here. With three images, taps one to
        // three show images 0, 1 and 2, and the fourth tap closes the dialog.
        if (owner.guideIndex < owner.guideImages.length) {
            layout.setBackgroundResource(owner.guideImages[owner.guideIndex++]);
        } else if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }
    }
}
