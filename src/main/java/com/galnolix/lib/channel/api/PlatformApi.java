/*
 * Extends Platform with a constructor that passes the context and listener to Platform and then
 * calls init; every override here has an empty body, so these calls have no effect.
 */
package com.galnolix.lib.channel.api;

import android.content.Context;

import com.galnolix.lib.channel.bean.CchOrder;
import com.galnolix.lib.channel.core.Platform;
import com.galnolix.plugin.bridge.SDKInterface;

import java.util.Map;

public class PlatformApi extends Platform {

    /**
     * init runs after the Platform constructor has finished, so any state Platform sets up is
     * ready by then.
     */
    public PlatformApi(Context context, SDKInterface listener) {
        super(context, listener);
        init();
    }


    @Override
    public void init() {
    }


    @Override
    public void login() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void pay(CchOrder cchOrder) {

    }

    @Override
    public void exit() {

    }

    @Override
    public void setRoleInfo(Map<String, String> roleInfo) {

    }
}
