package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a_2;

/**
 * Stand-in for the umeng push agent: no push server here. It keeps the enabled state and the
 * registered handlers; deliver() hands a received custom message to the message handler (unless
 * push is disabled) and click() hands a clicked notification's message to the click handler.
 */
public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private boolean enabled;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void onAppStart() {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void deliver(a_2 msg) {
        if (enabled && messageHandler != null) {
            messageHandler.dealWithCustomMessage(context, msg);
        }
    }

    public void click(a_2 msg) {
        if (clickHandler != null) {
            clickHandler.handleMessage(context, msg);
        }
    }
}
