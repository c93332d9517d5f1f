package com.umeng.a;

/** Stand-in for a umeng analytics configuration entry (obfuscated name): accepts the channel and does nothing. */
public class a_2 {
    public static void a(String channel) {
    }
}
