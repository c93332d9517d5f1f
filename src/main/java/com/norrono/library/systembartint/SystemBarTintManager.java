package com.norrono.library.systembartint;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tints the status bar of an activity's window.
 */
public class SystemBarTintManager {
	private final Window mWindow;
	private boolean mStatusBarTintEnabled;

	public SystemBarTintManager(Activity activity) {
		mWindow = activity.getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintEnabled = enabled;
	}

	/** No navigation bar colour is ever given, so the navigation bar keeps its own. */
	public void setNavigationBarTintEnabled(boolean enabled) {
	}

	/** A translucent status bar ignores its colour, so the flag is cleared first. */
	public void setStatusBarTintColor(int color) {
		if (mStatusBarTintEnabled) {
			mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			mWindow.setStatusBarColor(color);
		}
	}
}
