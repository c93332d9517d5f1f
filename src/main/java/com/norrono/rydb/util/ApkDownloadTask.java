/*
 * Downloads the update package on a background thread, taking the source URL and target paths from
 * the shared ApkUpdater and reporting back through it. The HTTP response is streamed into the file
 * at apkPath in 1024-byte chunks. After each read, updater.progress is recomputed, and message 0
 * goes to updater.handler while the reported percent is behind it; message 1 is posted when the
 * stream ends. Errors are printed and swallowed, so no completion message follows a failure, and
 * the finally block closes both streams either way.
 */
package com.norrono.rydb.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadTask implements Runnable {
    final ApkUpdater updater;

    ApkDownloadTask(ApkUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(updater.url);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.connect();
            // The header length is the percent denominator: for example, 51200 bytes read of
            // 102400 gives (51200/102400)*100 = 50.
            int length = con.getContentLength();
            is = con.getInputStream();
            File file = new File(updater.savePath);
            // mkdir creates only the last folder of savePath, not missing parents.
            if (!file.exists()) {
                file.mkdir();
            }
            File file2 = new File(updater.apkPath);
            fos = new FileOutputStream(file2);
            int count = 0;
            byte[] b = new byte[1024];
            while (true) {
                // read returns -1 at end of stream. The end check below runs before write, so that
                // value is never used as a write length.
                int numread = is.read(b);
                count += numread;
                // 计算当前下载的百分比
                updater.progress = (int) (((float) count / length) * 100);
                // 每下载1%进行一次更新
                if (updater.lastReportedPercent < updater.progress) {
                    // The reported percent moves one step per chunk, and each step sends one
                    // progress message.
                    updater.lastReportedPercent++;
                    updater.handler.sendEmptyMessage(0); // 进度更新
                }
                // 结束标志
                if (numread <= 0) {
                    updater.handler.sendEmptyMessage(1); // 下载完成
                    break;
                }
                // 写入
                fos.write(b, 0, numread);
            }
            fos.close();
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
