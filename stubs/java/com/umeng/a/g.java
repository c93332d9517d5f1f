package com.umeng.a;

import android.content.Context;

import java.util.Map;

/** Stand-in for the umeng analytics agent (obfuscated name): accepts the app's calls and records nothing. */
public class g {
    public static void e(boolean enabled) {
    }

    public static void e(Context context) {
    }

    public static void a(String pageName) {
    }

    public static void b(String pageName) {
    }

    public static void b(Context context, String eventId) {
    }

    public static void a(Context context, String eventId, Map<String, String> values) {
    }
}
