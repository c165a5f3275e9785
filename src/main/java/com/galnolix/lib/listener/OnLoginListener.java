/*
 * Hands over the whole UserResult; its resultCode separates success from failure.
 */
package com.galnolix.lib.listener;

import com.galnolix.lib.cp.UserResult;

/**
 * 登录结果
 */
public interface OnLoginListener {
    void onFinish(UserResult result);
}
