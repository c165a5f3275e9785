package com.galnolix.plugin.bridge;

/**
 * 主工程通信接口: a plugin passes a message on to the other plugins through the host.
 */
public interface HostToPluginBridge {
    /**
     * The message is an untyped Object, so sender and receivers must agree on its form.
     */
    void pluginMessage(Object jsonObject);
}
