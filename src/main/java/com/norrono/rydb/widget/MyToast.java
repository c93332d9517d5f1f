/*
 * Shows short toasts through one shared Toast, replacing the text of the current one so rapid
 * calls update it instead of queueing.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class MyToast {
	static Toast mToast;
	public static void showTextToast(Context context,final String text) {
		try {
			handler.removeCallbacks(cancelTask);
			// The context of the first call creates the toast; later calls only change its text.
			if (mToast != null)
				mToast.setText(text);
			else
				mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);

			mToast.show();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	private static Handler handler = new Handler();
	private static Runnable cancelTask = new CancelToastRunnable();

	public static void showSortToast(Context mContext,String text)
	{
		showTextToast(mContext, text);
	}
}
