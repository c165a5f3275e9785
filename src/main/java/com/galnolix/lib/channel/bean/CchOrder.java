/*
 * Holds one channel order that Gson reads from JSON, filling fields by their names, so renaming a
 * field breaks parsing; it has getters only.
 */
package com.galnolix.lib.channel.bean;

/**
 * The order the channel SDK pays (PayInfo.cch_order_data); amount is in fen.
 */
public class CchOrder {
    String cp_order_sn;
    String product_id;
    String props_name;
    String amount;
    String server_id;
    String server_name;
    String role_id;
    String role_name;
    /**
     * The only numeric field; Gson reads it into a long, and it stays 0 when absent.
     */
    long role_level;

    public String getCp_order_sn() {
        return cp_order_sn;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProps_name() {
        return props_name;
    }

    public String getAmount() {
        return amount;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public long getRole_level() {
        return role_level;
    }
}
