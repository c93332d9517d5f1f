/*
 * Share callback for ShareDialog. onResult checks the dialog's sharing flag but takes no action
 * either way, and onError and onCancel are empty, so no share outcome changes any state here.
 */
package com.norrono.rydb.util;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 描述：分享结果
 */
class ShareResultListener implements UMShareListener {
    final ShareDialog dialog;

    ShareResultListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        if (dialog.sharing) {
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
