/*
 * Forwards Application-level callbacks to CCPaySdk, always after super, so the SDK sees the base
 * context, process creation, configuration changes and termination.
 */
package com.galnolix.lib.channel.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.lion.ccpay.sdk.CCPaySdk;

public class SDKChongChongApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        /**
         * SDK初始化操作。
         */
        CCPaySdk.getInstance().onCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the SDK gets the base context before its
        // application onCreate.
        CCPaySdk.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CCPaySdk.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        CCPaySdk.getInstance().onTerminate();
    }
}
