/*
 * Collects the role's fields through setters only and is read as a whole by Gson, which writes
 * each field under its own name and by default leaves out any still null.
 */
package com.galnolix.lib.channel.bean;

/**
 * The game's role as reported to the channel server.
 */
public class RoleInfo {
    String server_id;
    String server_name;
    String role_id;
    String role_name;
    /**
     * Unlike CchOrder.role_level this is text, so the level goes out as a JSON string.
     */
    String role_level;
    String channelExt;
    String combat_number;
    String role_action;

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setChannelExt(String channelExt) {
        this.channelExt = channelExt;
    }

    public void setCombat_number(String combat_number) {
        this.combat_number = combat_number;
    }

    public void setRole_action(String role_action) {
        this.role_action = role_action;
    }
}
