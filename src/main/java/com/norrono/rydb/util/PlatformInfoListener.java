/*
 * Turns the profile returned after OAuth into a login request. It fills an HttpParamsEntity with
 * the API name, device registration id, source flag, channel and stored invite code. It then
 * copies platform fields through ThirdPartyLogin's fill methods and sends the request with
 * login.callback. The type is 1 for SHARE_MEDIA.WEIXIN, 2 for SHARE_MEDIA.QQ, and stays 0 for any
 * other platform, which then sends only the common fields. A null profile does nothing at all,
 * while errors and cancels hide the loading dialog and show a toast.
 */
package com.norrono.rydb.util;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.Util;
import com.norrono.rydb.widget.MyToast;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class PlatformInfoListener implements UMAuthListener {
    final ThirdPartyLogin login;

    PlatformInfoListener(ThirdPartyLogin login) {
        this.login = login;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        if (data != null) {//success
            //加载跳转Loading
            login.showLoading();
            // The loading dialog is shown again above because LoginAuthListener hid it before
            // requesting the profile. type becomes the type argument of sendRequest.
            int type = 0;
            HttpParamsEntity params = new HttpParamsEntity();

            params.setApi("passportTP.th");
            params.setDevice(UmengRegistrar.getRegistrationId(login.activity));
            params.setDevice_from("1");
            params.setChannel_id(Util.getChannel(login.activity));
            // The invite code is read from the preferences file named after the key itself, as
            // SpUtil callers store it.
            params.setInvite_code(SpUtil.getString2(login.activity,
                    SpUtil.INVITE_CODE, SpUtil.INVITE_CODE));

            if (platform == SHARE_MEDIA.WEIXIN) {
                type = 1;
                // Only this branch catches exceptions. If reading or filling fails, the error is
                // printed and the request is still sent, with type 1 but only the common fields
                // set.
                try {
                    String openid = Util.getString(data.get("openid"));
                    String nickname = Util.getString(data.get("nickname"));
                    String sex = Util.getString(data.get("sex"));
                    String language = Util.getString(data.get("language"));
                    String city = Util.getString(data.get("city"));
                    String province = Util.getString(data.get("province"));
                    String country = Util.getString(data.get("country"));
                    String headimgurl = Util.getString(data.get("headimgurl"));
                    String unionid = Util.getString(data.get("unionid"));
                    login.fillWeixinParams(params, openid, nickname, sex, language, city, province, country, headimgurl, unionid);
                }catch (Exception e){
                    e.printStackTrace();
                }

            } else if (platform == SHARE_MEDIA.QQ) {
                // The QQ branch reads different keys and has no try/catch, so an exception here
                // leaves onComplete before the request is sent.
                type = 2;
                String openid = Util.getString(data.get("openid"));
                String province = Util.getString(data.get("province"));
                String city = Util.getString(data.get("city"));
                String is_yellow_year_vip = Util.getString(data.get("is_yellow_year_vip"));
                String vip = Util.getString(data.get("vip"));
                String level = Util.getString(data.get("level"));
                String profile_image_url = Util.getString(data.get("profile_image_url"));
                String screen_name = Util.getString(data.get("screen_name"));
                String gender = Util.getString(data.get("gender"));
                String yellow_vip_level = Util.getString(data.get("yellow_vip_level"));
                String is_yellow_vip = Util.getString(data.get("is_yellow_vip"));
                String msg = Util.getString(data.get("msg"));
                login.fillQqParams(params, openid, province, city, is_yellow_year_vip, vip, level, profile_image_url, screen_name, gender, yellow_vip_level, is_yellow_vip, msg);
            }
            // Reached for every non-null profile, including platforms matched by neither branch.
            HttpRequestHelper.sendRequest(params, login.callback, type, null);
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        login.hideLoading();
        MyToast.showTextToast(login.activity, "Authorize fail");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        login.hideLoading();
        MyToast.showTextToast(login.activity, "Authorize cancel");
    }

}
