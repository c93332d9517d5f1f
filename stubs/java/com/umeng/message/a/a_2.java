package com.umeng.message.a;

/**
 * Stand-in for the umeng push message (obfuscated name). {@code u} is the custom payload; the
 * other fields say what a click on its notification does.
 */
public class a_2 {
    public static final String GO_URL = "go_url";
    public static final String GO_ACTIVITY = "go_activity";
    public static final String GO_CUSTOM = "go_custom";

    public String u;
    public String after_open;
    public String url;
    public String activity;
}
