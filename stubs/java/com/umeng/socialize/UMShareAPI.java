package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the umeng share and sign-in service, which is not rebuilt. isInstall asks the
 * package manager for the platform's client app. Authorisation and profile requests complete on
 * the main thread as the platform does once the user agrees, with one fixed account per platform
 * (uid, name, avatar path) under the keys that platform's profile uses.
 */
public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_GET_PROFILE = 2;

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_GET_PROFILE, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static Map<String, String> account(SHARE_MEDIA platform) {
        String key = platform.name().toLowerCase(Locale.ROOT);
        String uid = key + "_uid_0001";
        String name = key + "_user";
        String avatar = "/avatar/" + key + ".png";
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", uid);
        data.put("openid", uid);
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            data.put("unionid", uid);
            data.put("nickname", name);
            data.put("headimgurl", avatar);
        } else {
            data.put("screen_name", name);
            data.put("profile_image_url", avatar);
        }
        return data;
    }

    private static void complete(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, account(platform));
            }
        });
    }
}
