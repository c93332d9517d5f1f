package com.norrono.rydb.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.interfaces.HttpRequestCallback;
import com.norrono.library.util.Util;
import com.norrono.rydb.activity.LoginActivity;
import com.umeng.a.g;

import java.util.HashMap;

/**
 * All fragments are expected to inherit from this base class. It does for a fragment's requests
 * what BaseActivity does for an activity's.
 */
public class BaseFragment extends Fragment implements View.OnClickListener, HttpRequestCallback {
	protected HttpParamsEntity mEntity;
	protected String pageName;
	protected HashMap<Integer,Boolean> isLoading = new HashMap<Integer,Boolean>();

	protected void initView(View view) {

	}

	protected void initData() {

	}

	protected void initEvent() {

	}

	@Override
	public void onRequestFail(String errorInfo, int errorCode, int requestType) {
		isLoading.put(requestType, false);
		if (getActivity() == null) {
			return;
		}
		// Error code 444 sends the user to LoginActivity and closes the hosting screen. Other
		// codes only show errorInfo as a toast.
		if(errorCode == 444){
			Util.showTextToast(getActivity(), getResources().getString(R.string.loginAgain));
			startActivity(new Intent(getActivity(), LoginActivity.class));
			finish();
		}else{
			Util.showTextToast(getActivity(), errorInfo);
		}
	}

	@Override
	public void onRequestSuccess(String jsonData, int requestType) {
		// This does not call serviceJsonData; subclasses must do that themselves.
		isLoading.put(requestType, false);
	}

	protected void serviceJsonData(String jsonData, int requestType) {

	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Subclasses set pageName before calling super.onResume.
			if (!TextUtils.isEmpty(pageName)) {
				g.a(pageName);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			if (!TextUtils.isEmpty(pageName)) {
				g.b(pageName);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Closes the activity that holds this fragment.
	 */
	protected void finish() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

}
