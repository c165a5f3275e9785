/*
 * Stand-in for the ChongChong channel SDK (sign-in and billing service), which cannot be had here.
 */
package com.lion.ccsdk;

public interface SdkLoginListener {
    void onLoginSuccess(SdkUser sdkUser);

    void onLoginCancel();

    void onLoginFail(String msg);
}
