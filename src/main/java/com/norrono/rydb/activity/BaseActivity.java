/*
 * Base activity the screens extend. It applies shared window settings, starts app-wide helpers and
 * registers the activity with ExitApplication until onDestroy removes it. Subclasses use the
 * initView, initData, initEvent and serviceJsonData hooks, and are handed network replies through
 * the HttpRequestCallback methods. The failure handler sends the user to login on error code 444,
 * and onResume and onPause pass pageName on when a subclass has set it first. The gesture
 * callbacks consume nothing.
 */
package com.norrono.rydb.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.rensatec.rydb.R;

import com.norrono.library.ExitApplication;
import com.norrono.library.crash.CrashHandler;
import com.norrono.library.interfaces.HttpRequestCallback;
import com.norrono.library.util.FileUtils;
import com.norrono.library.util.JWProgressbar;
import com.norrono.library.util.Util;
import com.norrono.rydb.util.BaseTool;
import com.umeng.a.a.a_2;
import com.umeng.a.g;
import com.umeng.message.PushAgent;

import java.util.HashMap;

/**
 * All activities are expected to inherit from this base class
 */
public class BaseActivity extends FragmentActivity implements GestureDetector.OnGestureListener,View.OnClickListener, HttpRequestCallback {
	protected JWProgressbar mBar;
	protected FrameLayout mBarLayout;
	/**
	 * Subclasses must set this before calling super.onResume; onResume and onPause skip it while
	 * it is empty.
	 */
	protected String pageName;
	/**
	 * Per-request busy flag keyed by requestType; both callbacks clear the entry for the request
	 * that finished.
	 */
	protected HashMap<Integer,Boolean> isLoading = new HashMap<Integer,Boolean>();
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Translucent status and navigation bars are requested unless the device brand matches the
		// one excluded brand string, ignoring case.
		if (!Build.BRAND.equalsIgnoreCase("Meizu")) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		// requestFeature only works before content is set; subclasses call setContentView after
		// super.onCreate, so this order holds.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		new FileUtils().init(this);

		// Crash错误日志
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		// Paired with removeActivity in onDestroy.
		ExitApplication.getInstance().addActivity(this);
		//初始化友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.onAppStart();
		try {
			a_2.f(this);
		} catch (Exception e) {
		}
		
	}
	
	protected void initView() {

	}

	/**
	 * Subclasses that call super get a black status bar.
	 */
	protected void initData() {
		BaseTool.setStatusBarColor(getResources().getColor(R.color.color_000), this);
	}

	@Override
	public void onRequestFail(String errorInfo, int errorCode, int requestType) {
		isLoading.put(requestType, false);
		// Code 444 shows the login-again message, opens LoginActivity and finishes this screen;
		// any other code shows errorInfo as a toast.
		if(errorCode == 444){
			Util.showTextToast(BaseActivity.this, getResources().getString(R.string.loginAgain));
			startActivity(new Intent(BaseActivity.this, LoginActivity.class));
			finish();
		}else{
			Util.showTextToast(BaseActivity.this, errorInfo);
		}
	}

	@Override
	public void onRequestSuccess(String jsonData, int requestType) {
		isLoading.put(requestType, false);
		if (mBar != null && !isFinishing()) {
			mBar.dismiss();
		}
	}

	/**
	 * Empty by default; subclasses parse replies here, keyed by requestType.
	 */
	protected void serviceJsonData(String jsonData, int requestType) {

	}

	protected void initEvent() {

	}

	
	@Override
	protected void onResume() {
		super.onResume();
		 try {
		 	if (!TextUtils.isEmpty(pageName)) {
		 		g.a(pageName);
		 	}

	        a_2.b(this);

		 } catch (Exception e) {

		 }

	}

	
	@Override
	protected void onPause() {
		super.onPause();

		try {
		 	if (!TextUtils.isEmpty(pageName)) {
		 		g.b(pageName);
		 	}
	        a_2.a(this);
        } catch (Exception e) {
        }

	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public boolean onDown(MotionEvent event) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {

	}

	@Override
	public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX,
			float velocityY) {

		return false;
	}
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Takes the activity out of the list it joined in onCreate.
		ExitApplication.getInstance().removeActivity(this);

	}

}
