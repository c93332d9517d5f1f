package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a_2;

/** Stand-in for the umeng push message handler base: a custom message is ignored unless overridden. */
public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, a_2 msg) {
    }
}
