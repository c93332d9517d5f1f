/*
 * Gets an APK onto the device and opens the system installer for it. downloadOrInstall derives a
 * file name from the URL and reuses an existing file in the app's Download folder when its package
 * version matches the wanted one; otherwise it starts an ApkDownloadTask. The task reads at most
 * one HTTP redirect, then downloads through HttpTool with an ApkDownloadCallback, which writes the
 * file and calls openApk when done.
 */
package com.norrono.rydb.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.norrono.library.util.FileUtils;
import com.norrono.library.util.HttpConnPars;
import com.norrono.library.util.HttpTool;
import com.norrono.library.util.NetUtil;

import java.io.File;
import java.net.HttpURLConnection;

public class ApkDownloader {

    /**
     * File name used when the URL contains no ".apk".
     */
    private static String DEFAULT_APK_NAME = "appName.apk";
    public static void downloadOrInstall(Context context,String url,boolean show,String apkVersion){
        String apkName = DEFAULT_APK_NAME;
        // Takes everything after the last slash; for example, a URL ending in "/files/app-2.apk"
        // gives "app-2.apk". The contains test looks anywhere in the URL, not only at its end.
        if (url.contains(".apk")) {
            apkName = url.substring(url.lastIndexOf("/") + 1, url.length());
        }
        File file = new File(FileUtils.getAppPath() + "/Download/" + apkName);
        if (file != null && file.exists()) {
            String path = file.getAbsolutePath();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            // Version names are compared ignoring case. A file that can't be read as a package
            // (null info) or that has another version is deleted and fetched again.
            if (packageInfo != null && packageInfo.versionName .equalsIgnoreCase(apkVersion)) {
                openApk(apkName, context, apkVersion);
            } else {
                file.delete();
                startDownload(context, url, apkName, apkVersion,show);
            }
        } else {
            startDownload(context,url, apkName, apkVersion,show);
        }
    }

    private static void startDownload(Context context, String url, String apkName, String apkVersion, boolean show) {
        ApkDownloadTask ApkDownloadTask = new ApkDownloadTask(context,url, apkName, apkVersion,show);
        // A String[] is passed so that the cast to String[] in doInBackground holds;
        // resolveAndDownload ignores these values.
        ApkDownloadTask.execute(new String[0]);

    }

    /**
     * Returns true only when the file exists and the install intent was started. The new-task flag
     * is needed because the context may not be an Activity.
     */
    static boolean openApk(String apkName, Context context, String apkVersion) {
        boolean result = false;
        File apkFile = new File(FileUtils.getAppPath() + "/Download/" + apkName);
        if (apkFile.exists()) {
            Uri uri = Uri.fromFile(apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (uri != null) {
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                result = true;
            }

        }

        return result;
    }

    /**
     * Raw AsyncTask whose fields are read by ApkDownloadCallback; apkName may be replaced here
     * before the callback builds the output path.
     */
    static class ApkDownloadTask extends AsyncTask {
        String url;
        Context context;
        String apkName;
        String apkVersion;
        boolean show;

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return resolveAndDownload((String[]) params);
        }


        public ApkDownloadTask(Context context, String url, String apkName, String apkVersion,
                               boolean show) {
            super();
            this.url = url;
            this.context = context;
            this.apkName = apkName;
            this.apkVersion = apkVersion;
            this.show = show;
        }

        /**
         * Opens the original URL without following redirects to learn the download address, then
         * downloads from it. Only a single 301 or 302 hop is read, and any other status keeps the
         * original URL. Every exception is printed and swallowed, so callers see no error and the
         * result is always null.
         */
        protected String resolveAndDownload(String... path) {
            try {

                String newUrl = url;
                HttpURLConnection conn = NetUtil.buildConnection(url);
                try {
                    // Automatic redirects are turned off so the Location header can be read and
                    // the file name taken from the redirect target.
                    conn.setInstanceFollowRedirects(false);
                    conn.setRequestProperty(HttpConnPars.REFERER.content, url);
                    if (conn.getResponseCode() == 302 || conn.getResponseCode() == 301) {
                        String location = conn.getHeaderField(HttpConnPars.LOCATION.content);
                        newUrl = location;
                        if (location.contains(".apk")) {
                            apkName = location.substring(location.lastIndexOf("/") + 1, location.length());
                        }
                    }
                } finally {
                    conn.disconnect();
                }

                // Runs the actual download; the callback writes the file and opens it when the
                // stream ends.
                HttpTool.getRequestContent(context, newUrl, new ApkDownloadCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

    }


}
