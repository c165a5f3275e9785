/*
 * Singleton facade between the game and a channel SDK reached through ChannelSDKUtil. initApp
 * hooks activity lifecycle callbacks, and initSDK stores the activity and passes a LaunchParameter
 * carrying the event observable, a bridge for plugin messages and an SDKInterface that receives
 * results. Login, pay and exit store the caller's listener in a field before triggering the
 * channel, and results arrive later through sdkInterface, which reads that field, so each new call
 * replaces the previous listener. Lifecycle forwarding does nothing until initSDK has set
 * mContext.
 */
package com.galnolix.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.galnolix.lib.channel.ChannelSDKUtil;
import com.galnolix.lib.channel.utils.TokenPresenter;
import com.galnolix.lib.core.SDKCore;
import com.galnolix.lib.cp.LogoutResult;
import com.galnolix.lib.cp.UserResult;
import com.galnolix.lib.listener.OnExitListener;
import com.galnolix.lib.listener.OnInitListener;
import com.galnolix.lib.listener.OnLoginListener;
import com.galnolix.lib.listener.OnLogoutListener;
import com.galnolix.lib.listener.PayCallback;
import com.galnolix.plugin.bridge.HostToPluginBridge;
import com.galnolix.plugin.bridge.LaunchParameter;
import com.galnolix.plugin.bridge.SDKInterface;

import java.util.Map;

public class SDK007Manager {

    private static SDK007Manager instance = null;
    //初始化成功后的监听
    private OnInitListener mOnInitListener;
    private static boolean sdkInit = false;
    //登陆后的监听
    private OnLoginListener mLoginCallback;
    //注销监听
    private OnLogoutListener mOnLogoutListener;
    //退出监听
    private OnExitListener mExitListener;
    //支付后的监听
    private PayCallback mPayCallback;
    /**
     * Activity given to initSDK; lifecycle callbacks compare against it by identity, and the on*
     * methods return early while it is null.
     */
    private Activity mContext;

    private Application mApplication;

    private SDK007Manager() {
    }

    /**
     * The outer null test skips locking once the instance exists; the inner test stops two threads
     * that both saw null from each creating a manager.
     */
    public static SDK007Manager getInstance() {

        if (instance == null) {
            synchronized (SDK007Manager.class) {
                if (instance == null) {
                    instance = new SDK007Manager();
                }
            }
        }
        return instance;
    }

