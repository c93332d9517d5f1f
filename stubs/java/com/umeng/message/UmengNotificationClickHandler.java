package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.a.a_2;

/** Stand-in for the umeng push notification click handler base: opens what the message's after_open names. */
public class UmengNotificationClickHandler {

    public void handleMessage(Context context, a_2 msg) {
        if (a_2.GO_URL.equals(msg.after_open)) {
            openUrl(context, msg);
        } else if (a_2.GO_ACTIVITY.equals(msg.after_open)) {
            openActivity(context, msg);
        } else if (a_2.GO_CUSTOM.equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    public void launchApp(Context context, a_2 msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            start(context, intent);
        }
    }

    public void openUrl(Context context, a_2 msg) {
        if (msg.url != null) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)));
        }
    }

    public void openActivity(Context context, a_2 msg) {
        if (msg.activity != null) {
            start(context, new Intent().setClassName(context, msg.activity));
        }
    }

    public void dealWithCustomAction(Context context, a_2 msg) {
    }

    /** Called when the user dismisses the notification instead of opening it: nothing to open. */
    public void dismissNotification(Context context, a_2 msg) {
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
