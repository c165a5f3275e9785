/*
 * Defines the JavaScript bridge contract exposed to page scripts under one name, holding the
 * WebView that implementations call back through; setWebView must run before any bridge method.
 */
package com.galnolix.h5game;

import com.tencent.smtt.sdk.WebView;

public abstract class H5GameJsInterface {
    public static  final String INTERFACE_NAME = "androidUtils";
    protected  WebView mWebView;
    public void  setWebView(WebView webView) {
        mWebView = webView;
    }


    /**
     * Receives the JSON payment payload.
     */
    public abstract void pay(String params);
    public abstract void uploadUserData(String userData);
    public abstract void logout();


}
