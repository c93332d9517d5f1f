/*
 * Receives the result of the OAuth step started by ThirdPartyLogin. Every outcome hides the
 * loading dialog. On success with non-null data, it asks the share API for the user's profile and
 * routes it to login.infoListener; errors and cancels show a short toast instead.
 */
package com.norrono.rydb.util;

import com.norrono.rydb.widget.MyToast;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class LoginAuthListener implements UMAuthListener {
    final ThirdPartyLogin login;

    LoginAuthListener(ThirdPartyLogin login) {
        this.login = login;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        login.hideLoading();
        if (data != null)
            login.shareApi.getPlatformInfo(login.activity, platform, login.infoListener);
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        MyToast.showTextToast(login.activity, "Authorize fail");
        login.hideLoading();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        login.hideLoading();
        MyToast.showTextToast(login.activity, "Authorize cancel");
    }

}
