/*
 * Sends the SDK's HTTP requests. post hands a parameter map and URL to OkHttpUtils and passes the
 * response to the given JsonCallback. getBaseParams builds the shared app, agent and channel
 * fields from GameConfig007, and init posts them to the init endpoint.
 */
package com.galnolix.lib.net;

import com.galnolix.lib.hezi.ApiConstant;
import com.galnolix.lib.hezi.GameConfig007;
import com.galnolix.lib.hezi.data.InItResult;
import com.suny.libs.net.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求接口封装
 */
public final class NetApi {
    private static final String TAG = "NetApi";

    public static void post(Map<String, String> params, String url, JsonCallback jsonCallback) {
        OkHttpUtils.post().url(url).params(params).build().execute(jsonCallback);
    }

    /**
     * Builds a new HashMap on every call, so a caller can add request-specific entries without
     * affecting other requests; values are read from GameConfig007 at call time, so it must be
     * filled first.
     */
    public static Map<String, String> getBaseParams() {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("appId", GameConfig007.appId);
        headerMap.put("aid", GameConfig007.agentId);
        // Concatenating with "" turns the non-String channelId into text for the String map.
        headerMap.put("cid", GameConfig007.channelId + "");
        return headerMap;
    }

    // 游戏初始化
    public static void init(JsonCallback<InItResult> callback) {
        Map<String, String> params = NetApi.getBaseParams();
        // Returns immediately; the InItResult arrives only through the callback.
        NetApi.post(params, ApiConstant.SDK007_init, callback);
    }

}
