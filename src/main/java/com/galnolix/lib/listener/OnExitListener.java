/*
 * Reports an exit request's outcome: success, or failure with a text result.
 */
package com.galnolix.lib.listener;

/**
 * 退出结果
 */
public interface OnExitListener {
    void onSuccess();

    void onFail(String result);
}
