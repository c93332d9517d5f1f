/*
 * Static settings for the app: an app id, an RSA public key, two HTTP status codes, a retry limit,
 * and a helper that builds a transaction query string.
 */
package com.norrono.rydb.util;

public class AppConfig {
    public static final String appId = "YOUR_APP_ID";
    // rsa公钥
    public static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCIhZIY4REfPq6F32fXZdXLlhGhvUNjuoX81tEOW+K2NUHYKtvW7CGN5ydcL81E0mWnR/tGSf0Lv+fJ7lJ+i1VElEUKq76AqjPATZNJzxbENufB1wJ3+Rg5cT6Oh5LXExwb9PEnNkuP8amuxz3u5toboKNRyHSco5RCPIuqTFRfZQIDAQAB";
    /**
     * These are the standard HTTP status codes: 401 is Unauthorized and 403 is Forbidden.
     */
    public static final int httpUnauthorized = 401;
    public static final int httpForbidden = 403;
    public static final int maxRetry = 4;

    /**
     * Joins the parts as plain text with no URL encoding. For example, transid "42" gives
     * "transid=42&appid=" followed by the fixed id, and a null transid becomes the text "null".
     */
    public static String buildTransParam(String transid) {
        return "transid=" + transid + "&appid=YOUR_APP_ID";
    }
}
