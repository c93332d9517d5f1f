package com.norrono.library.util;

import android.view.View;

/** The SmartBar of devices that have one (BaseTool.hasSmartBar tells). */
public class SmartBarUtil {

	/** Hides the bar under a full-screen window. */
	public static void hide(View decorView) {
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}
}
