/*
 * Checks that getResTypeWithURL returns the path's extension only when the URL holds exactly one
 * "?", and an empty string when there is no query, a second "?", or a null URL.
 */
package com.galnolix.h5game.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameResourceUtilTest {

    @Test
    public void resourceTypeIsTheExtensionBeforeASingleQuery() {
        assertEquals("png", GameResourceUtil.getResTypeWithURL("https://cdn.example/x/y.png?v=2"));
        assertEquals("", GameResourceUtil.getResTypeWithURL("https://cdn.example/x/y.png"));
        assertEquals("", GameResourceUtil.getResTypeWithURL("https://cdn.example/x/y.png?v=2?w=3"));
        assertEquals("", GameResourceUtil.getResTypeWithURL(null));
    }
}
