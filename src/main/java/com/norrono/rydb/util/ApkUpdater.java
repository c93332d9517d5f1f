/*
 * Drives an in-app update. setup fixes the save paths, shows the prompt dialog and wires its two
 * buttons; the confirm button's listener then starts ApkDownloadTask on a new thread. The task,
 * ProgressHandler and the listeners share this object's package-private fields (url, paths,
 * progress, lastReportedPercent, handler, dialog, notification, remoteViews) instead of receiving
 * arguments. For that reason setup must run before a download starts, or the paths and
 * notification are still null. installApk launches the system installer for a file and then clears
 * stored login data and local tables, and uninstall asks the system to remove the package.
 */
package com.norrono.rydb.util;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.rydb.dao.AwardDao;
import com.norrono.rydb.dao.UserInfoDao;

import java.io.File;

/**
 * 版本更新
 */
public class ApkUpdater {
    private TextView titleView;
    private TextView contentView;
    private TextView cancelButton;
    private TextView confirmButton; // 取消和确认按钮
    private View dialogView;
    private static final int MSG_PROGRESS = 0;
    /**
     * Starts at 1 and is raised one step at a time by the download task while the computed
     * progress is above it.
     */
    int lastReportedPercent = 1; // 上次报告的百分比
    private static final int MSG_FINISHED = 1;
    AlertDialog dialog;// 定义一个弹出框对象
    int progress;// 更新进度条
    String url; // 下载路径
    String versionName;// 版本
    Context context;// 上下文对
    String savePath;// 文件存放路径
    String apkPath;// 文件路径
    NotificationManager notificationManager = null;// 定义通知栏管理类
    Notification notification = null;// 定义通知栏类
    RemoteViews remoteViews = null;// 定义通知栏布局类
    /**
     * Built with this instance, so the task reads url, savePath and apkPath as they are when it
     * runs, not when it was created.
     */
    Runnable downloadTask = new ApkDownloadTask(this);// 下载安装包的线程
    Handler handler = new ProgressHandler(this);
    /**
     * Only the exact string "1" turns on forced mode in showDialog; null or any other value gives
     * an optional update.
     */
    String forceUpdate; // 是不是强制更新
    String updateDesc; // 更新内容描述
    String updateTip; // 更新提示语
    private DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);

    public ApkUpdater(Context context, String url, String versionName, String forceUpdate, String updateDesc, String updateTip) {
        this.context = context;
        this.url = url;
        this.versionName = versionName;
        this.forceUpdate = forceUpdate;
        this.updateDesc = updateDesc;
        this.updateTip = updateTip;
    }

    /**
     * Leaves forceUpdate and updateDesc null, so the dialog is cancellable and shows the default
     * update text.
     */
    public ApkUpdater(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    // 弹出更新版本对话框
    public void setup() {
        // 定义发送通知的类
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 设置弹出通知栏的内容等
        notification = new Notification();
        // apkPath below places the package inside this folder, and the download task creates the
        // folder when it is absent.
        savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "sjdb";
        apkPath = savePath + "/" + "sjdb.apk";

        // showDialog must come first: it inflates the layout and binds cancelButton and
        // confirmButton, which are null until then.
        showDialog(); // 显示更新对话框
        cancelButton.setOnClickListener(new DialogDismissListener(this)); // 取消更新
        confirmButton.setOnClickListener(new DownloadClickListener(this)); // 开始下载更新
    }

    //安装指定路径的apk
    public void installApk(String path) {
        // If the file does not exist, nothing happens: no installer is started and no data is
        // cleared.
        final File file = new File(path);
        if (file.exists()) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // NEW_TASK lets startActivity work even when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
            // Runs only after the installer is launched. The first-run flag is written as false,
            // and each removeKey call passes the same constant as both file name and key, matching
            // how those values are stored.
            SpUtil.putBoolean2(context,false,"isFirst");
            // 在数据表中删除自己的数据
            UserInfoDao userInfoDao = UserInfoDao.getInstance();
            AwardDao awardDao = AwardDao.getInstance();
            userInfoDao.clearUserInfo();
            awardDao.clearAwards();
            SpUtil.removeKey(context,SpUtil.TOKEN_KEY, SpUtil.TOKEN_KEY);
            SpUtil.removeKey(context,SpUtil.MID, SpUtil.MID);
            SpUtil.removeKey(context,SpUtil.INVITE_CODE, SpUtil.INVITE_CODE);
            SpUtil.removeKey(context,SpUtil.RECOMMEND_CODE, SpUtil.RECOMMEND_CODE);
        }
    }

    public void uninstall() {
        Uri packageURI = Uri.parse("package:com.norrono.rydb");
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        context.startActivity(uninstallIntent);
    }

    /**
     * 初始化View
     *
     * @param v
     */
    private void bindViews(View v) {
        titleView = (TextView) v.findViewById(R.id.title);
        contentView = (TextView) v.findViewById(R.id.delContent);
        confirmButton = (TextView) v.findViewById(R.id.del);
        cancelButton = (TextView) v.findViewById(R.id.cancel);
        titleView.setText(context.getResources().getString(R.string.versionUpdate) + "(" + versionName + ")");
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the updateNewVersion
        // text.
        if (!TextUtils.isEmpty(updateDesc))
            contentView.setText(updateDesc);
        else
            contentView.setText(context.getResources().getString(R.string.updateNewVersion));

        confirmButton.setText(context.getResources().getString(R.string.updateRightNow));
    }

    // 执行更新弹出框
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        dialogView = View.inflate(context, R.layout.dialog_del_down_task, null);
        bindViews(dialogView);
        dialog = builder.create();
        // 强制更新
        if ("1".equals(forceUpdate)) {
            // Forced mode hides cancel, ignores outside touches and cancel requests, and installs
            // keyListener for key events.
            dialog.setCanceledOnTouchOutside(false);
            cancelButton.setVisibility(View.GONE);
            dialog.setOnKeyListener(keyListener);
            dialog.setCancelable(false);
        } else {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.show(); // 显示

        // The builder was given no view, so the inflated layout is attached to the dialog only
        // after it is shown.
        dialog.setContentView(dialogView);
    }

}
