/*
 * Confirm-button handler for the update dialog. It closes the dialog if showing, shows a toast,
 * and prepares a RemoteViews layout and icon on the shared ApkUpdater. It then starts
 * updater.downloadTask on a new thread.
 */
package com.norrono.rydb.util;

import android.view.View;
import android.widget.RemoteViews;

import cn.rensatec.rydb.R;

import com.norrono.rydb.widget.MyToast;

class DownloadClickListener implements View.OnClickListener {
    final ApkUpdater updater;

    DownloadClickListener(ApkUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(View v) {
        if (updater.dialog != null && updater.dialog.isShowing())
            updater.dialog.dismiss();

        MyToast.showTextToast(updater.context, updater.context.getResources().getString(R.string.loadApk));
        updater.remoteViews = new RemoteViews(updater.context.getPackageName(), R.layout.download_progress_state_view);

        // updater.notification is created in ApkUpdater.setup, so this listener only works once
        // setup has run.
        updater.notification.icon = R.mipmap.dblogo;
        updater.remoteViews.setImageViewResource(R.id.download_progress_img, R.mipmap.dblogo);
        new Thread(updater.downloadTask).start();// 开始下载安装包
    }
}
