/*
 * Stand-in for the outside net library com.suny.libs.net: the login's token or auth is no longer valid.
 */
package com.suny.libs.net.exception;

public class TokenException extends Exception {
    public TokenException(String message) {
        super(message);
    }
}
