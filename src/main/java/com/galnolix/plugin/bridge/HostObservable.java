/*
 * Lets the host push string messages to observing plugins.
 */
package com.galnolix.plugin.bridge;

/* 宿主的观察者, 插件观察宿主发来的消息 */
public class HostObservable extends HZObservable {

    public void setChangeByData(String data) {
        setChanged();
        notifyObservers(data);
    }

}
