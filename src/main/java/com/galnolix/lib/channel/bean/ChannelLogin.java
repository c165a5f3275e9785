/*
 * Login reply with getters only; uid, auth and login_url are filled reflectively or from this
 * package.
 */
package com.galnolix.lib.channel.bean;

public class ChannelLogin {
    String uid;
    String auth;
    String login_url;

    public String getAuth() {
        return auth;
    }

    public String getUid() {
        return uid;
    }

    public String getLogin_url() {
        return login_url;
    }

}
