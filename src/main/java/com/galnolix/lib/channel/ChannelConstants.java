/*
 * Holds the channel's server addresses and related values as mutable static strings, all empty
 * until initNet copies them from the channel init response, so any value read before that response
 * arrives is an empty string.
 */
package com.galnolix.lib.channel;

import com.galnolix.lib.channel.bean.ChannelInitResult;

public class ChannelConstants {

    public static final String CHANNEL_DEFAULT_KEY = "YOUR_CHANNEL_DEFAULT_KEY";

    /**
     * Filled by initNet from the response's ss and refer_url values, like the address fields
     * below.
     */
    public static String ss = "";
    public static String Referer = "";
    //激活
    public static String CHANNEL_activation = "";
    //登录
    public static String CHANNEL_LOGIN = "";
    //验签
    public static String CHANNEL_checkAuth = "";
    //角色
    public static String CHANNEL_role = "";
    //获取OrderID
    public static String CHANNEL_order = "";
    //支付
    public static String CHANNEL_pay = "";
    //查询订单
    public static String CHANNEL_queryOrder = "";

    //游戏封面
    public static String CHANNEL_game_img = "";

    /**
     * Assigns every field straight from the response getters and overwrites earlier values, so a
     * getter that returns null leaves that field null rather than empty.
     */
    public static void initNet(ChannelInitResult response) {
        CHANNEL_activation = response.getActivation_url();
        CHANNEL_LOGIN = response.getLogin_url();
        CHANNEL_checkAuth = response.getCheck_auth_url();
        CHANNEL_role = response.getRole_url();
        CHANNEL_order = response.getOrder_url();
        CHANNEL_pay = response.getPay_url();
        CHANNEL_queryOrder = response.getOrder_query_url();

        CHANNEL_game_img = response.getGame_img();

        ss = response.getSs();
        Referer = response.getRefer_url();
    }
}
