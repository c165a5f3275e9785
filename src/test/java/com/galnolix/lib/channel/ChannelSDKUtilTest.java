/*
 * Checks the dispatch in ChannelSDKUtil: with channel 7001 each call becomes a JSON string posted
 * to SDKCore's event observable, and with any other id, null included, the calls go to
 * ChannelProxy's platform. Before each test SDKCore is marked complete, its observers are replaced
 * by one that records each event string, and a Platform is installed that records login, logout
 * and exit. The tests then compare both recordings after a fixed sequence of calls.
 */
package com.galnolix.lib.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galnolix.lib.channel.bean.CchOrder;
import com.galnolix.lib.channel.core.ChannelProxy;
import com.galnolix.lib.channel.core.Platform;
import com.galnolix.lib.core.SDKCore;
import com.galnolix.lib.hezi.GameConfig007;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Channel 7001 goes to the plugin as events (SdkHelper), any other id to the channel SDK. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSDKUtilTest {
    private final List<String> events = new ArrayList<>();
    private final List<String> platformCalls = new ArrayList<>();

    @Before
    public void record() {
        // The static state is reset before each test so events and observers from earlier tests do
        // not leak in.
        SDKCore.hasComplete = true;
        SDKCore.getEventObservable().deleteObservers();
        SDKCore.getEventObservable().addObserver((observable, data) -> events.add((String) data));
        // init, pay and setRoleInfo do nothing here, so only login, logout and exit can appear in
        // platformCalls.
        ChannelProxy.getInstance().platform = new Platform(RuntimeEnvironment.getApplication(), null) {
            @Override
            public void init() {
            }

            @Override
            public void pay(CchOrder payInfo) {
            }

            @Override
            public void login() {
                platformCalls.add("login");
            }

            @Override
            public void logout() {
                platformCalls.add("logout");
            }

            @Override
            public void setRoleInfo(Map<String, String> roleInfo) {
            }

            @Override
            public void exit() {
                platformCalls.add("exit");
            }
        };
    }

    /**
     * Makes the same calls on every path; on 7001, setRoleInfo(null) adds no event, and
     * pluginMessage's JSON arrives unchanged.
     */
    private void callAll() {
        ChannelSDKUtil.login();
        ChannelSDKUtil.logout();
        ChannelSDKUtil.exit();
        ChannelSDKUtil.setRoleInfo(null);
        ChannelSDKUtil.pluginMessage("{\"to\":\"plugin\"}");
        // Idles the main looper so that delivery posted there completes before the recordings are
        // compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void channel7001SendsEachCallAsAnEvent() {
        GameConfig007.channelId = "7001";
        ChannelSDKUtil.pay(Collections.singletonMap("money", "600"));
        callAll();
        // pay nests the order map under "data" with eventName Paysdk007, while login, logout and
        // exit send only their event name.
        assertEquals("[{\"eventName\":\"Paysdk007\",\"data\":{\"money\":\"600\"}}, {\"eventName\":\"Loginsdk007\"}, "
                + "{\"eventName\":\"Logoutsdk007\"}, {\"eventName\":\"Exitsdk007\"}, {\"to\":\"plugin\"}]", events.toString());
        assertEquals("[]", platformCalls.toString());
    }

    @Test
    public void otherChannelIdsUseTheChannelSdk() {
        // A null id takes the same path as 8001; the two rounds each add login, logout and exit.
        for (String channelId : new String[]{"8001", null}) {
            GameConfig007.channelId = channelId;
            callAll();
        }
        assertEquals("[]", events.toString());
        assertEquals("[login, logout, exit, login, logout, exit]", platformCalls.toString());
    }
}
