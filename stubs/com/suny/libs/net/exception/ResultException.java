/*
 * Stand-in for the outside net library com.suny.libs.net: the server refused the request.
 */
package com.suny.libs.net.exception;

public class ResultException extends Exception {
    public ResultException(String message) {
        super(message);
    }
}
