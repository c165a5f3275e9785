/*
 * Implements the page-facing JavaScript bridge by turning JSON strings sent from the game page
 * into string maps for the SDK singleton. pay and uploadUserData each parse their argument on the
 * UI thread, rename the page's keys to the SDK's keys and hand the map on; malformed JSON is only
 * printed as a stack trace and nothing reaches the SDK. Both cast the WebView's context to
 * Activity, so setWebView must have supplied a WebView created from an Activity before the page
 * calls them. logout forwards to the SDK without any parsing.
 */
package com.galnolix.h5game;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.galnolix.h5game.utils.LogUtil;
import com.galnolix.lib.SDK007Manager;
import com.galnolix.lib.listener.PayCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class H5GameJsImpl extends H5GameJsInterface {

    @Override
    @JavascriptInterface
    public void pay(final String params) {
        LogUtil.d("h5 buy Params = " + params);
        ((Activity) mWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    // optString yields an empty string for any missing key, so an absent field
                    // reaches the SDK as "" rather than null.
                    Map<String, String> payInfos = new HashMap<>();
                    payInfos.put("cpOrderId", jsonObject.optString("cp_order_sn"));
                    payInfos.put("productId", jsonObject.optString("product_id"));
                    // props_name fills both productName and productDesc; the page sends no
                    // separate description.
                    payInfos.put("productName", jsonObject.optString("props_name"));
                    payInfos.put("productDesc", jsonObject.optString("props_name"));
                    payInfos.put("money", jsonObject.optString("amount"));

                    SDK007Manager.getInstance().pay(payInfos, new PayCallback() {

                        @Override
                        public void onSuccess(Bundle data) {

                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void uploadUserData(final String params) {
        LogUtil.d("h5 uploadUserData Params = " + params);
        ((Activity) mWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(params);

                    HashMap<String, String> userDataMap = new HashMap<>();

                    userDataMap.put("role_id", jsonObject.optString("role_id"));
                    userDataMap.put("role_name", jsonObject.optString("role_name"));
                    // optInt gives 0 for a missing or non-numeric level, so {"role_level":"abc"}
                    // is sent as "0".
                    userDataMap.put("role_level", jsonObject.optInt("role_level")+"");
                    userDataMap.put("server_id", jsonObject.optString("server_id"));
                    userDataMap.put("server_name", jsonObject.optString("server_name"));
                    userDataMap.put("combat_number", jsonObject.optString("combat_number"));
                    // Any role_action other than create or up_level, including a missing one,
                    // falls to the else branch, so {"role_action":"enter"} is sent as "2".
                    if (jsonObject.optString("role_action").equals("create")) { //创建角色
                        userDataMap.put("role_action", "1");
                    } else if (jsonObject.optString("role_action").equals("up_level")) {//升级
                        userDataMap.put("role_action", "3");
                    } else {//登录
                        userDataMap.put("role_action", "2");
                    }
                    SDK007Manager.getInstance().setRoleInfo(userDataMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void logout() {
        // Called straight from the bridge thread, with no hop to the UI thread as in the other two
        // methods.
        SDK007Manager.getInstance().logout();
    }
}
