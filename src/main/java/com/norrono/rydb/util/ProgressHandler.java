/*
 * Handler that carries ApkUpdater's download progress to its notification and triggers
 * installation. Message 0 redraws the RemoteViews progress bar and text from
 * owner.lastReportedPercent and reposts the notification under id 0; message 1 calls
 * owner.uninstall and then installs owner.apkPath. Other codes are ignored. The percent is read
 * when the message is handled, not taken from the message, so queued updates all show the latest
 * value.
 */
package com.norrono.rydb.util;

import android.os.Handler;
import android.os.Message;

import cn.rensatec.rydb.R;

class ProgressHandler extends Handler {
    final ApkUpdater owner;

    ProgressHandler(ApkUpdater apkUpdater) {
        owner= apkUpdater;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 发送通知
            case 0:
                owner.remoteViews.setProgressBar( R.id.download_progressbar, 100, owner.lastReportedPercent, false);
                owner.remoteViews.setTextViewText(R.id.download_progress_text, owner.lastReportedPercent + "%");
                owner.notification.contentView = owner.remoteViews;
                owner.notificationManager.notify(0, owner.notification);
                super.handleMessage(msg);
                break;
            // 安装已下载的apk
            case 1:
                owner.uninstall();
                owner.installApk(owner.apkPath);
                break;
            default:
                break;
        }
    }
}
