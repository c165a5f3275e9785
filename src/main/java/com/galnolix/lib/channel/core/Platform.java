/*
 * Base for a channel platform: holds the bridge SDKInterface for reporting results and a Context,
 * gives empty lifecycle hooks to override, and leaves pay, login, logout, role and exit abstract.
 * loginTo007 sends the channel login data over HTTP, saves the reply in ChannelManager, reports it
 * through the bridge and starts token polling.
 */
package com.galnolix.lib.channel.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galnolix.lib.channel.api.SDKChongChongCallBack;
import com.galnolix.lib.channel.bean.CchOrder;
import com.galnolix.lib.channel.bean.ChannelLogin;
import com.galnolix.lib.channel.net.ChannelHttpUtils;
import com.galnolix.lib.channel.utils.TokenPresenter;
import com.galnolix.lib.net.JsonCallback;
import com.galnolix.plugin.bridge.SDKInterface;

import java.util.Map;

public abstract class Platform {
    public SDKInterface sdkInterface;
    /**
     * mContext is static, so it is shared by all Platform instances and holds the context of the
     * most recently constructed one.
     */
    protected static Context mContext;

    public Platform(Context context, SDKInterface sdkInterface) {
        this.mContext = context;
        this.sdkInterface = sdkInterface;
    }


    public abstract void init();

    public void onStart() {

    }

    public void onRestart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public abstract void pay(CchOrder payInfo);

    public abstract void login();

    public abstract void logout();

    public abstract void setRoleInfo(Map<String, String> roleInfo);

    public abstract void exit();


    /**
     * On success the steps run in a fixed order: state is saved in ChannelManager before
     * loginResult fires, so listeners can read userInfo. On error it reports code -1 with a null
     * bundle, and callback is not invoked.
     */
    public void loginTo007(Context context, String channel_login_data, SDKChongChongCallBack callback) {
        ChannelHttpUtils.channelLogin(channel_login_data, new JsonCallback<ChannelLogin>() {
            @Override
            public void onResponse(ChannelLogin response) {
                ChannelManager.channel_login_data = channel_login_data;
                ChannelManager.userInfo = response;
                // Login reply values go to the bridge under plugin_userId, plugin_auth and
                // plugin_loginUrl, with code 1 meaning success.
                Bundle bundle = new Bundle();
                bundle.putString("plugin_userId", response.getUid());
                bundle.putString("plugin_auth", response.getAuth());
                bundle.putString("plugin_loginUrl", response.getLogin_url());
                sdkInterface.loginResult(1, "登录成功", bundle);
                TokenPresenter.getPresenter().startSDKPolling();
                callback.callback();
            }


            @Override
            public void onError(Exception e) {
                sdkInterface.loginResult(-1, "渠道登录失败", null);
            }
        });


    }

    /**
     * Sends the same login request, but a success does nothing here; only a failure is reported,
     * through loginResult with code -1.
     */
    public void pay007(Context context, String channel_login_data) {
        ChannelHttpUtils.channelLogin(channel_login_data, new JsonCallback<ChannelLogin>() {
            @Override
            public void onResponse(ChannelLogin response) {
            }

            @Override
            public void onError(Exception e) {
                sdkInterface.loginResult(-1, "渠道登录失败", null);
            }
        });


    }

}
