/*
 * Final step of the password-reset flow: the phone number and code arrive as intent extras from
 * the previous screen, the user types a new password twice, and a tap on nextStep checks the
 * inputs before sending a "passportTP.reset" request. The result comes back through the base
 * class's onRequestSuccess/onRequestFail callbacks. On success this screen opens LoginActivity and
 * closes itself, while failures are left to the base class.
 */
package com.norrono.rydb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.widget.LoginItem;
import com.norrono.rydb.widget.MyToast;

/**
 * 改变密码
 */
public class ForgetPassThirdActivity extends BaseActivity {
    /**
     * Both are LoginItem widgets whose getTitle() returns the editable text box read in onClick.
     */
    private LoginItem psw,confirmPsw;
    private TextView nextStep;

    private String phone,code;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_third);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        psw= (LoginItem) findViewById(R.id.psw);
        confirmPsw= (LoginItem) findViewById(R.id.confirmPsw);
        nextStep= (TextView) findViewById(R.id.nextStep);

    }

    @Override
    protected void initData() {
        super.initData();
        psw.getTitle().setInputType(InputType.TYPE_CLASS_TEXT|
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPsw.getTitle().setInputType(InputType.TYPE_CLASS_TEXT|
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Either extra is null if the caller did not supply it; both are sent unchanged in the
        // reset request.
        phone=getIntent().getStringExtra("phone");
        code=getIntent().getStringExtra("code");

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        nextStep.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.nextStep:
                // Checks run in order and stop at the first failure, each with its own toast:
                // empty password, then BaseTool.isValidPassword, then the confirmation.
                if(TextUtils.isEmpty(psw.getTitle().getText().toString())){
                    MyToast.showSortToast(ForgetPassThirdActivity.this, getResources().getString(R.string.pswCannotNull));
                    return;
                }
                if(!BaseTool.isValidPassword(psw.getTitle().getText().toString())){
                    MyToast.showSortToast(ForgetPassThirdActivity.this, getResources().getString(R.string.pswisError));
                    return;
                }
                // The request goes out only when the confirmation is non-empty and equals the
                // password. For example, password "abc123" with a confirmation of "" or "abc124"
                // falls through to the mismatch toast.
                if(!TextUtils.isEmpty(confirmPsw.getTitle().getText().toString())
                        && (TextUtils.isEmpty(confirmPsw.getTitle().getText().toString())
                        || confirmPsw.getTitle().getText().toString().equals(psw.getTitle().getText().toString()))){
                    requestVertificationData();
                    return;
                }
                MyToast.showSortToast(ForgetPassThirdActivity.this, getResources().getString(R.string.pswAndConfirmNoSame));
                break;
        }
    }

    private void  requestVertificationData(){
        HttpParamsEntity httpParamsEntity=new HttpParamsEntity();
        httpParamsEntity.setApi("passportTP.reset");
        httpParamsEntity.setPhone(phone);
        httpParamsEntity.setPasswd(psw.getTitle().getText().toString());
        httpParamsEntity.setCode(code);
        // requestId 0 identifies this call in the callbacks; the trailing null is handed to
        // HttpRequestHelper as given.
        HttpRequestHelper.sendRequest(httpParamsEntity, ForgetPassThirdActivity.this, 0, null);
    }


    @Override
    public void onRequestFail(String msg, int errorId, int requestId) {
        super.onRequestFail(msg, errorId, requestId);
    }

    @Override
    public void onRequestSuccess(String json, int requestId) {
        super.onRequestSuccess(json, requestId);
        // The response body is not inspected: any success sends the user to the login screen, and
        // finish() removes this screen from the back stack.
        Intent intent=new Intent(ForgetPassThirdActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void serviceJsonData(String json, int where) {
        super.serviceJsonData(json, where);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume() so the value is already in place when the base class's
        // resume logic runs.
        pageName = "ForgetPassThirdActivity";
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
