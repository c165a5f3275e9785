/*
 * Base for Robolectric tests that drive the app through AppDriver. Before each test a
 * StandInServer starts and both payment SDKs get a fixed pay answer. After it, the server stops,
 * token polling ends and RxJava hooks are reset, so no state carries over. The helpers sign in,
 * reach the page's JavaScript bridge, record pay results and log lines, and check System.exit.
 */
package com.galnolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;

import com.galnolix.h5game.H5GameJsInterface;
import com.galnolix.lib.channel.utils.TokenPresenter;
import com.galnolix.lib.listener.PayCallback;
import com.galnolix.plugin.sdk.PluginMain;
import com.galnolix.standin.StandInServer;
import com.galnolix.start.AppDriver;
import com.lion.ccpay.sdk.CCPaySdk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Runs the app against the stand-in server on the port the shipped config names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;
    protected AppDriver app;

    @Before
    public void startServer() throws IOException {
        server = StandInServer.start(18007, 100, 3600);
        // Every test starts from these answers; a test wanting others sets them in its own body,
        // which runs after this method.
        CCPaySdk.setPayAnswer(201);
        PluginMain.setPayAnswer(-1);
    }

    @After
    public void stopServer() {
        server.stop();
        TokenPresenter.getPresenter().stopSDKPolling();
        RxJavaPlugins.reset();
    }

    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Signs in on the sign-in dialog and waits for the game's login URL. */
    protected void signInAs(String account) {
        app.type(account);
        app.tap("登录");
        // String.valueOf turns a missing URL into "null", so the wait goes on instead of throwing.
        app.waitFor("the login URL of " + account, () -> String.valueOf(app.lastUrl()).contains("uid=" + account));
    }

    protected H5GameJsInterface page() {
        // Returns the object registered on the WebView under INTERFACE_NAME, cast to its known
        // type.
        return (H5GameJsInterface) shadowOf(app.webView()).getJavascriptInterface(H5GameJsInterface.INTERFACE_NAME);
    }

    /** A pay callback that adds "paid" or "code msg" to results. */
    protected static PayCallback payResults(List<String> results) {
        return new PayCallback() {
            @Override
            public void onSuccess(Bundle data) {
                results.add("paid");
            }

            @Override
            public void onFailure(int code, String msg) {
                results.add(code + " " + msg);
            }
        };
    }

    protected static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        // Messages of that tag only, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Runs the action, which must end the process with status 0; the exit is stopped. */
    protected static void assertExits(Runnable action) {
        System.setSecurityManager(new SecurityManager() {
            // Allows every other check, including the setSecurityManager(null) in finally that
            // restores the default.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitException(status);
            }
        });
        try {
            action.run();
            // fail throws AssertionError, which is not a RuntimeException, so the catch below lets
            // it through.
            fail("the app did not exit");
        } catch (RuntimeException e) {
            Throwable cause = e;
            // The exit may arrive wrapped in other exceptions, so the cause chain is walked;
            // without an ExitException the original is rethrown.
            while (!(cause instanceof ExitException)) {
                if (cause.getCause() == null) {
                    throw e;
                }
                cause = cause.getCause();
            }
            assertEquals(0, ((ExitException) cause).status);
        } finally {
            System.setSecurityManager(null);
        }
    }

    /**
     * A SecurityException, so checkExit may throw it, and being unchecked it passes through any
     * caller.
     */
    private static class ExitException extends SecurityException {
        final int status;

        ExitException(int status) {
            this.status = status;
        }
    }
}
