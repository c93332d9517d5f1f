/*
 * Splash screen that fades its layout in over 1.5 seconds, then opens the guide screen on the
 * first launch or the main screen after that. While it is shown it also turns the push agent on or
 * off from a saved preference. The back key is swallowed, so the fade cannot be cut short.
 */
package com.norrono.rydb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.address.utils.DBManager;
import com.norrono.library.util.SmartBarUtil;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.SpUtil;
import com.umeng.a.a_2;
import com.umeng.message.PushAgent;

public class StartActivity extends BaseActivity {
	private AlphaAnimation startAnima;
	private View view;
	private DBManager dbManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.activity_start, null);
		setContentView(view);
		dbManager = new DBManager(this);
		// Opens and then closes the DBManager database once before the splash is shown.
		dbManager.openDatabase();
		dbManager.closeDatabase();
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		startAnima = new AlphaAnimation(0.3f, 1.0f);
		startAnima.setDuration(1500);
		view.startAnimation(startAnima);
		a_2.a(RuYiApplication.channel);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// Push stays enabled unless the "tuisong" preference is true, in which case it is
		// disabled.
		if (!SpUtil.getBoolean2(this, "tuisong")) {
			mPushAgent.enable();
		} else {
			mPushAgent.disable();
		}
	}

	@Override
	protected void initEvent() {
		// The listener is attached after initData has started the fade, but in the same onCreate
		// pass, before the animation runs, so its end is still reported.
		startAnima.setAnimationListener(mAnimationListener);

	}

	private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// 判断是否是第一次开启应用
			boolean isFirstOpen = SpUtil.getBoolean2(StartActivity.this, "FIRST_KEY");
			// 如果是第一次启动，则先进入功能引导页
			if (!isFirstOpen) {
				SpUtil.putBoolean2(StartActivity.this, true, "FIRST_KEY");
				jumpToMainActivity(GuideActivity.class);
			} else {
				// 如果不是第一次启动app，则直接进入主页
				jumpToMainActivity(MainActivity.class);
			}
		}
	};

	/**
	 * Finishes the splash after starting the target screen, so back from there does not return
	 * here.
	 */
	public void jumpToMainActivity(Class c) {
		startActivity(new Intent(StartActivity.this.getApplicationContext(), c));
		finish();
	}

	@Override
	protected void onResume() {
		pageName = StartActivity.class.getSimpleName();
		super.onResume();
		if (BaseTool.hasSmartBar()) {
			SmartBarUtil.hide(getWindow().getDecorView());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consumes back-key presses. Other keys return false without being passed to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return false;
	}

}
