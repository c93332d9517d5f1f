package com.umeng.a.a;

import android.content.Context;

/** Stand-in for the umeng game/pay analytics agent (obfuscated name): accepts the app's calls and does nothing. */
public class a_2 {
    public static void f(Context context) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void a(double money, double coins, int source) {
    }

    public static void b(String item, int number, double price) {
    }
}
