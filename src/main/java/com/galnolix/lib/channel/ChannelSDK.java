/*
 * Drives the non-7001 channel: init stores the SDK interface, then asynchronously requests the
 * channel's init configuration. On a non-null response it fills ChannelConstants and only then
 * initializes the ChannelProxy singleton. Login, logout, exit and lifecycle calls are forwarded to
 * that proxy, payment goes to PayManager, and role info goes to the server before it reaches the
 * proxy. Callers must run init first, because doPay and getSdkInterface read the interface that
 * init stores.
 */
package com.galnolix.lib.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galnolix.lib.channel.bean.ActivityLife;
import com.galnolix.lib.channel.bean.ChannelInitResult;
import com.galnolix.lib.channel.core.ChannelManager;
import com.galnolix.lib.channel.core.ChannelProxy;
import com.galnolix.lib.channel.net.ChannelHttpUtils;
import com.galnolix.lib.channel.pay.PayManager;
import com.galnolix.lib.listener.OnInitListener;
import com.galnolix.lib.net.JsonCallback;
import com.galnolix.plugin.bridge.LaunchParameter;
import com.galnolix.plugin.bridge.SDKInterface;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChannelSDK {
    /**
     * Assigned in init before the network request, so it is set even when the init request fails;
     * it is null until init runs.
     */
    private static SDKInterface sdkInterface;

    public static void init(final Activity mainActivity, LaunchParameter parameter, final OnInitListener listener) {
        //加载SDK
        sdkInterface = parameter.getSdkInterface();
        ChannelHttpUtils.channelInit(new JsonCallback<ChannelInitResult>() {
            @Override
            public void onError(Exception e) {
                listener.onFail(e.getMessage());
            }

            @Override
            public void onResponse(ChannelInitResult response) {
                // A null response is reported as a failure and leaves ChannelConstants and the
                // proxy untouched.
                if (response == null) {
                    listener.onFail("初始化失败");
                    return;
                }
                // The constants are filled first so that the proxy is initialized with the server
                // addresses already in place.
                ChannelConstants.initNet(response);
                ChannelProxy.getInstance().init(mainActivity, sdkInterface);
            }
        });
    }

    public static void login() {
        ChannelProxy.getInstance().login();
    }

    public static void logout() {
        ChannelProxy.getInstance().logout();
    }

    /**
     * Payment bypasses ChannelProxy and passes the map with the stored interface straight to
     * PayManager.
     */
    public static void doPay(Map<String, String> payInfos) {
        PayManager.cchOrder(payInfos, sdkInterface);
    }

    public static void exit() {
        ChannelProxy.getInstance().exit();
    }

    /**
     * The role JSON is posted to the server first, and the proxy receives the raw map only in
     * onResponse, so when the request errors the proxy never sees the role info.
     */
    public static void setRoleInfo(final Map<String, String> roleMap) {
        ChannelHttpUtils.channelRole(ChannelManager.getRoleJson(roleMap), new JsonCallback<String>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(String response) {
                ChannelProxy.getInstance().setRoleInfo(roleMap);
            }
        });
    }

    public static SDKInterface getSdkInterface() {
        return sdkInterface;
    }

    /**
     * Unlike the other lifecycle hooks, resume also posts an ActivityLife(3) event on the default
     * EventBus before it forwards to the proxy.
     */
    public static void onResume(Context context) {
        EventBus.getDefault().post(new ActivityLife(3));
        ChannelProxy.getInstance().onResume();
    }

    public static void onPause(Context context) {
        ChannelProxy.getInstance().onPause();

    }

    public static void onStart(Context context) {
        ChannelProxy.getInstance().onStart();
    }

    public static void onStop(Context context) {
        ChannelProxy.getInstance().onStop();
    }

    public static void onDestroy(Context context) {
        ChannelProxy.getInstance().onDestroy();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        ChannelProxy.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ChannelProxy.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

}
