package com.galnolix.lib.hezi.data;

/**
 * A downloadable version from the 7001 init answer: the app (game_source_info) or the plugin
 * (dat_info).
 */
public class DatUpdate {
    int sdk_version;
    String url;
    String tips;

    public int getSdk_version() {
        return sdk_version;
    }

    /**
     * A missing url is null. PluginStart treats a null or empty url as no plugin.
     */
    public String getUrl() {
        return url;
    }

    public String getTips() {
        return tips;
    }
}
