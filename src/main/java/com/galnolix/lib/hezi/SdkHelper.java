/*
 * A static facade that turns game actions and activity lifecycle calls into named events for
 * SDKCore. Each reporting method builds a BaseEvent with a fixed event name and may attach a
 * string map as its data. It then serializes the event with GsonUtil and passes the JSON string to
 * SDKCore.sendEvent. pluginMessage is the exception: it forwards the caller's object text without
 * building an event.
 */
package com.galnolix.lib.hezi;

import android.content.Context;
import android.content.Intent;

import com.galnolix.lib.core.SDKCore;
import com.galnolix.lib.model.BaseEvent;
import com.galnolix.lib.utils.GsonUtil;

import java.util.Map;

public class SdkHelper {

    public static final String TAG = "sdk007_SdkHelper";

    public static void init(Context context) {
    }

    public static void test(String content) {
    }

    /**
     * 登录
     */
    public static void doLogin() {
        // No data is attached, so only the event name is set before serialization; logout and exit
        // follow the same pattern with their own names.
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventName("Loginsdk007");
        String data = GsonUtil.beanToJSONString(baseEvent);
        SDKCore.sendEvent(data);
    }

    /**
     * 注销
     */
    public static void logout() {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventName("Logoutsdk007");
        String data = GsonUtil.beanToJSONString(baseEvent);
        SDKCore.sendEvent(data);
    }

    /**
     * 退出游戏
     */
    public static void exit() {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventName("Exitsdk007");
        String data = GsonUtil.beanToJSONString(baseEvent);
        SDKCore.sendEvent(data);
    }

    /**
     * 支付
     *
     * @param payInfos 支付参数
     */
    public static void doPay(Map<String, String> payInfos) {
        // payInfos is not null-checked; whatever map is passed, including null, is set as the
        // event data.
        BaseEvent<Map> event = new BaseEvent<>();
        event.setEventName("Paysdk007");
        event.setData(payInfos);
        String data = GsonUtil.beanToJSONString(event);
        SDKCore.sendEvent(data);
    }

    /**
     * 上传账号
     */
    public static void setGameAccount(Map<String, String> gameAccount) {
        // A null map sends nothing at all, so no GameAccountsdk007 event is produced.
        if (gameAccount == null) {
            return;
        }
        BaseEvent<Map> event = new BaseEvent<>();
        event.setEventName("GameAccountsdk007");
        event.setData(gameAccount);
        String data = GsonUtil.beanToJSONString(event);
        SDKCore.sendEvent(data);
    }

    /**
     * 角色创建
     */
    public static void roleCreate(Map<String, String> gameAccount) {
        // The role details arrive in a parameter named gameAccount; a null map sends nothing, as
        // in setGameAccount.
        if (gameAccount == null) {
            return;
        }
        BaseEvent<Map> event = new BaseEvent<>();
        event.setEventName("RoleCreatesdk007");
        event.setData(gameAccount);
        String data = GsonUtil.beanToJSONString(event);
        SDKCore.sendEvent(data);
    }


    /**
     * 插件间通信
     */
    public static void pluginMessage(Object msgJson) {
        // The string is passed on unchanged, without a BaseEvent wrapper or event name. A null
        // msgJson throws NullPointerException.
        SDKCore.sendEvent(msgJson.toString());
    }

    /**
     * The body lives in native code through JNI; calling it before a library providing it is
     * loaded throws UnsatisfiedLinkError.
     */
    native public static void nativeAndroidMessage(String msg);


    public static void onResume(Context context) {
        // The context argument is not used; only the event name onResume007 is sent, and onPause
        // below does the same with onPause007.
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventName("onResume007");
        String data = GsonUtil.beanToJSONString(baseEvent);
        SDKCore.sendEvent(data);
    }

    public static void onPause(Context context) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventName("onPause007");
        String data = GsonUtil.beanToJSONString(baseEvent);
        SDKCore.sendEvent(data);
    }

    public static void onStart(Context context) {
    }

    public static void onStop(Context context) {
    }

    public static void onDestroy(Context context) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
