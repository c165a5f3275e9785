/*
 * Lazily created singleton whose init installs an SDKChongChong as the platform; every forwarding
 * call inherited from ChannelProxyImpl then reaches it.
 */
package com.galnolix.lib.channel.core;

import android.app.Activity;

import com.galnolix.lib.channel.api.SDKChongChong;
import com.galnolix.plugin.bridge.SDKInterface;

public class ChannelProxy extends ChannelProxyImpl {
    public static ChannelProxy proxy;

    public static ChannelProxy getInstance() {
        if (proxy == null) {
            proxy = new ChannelProxy();
        }
        return proxy;
    }

    @Override
    public void init(Activity activity, SDKInterface sdkInterface) {
        // Calling init again replaces the platform.
        platform = new SDKChongChong(activity,sdkInterface);
    }
}
