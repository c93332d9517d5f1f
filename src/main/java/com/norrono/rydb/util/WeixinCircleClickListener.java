/*
 * Click handler for the WeChat moments button. It closes the dialog, opens WeixinDownloadActivity
 * with platform "1" if the WEIXIN app is not installed, and otherwise shares to WEIXIN_CIRCLE.
 */
package com.norrono.rydb.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norrono.rydb.activity.WeixinDownloadActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 微信朋友圈点击事件
 */
class WeixinCircleClickListener implements View.OnClickListener {
    final ShareDialog shareDialog;

    WeixinCircleClickListener(ShareDialog dialog) {
        this.shareDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        shareDialog.dismiss();
        // Both null checks always run. canCheck is true only when context and shareApi are both
        // set.
        boolean canCheck = shareDialog.context != null & shareDialog.shareApi != null;
        // When canCheck is false the install check is skipped and the share goes ahead.
        if (canCheck && !shareDialog.shareApi.isInstall((Activity) shareDialog.context, SHARE_MEDIA.WEIXIN)) {
            Intent intent = new Intent(shareDialog.context, WeixinDownloadActivity.class);
            intent.putExtra("platform", "1");//1微信，2QQ
            shareDialog.context.startActivity(intent);
        } else {
            shareDialog.shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }
}
