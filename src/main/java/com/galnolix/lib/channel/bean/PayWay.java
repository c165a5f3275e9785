package com.galnolix.lib.channel.bean;

/**
 * A payment way offered with an order (PayInfo.pay_way).
 */
public class PayWay {
}
