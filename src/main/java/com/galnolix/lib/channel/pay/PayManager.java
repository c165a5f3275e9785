/*
 * Builds the order request from the base params, the user's uid and the role as JSON, then posts
 * it. On success the returned channel order goes to the channel SDK; a failed request reaches the
 * plugin as payResult -1 with an empty Bundle.
 */
package com.galnolix.lib.channel.pay;

import android.os.Bundle;

import com.galnolix.lib.channel.ChannelConstants;
import com.galnolix.lib.channel.bean.PayInfo;
import com.galnolix.lib.channel.core.ChannelManager;
import com.galnolix.lib.channel.core.ChannelProxy;
import com.galnolix.lib.channel.net.ChannelHttpUtils;
import com.galnolix.lib.net.JsonCallback;
import com.galnolix.lib.net.NetApi;
import com.galnolix.lib.utils.GsonUtil;
import com.galnolix.plugin.bridge.SDKInterface;

import java.util.Map;

/**
 * 下单: the channel server makes the order for the game's pay info and the reported role, then the
 * channel SDK pays it.
 */
public class PayManager {

    public static void cchOrder(Map<String, String> payInfos, final SDKInterface sdkInterface) {
        Map<String, String> params = ChannelHttpUtils.userParams("role", GsonUtil.beanToJSONString(ChannelManager.getRoleInfoBean()));
        // putAll comes last, so a pay key equal to a base key, uid or role replaces that value.
        params.putAll(payInfos);
        NetApi.post(params, ChannelConstants.CHANNEL_order, new JsonCallback<PayInfo>() {
            @Override
            public void onResponse(PayInfo response) {
                ChannelProxy.getInstance().doPay(response.getCch_order_data());
            }

            @Override
            public void onError(Exception e) {
                sdkInterface.payResult(-1, e.getMessage(), new Bundle());
            }
        });
    }
}
