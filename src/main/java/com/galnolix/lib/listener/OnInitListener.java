/*
 * Reports the SDK initialisation outcome: onSuccess, or onFail with text.
 */
package com.galnolix.lib.listener;

/**
 * SDK 初始化结果
 */
public interface OnInitListener {
    void onSuccess();

    void onFail(String result);
}
