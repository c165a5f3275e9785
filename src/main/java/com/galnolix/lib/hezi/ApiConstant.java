package com.galnolix.lib.hezi;

/**
 * 7001 server addresses: SDK007_init comes from common_channel.json (GameConfig007); the host base
 * is handed to the plugin in its launch parameters.
 */
public class ApiConstant {
    public static final String SDK007_HOST_BASE = "https://sdk.example/";
    /**
     * This is not final. It is filled from the config at run time, so read it only after that.
     */
    public static String SDK007_init = "";
}
