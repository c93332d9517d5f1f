package com.norrono.library.util;

import android.app.Dialog;
import android.content.Context;

/** A progress dialog that screens keep while a request runs and dismiss when it ends. */
public class JWProgressbar extends Dialog {

	public JWProgressbar(Context context) {
		super(context);
	}
}
