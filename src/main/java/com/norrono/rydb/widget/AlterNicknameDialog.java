/*
 * Nickname editing dialog that checks length as the user types and saves the new name to the
 * server. A sure click reads the trimmed text and applies an 8-second throttle kept in shared
 * preferences, then sends request type 0. When that succeeds, the local user record and the
 * settings screen are updated and request type 1 is sent. When type 1 succeeds, the stored awards
 * are replaced and the dialog closes. If the caller supplies its own click listener, the field
 * becomes read-only text and that listener handles sure instead.
 */
package com.norrono.rydb.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.interfaces.HttpRequestCallback;
import com.norrono.library.interfaces.JWTextWatcherListener;
import com.norrono.library.util.BaseTextWatcher;
import com.norrono.library.util.Util;
import com.norrono.rydb.dao.AwardDao;
import com.norrono.rydb.dao.UserInfoDao;
import com.norrono.rydb.activity.SettingActivity;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.library.exception.InputException;

/**
 * 更改昵称控件
 */
public class AlterNicknameDialog extends Dialog implements HttpRequestCallback {
    /**
     * hintDialog casts this to Activity, so it must be an Activity.
     */
    Context context;
    ImageView mNickNameDel;
    private String mId;
    private TextView mTitle;
    private View mLine;
    // 最大长度
    private final int mMaxValue = 15;
    // 最小长度
    private final int mMinValue = 3;
    private String token;
    /**
     * Set by setNickName to prefill the field, and replaced by getEditValues on each sure click.
     */
    String nickName;
    EditText alterNickName;
    private TextView cancel;
    TextView sure;
    /**
     * When non-null, viewInit gives this listener the sure button and makes the field read-only.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Internal handler for cancel, sure and the clear icon. It is built in the constructor so that
     * viewInit can bind it.
     */
    private View.OnClickListener myclickListener;
    private HttpParamsEntity mEntity;
    private UserInfoDao userInfoDao;
    private AwardDao awardDao;

    /**
     * A null onClickListener gives the editable mode.
     */
    public AlterNicknameDialog(Context context, int themeResId, View.OnClickListener onClickListener) {
        super(context, themeResId);
        userInfoDao = UserInfoDao.getInstance();
        awardDao = AwardDao.getInstance();
        this.context = context;
        this.mOnClickListener = onClickListener;
        myclickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel:
                        hintDialog();
                        break;
                    case R.id.sure:
                        try {
                            getEditValues();
                            // An empty field leaves nickName null and sends no request.
                            if (!TextUtils.isEmpty(nickName)) {
                                // 大于8秒才能修改
                                if ((System.currentTimeMillis() - SpUtil.getLong2(AlterNicknameDialog.this.context, "usernameDate", "usernameDate")) / 1000 > 8) {
                                    SpUtil.putLong2(AlterNicknameDialog.this.context, "usernameDate", "usernameDate", System.currentTimeMillis());
                                    requestData(0);
                                }
                            }
                        } catch (InputException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.id_nickNameDel:
                        alterNickName.setText("");
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_nickname, null);
        setContentView(view);
        // viewInit runs here, when the dialog is first shown, so the view getters return null
        // before that.
        viewInit(view);
        setCanceledOnTouchOutside(false);
    }

