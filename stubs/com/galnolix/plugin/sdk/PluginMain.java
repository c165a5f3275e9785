/*
 * Stand-in for the 7001 SDK plugin (a sign-in and billing service downloaded at run time), which
 * cannot be had here. PluginStart loads it by name. It observes the host's events and answers
 * through SDKInterface: sign-in and exit are plain dialogs a user answers, payment answers unpaid
 * unless a test sets another answer, the game account is recorded in the log.
 */
package com.galnolix.plugin.sdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.galnolix.plugin.bridge.LaunchParameter;
import com.galnolix.plugin.bridge.SDKInterface;
import com.galnolix.standin.StandInDialogs;

import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginMain implements Observer {
    private static final String TAG = "sdk007_plugin";
    private static int payAnswer = -1;
    private LaunchParameter parameter;

    /** For tests only: the code the next payments answer with (1 paid, -1 unpaid). */
    public static void setPayAnswer(int code) {
        payAnswer = code;
    }

    public void launch(LaunchParameter parameter) {
        this.parameter = parameter;
        parameter.getHostObservable().addObserver(this);
        parameter.getSdkInterface().initSuccess();
    }

    @Override
    public void update(Observable observable, Object data) {
        final SDKInterface sdk = parameter.getSdkInterface();
        Activity activity = parameter.getActivity();
        JSONObject event;
        try {
            event = new JSONObject(String.valueOf(data));
        } catch (JSONException e) {
            Log.i(TAG, "not an event: " + data);
            return;
        }
        switch (event.optString("eventName")) {
            case "Loginsdk007":
                StandInDialogs.signIn(activity, "7001 账号登录", new StandInDialogs.AccountListener() {
                    @Override
                    public void onAccount(String account) {
                        if (account.isEmpty()) {
                            sdk.loginResult(-1, "登录失败", null);
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("plugin_userId", account);
                        bundle.putString("plugin_token", UUID.randomUUID().toString());
                        bundle.putString("plugin_loginUrl", loginUrl(account));
                        sdk.loginResult(1, "登录成功", bundle);
                    }

                    @Override
                    public void onCancel() {
                        sdk.loginResult(-1, "登录取消", null);
                    }
                });
                break;
            case "Logoutsdk007":
                sdk.logoutResult(1, "注销成功");
                break;
            case "Exitsdk007":
                StandInDialogs.confirm(activity, "退出游戏", "确定退出游戏吗？", "退出", () -> sdk.exitResult(1), "取消", () -> sdk.exitResult(0));
                break;
            case "Paysdk007":
                Log.i(TAG, "pay " + event.optJSONObject("data") + " -> " + payAnswer);
                sdk.payResult(payAnswer, payAnswer == 1 ? "支付成功" : "未支付", new Bundle());
                break;
            case "GameAccountsdk007":
                Log.i(TAG, "game account " + event.optJSONObject("data"));
                break;
            default:
                Log.i(TAG, "event " + event.optString("eventName"));
        }
    }

    /** params: appId, agentId, channelId, host base, "1". */
    private String loginUrl(String account) {
        String[] params = parameter.getParams();
        return params[3] + "h5/login?appId=" + params[0] + "&aid=" + params[1] + "&cid=" + params[2] + "&uid=" + Uri.encode(account);
    }
}
