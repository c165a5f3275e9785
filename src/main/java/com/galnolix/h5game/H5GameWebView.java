/*
 * Provides a WebView subclass that configures itself for an H5 game on construction and can serve
 * versioned game assets from local storage instead of the network. Each constructor logs whether
 * the X5 engine is active, then runs initSetting, which loads the local resource table and base
 * CDN URL, registers the JavaScript bridge, tunes settings and installs the intercepting client.
 * That client answers locally only when the table exists, the URL carries a ?v= version and that
 * version equals the table's entry for the path; every other request gets the default handling. A
 * reload listener can be registered and is reached through reloadUrlNecessary.
 */
package com.galnolix.h5game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;

import com.galnolix.h5game.utils.GameResourceUtil;
import com.galnolix.h5game.utils.LogUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.InputStream;
import java.util.HashMap;

public class H5GameWebView extends WebView {
    private OnRequireToReloadUrlListener mOnRequireToReloadUrlListener;

    /**
     * Table that getGameResVersion consults for a path's local version; null disables local
     * serving entirely.
     */
    private HashMap<String, String> gameResHashMap;
    /**
     * URL prefix stripped from request URLs to get the resource path; it is read only when the
     * table is non-null, which the interceptor relies on before calling replace.
     */
    private String baseCDNUrl;


    public H5GameWebView(Context context) {
        super(context);

        // A non-null X5 extension means the Tencent engine backs this view; otherwise the system
        // WebView is in use.
        if (getX5WebViewExtension() != null) {
            LogUtil.d("getX5WebViewExtension == X5");
        } else {
            LogUtil.d("getX5WebViewExtension == webview");
        }
        initSetting();

    }

