/*
 * Drives the app's launch through AppDriver under Robolectric and checks what the user sees in
 * dialogs and which URL the web view loads. The tests cover the splash and consent, sign-in, the
 * release WebView settings, the no-network prompt with its recheck after returning from settings,
 * and the web view client's serving of versioned game scripts from assets. The @Config shadow
 * replaces WebView's static debugging switch so a test can read back what the app set. Each test
 * builds its own AppDriver into the app field inherited from AppTest, which also supplies
 * grantPermissions and signInAs.
 */
package com.galnolix.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galnolix.AppTest;
import com.galnolix.start.AppDriver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Attaching DebuggingWebView to the whole class means any WebView.setWebContentsDebuggingEnabled
 * call made by the app lands in the static flag below.
 */
@Config(shadows = MainActivityTest.DebuggingWebView.class)
public class MainActivityTest extends AppTest {

    /** Records whether remote web debugging was switched on. */
    @Implements(WebView.class)
    public static class DebuggingWebView extends ShadowWebView {
        /**
         * Static because the shadowed method is static; the value survives from one test to the
         * next, so a test that reads it must set it first.
         */
        static boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    public void launchShowsSplashThenInitsAndLoadsTheLoginUrl() {
        grantPermissions();
        app = new AppDriver(null);
        // dialogTexts renders the texts as a list, so "[H5 Game]" means the first dialog shows
        // only the app name.
        assertEquals("[H5 Game]", app.dialogTexts().toString());
        app.tap("同意");
        // The page turning to about:blank is what this test takes as init success, before any
        // sign-in.
        app.waitFor("the blank page of init success", () -> "about:blank".equals(app.lastUrl()));
        signInAs("alice");
        // Only the prefix is checked: appId 12893 and the signed-in uid are fixed, while the auth
        // value that follows varies and is left unchecked.
        assertTrue(app.lastUrl().startsWith("http://127.0.0.1:18007/game/index.html?appId=12893&uid=alice&auth="));
    }

    @Test
    public void releaseBuildIsNotDebuggableAndAllowsNoMixedContent() {
        // Reset first, since an earlier test in the same run may have left the static flag true.
        DebuggingWebView.debugging = false;
        app = new AppDriver(null);
        assertFalse(DebuggingWebView.debugging);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, app.webView().getSettings().getMixedContentMode());
    }

    @Test
    public void noNetworkAsksToCheckAndRechecksOnReturn() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so connectivity can be put back once the settings screen returns.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        // With no active network info the app sees no connection at launch and shows the failure
        // dialog instead of the splash.
        shadowOf(manager).setActiveNetworkInfo(null);
        app = new AppDriver(null);
        assertEquals("[网络连接失败, [检查网络]]", app.dialogTexts().toString());
        app.tap("检查网络");
        // The tap's intent is started asynchronously, so the looper is settled before reading
        // app.started.
        app.settle(100);
        Intent settings = app.started.get(0);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());

        // Connectivity is restored before the result is delivered, so the recheck made on return
        // finds a network and moves on to the splash.
        shadowOf(manager).setActiveNetworkInfo(connected);
        // receiveResult hands the settings intent back to the activity as if the user had come
        // back from the wireless settings screen.
        shadowOf(app.activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals("[H5 Game]", app.dialogTexts().toString());
    }

    @Test
    public void versionedGameResourcesAreServedFromTheAssets() throws IOException {
        app = new AppDriver(null);
        // main.js with ?v=5 is answered from assets with the JavaScript MIME type and the file's
        // exact bytes.
        WebResourceResponse local = intercept("https://cdn.example/game/js/main.js?v=5");
        assertEquals("application/x-javascript", local.getMimeType());
        assertEquals("console.log(\"main\");\n", new String(local.getData().readAllBytes(), StandardCharsets.UTF_8));
        // A null response means the request is not intercepted; a different version, a different
        // file, or no query at all all fall through to the network.
        assertNull(intercept("https://cdn.example/game/js/main.js?v=4"));
        assertNull(intercept("https://cdn.example/game/js/other.js?v=5"));
        assertNull(intercept("https://cdn.example/game/js/main.js"));
    }

    /**
     * Calls the installed client's shouldInterceptRequest directly with a minimal GET for the
     * given URL: not the main frame, no redirect, no gesture, no headers. Whatever the client
     * returns is passed back unchanged.
     */
    private WebResourceResponse intercept(String url) {
        return shadowOf(app.webView()).getWebViewClient().shouldInterceptRequest(app.webView(), new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        });
    }
}
