/*
 * Collects a phone number and a password entered twice, checks them locally, then asks the
 * "passportTP.check" API about the phone before moving on to the second registration step. Clicks
 * go through the inherited onClick dispatch wired in initEvent. A successful response starts
 * SecondRegisterActivity with the phone and password as extras whatever the body says, while
 * failures are left to the base class. A help dialog one third of the screen tall and a link to
 * the service agreement are also offered.
 */
package com.norrono.rydb.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.widget.LoginItem;
import com.norrono.rydb.widget.MyToast;

/**
 * 注册页面
 *
 */
public class RegisterAcitivity extends BaseActivity {
	private LoginItem loginPsw,confirmPsw,phoneNum;
	private TextView tvAgreement,nextStep,registerProblem,hasAccount;
	private CheckBox rbCheckedSeleted;
	
	TextView tvOk,tvServiceQQ,tvGroupNum,tvServiceEmail;

	Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registe_acitivity);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initView() {
		super.initView();
		phoneNum = (LoginItem) findViewById(R.id.phoneNum);
		loginPsw = (LoginItem) findViewById(R.id.loginPsw);
		confirmPsw = (LoginItem) findViewById(R.id.confirmPsw);
		rbCheckedSeleted = (CheckBox) findViewById(R.id.rbCheckedSeleted);
		tvAgreement = (TextView) findViewById(R.id.tvAgreement);
		nextStep = (TextView) findViewById(R.id.nextStep);
		registerProblem = (TextView) findViewById(R.id.registerProblem);
		hasAccount = (TextView) findViewById(R.id.hasAccount);
	}

	@Override
	protected void initData() {
		super.initData();
		
		phoneNum.getTitle().setInputType(InputType.TYPE_CLASS_PHONE);
		// Both password fields use the password variation so their text is masked.
		loginPsw.getTitle().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPsw.getTitle().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		Spanned oneString = Html.fromHtml(getResources().getString(R.string.agreement) + "<font color=#6897DF>《" + getResources().getString(R.string.dolphinAgreee) + "》</font>");
		tvAgreement.setText(oneString);
		
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		nextStep.setOnClickListener(this);
		registerProblem.setOnClickListener(this);
		hasAccount.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.registerProblem:
			//注册遇到问题
			showRegisterHelperDialog();
			break;
		case R.id.nextStep:
			// When BaseTool.checkLoginInput returns false, this click does nothing further here.
			boolean flag = BaseTool.checkLoginInput(this, phoneNum.getTitle().getText().toString(), loginPsw.getTitle().getText().toString());
			if (flag) {
				//两次输入的密码相同
				if (!TextUtils.isEmpty(confirmPsw.getTitle().getText().toString()) && (TextUtils.isEmpty(confirmPsw.getTitle().getText().toString()) || confirmPsw.getTitle().getText().toString().equals(loginPsw.getTitle().getText().toString()))) {
					//勾选同意服务协议
					if (rbCheckedSeleted.isChecked()) {
						requestRegisterData(0,phoneNum.getTitle().getText().toString());
					} else {
						MyToast.showSortToast(this,getResources().getString(R.string.readAgreementAndAgree));
					}
				} else {
					MyToast.showSortToast(this,getResources().getString(R.string.pswAndConfirmNoSame));
				}
			}
			break;
		case R.id.hasAccount:
			//已有帐号立即登录
			Intent it = new Intent(this,LoginActivity.class);
			startActivity(it);
			// Finishing means Back from the login screen does not return to registration.
			finish();
			break;
		case R.id.tvAgreement:
			//查看服务协议
			BaseTool.openPicDetail("sjdb_service.html", getResources().getString(R.string.dbDeal), this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		pageName ="RegisterAcitivity";
		super.onResume();

	}

	@Override
	public void onRequestFail(String errorInfo, int responseCode,int requestCode) {
		super.onRequestFail(errorInfo, responseCode, requestCode);
	}

	@Override
	public void onRequestSuccess(String response, int requestCode) {
		super.onRequestSuccess(response, requestCode);
		serviceJsonData(response, requestCode);
	}

	@Override
	protected void serviceJsonData(String response, int requestCode) {
		super.serviceJsonData(response, requestCode);
		// The response body is never read; the field texts as they stand when the response arrives
		// are forwarded.
		Intent it = new Intent(this, SecondRegisterActivity.class);
		it.putExtra("phone",phoneNum.getTitle().getText().toString());
		it.putExtra("pwd",loginPsw.getTitle().getText().toString());
		startActivity(it);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	/**
	 * 判断手机号是否存在
	 * @param requestCode
	 * @param phoneNum
	 */
	private void requestRegisterData(int requestCode, String phoneNum) {
		// Only the phone is sent here; the password stays local until the next screen.
		HttpParamsEntity params  = new HttpParamsEntity();
		params.setApi("passportTP.check");
		params.setPhone(phoneNum);

		HttpRequestHelper.sendRequest(params, this, requestCode, null);
	}
	private void showRegisterHelperDialog() {
		dialog = new AlertDialog.Builder(this).create();
		dialog.setCanceledOnTouchOutside(true);
		View view1 = View.inflate(this, R.layout.layout_register_helper, null);
		initRegisterHelperView(view1);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the height is then replaced by a third of
		// the screen, so a 1920 px screen gives 640.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
		params.height = getResources().getDisplayMetrics().heightPixels / 3;
		// setContentView comes after show because AlertDialog installs its own layout when first
		// shown, which would replace content set earlier.
		dialog.show();
		dialog.setContentView(view1,params);
	}
	private void initRegisterHelperView(View view1) {
		// A new view tree is inflated each time the dialog opens, so these fields always point at
		// the latest dialog.
		tvServiceQQ = (TextView) view1.findViewById(R.id.tvServiceQQ);
		tvGroupNum = (TextView) view1.findViewById(R.id.tvGroupNum);
		tvServiceEmail = (TextView) view1.findViewById(R.id.tvServiceEmail);
		tvOk = (TextView) view1.findViewById(R.id.tvOk);
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses whichever dialog the field currently holds, and only if it is showing.
				if (dialog!=null&&dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
}
