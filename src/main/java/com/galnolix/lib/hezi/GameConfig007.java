/*
 * Loads game identity settings from a bundled JSON asset. It then fetches a remote channel JSON
 * and stores two endpoint URLs in ApiConstant and ChannelHttpUtils. The asset is read on the
 * calling thread, but parsing and the network request run on a new Thread. The static fields
 * therefore keep their defaults until that thread assigns them, and onSuccess or onFail from that
 * stage arrive on the background thread. initGameConfig is the entry point and only delegates to
 * getGameInfo.
 */
package com.galnolix.lib.hezi;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.galnolix.lib.channel.net.ChannelHttpUtils;
import com.galnolix.lib.listener.OnInitListener;
import com.galnolix.lib.utils.Log91;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class GameConfig007 {

    /**
     * These defaults are replaced once the asset is parsed. optString yields an empty string and
     * optInt yields 0 for a missing key, so an absent key clears the default rather than keeping
     * it.
     */
    public static String appId = "12893";      //CP唯一标识
    public static String agentId = "0";
    public static String channelId = "7001";
    public static int app_version = 0;

    public static void initGameConfig(Context context, final OnInitListener initCallback) {
        getGameInfo(context, initCallback);
    }

    private static void getGameInfo(Context context, final OnInitListener initCallback) {

        AssetManager assets = context.getAssets();
        if (assets == null) {
            if (initCallback != null) {
                initCallback.onFail("获取assets失败");
            }
            return;
        }
        try {
            // A missing asset makes open throw, which lands in the outer catch with the
            // configuration-error message.
            InputStream open = assets.open("jsq007_config.json");
            if (open == null) {
                if (initCallback != null) {
                    initCallback.onFail("jsq007_config.json文件不存在");
                }
                return;
            }
            BufferedReader bf = new BufferedReader(new InputStreamReader(open));
            String line;
            StringBuilder builder = new StringBuilder();
            // readLine strips line breaks, so the lines are joined without separators; this is
            // harmless for JSON.
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
            bf.close();
            final String jsonConfig = builder.toString();
            if (TextUtils.isEmpty(jsonConfig)) {
                initCallback.onFail("初始化失败");
                return;
            }
            // Parsing and network I/O run off the calling thread; the outer catch below does not
            // cover anything thrown in here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonConfig);
                        appId = jsonObject.optString("appId");
                        agentId = jsonObject.optString("agentId");
                        channelId = jsonObject.optString("channelId");
                        app_version = jsonObject.optInt("app_version");

                        // The remote channel file location comes from the asset's commonChannelUrl
                        // key, falling back to a built-in address when the key is absent.
                        URL url = new URL(jsonObject.optString("commonChannelUrl", "https://cdn.example/and/007/common_channel.json"));
                        URLConnection conn = url.openConnection();
                        conn.connect();
                        InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "UTF-8");
                        BufferedReader br = new BufferedReader(isr);
                        StringBuilder sb = new StringBuilder();
                        String str;
                        while ((str = br.readLine()) != null) {
                            sb.append(str);
                        }
                        br.close();
                        String result = sb.toString();
                        Log91.e("result == " + result);

                        JSONObject channelJson = new JSONObject(result);
                        // getString throws JSONException if either key is missing, which is
                        // reported through onFail. Both endpoints are assigned before appId and
                        // agentId are checked, so they stay set even when the check below fails.
                        ApiConstant.SDK007_init = channelJson.getString("appInitUrl");
                        ChannelHttpUtils.CHANNEL_HOST = channelJson.getString("appInitChannelUrl");
                        // Only appId and agentId are validated, and only after the network fetch;
                        // an empty channelId or an app_version of 0 still leads to onSuccess.
                        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(agentId)) {
                            initCallback.onFail("参数文件错误");
                        } else {
                            initCallback.onSuccess();
                        }
                    } catch (JSONException e) {
                        initCallback.onFail("参数文件错误" + e);
                    } catch (MalformedURLException e) {
                        initCallback.onFail("参数文件错误" + e);
                    } catch (UnsupportedEncodingException e) {
                        initCallback.onFail("参数文件错误" + e);
                    } catch (IOException e) {
                        initCallback.onFail("参数文件错误" + e);
                    }
                }
            }).start();
        } catch (Exception e) {
            if (initCallback != null) {
                initCallback.onFail("jsq007_config.json配置错误");
            }
        }
    }
}
