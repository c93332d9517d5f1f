/*
 * Runs the second step of phone sign-up: it shows the phone number from the launching intent,
 * requests an SMS code and counts down before a resend is allowed, then registers and logs in.
 * Each resume reads the "phone" and "pwd" extras in initData. Request types pass through
 * HttpRequestHelper and come back through onRequestSuccess or onRequestFail with the same number.
 * Type 0 asks for a code, and a successful type 1 (register) starts type 2 (login). A successful
 * login replaces the stored user in UserInfoDao, writes token, mid, phone and codes to SpUtil, may
 * submit a share code (type 3), reports installed apps (type 4) and opens MainActivity. The timer
 * task shares isClick and countDownNum with the click handlers.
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
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.rydb.dao.UserInfoDao;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.LoginItem;
import com.norrono.rydb.widget.MyToast;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SecondRegisterActivity extends BaseActivity {

	private LoginItem verificationCode;
	private TextView sendVerificationCode;
	TextView sendCodeAgain;
	private TextView register;
	private Timer timer;
	/**
	 * Seconds left before a resend is allowed; the timer task lowers it once per second while
	 * isClick is true and puts it back to 60 when it reaches zero.
	 */
	int countDownNum = 60;
	private String phone;
	private String psw;
	private UserInfoDao dao = UserInfoDao.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_register);
		initView();
		initEvent();

	}

	@Override
	protected void initView() {
		super.initView();
		verificationCode = (LoginItem) findViewById(R.id.verificationCode);
		sendVerificationCode = (TextView) findViewById(R.id.sendVerificationCode);
		sendCodeAgain = (TextView) findViewById(R.id.sendCodeAgain);
		register = (TextView) findViewById(R.id.register);

	}

	@Override
	protected void initData() {
		super.initData();
		HttpParamsEntity entity = new HttpParamsEntity();
		verificationCode.getTitle().setInputType(InputType.TYPE_CLASS_NUMBER);
		// This runs on every resume, so extras delivered through onNewIntent are read here. A code
		// is requested on the first run and when the phone number changes.
		Intent intent = getIntent();
		// Kept before phone is overwritten so the check below can compare the old number with the
		// new extra.
		String oldPhone = phone;
		phone = intent.getStringExtra("phone");
		psw = intent.getStringExtra("pwd");
		// Html.fromHtml turns the font tag into a colored span after the prompt text; a missing
		// extra is joined into the markup as the text "null".
		Spanned spanned = Html.fromHtml(getResources().getString(R.string.sendVerificationCode) + "<font color=#6897df>" + phone + "</font>");
		sendVerificationCode.setText(spanned);
		// A null timer means no code has been requested by this instance yet; TextUtils.equals
		// counts two nulls as equal.
		if (timer == null || !TextUtils.equals(oldPhone, phone)) {
			setSendVerificationCode();
		}
	}

	/**
	 * Setting isClick arms the countdown. The timer is created once, with no delay and a 1000 ms
	 * period, and later calls only re-arm it; countDownNum is not reset here.
	 */
	private void setSendVerificationCode() {
		isClick = true;
		if (timer == null) {
			timer = new Timer();
			timer.schedule(task, 0, 1000);
		}
		requestVertificationData(0);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		sendCodeAgain.setOnClickListener(this);
		register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sendCodeAgain:
			setSendVerificationCode();
			break;
		case R.id.register:
			// 判断验证码不空
			if (TextUtils.isEmpty(verificationCode.getTitle().getText().toString())) {
				MyToast.showSortToast(this, getResources().getString(R.string.vertificationError));
			} else {
				requestVertificationData(1);
			}
			break;
		}
	}

	/**
	 * Builds the request for type 0 (SMS code, scenario "1"), 1 (register with the typed code) or
	 * 2 (login); the answer returns to serviceJsonData or onRequestFail under the same type.
	 */
	private void requestVertificationData(int requestType) {
		HttpParamsEntity entity = new HttpParamsEntity();
		if (requestType == 0) {
			// 获取验证码
			entity.setApi("duobaoUser.msg");
			entity.setAccount(phone);
			entity.setScenario("1");
		} else if (requestType == 1) {
			// 登陆注册
			entity.setApi("passportTP.register");
			entity.setPhone(phone);
			entity.setPasswd(psw);
			entity.setCode(verificationCode.getTitle().getText().toString());
			entity.setChannel_id(Util.getChannel(this));
			entity.setDevice_from("1");
		} else if (requestType == 2) {
			entity.setApi("passportTP.login");
			entity.setPhone(phone);
			entity.setPasswd(psw);
			entity.setDevice_from("1");
			// The push registration id from UmengRegistrar is sent with the login.
			String device = UmengRegistrar.getRegistrationId(this);
			entity.setDevice(device);
			entity.setChannel_id(Util.getChannel(this));
		}
		HttpRequestHelper.sendRequest(entity, this, requestType, null);
	}



	@Override
	public void onRequestFail(String json, int errorNo, int requestType) {
		super.onRequestFail(json, errorNo, requestType);
		// A failed login (request 2) sends the user to LoginActivity and closes this screen. Other
		// failures leave it open.
		if (requestType == 2) {
			startActivity(new Intent(this, LoginActivity.class));
			this.finish();
		}
	}

	@Override
	public void onRequestSuccess(String json, int requestType) {
		super.onRequestSuccess(json, requestType);
		serviceJsonData(json, requestType);
	}

	@Override
	protected void serviceJsonData(String json, int requestType) {
		super.serviceJsonData(json, requestType);
		// 获取验证码
		if (requestType == 0) {
			isChecked = true;
		}
		// 请求登陆注册
		if (requestType == 1) {
			// A successful registration moves straight on to login with the same phone and
			// password, so the user does not sign in again.
			requestVertificationData(2);
		}

		if (requestType == 2) {
			// An empty login response does nothing, and the screen stays open.
			if (!TextUtils.isEmpty(json)) {
				Map<String, Object> map = JsonConvertor.getMap(json);
				List<Map<String, Object>> list = dao.getAllUserInfo();
				// Old rows are cleared first, so only the new account stays in the user table.
				if (list != null && list.size() > 0) {
					dao.clearUserInfo();
				}
				dao.saveUserInfo(map);
				String invite = Util.getString(map.get("invite_code"));
				String rec = Util.getString(map.get("recommend_code"));
				// Each value goes to an SpUtil file and key of the same name; SettingActivity
				// reads "phone", "token_key", "mid" and "invite_code" back with the same pairs.
				SpUtil.putString2(this, "phone", "phone", Util.getString(map.get("mobile")));
				SpUtil.putString2(this, "token_key", "token_key", Util.getString(map.get("token")));
				SpUtil.putString2(this, "mid", "mid", Util.getString(map.get("mid")));
				SpUtil.putString2(this, "invite_code", "invite_code", Util.getString(map.get("invite_code")));
				SpUtil.putString2(this, "recommend_code", "recommend_code", Util.getString(map.get("recommend_code")));

				String shareCode = Util.getUserInfo(SecondRegisterActivity.this, getResources().getString(R.string.userInfo));
				// A stored share code is submitted only if it is not the user's own recommend code
				// and the account has no invite code yet. For example, shareCode "ABC", rec "XYZ"
				// and invite "0" call requestCodeData("ABC").
				if (shareCode != null && !TextUtils.isEmpty(shareCode) && !shareCode.equals(rec) && (TextUtils.isEmpty(invite) || "null".equalsIgnoreCase(invite) || "0".equalsIgnoreCase(invite))) {
					requestCodeData(shareCode);
				}

				installAlipayOrWechat();
				startActivity(new Intent(this, MainActivity.class));
				this.finish();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent lets initData, which runs in the onResume that follows, read the
		// new extras.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		pageName = "SecondRegisterActivity";
		super.onResume();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both the timer and its task are cancelled and dropped, so no tick posts UI work after
		// destruction.
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		if (task != null) {
			task.cancel();
		}
		task = null;
	}

	// 重新获取验证码倒计时
	boolean isClick = false;
	private boolean isChecked = false;

	/**
	 * Runs on the timer thread and posts view changes with runOnUiThread. Starting at 60, the
	 * first tick shows 59; the tick that brings it to 0 also resets it to 60 and enables the
	 * resend button again.
	 */
	private TimerTask task = new TimerTask() {
		public void run() {
			if (countDownNum > 0 && isClick) {
				countDownNum--;
				runOnUiThread(new Runnable() {
					public void run() {
						sendCodeAgain.setClickable(false);
						sendCodeAgain.setText(countDownNum + getResources().getString(R.string.twiceSend));
					}
				});
			}

			if (countDownNum == 0 && isClick) {
				isClick = false;
				countDownNum = 60;
				runOnUiThread(new Runnable() {
					public void run() {
						sendCodeAgain.setClickable(true);
						sendCodeAgain.setText(getResources().getString(R.string.sendVerificationCodeAgain));
					}
				});
			}

		}
	};

	/**
	 * Reports whether WeChat and Alipay are installed ("1" or "0") along with the token just
	 * stored; type 4 has no branch in serviceJsonData.
	 */
	private void installAlipayOrWechat() {
		HttpParamsEntity entity = new HttpParamsEntity();
		entity.setApi("duobaoUser.apps");
		UMShareAPI instance = UMShareAPI.get(this);
		if (!instance.isInstall(this, SHARE_MEDIA.WEIXIN)) {
			entity.setWeixin("0");
		} else {
			entity.setWeixin("1");
		}
		if (!instance.isInstall(this, SHARE_MEDIA.ALIPAY)) {
			entity.setAlipay("0");
		} else {
			entity.setAlipay("1");
		}
		entity.setToken(SpUtil.getString2(this, "token_key", "token_key"));
		HttpRequestHelper.sendRequest(entity, this, 4, null);
	}

	/**
	 * 注册推荐码
	 */
	private void requestCodeData(String code) {
		// The code is saved locally as invite_code before the request is sent under type 3.
		HttpParamsEntity entity = new HttpParamsEntity();
		entity.setApi("passportTP.invite");
		entity.setToken(SpUtil.getString2(this, "token_key", "token_key"));
		entity.setInvite_code(code);
		SpUtil.putString2(this, "invite_code", "invite_code", code);
		HttpRequestHelper.sendRequest(entity, this, 3, null);
	}
}
