/*
 * Hands over the LogoutResult, whose code separates logout from relogin.
 */
package com.galnolix.lib.listener;

import com.galnolix.lib.cp.LogoutResult;

/**
 * 注销结果
 */
public interface OnLogoutListener {
    void onLogoutResult(LogoutResult logoutResult);
}