    public H5GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getX5WebViewExtension() != null) {
            LogUtil.d("getX5WebViewExtension == X5");
        } else {
            LogUtil.d("getX5WebViewExtension == webview");
        }
        initSetting();
    }


    private void initSetting() {
        gameResHashMap = GameResourceUtil.gameResObjectToHashMap(getContext());
        // baseCDNUrl stays null when there is no table, which is safe only because
        // shouldInterceptRequest returns early in that case.
        if (gameResHashMap != null) {
            baseCDNUrl = GameResourceUtil.getBaseCDNUrl(getContext());
        }
        H5GameJsImpl jsImpl = new H5GameJsImpl();
        // The bridge needs its WebView before the page can call it, so it is attached before
        // registration.
        jsImpl.setWebView(this);
        // Page scripts reach the bridge as window.androidUtils; only methods marked
        // @JavascriptInterface are callable.
        addJavascriptInterface(jsImpl, H5GameJsInterface.INTERFACE_NAME);

        WebSettings webSettings = getSettings();
        String UA = webSettings.getUserAgentString();
        // String.replace rewrites every occurrence, so a user agent containing "Linux; Android 10"
        // becomes "Linux; ZZSH5GameAndroid 10", letting the page detect this app.
        webSettings.setUserAgentString(UA.replace("Android", "ZZSH5GameAndroid"));
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAppCacheEnabled(false);
        CookieManager.getInstance().setAcceptCookie(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持本地存储
        webSettings.setDomStorageEnabled(true);

        String appCacheDir = getContext().getFilesDir().getAbsolutePath() + "cache/";
        webSettings.setAppCachePath(appCacheDir);
        // 1024 * 1024 * 100 is 104,857,600 bytes, a 100 MiB cap.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 100);
        webSettings.setAppCacheEnabled(false);
        // The normal HTTP cache behaviour.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        String databaseDir = getContext().getFilesDir().getAbsolutePath() + "db/";
        webSettings.setDatabasePath(databaseDir);
        webSettings.setDatabaseEnabled(true);

        LogUtil.d("dbPath : " + databaseDir);

        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollContainer(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        // Serves versioned game assets from local files when they match the version the page
        // requests.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);


            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                //如果本地游戏资源不为空,并且url地址为游戏资源，就从本地获取资源
                String url = request.getUrl().toString();
                LogUtil.d("url:" + url);
                if (gameResHashMap == null) {
                    return super.shouldInterceptRequest(view, request);
                }
                // For a URL of baseCDNUrl + "js/main.js?v=abc", path becomes "js/main.js?v=abc".
                String path = url.replace(baseCDNUrl, "");
                String fileExtensionName = GameResourceUtil.getResTypeWithURL(url);
                // URLs without a ?v= version are never served locally.
                if (!path.contains("?v=")) {
                    return super.shouldInterceptRequest(view, request);
                }
                // Splitting on the escaped "?v=" gives ["js/main.js", "abc"] for the example
                // above; the regex needs the backslashes because ? is a quantifier.
                String[] pathArr = path.split("\\?v=");

                path = pathArr[0];
                String version = pathArr[1];
                String gameResHashString = GameResourceUtil.getGameResVersion(gameResHashMap, path);
                // Only an exact version match serves the local file; a stale or unknown local copy
                // falls back to the network.
                if (null != gameResHashString && gameResHashString.equals(version)) {
                    InputStream localGameRes = GameResourceUtil.getLocalGameRes(getContext(), path);


                    //动态引入contentType

                    String contentType = "application/octet-stream";
                    // The extension comes from the full URL via getResTypeWithURL and is compared
                    // against bare names such as png.
                    if (fileExtensionName.equals("html")) {
                        contentType = "text/html";
                    } else if (fileExtensionName.equals("jpg")) {
                        contentType = "image/jpeg";
                    } else if (fileExtensionName.equals("data") || fileExtensionName.equals("das") || fileExtensionName.equals("cfg") || fileExtensionName.equals("bin") || fileExtensionName.equals("sk") || fileExtensionName.equals("mpt")) {
                        contentType = "application/octet-stream";
                    } else if (fileExtensionName.equals("png")) {
                        contentType = "image/png";
                    } else if (fileExtensionName.equals("mp3") || fileExtensionName.equals("wav")) {
                        contentType = "audio/mpeg";
                    } else if (fileExtensionName.equals("ttf")) {
                        contentType = "font/ttf";
                    } else if (fileExtensionName.equals("woff")) {
                        contentType = "font/woff";
                    } else if (fileExtensionName.equals("json") || fileExtensionName.equals("ani") || fileExtensionName.equals("atlas") || fileExtensionName.equals("fnt")) {
                        contentType = "application/json";
                    } else if (fileExtensionName.equals("js")) {
                        contentType = "application/x-javascript";
                    } else if (fileExtensionName.equals("dbbin")) {
                        contentType = "application/octet-stream";
                    } else if (fileExtensionName.equals("xlsx")) {
                        contentType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                    } else if (fileExtensionName.equals("m4a")) {
                        contentType = "video/mp4";
                    } else {
                        contentType = "text/plain";
                    }


                    LogUtil.d("localGameRes:" + localGameRes);
                    return new WebResourceResponse(contentType, "UTF-8", localGameRes);
                }


                return super.shouldInterceptRequest(view, request);

            }
        });

        // 设置 debug 模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The AND is non-zero only when the app is built debuggable, so remote inspection
            // stays off in release builds.
            if (0 != (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                //noinspection all
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // setMixedContentMode and its constants exist only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An HTTPS page loads no HTTP subresources.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    private void loadEmptyUrl(WebView view) {
        if (view != null) {
            view.loadUrl("about:blank");
        }
    }

    /**
     * Does nothing when no listener has been registered.
     */
    private void reloadUrlNecessary(WebView view) {
        if (mOnRequireToReloadUrlListener != null) {
            mOnRequireToReloadUrlListener.handleReload(view);
        }
    }


    /**
     * Callback that receives the view when a reload is requested through reloadUrlNecessary.
     */
    public interface OnRequireToReloadUrlListener {
        void handleReload(WebView view);
    }

    public void setOnRequireToReloadUrlListener(OnRequireToReloadUrlListener onRequireToReloadUrlListener) {
        mOnRequireToReloadUrlListener = onRequireToReloadUrlListener;
    }


}
