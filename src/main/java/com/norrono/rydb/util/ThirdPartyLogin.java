/*
 * Starts third-party sign-in for SHARE_MEDIA.WEIXIN or SHARE_MEDIA.QQ and passes the outcome to an
 * HttpRequestCallback. Each login method first checks that the platform app is installed. If it
 * is, it shows a loading dialog and starts OAuth with authListener; if not, it opens
 * WeixinDownloadActivity with a platform extra. LoginAuthListener then fetches the profile through
 * infoListener, and PlatformInfoListener fills the params with fillWeixinParams or fillQqParams
 * before sending with callback. The listeners use activity, shareApi and callback directly, and
 * showLoading and hideLoading manage a single dialog created on first use.
 */
package com.norrono.rydb.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.interfaces.HttpRequestCallback;
import com.norrono.library.util.Util;
import com.norrono.rydb.activity.WeixinDownloadActivity;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 描述：第三方登录
 */
public class ThirdPartyLogin {

    UMShareAPI shareApi;
    HttpRequestCallback callback;
    Activity activity;
    private static final String TAG = ThirdPartyLogin.class.getName();
    private Dialog loadingDialog;

    public ThirdPartyLogin(Activity activity, HttpRequestCallback callback) {
        this.activity = activity;
        this.callback = callback;
        shareApi = UMShareAPI.get(activity);
    }


    public void loginWeixin() {
        // The loading dialog is shown only when OAuth actually starts; the fallback activity is
        // opened without it.
        if (shareApi.isInstall(activity,SHARE_MEDIA.WEIXIN)){
            //加载跳转Loading
            showLoading();
            SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
            shareApi.doOauthVerify(activity, platform, authListener);
        }else{
            Intent intent = new Intent(activity,
                    WeixinDownloadActivity.class);
            // The extra is "1" here and "2" in loginQq, the same numbers PlatformInfoListener uses
            // as request types.
            intent.putExtra("platform","1");
            activity.startActivity(intent);
        }

    }

    public void loginQq() {
        if (shareApi.isInstall(activity,SHARE_MEDIA.QQ)){
            //加载跳转Loading
            showLoading();
            SHARE_MEDIA platform = SHARE_MEDIA.QQ;
            shareApi.doOauthVerify(activity, platform, authListener);
        }else{
            Intent intent = new Intent(activity,
                    WeixinDownloadActivity.class);
            intent.putExtra("platform","2");
            activity.startActivity(intent);
        }

    }

    /**
     * Field initializers run before the constructor body, so both listeners exist as soon as an
     * instance is built; they read this object's fields only when called.
     */
    private UMAuthListener authListener = new LoginAuthListener(this);

    UMAuthListener infoListener = new PlatformInfoListener(this);

    final void fillWeixinParams(HttpParamsEntity params, String openid, String nickname, String sex, String language, String city, String province, String country, String headimgurl, String unionid) {
        params.setOpenid(openid);
        params.setNickname(nickname);
        params.setSex(sex);
        params.setLanguage(language);
        params.setCity(city);
        params.setProvince(province);
        params.setCountry(country);
        params.setHeadimgurl(headimgurl);
        params.setUnionid(unionid);
        // Only the SHARE_MEDIA.WEIXIN params also get the device token and a mobile_weixin
        // platform tag.
        params.setDevice_token(UmengRegistrar.getRegistrationId(activity));
        params.setPlatform("mobile_weixin");
    }

    final void fillQqParams(HttpParamsEntity params, String openid, String province, String city, String is_yellow_year_vip, String vip, String level, String profile_image_url, String screen_name, String gender, String yellow_vip_level, String is_yellow_vip, String msg) {
        params.setOpenid(openid);
        params.setCity(city);
        params.setProvince(province);
        params.setIs_yellow_year_vip(is_yellow_year_vip);
        params.setVip(vip);
        params.setLevel(level);
        // QQ names differ: profile_image_url goes into figureurl and screen_name into nickname.
        params.setFigureurl(profile_image_url);
        params.setNickname(screen_name);
        params.setGender(gender);
        params.setYellow_vip_level(yellow_vip_level);
        params.setIs_yellow_vip(is_yellow_vip);
        params.setMsg(msg);
        params.setPlatform("mobile_qq");
    }


    final void showLoading(){
        // The dialog is created once and reused. hideLoading checks both null and isShowing, so
        // calling it before any showLoading does nothing.
        if (loadingDialog == null)
            loadingDialog = Util.createLoadingDialog(activity, activity.getString(R.string.logining));
        loadingDialog.show();
    }

    final void hideLoading(){
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }


}
