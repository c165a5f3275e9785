/*
 * Plain data holder for a channel's init reply: app and channel ids, game name, image and icon, a
 * real-name setting, a set of service URLs and an ss value. Each field has a matching getter and
 * setter that only read or store the reference, with no checks, copying or defaults.
 */
package com.galnolix.lib.channel.bean;

/**
 * Fields are package-private, so code in this package can read or write them without the
 * accessors; every field starts as null until it is set.
 */
public class ChannelInitResult {
    /**
     * With Gson's default naming, each field name is the JSON key it maps to, so renaming a field
     * such as game_name changes which key fills it.
     */
    String appId;
    String aid;
    String cid;
    String game_name;
    String game_img;
    String icon;
    /**
     * real_name_auth is a String like the rest; nothing in this class parses or checks its value.
     */
    String real_name_auth;
    /**
     * The URL fields are stored as given with no format check, so an empty or malformed address
     * passes through to whoever calls the getter.
     */
    String refer_url;
    String privacy_url;
    String notice_url;
    String activation_url;
    String login_url;
    //游戏检测实名
    String check_auth_url;
    //游戏上报角色
    String role_url;
    //游戏下单
    String order_url;
    //CS输出收银台地址
    String pay_url;
    //游戏查询订单
    String order_query_url;
    String ss;

    /**
     * A setter called with null clears the field, and the getter then returns null.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_img() {
        return game_img;
    }

    public void setGame_img(String game_img) {
        this.game_img = game_img;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getReal_name_auth() {
        return real_name_auth;
    }

    public void setReal_name_auth(String real_name_auth) {
        this.real_name_auth = real_name_auth;
    }

    public String getRefer_url() {
        return refer_url;
    }

    public void setRefer_url(String refer_url) {
        this.refer_url = refer_url;
    }

    public String getPrivacy_url() {
        return privacy_url;
    }

    public void setPrivacy_url(String privacy_url) {
        this.privacy_url = privacy_url;
    }

    public String getNotice_url() {
        return notice_url;
    }

    public void setNotice_url(String notice_url) {
        this.notice_url = notice_url;
    }

    public String getActivation_url() {
        return activation_url;
    }

    public void setActivation_url(String activation_url) {
        this.activation_url = activation_url;
    }

    public String getLogin_url() {
        return login_url;
    }

    public void setLogin_url(String login_url) {
        this.login_url = login_url;
    }

    public String getCheck_auth_url() {
        return check_auth_url;
    }

    public void setCheck_auth_url(String check_auth_url) {
        this.check_auth_url = check_auth_url;
    }

    public String getRole_url() {
        return role_url;
    }

    public void setRole_url(String role_url) {
        this.role_url = role_url;
    }

    public String getOrder_url() {
        return order_url;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getOrder_query_url() {
        return order_query_url;
    }

    public void setOrder_query_url(String order_query_url) {
        this.order_query_url = order_query_url;
    }

    public String getSs() {
        return ss;
    }

    public void setSs(String ss) {
        this.ss = ss;
    }
}
