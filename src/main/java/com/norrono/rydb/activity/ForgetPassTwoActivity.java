/*
 * Middle step of the password-reset flow: shows the phone number received as an extra, lets the
 * user ask for a verification code, and passes the phone plus the typed code on to
 * ForgetPassThirdActivity. Tapping sendCode sends a "duobaoUser.msg" request and starts a
 * once-per-second Timer. That timer's task drives a 60-second countdown on the button through the
 * shared countDownNum and isClick fields. The timer is cancelled in onDestroy.
 */
package com.norrono.rydb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.widget.LoginItem;
import com.norrono.rydb.widget.MyToast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码
 */
public class ForgetPassTwoActivity extends BaseActivity {
    private LoginItem telNum;
    private TextView nextStep,tvPrompt;

    private String phone;
    TextView sendCode;

    /**
     * Seconds remaining before sendCode becomes clickable again; written from the timer thread and
     * reset to 60 when it reaches 0.
     */
    int countDownNum = 60;
    boolean isClick=false;
    private Timer timer;
    /**
     * Runs every second on the Timer's background thread but only counts while isClick is true; UI
     * changes are posted with runOnUiThread. Starting at 60, the first tick shows 59. The tick
     * that brings the count to 0 also clears isClick, restores 60 and makes the button clickable
     * again.
     */
    private TimerTask task=new TimerTask() {
        @Override
        public void run() {
            if( countDownNum>0 && isClick){
                countDownNum--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendCode.setClickable(false);
                        sendCode.setText(getResources().getString(R.string.sendVerificationCodeAgain) + "(" + countDownNum + getResources().getString(R.string.seconds) + ")");

                    }
                });

            }

            if( (countDownNum==0)&& isClick ){
                isClick=false;
                countDownNum = 60;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendCode.setClickable(true);
                        sendCode.setText(getResources().getString(R.string.sendVerificationCodeAgain));
                    }
                });

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_two);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        telNum= (LoginItem) findViewById(R.id.telNum);
        nextStep= (TextView) findViewById(R.id.nextStep);
        tvPrompt= (TextView) findViewById(R.id.tvPrompt);
        sendCode= (TextView) findViewById(R.id.sendCode);

    }

    @Override
    protected void initData() {
        super.initData();
        phone=getIntent().getStringExtra("phone");
        // The phone number is wrapped in a colored font tag so Html.fromHtml renders it
        // highlighted after the prompt text.
        Spanned spanned=Html.fromHtml(getResources().getString(R.string.sendVerificationCode)+"<font color=#6897df>"+phone+"</font>");
        tvPrompt.setText(spanned);
        telNum.getTitle().setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        nextStep.setOnClickListener(this);
        sendCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.nextStep:
               // Only emptiness is checked here; the typed code is forwarded unchanged as the
               // "code" extra together with the phone.
               if(TextUtils.isEmpty(telNum.getTitle().getText().toString())){
                   MyToast.showSortToast(ForgetPassTwoActivity.this,getResources().getString(R.string.vertificationError));
                   return;
               }
                Intent intent=new Intent(ForgetPassTwoActivity.this,ForgetPassThirdActivity.class);
                intent.putExtra("phone",phone);
                intent.putExtra("code",telNum.getTitle().getText().toString());
                startActivity(intent);
                break;
            case R.id.sendCode:
                isClick=true;
                // A TimerTask can be scheduled only once, so the single task is started on the
                // first click. Later clicks, possible only after the countdown has re-enabled the
                // button, just set isClick so counting restarts from 60.
                if(timer==null){
                    timer=new Timer();
                    timer.schedule(task,0,1000);
                }
                // Each click requests a new code for the phone taken from the intent; requestId 0
                // and scenario "2" are fixed.
                requestVertificationData(0);
                break;
        }
    }

    private void requestVertificationData(int requestType){
        HttpParamsEntity httpParamsEntity=new HttpParamsEntity();
        httpParamsEntity.setApi("duobaoUser.msg");
        httpParamsEntity.setAccount(phone);
        httpParamsEntity.setScenario("2");
        HttpRequestHelper.sendRequest(httpParamsEntity,ForgetPassTwoActivity.this,requestType,null);
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent() calls return the new intent; phone itself is read only in
        // initData, which runs from onCreate.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        pageName = "ForgetPassTwoActivity";
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the background ticks so the task no longer updates this activity's
        // views after destruction.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        super.onDestroy();
    }
}
