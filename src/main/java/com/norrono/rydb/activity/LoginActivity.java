/*
 * Handles phone-and-password login, with entry points to registration, password reset and QQ or
 * WeChat login. A login response (request code 0, 1 or 2) replaces the stored user record and
 * saves the token and account codes to preferences. It then sends follow-up requests: an
 * invite-code submission (3) when the conditions hold, an installed-apps report (4) and a points
 * query (5). After that it may open a web page or the recharge screen, and it always closes.
 * Responses to 3 and 4 are ignored, and failures of 3, 4 and 5 bypass the base-class failure
 * handling; request 5's response stores active income and points.
 */
package com.norrono.rydb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.rydb.dao.UserInfoDao;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.util.ThirdPartyLogin;
import com.norrono.rydb.widget.LoginItem;
import com.norrono.rydb.widget.ThirdLoginWidget;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    private ImageView logo;
    private LoginItem telNum;
    private LoginItem psw;
    private TextView login;
    private TextView register;
    private ThirdLoginWidget thirdLogin;
    private Dialog pd;
    private UMShareAPI mShareAPI;
    private UserInfoDao dao = UserInfoDao.getInstance();
    /**
     * Optional extras read in initData: a set loginSuccessUrl is opened in HtmlActivity after
     * login with the new token and mid, and fromRecharge equal to "recharge" (any case) opens
     * RechargeActivity.
     */
    private String loginSuccessUrl = null;
    private String title = null;
    private String fromRecharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Created in onCreate so onActivityResult can forward third-party login results to it and
        // installAlipayOrWechat can query installed apps.
        mShareAPI = UMShareAPI.get(this);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        login = (TextView) findViewById(R.id.login);
        register = (TextView) findViewById(R.id.registerByTel);
        logo = (ImageView) findViewById(R.id.logo);
        telNum = (LoginItem) findViewById(R.id.telNum);
        psw = (LoginItem) findViewById(R.id.psw);
        thirdLogin = (ThirdLoginWidget) findViewById(R.id.thirdLogin);
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent != null) {
            loginSuccessUrl = intent.getStringExtra("loginSuccessUrl");
            title = intent.getStringExtra("title");
            fromRecharge = intent.getStringExtra("recharge");
        }


        telNum.getIcon().setImageResource(R.mipmap.shouji);
        psw.getIcon().setImageResource(R.mipmap.mima);

        telNum.getTitle().setInputType(InputType.TYPE_CLASS_PHONE);
        // Combining the text class with the password variation makes the field mask its input.
        psw.getTitle().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        psw.getForgetPsw().setOnClickListener(this);
        thirdLogin.getQqLogin().setOnClickListener(this);
        thirdLogin.getWechatLogin().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login:
                // Request 0 is sent only when BaseTool.checkLoginInput accepts the phone and
                // password; otherwise nothing is sent.
                if (BaseTool.checkLoginInput(this, telNum.getTitle().getText().toString(), psw.getTitle().getText().toString())) {
                    com.umeng.a.g.b(this,"telLogin");
                    requestLoginData(0);
                }
                break;
            case R.id.registerByTel:
                startActivity(new Intent(this, RegisterAcitivity.class));
                break;
            case R.id.forgetPsw:
                startActivity(new Intent(this, ForgetPassActivity.class));
                break;
            case R.id.qqLogin:
                com.umeng.a.g.b(this,"QQLogin");
                ThirdPartyLogin qqLogin = new ThirdPartyLogin(this, this);
                qqLogin.loginQq();
                break;
            case R.id.wechatLogin:
                com.umeng.a.g.b(this,"weLogin");
                ThirdPartyLogin weixinLogin = new ThirdPartyLogin(this, this);
                weixinLogin.loginWeixin();
                break;
            default:
                break;

        }
    }

    /**
     * 请求登录
     */
    private void requestLoginData(int i) {
        HttpParamsEntity entity = new HttpParamsEntity();
        if (i == 0) {
            entity.setApi("passportTP.login");
            entity.setPhone(telNum.getTitle().getText().toString());
            entity.setPasswd(psw.getTitle().getText().toString());
            entity.setDevice_from("1");
            // The device registration id travels with device_from "1" and the app's channel,
            // alongside the phone and password.
            entity.setDevice(UmengRegistrar.getRegistrationId(this));
            String channel = Util.getChannel(this);
            entity.setChannel_id(channel);
        }
        showProgressDialog(getString(R.string.logining));

        HttpRequestHelper.sendRequest(entity, this, i, null);
    }

    @Override
    public void onRequestFail(String response, int errorCode, int requestType) {
        // Requests 3, 4 and 5 are sent only after a login has succeeded, so their failures skip
        // the base-class failure handling; the dialog is dismissed in either case.
        if (requestType != 3 && requestType != 4 && requestType != 5) {
            super.onRequestFail(response, errorCode, requestType);
        }
        disProgressDialog();
    }

    @Override
    public void onRequestSuccess(String s, int id) {
        super.onRequestSuccess(s, id);
        disProgressDialog();
        serviceJsonData(s, id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Third-party login results arrive through this activity and must be forwarded to
        // mShareAPI.
        mShareAPI.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void serviceJsonData(String response, int requestCode) {
        super.serviceJsonData(response, requestCode);
        // Empty responses and responses to the invite (3) and apps (4) requests fall through with
        // no action.
        if (!TextUtils.isEmpty(response) && requestCode != 3 && requestCode != 4) {

            if (requestCode == 0 || requestCode == 1 || requestCode == 2) {
                Map<String, Object> map = JsonConvertor.getMap(response);
                List<Map<String, Object>> categories = dao.getAllUserInfo();
                // The user table is emptied before the new map is saved, so it ends up holding
                // only this login's record.
                if (categories != null && categories.size() > 0) {
                    dao.clearUserInfo();
                }
                dao.saveUserInfo(map); // 保存用户信息
                String inviteCode = Util.getString(map.get("invite_code"));
                String recommend_code = Util.getString(map.get("recommend_code"));
                String token_key = Util.getString(map.get("token"));
                // commit writes synchronously, so the token is stored before the follow-up
                // requests below read token_key from preferences.
                SharedPreferences pref = getSharedPreferences("token_key", 0);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("token_key", token_key);
                editor.commit();
                String mid = Util.getString(map.get("mid"));
                SpUtil.putString2(this, "phone", "phone", Util.getString(map.get("mobile")));
                SpUtil.putString2(this, "mid", "mid", mid);
                SpUtil.putString2(this, "invite_code", "invite_code", inviteCode);
                SpUtil.putString2(this, "recommend_code", "recommend_code", recommend_code);

                // Example: with userInfo "A1", recommend_code "B2" and invite_code "0",
                // requestData("A1") is sent. No invite request is sent when userInfo equals the
                // user's own recommend_code or the account already has a code such as "C3". The
                // strings "null" and "0" count as having no code.
                String userInfo = Util.getUserInfo(this, getResources().getString(R.string.userInfo));
                if (userInfo != null && !TextUtils.isEmpty(userInfo)) {
                    if (!userInfo.equals(recommend_code)) {
                        if (TextUtils.isEmpty(inviteCode) || "null".equalsIgnoreCase(inviteCode) || "0".equalsIgnoreCase(inviteCode)) {
                            requestData(userInfo);
                        }
                    }
                }

                // Sent on every login and reports WeChat and the payment app as "1" when
                // installed, "0" otherwise.
                installAlipayOrWechat();

                // Both follow-up screens can start: a non-empty loginSuccessUrl plus the recharge
                // flag opens HtmlActivity and then RechargeActivity.
                if (!TextUtils.isEmpty(loginSuccessUrl)) {
                    Intent intent = new Intent(LoginActivity.this, HtmlActivity.class);
                    intent.putExtra("url", loginSuccessUrl);
                    intent.putExtra("title", title);
                    intent.putExtra("token",token_key);
                    intent.putExtra("mid",mid);
                    startActivity(intent);
                }

                if ("recharge".equalsIgnoreCase(fromRecharge)) {
                    startActivity(new Intent(this, RechargeActivity.class));
                }

                // Request 5 is sent just before finish, and its response is handled in the
                // requestCode 5 branch below.
                requestBonusData(5);
                finish();
            } else if (requestCode == 5) {
                Map<String, Object> map = JsonConvertor.getMap(response);
                if (!TextUtils.isEmpty(response)) {
                    // Keeps the active income and active points from the points response under
                    // their own preference names.
                    SpUtil.putString2(this, "active_income", "active_income", Util.getString(map.get("coin_active_income")));
                    SpUtil.putString2(this, "active_point", "active_point", Util.getString(map.get("point_active_point")));
                }
            }

        }
    }

    /**
     * 请求apps
     */
    private void installAlipayOrWechat() {
        HttpParamsEntity entity = new HttpParamsEntity();
        entity.setApi("duobaoUser.apps");
        if (!mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            entity.setWeixin(0 + "");
        } else {
            entity.setWeixin(1 + "");
        }
        if (Util.getInstallAppInfo(this, "com.eg.android.AlipayGphone") == null) {
            entity.setAlipay(0 + "");
        } else {
            entity.setAlipay(1 + "");
        }
        entity.setToken(SpUtil.getString2(this, "token_key", "token_key"));
        HttpRequestHelper.sendRequest(entity, this, 4, null);
    }

    /**
     * 保存邀请码
     */
    private void requestData(String inviteCode) {
        HttpParamsEntity entity = new HttpParamsEntity();
        entity.setApi("passportTP.invite");
        entity.setToken(SpUtil.getString2(this, "token_key", "token_key"));
        entity.setInvite_code(inviteCode);
        // Stored locally before the request is sent, so preferences hold this code whatever
        // request 3 returns.
        SpUtil.putString2(this, "invite_code", "invite_code", inviteCode);
        HttpRequestHelper.sendRequest(entity, this, 3, null);
    }

    /**
     * 请求积分信息
     */
    private void requestBonusData(int id) {
        HttpParamsEntity entity = new HttpParamsEntity();
        entity.setApi("bonuspoint.info");
        entity.setToken(SpUtil.getString2(this, "token_key", "token_key"));
        HttpRequestHelper.sendRequest(entity, this, id, "GET");
    }

    @Override
    protected void onResume() {
        pageName = "LoginActivity";
        super.onResume();
    }

    private void showProgressDialog(String content) {
        // The dialog is built once with the first text passed to it; later calls only show it
        // again with that text.
        if (pd == null) {
            pd = Util.createLoadingDialog(this, content);
        }
        pd.show();
    }

    private void disProgressDialog() {
        // The isShowing check lets every response path call this, including requests 3–5 that
        // never showed the dialog.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
