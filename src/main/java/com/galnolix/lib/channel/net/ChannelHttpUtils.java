package com.galnolix.lib.channel.net;

import com.galnolix.lib.channel.ChannelConstants;
import com.galnolix.lib.channel.bean.ChannelInitResult;
import com.galnolix.lib.channel.bean.ChannelLogin;
import com.galnolix.lib.channel.core.ChannelManager;
import com.galnolix.lib.net.JsonCallback;
import com.galnolix.lib.net.NetApi;

import java.util.Map;

/**
 * The channel server's requests; each posts the game's base params, the endpoints after init come
 * from ChannelConstants.
 */
public class ChannelHttpUtils {
    /**
     * The channel init address, from common_channel.json (GameConfig007).
     */
    public static String CHANNEL_HOST = "";

    /**
     * CHANNEL_HOST must be set from the config before this is called.
     */
    public static void channelInit(JsonCallback<ChannelInitResult> callback) {
        NetApi.post(NetApi.getBaseParams(), CHANNEL_HOST, callback);
    }

    /**
     * @param channel_login_data the channel's user_id and token as JSON
     */
    public static void channelLogin(String channel_login_data, JsonCallback<ChannelLogin> callback) {
        Map<String, String> params = NetApi.getBaseParams();
        // pdata carries the channel's login JSON as a single string value.
        params.put("pdata", channel_login_data);
        NetApi.post(params, ChannelConstants.CHANNEL_LOGIN, callback);
    }

    public static void channelRole(String roleJson, JsonCallback<String> callback) {
        NetApi.post(userParams("pdata", roleJson), ChannelConstants.CHANNEL_role, callback);
    }

    /**
     * Asks whether the logged-in user's auth is still valid.
     */
    public static void checkAuth(JsonCallback<String> callback) {
        // With no logged-in user, the auth value put is null and no uid key is added.
        Map<String, String> params = userParams("auth", ChannelManager.userInfo == null ? null : ChannelManager.userInfo.getAuth());
        NetApi.post(params, ChannelConstants.CHANNEL_checkAuth, callback);
    }

    /**
     * The base params with the logged-in user's uid and one more value.
     */
    public static Map<String, String> userParams(String key, String value) {
        // uid is added only when a user is logged in. key is put last, so a key of "uid", or of
        // any base param, replaces that value.
        Map<String, String> params = NetApi.getBaseParams();
        if (ChannelManager.userInfo != null) {
            params.put("uid", ChannelManager.userInfo.getUid());
        }
        params.put(key, value);
        return params;
    }
}
