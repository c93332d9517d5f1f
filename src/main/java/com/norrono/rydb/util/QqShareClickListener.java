/*
 * Share button handler for AwardShareDialog. It closes the dialog first. If both owner.context and
 * owner.shareApi are set and the SHARE_MEDIA.QQ app is reported as not installed, it opens
 * WeixinDownloadActivity with platform "2". In every other case, including a null context or
 * shareApi, it calls owner.share2 with SHARE_MEDIA.QQ. The context is cast to Activity for the
 * install check.
 */
package com.norrono.rydb.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norrono.rydb.activity.WeixinDownloadActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

class QqShareClickListener implements View.OnClickListener {
    final AwardShareDialog owner;

    QqShareClickListener(AwardShareDialog awardShareDialog) {
        owner= awardShareDialog;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        if (owner.context != null && owner.shareApi!= null && !owner.shareApi.isInstall((Activity) owner.context,
                SHARE_MEDIA.QQ)) {
            Intent intent = new Intent(owner.context, WeixinDownloadActivity.class);
            intent.putExtra("platform", "2");
            owner.context.startActivity(intent);
        } else {
            owner.share2(SHARE_MEDIA.QQ);
        }
    }
}
