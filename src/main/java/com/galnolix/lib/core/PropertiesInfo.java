/*
 * Holds a legality flag for the SDK, given at construction and changeable later, and a plugin code
 * that stays null until setPluginCode is called.
 */
package com.galnolix.lib.core;

public class PropertiesInfo {
    public boolean isSDKLegal() {
        return isSDKLegal;
    }

    public void setSDKLegal(boolean SDKLegal) {
        isSDKLegal = SDKLegal;
    }

    private boolean isSDKLegal;

    private String pluginCode;

    public String getPluginCode() {
        return pluginCode;
    }

    public void setPluginCode(String pluginCode) {
        this.pluginCode = pluginCode;
    }

    public PropertiesInfo(boolean isSDKLegal) {
        this.isSDKLegal = isSDKLegal;
    }
}
