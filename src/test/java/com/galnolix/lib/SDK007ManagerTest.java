/*
 * Checks how SDK007Manager turns answers arriving through its private sdkInterface into calls on
 * the game's login and exit listeners. Each test registers a listener, then invokes the
 * interface's result methods directly, as the SDK would, and collects what the listeners receive
 * into results in arrival order. Before each test the static channel id is set to 8001 and the
 * ChannelProxy platform is cleared, so nothing left by other tests carries over.
 */
package com.galnolix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.galnolix.lib.channel.core.ChannelProxy;
import com.galnolix.lib.cp.UserResult;
import com.galnolix.lib.hezi.GameConfig007;
import com.galnolix.lib.listener.OnExitListener;
import com.galnolix.plugin.bridge.SDKInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** How the SDK's answers reach the game's listeners. */
@RunWith(RobolectricTestRunner.class)
public class SDK007ManagerTest {
    /**
     * The manager is a singleton shared with every other test in the run.
     */
    private final SDK007Manager manager = SDK007Manager.getInstance();
    private final List<Object> results = new ArrayList<>();

    @Before
    public void channelSdkPath() {
        GameConfig007.channelId = "8001";
        ChannelProxy.getInstance().platform = null;
    }

    /**
     * Reads the private sdkInterface field by reflection, so the tests can fire its callbacks
     * without a real SDK.
     */
    private SDKInterface sdk() throws Exception {
        Field field = SDK007Manager.class.getDeclaredField("sdkInterface");
        field.setAccessible(true);
        return (SDKInterface) field.get(manager);
    }

    @Test
    public void loginAnswerBecomesTheUserResult() throws Exception {
        manager.login(results::add);
        Bundle bundle = new Bundle();
        bundle.putString("plugin_loginUrl", "http://127.0.0.1/game");
        // Code 1 carries the login URL in the bundle under plugin_loginUrl; the cancel answer that
        // follows has a null bundle, so its UserResult has no login URL.
        sdk().loginResult(1, "登录成功", bundle);
        sdk().loginResult(-1, "登录取消", null);
        UserResult success = (UserResult) results.get(0);
        assertEquals(1, success.getResultCode());
        assertEquals("http://127.0.0.1/game", success.getLoginUrl());
        UserResult cancel = (UserResult) results.get(1);
        assertEquals("登录取消", cancel.getResultMsg());
        assertNull(cancel.getLoginUrl());
    }

    @Test
    public void onlyExitCodeOneExits() throws Exception {
        manager.exit(new OnExitListener() {
            @Override
            public void onSuccess() {
                results.add("exit");
            }

            @Override
            public void onFail(String result) {
                results.add(result);
            }
        });
        sdk().exitResult(0);
        sdk().exitResult(-1);
        sdk().exitResult(1);
        // Codes 0 and -1 both reach onFail with the same message, and only code 1 reaches
        // onSuccess.
        assertEquals("[取消退出, 取消退出, exit]", results.toString());
    }
}
