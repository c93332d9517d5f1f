package com.umeng.socialize;

/** Stand-in for the umeng share platform keys: the stand-in sign-in needs no keys, so none are kept. */
public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
