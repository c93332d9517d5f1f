/*
 * Runnable that cancels the toast shared through Util.mToast when run.
 */
package com.norrono.library.util;

final class ToastCanceller implements Runnable {
    @Override
    public void run() {
        Util.mToast.cancel();
    }
}
