/*
 * Streams an HTTP response body into the app's Download folder under the task's apkName, then
 * hands the finished file to ApkDownloader.openApk. When the task's show flag is set, it can
 * mirror progress in a system notification. Every setting (context, URL, file name, version, show
 * flag) is read from the ApkDownloadTask passed in, and that task's cancel flag is checked after
 * each chunk.
 */
package com.norrono.rydb.util;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import cn.rensatec.rydb.R;

import com.norrono.library.util.FileUtils;
import com.norrono.library.util.HttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import cz.msebera.android.httpclient.Header;

class ApkDownloadCallback implements HttpCallback {
    /**
     * Task that launched the download. Its apkName may already have been replaced by redirect
     * handling before this callback runs, and that replaced name is the one used for the file.
     */
    final ApkDownloader.ApkDownloadTask task;

    ApkDownloadCallback(ApkDownloader.ApkDownloadTask apkDownloadTask) {
        task= apkDownloadTask;
    }

    @Override
    public Object contentReceived(Header[] headers, long contentLength, InputStream inputStream)
            throws Exception {

        // A null stream writes nothing and returns null without creating a notification.
        if (inputStream != null) {
            NotificationCompat.Builder builder = null;
            NotificationManager manager = null;
            int notifyId = 0;
            // The notification builder and manager exist only when show is set; every later use of
            // them checks show first.
            if (task.show) {
                    manager = (NotificationManager) task.context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    builder = new NotificationCompat.Builder(task.context).setContentTitle(task.context.getString(R.string.app_name))
                            .setSmallIcon(R.mipmap.default_img);
                    // Using the URL's hash as the id means two downloads of the same URL update
                    // one notification entry.
                    notifyId = task.url.hashCode();

            }

            // 将获取的内容写入文件中
            FileOutputStream fOutputStream = new FileOutputStream(FileUtils.getAppPath()
                    + "/Download/" + task.apkName);
            try {
                // 10 KB read buffer; each loop writes at most this many bytes to the file.
                byte[] buf = new byte[1024 * 10];
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                int len = 0;
                long numberRead = 0;
                while (true) {

                    len = inputStream.read(buf);

                    // A read of zero or less counts as end of stream. The streams are closed, the
                    // progress notification is removed and the installer is opened on the saved
                    // file.
                    if (len <= 0) {
                        inputStream.close();
                        output.close();
                        fOutputStream.close();
                        if (task.show) {
                            manager.cancel(notifyId);
                        }
                        ApkDownloader.openApk(task.apkName, task.context, task.apkVersion);
                        return null;
                    }
                    numberRead += len;

                    // 更新进度条
                    if (task.show && contentLength > 0) {
                        // The percent is computed in long arithmetic before the int cast, so large
                        // files don't overflow; for example, 512000 of 2048000 bytes gives
                        // 100*512000/2048000 = 25. A length of zero or less shows no progress at
                        // all.
                        builder.setProgress(100, (int) (100 * numberRead / contentLength), false);
                        builder.setContentText((int) (100 * numberRead / contentLength) + "%");
                        manager.notify(notifyId, builder.build());
                    }

                    fOutputStream.write(buf, 0, len);

                    // Cancellation is checked only after the chunk is written. Breaking out skips
                    // openApk and manager.cancel, so the partial file stays on disk and any
                    // notification stays posted.
                    if (task.isCancelled()) {
                        break;
                    }
                }

                inputStream.close();
                output.close();
                fOutputStream.close();
            } finally {
                fOutputStream.close();
            }

        }
        return null;
    }
}
