/*
 * Screen with one input field and a confirm button: non-empty input shows a loading dialog and
 * sends a "duobao.luckylist" request through HttpRequestHelper. Success closes the dialog and
 * finishes the activity; failure only closes the dialog. The base class's isLoading map keeps a
 * request type from being sent again while it is flagged as loading.
 */
package com.norrono.rydb.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.Util;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.widget.MyToast;

public class ExchangeActivity extends BaseActivity {
	private TextView sure;
	private EditText code;
	private Dialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initView() {
		super.initView();
		code = (EditText) findViewById(R.id.inputCode);
		sure = (TextView) findViewById(R.id.sure);
	}

	@Override
	protected void initData() {
		super.initData();
		
	}
	
	private void requestData(int requestType) {

		// Sends only when this request type is absent or not flagged; the flag is set before the
		// request goes out.
		if (!isLoading.containsKey(requestType)
				|| !isLoading.get(requestType)) {

			isLoading.put(requestType, true);
			HttpParamsEntity paramsEntity = new HttpParamsEntity();
			paramsEntity.setApi("duobao.luckylist");
			HttpRequestHelper.sendRequest(paramsEntity, this, requestType,
					null);

		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();

		sure.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		pageName = "ExchangeActivity";
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sure:
			// The raw text is checked, so input of only spaces counts as non-empty.
			if(!TextUtils.isEmpty(code.getText()))
			{
				//do the internet request
				showProgressDialog(getString(R.string.exchanged));
				requestData(0);
			}
			else
			{
				MyToast.showTextToast(this, getString(R.string.pleaseInputExchange));
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRequestFail(String errorInfo, int errorCode,int requestType) {
		super.onRequestFail(errorInfo, errorCode,requestType);
		disProgressDialog();
	}
	
	@Override
	public void onRequestSuccess(String arg0, int arg1) 
	{
		super.onRequestSuccess(arg0, arg1);
		disProgressDialog();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	/**
	 * pd is kept after dismissal here, so later calls reuse the dialog with its first text.
	 */
	private void showProgressDialog(String contentStr){
		if(pd==null){
			pd = Util.createLoadingDialog(this, contentStr);
		}
		pd.show();
	}
	
	private void disProgressDialog(){
		if(pd!=null&&pd.isShowing()){
			pd.dismiss();
		}
	}
	

}
