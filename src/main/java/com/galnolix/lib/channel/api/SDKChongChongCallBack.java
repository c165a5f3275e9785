/*
 * A no-argument callback passed to loginTo007; SDKChongChong uses it to show the floating view.
 */
package com.galnolix.lib.channel.api;

public interface SDKChongChongCallBack {
    void callback();
}
