/*
 * First step of password reset: reads a phone number, rejects an empty or badly formed number with
 * a toast, and otherwise opens ForgetPassTwoActivity with the number under the "phone" extra.
 */
package com.norrono.rydb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.widget.LoginItem;
import com.norrono.rydb.widget.MyToast;

/**
 * 忘记密码第一步，输入账号
 * 
 *
 */
public class ForgetPassActivity extends BaseActivity {

	private LoginItem telNum;
	private TextView nextStep;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initView() {
		super.initView();
		telNum = (LoginItem) findViewById(R.id.telNum);
		nextStep = (TextView) findViewById(R.id.nextStep);
		
	}

	@Override
	protected void initData() {
		super.initData();
		// Shows the phone keypad for the account field.
		telNum.getTitle().setInputType(InputType.TYPE_CLASS_PHONE);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		nextStep.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) 
	{
		super.onClick(v);
		switch (v.getId()) 
		{
		case R.id.nextStep:
			// The empty check comes before the BaseTool.isPhoneNumber format check, and each shows
			// its own toast.
			if(TextUtils.isEmpty(telNum.getTitle().getText().toString()))
			{
				MyToast.showSortToast(this, getResources().getString(R.string.pleaseInputPhoneNum));
			}
			else if(!BaseTool.isPhoneNumber(telNum.getTitle().getText().toString()))
			{
				MyToast.showSortToast(this, getResources().getString(R.string.pleaseInputRightPhone));
			}
			else
			{
				Intent intent = new Intent(this, ForgetPassTwoActivity.class);
				intent.putExtra("phone", telNum.getTitle().getText().toString());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		// Makes later getIntent() calls return this newest intent instead of the one that started
		// the activity.
		setIntent(intent);
	}
	
	@Override
	protected void onResume() 
	{
		pageName = "ForgetPassActivity";
		super.onResume();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}

}
