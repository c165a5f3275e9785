/*
 * Stand-in for the ChongChong channel SDK (sign-in and billing service), which cannot be had here.
 * Privacy consent, sign-in and exit are plain dialogs a user answers; logout calls the registered
 * logout listener; payment answers unpaid (201) unless a test sets another answer; the lifecycle
 * calls do nothing.
 */
package com.lion.ccpay.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.galnolix.standin.StandInDialogs;
import com.lion.ccpay.bean.PlayUserInfo;
import com.lion.ccsdk.OnPermissionsListener;
import com.lion.ccsdk.OnPrivacyAgreementListener;
import com.lion.ccsdk.SdkExitAppListener;
import com.lion.ccsdk.SdkLoginListener;
import com.lion.ccsdk.SdkLogoutListener;
import com.lion.ccsdk.SdkPayListener;
import com.lion.ccsdk.SdkUnderageLogoutOrKillAppListener;
import com.lion.ccsdk.SdkUser;

import java.util.UUID;

public class CCPaySdk {
    private static final String TAG = "CCPaySdk";
    private static final CCPaySdk instance = new CCPaySdk();
    private static int payAnswer = 201;
    private Activity activity;
    private SdkLogoutListener logoutListener;

    public static CCPaySdk getInstance() {
        return instance;
    }

    /** For tests only: the code the next payments answer with (200 paid, 201 unpaid). */
    public static void setPayAnswer(int code) {
        payAnswer = code;
    }

    public void init(Activity activity) {
        this.activity = activity;
        Log.i(TAG, "init");
    }

    public void setOnLoginOutListener(SdkLogoutListener listener) {
        logoutListener = listener;
    }

    /** This stand-in makes no age check, so the listener is never called. */
    public void setUnderageLogoutOrKillAppListener(SdkUnderageLogoutOrKillAppListener listener) {
    }

    public void showDlgPrivacyAgreement(Activity activity, OnPrivacyAgreementListener listener) {
        StandInDialogs.confirm(activity, "隐私政策", "请阅读并同意隐私政策后开始游戏", "同意", listener::onAgree, "不同意", listener::onDisagree);
    }

    /** Answers whether the phone-state and storage permissions are held. */
    public void requestPermission(int requestCode, OnPermissionsListener listener) {
        for (String permission : new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                listener.onFail(requestCode);
                return;
            }
        }
        listener.onSuccess(requestCode);
    }

    public void login(Activity activity, boolean showFloating, SdkLoginListener listener) {
        StandInDialogs.signIn(activity, "虫虫账号登录", new StandInDialogs.AccountListener() {
            @Override
            public void onAccount(String account) {
                if (account.isEmpty()) {
                    listener.onLoginFail("账号为空");
                } else {
                    listener.onLoginSuccess(new SdkUser(account, UUID.randomUUID().toString()));
                }
            }

            @Override
            public void onCancel() {
                listener.onLoginCancel();
            }
        });
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        if (logoutListener != null) {
            logoutListener.onLoginOut();
        }
    }

    public void pay4OLGame(Activity activity, String orderId, String productId, String productName, String price, String extra, PlayUserInfo user, SdkPayListener listener) {
        Log.i(TAG, "pay " + orderId + " " + productName + " " + price + "元 " + user + " -> " + payAnswer);
        listener.onPayResult(payAnswer, payAnswer == 200 ? "支付成功" : "未支付", orderId);
    }

    public void submitExtraData(PlayUserInfo user) {
        Log.i(TAG, "submitExtraData " + user);
    }

    public void exitApp(Activity activity, boolean showDialog, SdkExitAppListener listener) {
        StandInDialogs.confirm(activity, "退出游戏", "确定退出游戏吗？", "退出", listener::onExitApp, "取消", null);
    }

    public void showFloating(Activity activity) {
        Log.i(TAG, "showFloating");
    }

    public void hideFloatingContentView() {
    }

    public void killApp(Activity activity) {
    }

    public void onCreate(Application application) {
    }

    public void attachBaseContext(Application application, Context base) {
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    public void onTerminate() {
    }

    public void onCreate(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
