package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

/**
 * Stand-in for the iapppay billing SDK. Billing is not rebuilt: startPay answers unpaid, calling
 * back on the main thread with PAY_FAILED and no signed data.
 * TEST-ONLY HOOK: the package-private field paidResultForTests may be set only by test code (in
 * this package, under src/test) to a signed paid result; startPay then answers PAY_SUCCESS with it,
 * and IAppPayOrderUtils.checkPayResult still verifies its signature. Nothing in src/main sets it.
 */
public class IAppPay {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILED = 1;

    static String paidResultForTests;

    public static void init(Activity activity, int orientation, String appId) {
    }

    public static void startPay(Activity activity, String transParam, final IPayResultCallback callback, int payType) {
        final String signed = paidResultForTests;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signed != null) {
                    callback.onPayResult(PAY_SUCCESS, signed, null);
                } else {
                    callback.onPayResult(PAY_FAILED, null, "payment service unavailable");
                }
            }
        });
    }
}
