/*
 * Binds a phone number to the current account using a phone, password and verification-code form.
 * Tapping the send-code view requests a code and starts a one-second countdown that keeps the view
 * unclickable until it runs out. Tapping the confirm view first checks the phone, and only when
 * that succeeds sends the bind request with the stored token. requestData builds each request,
 * tags it with its type, and onRequestSuccess chains type 1 into type 2.
 */
package com.norrono.rydb.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.Util;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.LoginItem;
import com.norrono.rydb.widget.MyToast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机号绑定
 */

public class BindPhoneActivity extends BaseActivity {

    private LoginItem telNum;
    private LoginItem verificationCode;
    private LoginItem psw;
    TextView sendCodeAgain;
    private TextView sure;
    /**
     * True while a countdown is running. requestData(0) sets it, and the task clears it when the
     * count reaches zero.
     */
    boolean isClick = false;
    int countDownNum = 60;
    private Dialog pd;
    /**
     * Created lazily on the first code request and cancelled in onDestroy, so at most one schedule
     * of task exists.
     */
    private Timer timer;
    /**
     * Runs on the Timer's background thread every second, so each view change is posted through
     * runOnUiThread. While isClick is false it does nothing, which lets the same task serve later
     * countdowns.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (countDownNum > 0 && isClick) {
                countDownNum--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendCodeAgain.setClickable(false);
                        sendCodeAgain.setText(countDownNum + getResources().getString(R.string.twiceSend));
                    }
                });
            }
            // This is checked in the same tick as the decrement. The tick that takes the count
            // from 1 to 0 also resets it to 60 and re-enables the view, and its runnable is posted
            // after the countdown runnable, so the reset text ends up on screen.
            if (countDownNum == 0 && isClick) {
                isClick = false;
                countDownNum = 60;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendCodeAgain.setClickable(true);
                        sendCodeAgain.setText(getResources().getString(R.string.sendVerificationCodeAgain));
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        telNum = (LoginItem) findViewById(R.id.telNum);
        psw = (LoginItem) findViewById(R.id.psw);
        verificationCode = (LoginItem) findViewById(R.id.verificationCode);
        sendCodeAgain = (TextView) findViewById(R.id.sendCodeAgain);
        sure = (TextView) findViewById(R.id.sure);
    }

    @Override
    protected void initData() {
        super.initData();
        psw.getTitle().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        sendCodeAgain.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        pageName = "BindPhoneActivity";
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the task so it cannot post view updates after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sure:
                requestData(1);
                break;
            case R.id.sendCodeAgain:
                requestData(0);
                break;
        }
    }

    /**
     * type 0 requests a code, 1 checks the phone and 2 binds. The same number is passed to
     * sendRequest and matched against method in the callbacks. Nothing is sent unless
     * BaseTool.checkLoginInput accepts the phone and password.
     */
    private void requestData(int type) {
        HttpParamsEntity httpParamsEntity = new HttpParamsEntity();
        String phone = telNum.getTitle().getText().toString();
        String passwordstr = psw.getTitle().getText().toString();
        String code = verificationCode.getTitle().getText().toString();
        if (BaseTool.checkLoginInput(this, telNum.getTitle().getText().toString(), psw.getTitle().getText().toString())) {
            if (type == 0) {
                isClick = true;
                // A second tap only sets isClick again and reuses the running timer, so scheduling
                // the already-scheduled task again is avoided.
                if (timer == null) {
                    timer = new Timer();
                    timer.schedule(task, 0, 1000);
                }
                httpParamsEntity.setApi("duobaoUser.msg");
                httpParamsEntity.setAccount(phone);
                httpParamsEntity.setScenario("3");
            } else if (type == 1) {
                // An empty code stops here, before any dialog is shown or request is sent.
                if (TextUtils.isEmpty(code)) {
                    MyToast.showSortToast(this, getResources().getString(R.string.vertificationError));
                    return;
                }
                httpParamsEntity.setApi("passportTP.check");
                httpParamsEntity.setPhone(phone);
                // The dialog stays up across the type 1 request and the chained type 2 request. It
                // is dismissed only on a failure or on the final success.
                showProgressDialog(getString(R.string.binding));
            }else if(type == 2){
                httpParamsEntity.setApi("passportTP.bind");
                // The token is read from SpUtil storage under the "token_key" key.
                httpParamsEntity.setToken(SpUtil.getString2(this,"token_key","token_key"));
                httpParamsEntity.setPhone(phone);
                httpParamsEntity.setPasswd(passwordstr);
                httpParamsEntity.setCode(code);
            }
            HttpRequestHelper.sendRequest(httpParamsEntity, this, type, null);
        }
    }

    @Override
    public void onRequestFail(String responseString, int stateCode, int method) {
        super.onRequestFail(responseString, stateCode, method);
        // For type 0 no dialog was shown, so this call does nothing.
        disProgressDialog();
    }

    @Override
    public void onRequestSuccess(String responseString, int method) {
        super.onRequestSuccess(responseString, method);
        // A successful phone check immediately triggers the bind request, which re-reads the
        // current form fields.
        if(method == 1){
            requestData(2);
        }
        if(method == 2){
            disProgressDialog();
            // The bound phone is stored under the "phone" key before the screen closes.
            SpUtil.putString2(this,"phone","phone",telNum.getTitle().getText().toString());
            MyToast.showTextToast(this,getResources().getString(R.string.bindingSuccess));
            finish();
        }
    }

    /**
     * 创建加载动画
     */
    private void showProgressDialog(String msg) {
        // The dialog is built once with the first message, and later calls reuse it unchanged.
        if (pd == null) {
            pd = Util.createLoadingDialog(this, msg);
        }
        pd.show();
    }

    /**
     * 取消加载动画
     */
    private void disProgressDialog() {
        // The guard allows this to be called when no dialog was ever created or shown.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
