/*
 * Click handler for the QQ button. It closes the share dialog, then opens WeixinDownloadActivity
 * with platform "2" if QQ is not installed, or shares to QQ if it is.
 */
package com.norrono.rydb.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norrono.rydb.activity.WeixinDownloadActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 *  QQ分享点击事件
 */
class ShareQqClickListener implements View.OnClickListener {
    final ShareDialog shareDialog;

    ShareQqClickListener(ShareDialog dialog) {
        this.shareDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        shareDialog.dismiss();
        // When context or shareApi is null, the install check is skipped and the share is tried
        // directly.
        if (shareDialog.context != null && shareDialog.shareApi != null && !shareDialog.shareApi.isInstall((Activity) shareDialog.context, SHARE_MEDIA.QQ)) {
            Intent intent = new Intent(shareDialog.context, WeixinDownloadActivity.class);
            intent.putExtra("platform", "2");//1微信，2QQ
            shareDialog.context.startActivity(intent);
        } else {
            shareDialog.shareTo(SHARE_MEDIA.QQ);
        }
    }
}
