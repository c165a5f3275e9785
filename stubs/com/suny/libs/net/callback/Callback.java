/*
 * Stand-in for the outside net library com.suny.libs.net: what a request's answer is handed to.
 */
package com.suny.libs.net.callback;

public abstract class Callback<T> {
    /** Turns the answer's body into T; an exception thrown here reaches onError. */
    public abstract T parseNetworkResponse(String body) throws Exception;

    public abstract void onError(Exception e);

    public abstract void onResponse(T response);
}
