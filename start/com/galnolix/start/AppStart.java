package com.galnolix.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.galnolix.h5game.H5GameJsInterface;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Starts the app (H5Application, MainActivity) under Robolectric and reads a user's actions from
 * standard input, one a line; start.sh runs it. It ends at the end of input or when the app exits.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private ShadowActivity.PermissionsRequest allowed;
    private static final String HELP = "tap <label> | type <text> | allow | pay <json> | uploadUserData <json> | logout | back | wait <seconds>";

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws IOException {
        ShadowLog.stream = System.out;
        AppDriver app = new AppDriver(System.out);
        app.settle(1000);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("<< " + line);
            String[] words = line.split(" ", 2);
            String arg = words.length > 1 ? words[1] : "";
            long settle = 1500;
            try {
                switch (words[0]) {
                    case "tap":
                        app.tap(arg);
                        break;
                    case "type":
                        app.type(arg);
                        break;
                    case "allow":
                        allow(app);
                        break;
                    case "pay":
                        bridge(app).pay(arg);
                        break;
                    case "uploadUserData":
                        bridge(app).uploadUserData(arg);
                        break;
                    case "logout":
                        bridge(app).logout();
                        break;
                    case "back":
                        app.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        break;
                    case "wait":
                        settle = Long.parseLong(arg) * 1000;
                        break;
                    default:
                        System.out.println(">> ? " + HELP);
                }
            } catch (RuntimeException | AssertionError e) {
                System.out.println(">> ? " + e.getMessage());
            }
            app.settle(settle);
        }
    }

    /** Grants what the app asked for last and tells it so. */
    private void allow(AppDriver app) {
        app.waitFor("a permission request", () -> shadowOf(app.activity).getLastRequestedPermission() != allowed);
        ShadowActivity.PermissionsRequest request = shadowOf(app.activity).getLastRequestedPermission();
        allowed = request;
        shadowOf(app.activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        app.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    private static H5GameJsInterface bridge(AppDriver app) {
        return (H5GameJsInterface) shadowOf(app.webView()).getJavascriptInterface(H5GameJsInterface.INTERFACE_NAME);
    }
}
