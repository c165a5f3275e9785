/*
 * Forwards login, logout, pay, role, exit and activity lifecycle calls to the current Platform.
 * Subclasses must set platform in init first; until then each forwarding method finds it null and
 * does nothing, so early calls are dropped without error.
 */
package com.galnolix.lib.channel.core;

import android.app.Activity;
import android.content.Intent;

import com.galnolix.lib.channel.bean.CchOrder;
import com.galnolix.plugin.bridge.SDKInterface;

import java.util.Map;

public abstract class ChannelProxyImpl {
    private static ChannelProxy proxy;
    public Platform platform;
    private Activity mActivity;

    protected ChannelProxyImpl() {
    }

    /**
     * Implementations create the Platform here; ChannelProxy builds it from the activity and the
     * bridge interface.
     */
    public abstract void init(Activity activity, SDKInterface sdkInterface);

    public void login() {
        if (platform != null) {
            platform.login();
        }
    }

    public void logout() {
        if (platform != null) {
            platform.logout();
        }
    }

    /**
     * The order object is passed on as is; no null check is made on payinfo itself.
     */
    public void doPay(CchOrder payinfo) {
        if (platform != null) {
            platform.pay(payinfo);
        }
    }

    /**
     * Passes the role data through unchanged to Platform.setRoleInfo.
     */
    public void setRoleInfo(Map<String, String> roleInfo) {
        if (platform != null) {
            platform.setRoleInfo(roleInfo);
        }
    }

    public void exit() {
        if (platform != null) {
            platform.exit();
        }
    }

    /**
     * Lifecycle calls go to Platform's hooks, which do nothing unless the concrete platform
     * overrides them.
     */
    public void onResume() {
        if (platform != null) {
            platform.onResume();
        }

    }


    public void onPause() {
        if (platform != null) {
            platform.onPause();
        }
    }

    public void onStart() {
        if (platform != null) {
            platform.onStart();
        }
    }

    public void onStop() {
        if (platform != null) {
            platform.onStop();
        }
    }

    public void onDestroy() {
        if (platform != null) {
            platform.onDestroy();
        }
    }

    /**
     * Activity results and permission results are passed on with their arguments unchanged, so the
     * platform can match its own request codes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (platform != null) {
            platform.onActivityResult(requestCode,resultCode,data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (platform != null) {
            platform.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }
}