    public void viewInit(View view) {
        mTitle = (TextView) view.findViewById(R.id.id_title);
        alterNickName = (EditText) view.findViewById(R.id.alter_nickName);
        cancel = (TextView) view.findViewById(R.id.cancel);
        mLine = view.findViewById(R.id.id_line);
        sure = (TextView) view.findViewById(R.id.sure);
        mNickNameDel = (ImageView) view.findViewById(R.id.id_nickNameDel);
        // Prefills with a nickName set before creation and puts the cursor at the end.
        if (!TextUtils.isEmpty(nickName)) {
            alterNickName.setText(nickName);
            alterNickName.setSelection(nickName.length());
            mNickNameDel.setVisibility(View.VISIBLE);
        }
        // In display mode the sure button goes to the caller and the field loses its editing look;
        // otherwise the internal handler handles sure and clear.
        if (mOnClickListener != null) {
            sure.setOnClickListener(mOnClickListener);
            mNickNameDel.setVisibility(View.GONE);
            alterNickName.setEnabled(false);
            alterNickName.setSingleLine(false);
            alterNickName.setPadding(5, 0, 5, 0);
            alterNickName.setBackgroundResource(0);
        } else {
            sure.setOnClickListener(myclickListener);
            mNickNameDel.setOnClickListener(myclickListener);
        }
        // Cancel always uses the internal handler, in both modes.
        cancel.setOnClickListener(myclickListener);
        // Read each time the view is built. The token goes with both requests, and mId is the key
        // for the local update.
        mId = SpUtil.getString2(context, "mid", "mid");
        token = SpUtil.getString2(context, "token_key", "token_key");
        alterNickName.addTextChangedListener(new BaseTextWatcher(alterNickName, mMinValue, mMaxValue, true, new JWTextWatcherListener() {

            @Override
            public void onCallback(boolean isChange) {
                // true enables sure in red and shows the clear icon; false disables sure in grey
                // and hides the icon.
                if (isChange) {
                    sure.setEnabled(true);
                    sure.setTextColor(context.getResources().getColor(R.color.color_f24740));
                    mNickNameDel.setVisibility(View.VISIBLE);
                } else {
                    sure.setEnabled(false);
                    sure.setTextColor(context.getResources().getColor(R.color.color_999));
                    mNickNameDel.setVisibility(View.GONE);
                }
            }
        }));
    }

    @Override
    public void onRequestFail(String error, int errorCode, int type) {
        if (type == 0) {
            Util.showTextToast(context, error);
        }
    }

    @Override
    public void onRequestSuccess(String result, int type) {
        // The local record and the static settings field are updated before the award refresh is
        // sent.
        if (type == 0) {
            userInfoDao.updateNickname(mId, nickName);
            SettingActivity.mNickname.getContent().setText(nickName);
            MyToast.showTextToast(context, context.getResources().getString(R.string.update));
            //更新中奖列表
            requestData(1);
        }
        // An empty result leaves the stored awards unchanged; the dialog closes in either case.
        if (type == 1) {
            hintDialog();
            if (!TextUtils.isEmpty(result)) {
                awardDao.clearAwards();
                awardDao.saveAwardJson(result);
            }
        }
    }

    /**
     * Type 0 saves the nickname and type 1 fetches account info. The same type is passed to
     * sendRequest and comes back in the callbacks, where it picks the branch.
     */
    final void requestData(int type) {
        mEntity = new HttpParamsEntity();
        if (type == 0) {
            mEntity.setApi("passportTP.save");
            mEntity.setNickname(nickName);
        }
        if (type == 1) {
            mEntity.setApi("passportTP.info");
        }
        mEntity.setToken(token);
        HttpRequestHelper.sendRequest(mEntity, this, type, null);
    }


    /**
     * 隐藏dialog
     */
    public void hintDialog() {
        // Skips dismiss while the Activity is finishing.
        if (context != null && !((Activity) context).isFinishing()) {
            dismiss();
        }
    }

    /**
     * Whitespace-only text is not empty, so it trims to "". The sure handler then treats that like
     * null and sends nothing.
     */
    final void getEditValues() throws InputException {
        if (!TextUtils.isEmpty(alterNickName.getText())) {
            nickName = alterNickName.getText().toString().trim();
        } else
            nickName = null;
    }

    /**
     * Before onCreate, only the field is stored and viewInit applies it later; after onCreate, the
     * text is set directly. An empty value is stored but never written to the field.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
        if (!TextUtils.isEmpty(nickName) && alterNickName != null)
            alterNickName.setText(nickName);
    }


    /**
     * Has no effect before onCreate, because mTitle is still null then.
     */
    public void setTitle(String title) {
        if (mTitle != null && !TextUtils.isEmpty(title))
            mTitle.setText(title);
    }

    public EditText getAlterNickName() {
        return alterNickName;
    }

    public ImageView getmNickNameDel() {
        return mNickNameDel;
    }

    public View getmLine() {
        return mLine;
    }

    public TextView getmTitle() {
        return mTitle;
    }

    public TextView getCancel() {
        return cancel;
    }

    public TextView getSure() {
        return sure;
    }
}
