/*
 * onSuccess carries the payment Bundle; onFailure carries a numeric code with a message.
 */
package com.galnolix.lib.listener;

import android.os.Bundle;

/**
 * 支付结果
 */
public interface PayCallback {
    void onSuccess(Bundle data);

    void onFailure(int code, String msg);
}
