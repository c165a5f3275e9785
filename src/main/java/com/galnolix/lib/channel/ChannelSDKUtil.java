/*
 * Routes every SDK call to one of two back ends chosen by GameConfig007.channelId: the value
 * "7001" sends calls to SDK007 and SdkHelper, and any other value sends them to ChannelSDK.
 * initSDK must run first, because it loads GameConfig007 and sets up OkHttp before either back end
 * starts. The channel check runs again on each call, so the route follows the channelId value at
 * the time of that call. The lifecycle methods drop calls that have a null context.
 */
package com.galnolix.lib.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galnolix.lib.hezi.ApiConstant;
import com.galnolix.lib.hezi.GameConfig007;
import com.galnolix.lib.hezi.SdkHelper;
import com.galnolix.lib.listener.OnInitListener;
import com.galnolix.lib.net.OkHttpInit;
import com.galnolix.plugin.bridge.LaunchParameter;

import java.util.Map;

public class ChannelSDKUtil {
    /**
     * TextUtils.equals tolerates null, so a channelId that is still unset returns false and routes
     * to ChannelSDK.
     */
    public static boolean get7Channel() {
        if (TextUtils.equals(GameConfig007.channelId, "7001")) {//7001  7 分渠道 使用自己的服务器
            return true;
        } else {
            return false;
        }
    }

    /**
     * The game config is loaded before anything else, and a config failure goes straight to the
     * caller's listener without initializing either back end.
     */
    public static void initSDK(final Activity mainActivity, final LaunchParameter parameter, final OnInitListener listener) {
        GameConfig007.initGameConfig(mainActivity, new OnInitListener() {
            @Override
            public void onSuccess() {
                // OkHttp is set up only after the config loads, and before either branch makes its
                // network requests.
                OkHttpInit.initOkhttp3();
                if (get7Channel()) {
                    // The order is appId, agentId, channelId, the 007 host and "1"; SDK007.init
                    // sets this same array again before it starts the plugin.
                    String[] params = {GameConfig007.appId, GameConfig007.agentId, GameConfig007.channelId, ApiConstant.SDK007_HOST_BASE, "1"};
                    parameter.setParams(params);
                    SDK007.init(mainActivity, parameter, listener);
                } else {
                    ChannelSDK.init(mainActivity, parameter, listener);
                }
            }

            @Override
            public void onFail(String errMsg) {
                listener.onFail(errMsg);
            }
        });

    }

    public static void login() {
        if (get7Channel()) {
            SdkHelper.doLogin();
        } else {
            ChannelSDK.login();
        }
    }

    public static void logout() {
        if (get7Channel()) {
            SdkHelper.logout();
        } else {
            ChannelSDK.logout();
        }
    }

    public static void pay(Map<String, String> payInfos) {
        if (get7Channel()) {
            SdkHelper.doPay(payInfos);
        } else {
            ChannelSDK.doPay(payInfos);
        }
    }

    public static void exit() {
        if (get7Channel()) {
            SdkHelper.exit();
        } else {
            ChannelSDK.exit();
        }
    }

    public static void setRoleInfo(Map<String, String> gameAccount) {
        if (get7Channel()) {
            SdkHelper.setGameAccount(gameAccount);
        } else {
            ChannelSDK.setRoleInfo(gameAccount);
        }
    }

    public static void onStart(Context mContext) {
        // A null context returns at once, so neither back end sees the call; the four hooks below
        // share this guard.
        if (mContext == null) return;
        if (get7Channel()) {
            SdkHelper.onStart(mContext);
        } else {
            ChannelSDK.onStart(mContext);
        }
    }

    public static void onResume(Context mContext) {
        if (mContext == null) return;
        if (get7Channel()) {
            SdkHelper.onResume(mContext);
        } else {
            ChannelSDK.onResume(mContext);
        }
    }

    public static void onPause(Context mContext) {
        if (mContext == null) return;
        if (get7Channel()) {
            SdkHelper.onPause(mContext);
        } else {
            ChannelSDK.onPause(mContext);
        }
    }

    public static void onStop(Context mContext) {
        if (mContext == null) return;
        if (get7Channel()) {
            SdkHelper.onStop(mContext);
        } else {
            ChannelSDK.onStop(mContext);
        }
    }

    public static void onDestroy(Context mContext) {
        if (mContext == null) return;
        if (get7Channel()) {
            SdkHelper.onDestroy(mContext);
        } else {
            ChannelSDK.onDestroy(mContext);
        }
    }


    /**
     * This hook and the permission hook below have no guard and pass a null intent or arrays
     * through unchanged.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (get7Channel()) {
            SdkHelper.onActivityResult(requestCode, resultCode, data);
        } else {
            ChannelSDK.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (get7Channel()) {
            SdkHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            ChannelSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }

    }

    /**
     * Plugin messages only have a 7001 handler, so on other channels the message is dropped.
     */
    public static void pluginMessage(Object msgJson) {
        if (get7Channel()) {
            SdkHelper.pluginMessage(msgJson);
        }
    }

}
