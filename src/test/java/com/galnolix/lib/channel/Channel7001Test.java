/*
 * Runs the app under the channel 7001 config and drives the update offer, the download retry, the
 * plugin's startup and answers, and the forwarding of activity pause and resume to the plugin. The
 * update tests set the server's version to 105, which makes the app offer an update, then check
 * the downloaded APK's size and the install intent. The plugin tests first reset SDKCore's static
 * completion flag and observers, because static state survives between tests. They then check the
 * plugin file, class loading through SDKCore's class loader, and what the plugin logged under
 * "sdk007_plugin".
 */
package com.galnolix.lib.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.galnolix.AppTest;
import com.galnolix.lib.SDK007Manager;
import com.galnolix.lib.app.HeZiPluginPath;
import com.galnolix.lib.app.PluginStart;
import com.galnolix.lib.core.SDKCore;
import com.galnolix.lib.hezi.GameConfig007;
import com.galnolix.lib.listener.OnInitListener;
import com.galnolix.lib.utils.FileUtil;
import com.galnolix.plugin.sdk.PluginMain;
import com.galnolix.standin.StandInServer;
import com.galnolix.start.AppDriver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Runs with the 7001 config (its own surefire execution). */
public class Channel7001Test extends AppTest {

    @Test
    public void newerVersionOffersTheUpdateWhichDownloadsAndInstalls() {
        // Version 105 is what triggers the offer dialog checked below.
        server.setVersion(105);
        app = new AppDriver(null);
        // Permissions are not granted yet, so the first tap leads to a permission request; the
        // second tap, after granting, starts the download.
        app.tap("立即更新");
        app.waitFor("the permission request", () -> shadowOf(app.activity).getLastRequestedPermission() != null);
        grantPermissions();
        app.tap("立即更新");
        app.waitFor("the download", () -> app.dialogTexts().contains("下载成功"));
        assertTrue(app.dialogTexts().contains("100%"));
        // The APK is named appId + "_" + version + ".apk" inside FileUtil.getSDPath, so version
        // 105 gives "<appId>_105.apk".
        File apk = new File(FileUtil.getSDPath(), GameConfig007.appId + "_105.apk");
        assertEquals(StandInServer.APP_SIZE, apk.length());
        // The install intent is the most recent one started, after any earlier intents from the
        // launch.
        Intent install = app.started.get(app.started.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void failedUpdateDownloadIsRetriedByTappingItsLabel() throws Exception {
        server.setVersion(105);
        grantPermissions();
        app = new AppDriver(null);
        app.waitFor("the update offer", () -> app.dialogTexts().contains("[立即更新]"));
        // Stopping the server after the offer appears makes the download fail.
        server.stop();
        app.tap("立即更新");
        app.waitFor("the failed download", () -> app.dialogTexts().contains("下载失败，点击重试"));
        // Restarted on the same port 18007 with version 105 so the retried download can succeed;
        // the field is reassigned to the new instance.
        server = StandInServer.start(18007, 105, 3600);
        // The retry is triggered on the dialog view whose id is looked up by the name
        // iy_tv_re_download in the activity's package.
        app.dialog().findViewById(app.activity.getResources().getIdentifier("iy_tv_re_download", "id", app.activity.getPackageName())).performClick();
        app.waitFor("the download", () -> app.dialogTexts().contains("下载成功"));
        assertEquals(StandInServer.APP_SIZE, new File(FileUtil.getSDPath(), GameConfig007.appId + "_105.apk").length());
    }

    @Test
    public void pluginStartsThenAnswersLoginPayLogoutAndExit() throws Exception {
        // Cleared so the plugin start runs again in this test, and so countObservers below counts
        // only the observer this launch registers.
        SDKCore.hasComplete = false;
        SDKCore.getEventObservable().deleteObservers();
        app = new AppDriver(null);
        Map<String, String> account = new HashMap<>();
        account.put("role_id", "r0");
        // Role info is set before sign-in; it later appears in the plugin log as the "game
        // account" JSON.
        SDK007Manager.getInstance().setRoleInfo(account);

        signInAs("dave");
        // On channel 7001 the login URL points at the SDK's h5 login page with appId, aid,
        // cid=7001 and the uid.
        assertEquals("https://sdk.example/h5/login?appId=12893&aid=1&cid=7001&uid=dave", app.lastUrl());
        assertEquals(StandInServer.PLUGIN_SIZE, HeZiPluginPath.getApkPluginRes(app.activity).length());
        // assertSame shows that the entry class name resolves through SDKCore's loader to the
        // PluginMain class itself.
        assertSame(PluginMain.class, SDKCore.getSystemClassLoader().loadClass(PluginStart.PLUGIN_ENTRY));
        assertEquals(1, SDKCore.getEventObservable().countObservers());
        assertTrue(log("sdk007_plugin").contains("game account {\"role_id\":\"r0\"}"));

        List<String> results = new ArrayList<>();
        // An empty order is sent; the plugin answers -1 with "未支付", which payResults renders as
        // "-1 未支付".
        SDK007Manager.getInstance().pay(new HashMap<>(), payResults(results));
        app.waitFor("the unpaid answer", () -> !results.isEmpty());
        assertEquals("[-1 未支付]", results.toString());

        page().logout();
        app.waitFor("the blank page", () -> "about:blank".equals(app.lastUrl()));
        signInAs("erin");
        // The back key opens the exit confirmation that the next block answers.
        app.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertExits(() -> {
            app.tap("退出");
            app.settle(100);
        });
    }

    @Test
    public void initAppPassesOnlyTheSdkActivitysPauseAndResumeToThePlugin() throws InterruptedException {
        SDKCore.hasComplete = false;
        SDKCore.getEventObservable().deleteObservers();
        // initApp runs before initSDK, and both activities exist before init, so the test can show
        // that only the activity passed to initSDK is forwarded.
        SDK007Manager.getInstance().initApp(RuntimeEnvironment.getApplication());
        ActivityController<Activity> sdkActivity = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        List<String> init = new ArrayList<>();
        SDK007Manager.getInstance().initSDK(sdkActivity.get(), new OnInitListener() {
            @Override
            public void onSuccess() {
                init.add("ok");
            }

            @Override
            public void onFail(String errMsg) {
                init.add(errMsg);
            }
        });
        // Init answers asynchronously, so the main looper is idled repeatedly for up to ten
        // wall-clock seconds, sleeping 10 ms between rounds to let background threads progress.
        for (long end = System.currentTimeMillis() + 10_000; init.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("[ok]", init.toString());

        // The other activity is paused and resumed first; the log must still hold only the SDK
        // activity's two events.
        other.pause().resume();
        sdkActivity.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[event onPause007, event onResume007]", log("sdk007_plugin").toString());
    }
}
