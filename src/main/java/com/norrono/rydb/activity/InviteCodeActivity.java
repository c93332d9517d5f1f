/*
 * Lets the user enter an invite code and submit it with the stored token. The text watcher set up
 * in initData toggles a clear icon for the input field. Tapping save reads the trimmed text into
 * inviteCode and, if it is non-empty, sends the "passportTP.invite" request as request 0. On
 * success the same code is saved to preferences under "invite_code" and the screen closes;
 * failures only go through the base-class handling.
 */
package com.norrono.rydb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.exception.InputException;
import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.interfaces.JWTextWatcherListener;
import com.norrono.library.util.BaseTextWatcher;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.MyToast;

public class InviteCodeActivity extends BaseActivity {

    private EditText putCode;
    ImageView delCode;
    private TextView save;
    private ImageView back;
    private String inviteCode;

    private final int mMaxValue = 30;
    private final int mMinValue = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);

        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        back = (ImageView) findViewById(R.id.back);
        save = (TextView) findViewById(R.id.save);
        putCode = (EditText) findViewById(R.id.inputCode);
        delCode = (ImageView) findViewById(R.id.delCode);
    }

    @Override
    protected void initData() {
        super.initData();
        // The watcher's callback alone decides the clear icon: true shows delCode and false hides
        // it, so the icon follows whatever the watcher reports on each edit.
        putCode.addTextChangedListener(new BaseTextWatcher(putCode, mMinValue, mMaxValue, true, new JWTextWatcherListener() {
            @Override
            public void onCallback(boolean isOverLimit) {
                if (isOverLimit) {
                    delCode.setVisibility(View.VISIBLE);
                } else {
                    delCode.setVisibility(View.GONE);
                }
            }
        }));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        delCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save:
                try {
                    // getEditValues must run first, because it sets inviteCode to the trimmed text
                    // or to null when the field is empty. For example, "   " trims to "", isEmpty
                    // is true, and the user gets the enter-code toast instead of a request.
                    getEditValues();
                    if (!TextUtils.isEmpty(inviteCode)) {
                        requestData(0);
                    } else {
                        MyToast.showTextToast(this, getResources().getString(R.string.enter_code));
                    }
                } catch (InputException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.delCode:
                putCode.setText("");
                break;

        }
    }

    /**
     * Sends the trimmed field text again rather than inviteCode; the two match as long as the
     * field is not edited between the tap and this call. The id comes back as the request code,
     * here always 0.
     */
    private void requestData(int id) {
        HttpParamsEntity entity = new HttpParamsEntity();
        entity.setApi("passportTP.invite");
        entity.setInvite_code(putCode.getText().toString().trim());
        entity.setToken(SpUtil.getString2(this, "token_key", "token_key"));
        HttpRequestHelper.sendRequest(entity, this, id, null);
    }

    @Override
    protected void onResume() {
        pageName = "InviteCodeActivity";
        super.onResume();
    }

    @Override
    public void onRequestFail(String response, int errorCode, int requestType) {
        super.onRequestFail(response, errorCode, requestType);
    }

    @Override
    public void onRequestSuccess(String s, int id) {
        super.onRequestSuccess(s, id);
        MyToast.showTextToast(this,getResources().getString(R.string.saveSucess));
        // Written only after the server accepts the request, so a rejected code never reaches
        // local preferences.
        SpUtil.putString2(this, "invite_code", "invite_code", inviteCode);
        finish();
    }

    @Override
    protected void serviceJsonData(String response, int requestCode) {
        super.serviceJsonData(response, requestCode);
    }

    /**
     * 获取编辑内容
     *
     * @throws InputException
     */
    private void getEditValues() throws InputException {

        if (!TextUtils.isEmpty(putCode.getText())) {

            inviteCode = putCode.getText().toString().trim();

        } else {
            inviteCode = null;
        }
    }

}
