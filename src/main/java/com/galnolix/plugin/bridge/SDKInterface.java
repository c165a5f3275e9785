package com.galnolix.plugin.bridge;

import android.os.Bundle;

/**
 * 插件回调宿主的接口: each result reaches the game through SDK007Manager.
 */
public interface SDKInterface {
    /**
     * The init results carry no details. The other results carry a code and a message.
     */
    void initSuccess();

    void initFail();

    void loginResult(int code, String msg, Bundle bundle);

    void logoutResult(int code, String msg);

    void exitResult(int code);

    void payResult(int code, String msg, Bundle bundle);
}
