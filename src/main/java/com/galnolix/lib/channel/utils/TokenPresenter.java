/*
 * Polls the channel's token check once a minute. When the check fails with a token or result
 * error, it stops polling, logs the channel SDK out and reports a logout result. A single shared
 * presenter holds the one timer subscription, so startSDKPolling first disposes any earlier timer.
 * TokenInvalid2Login reaches that same subscription through getPresenter to stop it.
 */
package com.galnolix.lib.channel.utils;

import com.galnolix.lib.SDK007Manager;
import com.galnolix.lib.channel.ChannelSDK;
import com.galnolix.lib.channel.net.ChannelHttpUtils;
import com.galnolix.lib.net.JsonCallback;
import com.galnolix.lib.utils.ToastUtil;
import com.galnolix.plugin.bridge.SDKInterface;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import com.suny.libs.net.exception.ResultException;
import com.suny.libs.net.exception.TokenException;

import java.util.concurrent.TimeUnit;

/**
 * @Description: token轮询
 */
public class TokenPresenter {
    /**
     * Current timer subscription, replaced on every start and disposed by stopSDKPolling.
     */
    private Disposable subscribe;
    private static TokenPresenter presenter;

    public static TokenPresenter getPresenter() {
        if (presenter == null) {
            presenter = new TokenPresenter();
        }
        return presenter;
    }

    public void startSDKPolling() {
        stopSDKPolling();
        // intervalRange with a 60000 ms initial delay and period emits its first tick one minute
        // after start, then one per minute. The tick value is never used; each tick only triggers
        // a check.
        subscribe = Observable.intervalRange(0, Integer.MAX_VALUE, 60 * 1000, 60 * 1000, TimeUnit.MILLISECONDS).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Throwable {
                return aLong + 1;
            }
        }).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Throwable {
                sdkPollingCheckToken();
            }
        });
    }

    public void stopSDKPolling() {
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    private static void sdkPollingCheckToken() {
        ChannelHttpUtils.checkAuth(new JsonCallback<String>() {
            @Override
            public void onResponse(String o) {

            }

            @Override
            public void onError(Exception e) {
                // Every error is shown as a toast, but only a TokenException or ResultException
                // ends the session.
                ToastUtil.makeText(SDK007Manager.getInstance().getContext(), e.getMessage());
                if (e instanceof TokenException) {
                    TokenPresenter.TokenInvalid2Login();
                }

                if (e instanceof ResultException) {
                    TokenPresenter.TokenInvalid2Login();
                }
            }
        });
    }


    public static void TokenInvalid2Login() {
        getPresenter().stopSDKPolling();
        SDKInterface sdkInterface = ChannelSDK.getSdkInterface();
        if (sdkInterface != null) {
            ChannelSDK.logout();
            sdkInterface.logoutResult(1, "token过期");
        }
    }
}
