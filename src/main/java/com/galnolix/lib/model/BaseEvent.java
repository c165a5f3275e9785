package com.galnolix.lib.model;

/**
 * An event for the plugin: {"eventName": ..., "data": ...} once serialised by GsonUtil.
 */
public class BaseEvent<T> {
    private String eventName;
    /**
     * A default Gson omits a null data, so the event then serialises with eventName alone.
     */
    private T data;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setData(T data) {
        this.data = data;
    }
}
