/*
 * Handles taps on push notifications: a custom action shows the message's u text as a long toast,
 * while launching the app, opening an activity or URL, dismissing and message handling all keep
 * the base class behaviour unchanged.
 */
package cn.rensatec.rydb;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UmengNotificationClickHandler;

class NotificationClickHandler extends UmengNotificationClickHandler {

    NotificationClickHandler(RuYiApplication instance) {
        application = instance;
    }

    /**
     * 处理自定义的点击行为
     */
    @Override
    public void dealWithCustomAction(Context context, com.umeng.message.a.a_2 msg) {
        // This is the same u text that RuYiApplication.showNotification parses as a JSON map.
        Toast.makeText(context, msg.u, Toast.LENGTH_LONG).show();
    }


    @Override
    public void launchApp(Context context, com.umeng.message.a.a_2 msg) {
        super.launchApp(context, msg);
    }


    @Override
    public void openActivity(Context context, com.umeng.message.a.a_2 msg) {
        super.openActivity(context, msg);
    }


    @Override
    public void openUrl(Context context, com.umeng.message.a.a_2 msg) {
        super.openUrl(context, msg);
    }


    @Override
    public void dismissNotification(Context context, com.umeng.message.a.a_2 msg) {
        super.dismissNotification(context, msg);
    }
    final RuYiApplication application;

    @Override
    public void handleMessage(Context context, com.umeng.message.a.a_2 msg) {
        super.handleMessage(context, msg);
    }


}
