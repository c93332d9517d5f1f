/*
 * Cancels the single shared toast kept in MyToast when run.
 */
package com.norrono.rydb.widget;

 final class CancelToastRunnable implements Runnable{
	@Override
	public void run() {
		MyToast.mToast.cancel();
	}
}
