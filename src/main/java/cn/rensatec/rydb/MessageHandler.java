/*
 * Receives custom push messages and posts each one to the application's main looper, where
 * MessageRunnable turns it into a notification.
 */
package cn.rensatec.rydb;

import android.content.Context;
import android.os.Handler;

import com.umeng.message.UmengMessageHandler;

class MessageHandler extends UmengMessageHandler {

    final RuYiApplication application;


    MessageHandler(RuYiApplication instance) {
        application = instance;

    }


    /**
     * 处理自定义消息
     */
    @Override
    public void dealWithCustomMessage(final Context context, final com.umeng.message.a.a_2 msg) {
        new Handler(application.getMainLooper()).post(new MessageRunnable(this, msg));
    }

}
