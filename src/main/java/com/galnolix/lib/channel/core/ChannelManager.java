/*
 * Keeps login and role state in static fields shared across the process: Platform.loginTo007
 * writes channel_login_data and userInfo, and getRoleJson turns a role map into a RoleInfo, stores
 * it and returns its JSON.
 */
package com.galnolix.lib.channel.core;

import com.galnolix.lib.channel.bean.ChannelLogin;
import com.galnolix.lib.channel.bean.RoleInfo;
import com.galnolix.lib.utils.GsonUtil;

import java.util.Map;

public class ChannelManager {
    public static String channel_login_data;
    public static RoleInfo mRoleInfo;
    public static ChannelLogin userInfo;

    public ChannelManager() {
    }

    /**
     * A null map returns "{}" and leaves mRoleInfo as it was. Missing keys leave those fields
     * unset, except channelExt, which becomes "". For example {"role_id":"7"} yields a bean with
     * role_id "7", channelExt "" and the rest unset.
     */
    public static String getRoleJson(Map<String, String> roleInfo) {
        if (roleInfo == null) {
            return "{}";
        }
        RoleInfo role = new RoleInfo();
        if (roleInfo.containsKey("server_id")) {
            role.setServer_id(roleInfo.get("server_id"));
        }
        if (roleInfo.containsKey("server_name")) {
            role.setServer_name(roleInfo.get("server_name"));
        }
        if (roleInfo.containsKey("role_id")) {
            role.setRole_id(roleInfo.get("role_id"));
        }
        if (roleInfo.containsKey("role_name")) {
            role.setRole_name(roleInfo.get("role_name"));
        }
        if (roleInfo.containsKey("role_level")) {
            role.setRole_level(roleInfo.get("role_level"));
        }
        if (roleInfo.containsKey("channelExt")) {
            role.setChannelExt(roleInfo.get("channelExt"));
        } else {
            role.setChannelExt("");
        }
        if (roleInfo.containsKey("combat_number")) {
            role.setCombat_number(roleInfo.get("combat_number"));
        }
        if (roleInfo.containsKey("role_action")) {
            role.setRole_action(roleInfo.get("role_action"));
        }
        // Each non-null call replaces the stored bean, which getRoleInfoBean later returns.
        mRoleInfo = role;

        return GsonUtil.beanToJSONString(role);
    }

    public static RoleInfo getRoleInfoBean() {
        if (mRoleInfo == null) {
            return null;
        }
        return mRoleInfo;
    }
}
