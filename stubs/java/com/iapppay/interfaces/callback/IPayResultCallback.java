package com.iapppay.interfaces.callback;

/** Stand-in for the iapppay payment result callback: code 0 is paid (to be verified), any other code failed. */
public interface IPayResultCallback {
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
