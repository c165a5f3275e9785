/*
 * Payment details holder: amount and order number as strings, a list of pay ways, an int switch
 * and the channel order data, each exposed through getters.
 */
package com.galnolix.lib.channel.bean;

import java.util.List;

public class PayInfo {
    String pay_amount;
    /**
     * pay_way has no setter and its getter returns the list itself, so a caller that changes the
     * list changes this object's list.
     */
    List<PayWay> pay_way;
    String order_sn;
    int pay_switch;
    CchOrder cch_order_data;

    public CchOrder getCch_order_data() {
        return cch_order_data;
    }

    public void setCch_order_data(CchOrder cch_order_data) {
        this.cch_order_data = cch_order_data;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public List<PayWay> getPay_way() {
        return pay_way;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getPay_switch() {
        return pay_switch;
    }

    public void setPay_switch(int pay_switch) {
        this.pay_switch = pay_switch;
    }
}