    //要在application的onCreate中调用
    public void initApp(Application application){
        // The registered callbacks forward events only for the activity stored in mContext, so
        // events from other activities are ignored and nothing is forwarded before initSDK runs.
        mApplication = application;

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if(mContext!=null && mContext == activity){
                    onStart();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if(mContext!=null && mContext == activity){
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if(mContext!=null && mContext == activity){
                    onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

                if(mContext!=null && mContext == activity){
                    onStop();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // Saving instance state is not forwarded.
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if(mContext!=null && mContext == activity){
                    onDestroy();
                }
            }
        });
    }

    //==========================游戏平台SDK接口============

    /**
     * 初始化
     *
     * @param mainActivity   MainActivity
     * @param onInitListener 初始化监听
     */
    public void initSDK(Activity mainActivity, final OnInitListener onInitListener) {


        // Held in a field because both the wrapper passed to the channel below and sdkInterface
        // report through it.
        mOnInitListener = onInitListener;
        mContext = mainActivity;

        //向渠道SDK传递数据
        LaunchParameter parameter = initValue(mainActivity, bridge);

        // The wrapper reads mOnInitListener when the result arrives, so a later initSDK call with
        // another listener receives the result of an earlier one.
        ChannelSDKUtil.initSDK(mainActivity, parameter, new OnInitListener() {
            @Override
            public void onSuccess() {
                mOnInitListener.onSuccess();
            }

            @Override
            public void onFail(String errMsg) {
                mOnInitListener.onFail(errMsg);
            }
        });
    }

    /**
     * 登陆
     *
     * @param loginListener 登陆监听
     */
    public void login(OnLoginListener loginListener) {
        // Stored before the channel call so that sdkInterface.loginResult finds it even if the
        // channel answers at once.
        mLoginCallback = loginListener;
        ChannelSDKUtil.login();
    }

    /**
     * 登出
     */
    public void logout() {

        // The result returns through sdkInterface.logoutResult to the listener set by
        // setOnLogoutListener.
        ChannelSDKUtil.logout();

    }

    /**
     * 支付
     *
     * @param payInfos   支付数据
     * @param payCallback 支付数据返回
     */
    public void pay(Map<String, String> payInfos, final PayCallback payCallback) {

        // Stored before the channel call; payResult reads it when the channel reports.
        mPayCallback = payCallback;
        ChannelSDKUtil.pay(payInfos);
    }

    /**
     * 退出
     *
     * @param exitListener 退出监听
     */
    public void exit(final OnExitListener exitListener) {

        // Stored before the channel call; exitResult reads it when the channel reports.
        mExitListener = exitListener;

        ChannelSDKUtil.exit();
    }

    /**
     * 设置注销监听
     *
     * @param onLogoutListener 注销监听
     */
    public void setOnLogoutListener(OnLogoutListener onLogoutListener) {
        mOnLogoutListener = onLogoutListener;
    }

    /**
     * 设置用户信息（角色等）
     *
     * @param roleInfo 用户角色信息
     */
    public void setRoleInfo(final Map<String, String> roleInfo) {

        ChannelSDKUtil.setRoleInfo(roleInfo);

    }

    /**
     * onStart,在主activity的onStart方法中调用
     */
    public void onStart() {
        // Ignored until initSDK has stored an activity.
        if (mContext == null) {
            return;
        }

        ChannelSDKUtil.onStart(mContext);
    }

    /**
     * onResume,在主activity的onResume方法中调用
     */
    public void onResume() {
        if (mContext == null) {
            return;
        }

        ChannelSDKUtil.onResume(mContext);
    }

    /**
     * onPause,在主activity的onPause方法中调用
     */
    public void onPause() {
        if (mContext == null) {
            return;
        }
        ChannelSDKUtil.onPause(mContext);
    }

    /**
     * onStop,在主activity的onStop方法中调用
     */
    public void onStop() {
        if (mContext == null) {
            return;
        }
        ChannelSDKUtil.onStop(mContext);
    }

    /**
     * onDestroy,在主activity的onDestroy方法中调用
     */
    public void onDestroy() {
        if (mContext == null) {
            return;
        }

        ChannelSDKUtil.onDestroy(mContext);
    }

    /**
     * 转发给渠道SDK
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwarded without the mContext check that the lifecycle methods use.
        ChannelSDKUtil.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 转发给渠道SDK
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ChannelSDKUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    //==========================游戏平台SDK逻辑功能实现========================

    private HostToPluginBridge bridge = new HostToPluginBridge() {

        @Override
        public void pluginMessage(Object jsonObject) {
            // Messages from the plugin side go straight to the channel utility.
            ChannelSDKUtil.pluginMessage(jsonObject);
        }
    };

    /**
     * Receives results from the channel plugin and routes each to the listener most recently
     * stored by the matching public method; when that field is null the result is dropped.
     */
    private SDKInterface sdkInterface = new SDKInterface() {
        @Override
        public void initSuccess() {
            if (mOnInitListener != null) {
                mOnInitListener.onSuccess();
            }
        }

        @Override
        public void initFail() {
            if (mOnInitListener != null) {
                mOnInitListener.onFail("初始化失败");
            }
        }

        @Override
        public void loginResult(int code, String msg, Bundle bundle) {
            // Bundle keys carry the plugin_ prefix; with a null bundle only code and message are
            // set, and an absent plugin_ageStatus reads as 0 through getInt.
            if (mLoginCallback != null) {
                UserResult userResult = new UserResult();
                userResult.setResultCode(code);
                userResult.setResultMsg(msg);
                if (bundle != null) {
                    userResult.setUserId(bundle.getString("plugin_userId"));
                    userResult.setToken(bundle.getString("plugin_token"));
                    userResult.setAuth(bundle.getString("plugin_auth"));
                    userResult.setTimeStamp(bundle.getString("plugin_timeStamp"));
                    userResult.setAgeStatus(bundle.getInt("plugin_ageStatus"));
                    userResult.setBirthday(bundle.getString("plugin_birthday"));
                    userResult.setExtra_param(bundle.getString("plugin_extra_param"));
                    userResult.setLoginUrl(bundle.getString("plugin_loginUrl"));
                }
                mLoginCallback.onFinish(userResult);
            }
        }

        @Override
        public void logoutResult(int code, String msg) {
            if (mOnLogoutListener != null) {
                mOnLogoutListener.onLogoutResult(new LogoutResult(code, msg));
            }
            // Token polling stops on every logout result, whatever the code, and even when no
            // listener is set.
            TokenPresenter.getPresenter().stopSDKPolling();
        }

        @Override
        public void exitResult(int code) {

            if (mExitListener != null) {
                // Only code 1 confirms the exit; any other code, such as 0, is reported to onFail
                // as a cancelled exit.
                if (code == 1) {
                    mExitListener.onSuccess();
                } else {
                    // 取消退出
                    mExitListener.onFail("取消退出");
                }
            }
        }

        @Override
        public void payResult(int code, String msg, Bundle bundle) {
            if (mPayCallback != null) {
                // Only code 1 counts as success and hands the bundle over unchanged; other codes
                // pass code and msg to onFailure.
                if (code == 1) {
                    mPayCallback.onSuccess(bundle);
                } else {
                    mPayCallback.onFailure(code, msg);
                }
            }
        }
    };

    //=====================辅助函数===========================

    private LaunchParameter initValue(Activity context, HostToPluginBridge bridge) {
        LaunchParameter parameter = new LaunchParameter(context);
        // The observable comes from SDKCore, so the plugin shares the host's event stream.
        parameter.setHostObservable(SDKCore.getEventObservable());
        //主工程通信接口
        parameter.setHostToPluginBridge(bridge);
        //插件通信接口
        parameter.setSdkInterface(sdkInterface);

        return parameter;
    }

    public Activity getContext(){
        // Null until initSDK has run.
        return mContext;
    }
}
