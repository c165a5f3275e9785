/*
 * Runs the app on a non-7001 channel, where the channel SDK is CCPaySdk, and drives init
 * permissions and consent, cancelled sign-in, role reports, pay, page logout, back-key exit and
 * auth expiry. Progress is observed through dialogs, toasts, the last loaded URL and the messages
 * logged under "CCPaySdk" and "007_chongchong". The helpers launchAndSignIn and role build the
 * common preconditions of a signed-in account and a role reported from the page.
 */
package com.galnolix.lib.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.galnolix.AppTest;
import com.galnolix.lib.SDK007Manager;
import com.galnolix.lib.listener.PayCallback;
import com.galnolix.start.AppDriver;
import com.lion.ccpay.sdk.CCPaySdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

public class ChannelPathTest extends AppTest {
    /**
     * An order as the page sends it; amount "600" shows up in the channel SDK's pay log as "6.0元".
     */
    private static final String ORDER = "{\"cp_order_sn\":\"cp-1\",\"product_id\":\"p1\",\"props_name\":\"Gems\",\"amount\":\"600\"}";

    /**
     * Permissions are granted before launch so init does not stop at the permission request, and
     * consent is given before signing in.
     */
    private void launchAndSignIn(String account) {
        grantPermissions();
        app = new AppDriver(null);
        app.tap("同意");
        signInAs(account);
    }

    /**
     * Reports role r1 "Hero", level 12 on server 3 "S3"; only role_action changes between calls.
     */
    private void role(String action) {
        page().uploadUserData("{\"role_id\":\"r1\",\"role_name\":\"Hero\",\"role_level\":12,\"server_id\":\"3\",\"server_name\":\"S3\",\"role_action\":\"" + action + "\"}");
    }

    @Test
    public void initWaitsForPermissionsAndRefusedConsentEndsTheApp() {
        app = new AppDriver(null);
        // Without permissions, init logs its request and shows no dialog, even after the looper
        // settles.
        app.waitFor("the permission request", () -> log("007_chongchong").contains("无权限申请"));
        app.settle(300);
        assertTrue(app.dialogTexts().isEmpty());
        grantPermissions();
        // Once permissions are granted the consent dialog appears, and refusing it must end the
        // app.
        assertExits(() -> {
            app.tap("不同意");
            app.settle(100);
        });
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void cancelledOrEmptySignInIsReported() {
        grantPermissions();
        app = new AppDriver(null);
        app.tap("同意");
        // Cancelling sign-in gives the "登录取消" toast; after a page logout, tapping "登录" gives the
        // "登录失败" toast.
        app.tap("取消");
        app.waitFor("the cancel toast", () -> "登录取消".equals(ShadowToast.getTextOfLatestToast()));
        page().logout();
        app.tap("登录");
        app.waitFor("the failure toast", () -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Counts the role reports the channel SDK has logged, each starting with "submitExtraData".
     */
    private static long reports() {
        return log("CCPaySdk").stream().filter(m -> m.startsWith("submitExtraData")).count();
    }

    @Test
    public void roleDataReachesTheServerAndTheChannelSdk() {
        launchAndSignIn("alice");
        // Each report is awaited before the next, so the logged order matches: "create" gives
        // dataType=2, "up_level" gives 4, and an empty action gives 3.
        for (String action : new String[]{"create", "up_level", ""}) {
            long before = reports();
            role(action);
            app.waitFor("the role report", () -> reports() == before + 1);
        }
        List<String> types = new ArrayList<>();
        for (String message : log("CCPaySdk")) {
            if (message.startsWith("submitExtraData")) {
                // Cut to the length of "submitExtraData dataType=2", which keeps only the type;
                // this works because every type here is a single digit.
                types.add(message.substring(0, "submitExtraData dataType=2".length()));
            }
        }
        assertEquals("[submitExtraData dataType=2, submitExtraData dataType=4, submitExtraData dataType=3]", types.toString());
        // The last report carries the server id and name, the role id and name, and the level from
        // role().
        assertTrue(log("CCPaySdk").get(log("CCPaySdk").size() - 1).endsWith("server=3/S3 role=r1/Hero level=12"));
    }

    @Test
    public void payOrdersAndTheChannelSdkAnswersUnpaidUnlessSetPaid() {
        launchAndSignIn("alice");
        List<String> results = new ArrayList<>();
        PayCallback callback = payResults(results);
        Map<String, String> order = new HashMap<>();
        order.put("cpOrderId", "cp-1");
        order.put("money", "600");
        // Paying before any role has been reported is refused with "-1 请先上报角色".
        SDK007Manager.getInstance().pay(order, callback);
        app.waitFor("the refused order", () -> results.size() == 1);
        assertEquals("-1 请先上报角色", results.get(0));

        role("create");
        page().pay(ORDER);
        // After the "create" report, the page's order reaches the channel SDK with the amount 600
        // shown as 6.0元 and the reported role's data.
        app.waitFor("the channel SDK's pay", () -> log("CCPaySdk").stream().anyMatch(m -> m.startsWith("pay cp-1 Gems 6.0元 dataType=2 server=3/S3 role=r1/Hero")));
        SDK007Manager.getInstance().pay(order, callback);
        app.waitFor("the unpaid answer", () -> results.size() == 2);
        // Before this answer the channel SDK's pay gives "-1 支付失败"; setting 200 makes the next pay
        // come back as "paid".
        CCPaySdk.setPayAnswer(200);
        SDK007Manager.getInstance().pay(order, callback);
        app.waitFor("the paid answer", () -> results.size() == 3);
        assertEquals("[-1 请先上报角色, -1 支付失败, paid]", results.toString());
    }

    @Test
    public void pageLogoutLogsInAgainOnABlankPage() {
        launchAndSignIn("alice");
        page().logout();
        app.waitFor("the blank page", () -> "about:blank".equals(app.lastUrl()));
        signInAs("bob");
    }

    @Test
    public void backAsksForExitConfirmation() {
        launchAndSignIn("alice");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(app.activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        app.tap("取消");
        app.settle(200);
        assertTrue(app.dialogTexts().isEmpty());
        app.activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertExits(() -> {
            app.tap("退出");
            app.settle(100);
        });
    }

    @Test
    public void expiredAuthLogsOutAndInAgain() {
        // The TestScheduler replaces RxJava's computation scheduler, so the app's timers advance
        // only through advanceTimeBy and not in real time.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // With a lifetime of 0 the auth has already expired at the first check, after 60 simulated
        // seconds.
        server.setAuthLifetime(0);
        launchAndSignIn("alice");
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        app.waitFor("the expiry toast", () -> "登录已过期".equals(ShadowToast.getTextOfLatestToast()));
        app.waitFor("the blank page", () -> "about:blank".equals(app.lastUrl()));
        server.setAuthLifetime(3600);
        signInAs("alice");
        // With a 3600 second lifetime, another 60 simulated seconds must not log out, so the URL
        // still names alice.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        app.settle(500);
        assertTrue(app.lastUrl().contains("uid=alice"));
    }
}
