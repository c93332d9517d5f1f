/*
 * Receives the result, error and cancel callbacks of a share for the AwardShareDialog it is built
 * with, and keeps that dialog so the result callback can read its sharing flag.
 */
package com.norrono.rydb.util;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class AwardShareResultListener implements UMShareListener {
    final AwardShareDialog owner;

    AwardShareResultListener(AwardShareDialog awardShareDialog) {
        owner= awardShareDialog;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (owner.sharing) {
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }
}
