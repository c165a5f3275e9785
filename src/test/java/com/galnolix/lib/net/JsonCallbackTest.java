package com.galnolix.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.galnolix.lib.channel.bean.ChannelLogin;
import com.suny.libs.net.exception.ResultException;
import com.suny.libs.net.exception.TokenException;

import org.junit.Test;

public class JsonCallbackTest {

    private static class Login extends JsonCallback<ChannelLogin> {
        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onResponse(ChannelLogin response) {
        }
    }

    private static class Text extends JsonCallback<String> {
        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onResponse(String response) {
        }
    }

    @Test
    public void successGivesTheDataAsTheCallbacksType() throws Exception {
        ChannelLogin login = new Login().parseNetworkResponse("{\"code\":1,\"msg\":\"ok\",\"data\":{\"uid\":\"a\",\"auth\":\"x\"}}");
        assertEquals("a", login.getUid());
        assertEquals("x", login.getAuth());
        assertEquals("valid", new Text().parseNetworkResponse("{\"code\":1,\"data\":\"valid\"}"));
        assertEquals("{\"n\":1}", new Text().parseNetworkResponse("{\"code\":1,\"data\":{\"n\":1}}"));
        assertNull(new Text().parseNetworkResponse("{\"code\":1,\"data\":null}"));
    }

    @Test
    public void refusedAndTokenAnswersAreTheirExceptions() {
        assertEquals("请先上报角色", assertThrows(ResultException.class, () -> new Text().parseNetworkResponse("{\"code\":0,\"msg\":\"请先上报角色\"}")).getMessage());
        assertThrows(ResultException.class, () -> new Login().parseNetworkResponse("{\"msg\":\"no code\"}"));
        assertEquals("登录已过期", assertThrows(TokenException.class, () -> new Login().parseNetworkResponse("{\"code\":2,\"msg\":\"登录已过期\"}")).getMessage());
    }
}
