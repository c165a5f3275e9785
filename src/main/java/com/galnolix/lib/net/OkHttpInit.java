package com.galnolix.lib.net;

import com.suny.libs.net.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpInit {
    /**
     * Sets up the client that the net library's requests use.
     */
    public static void initOkhttp3() {
        // Each phase gets 30 seconds. A connect, read or write that takes longer fails the
        // request.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .build());
    }
}
