/*
 * Connects the CCPaySdk channel SDK to the Platform contract. The constructor checks three runtime
 * permissions: if all are granted it initialises the SDK at once; otherwise it requests them and
 * polls once a second until they are granted. init registers the logout and underage listeners,
 * then shows the privacy dialog, and only after the user agrees does it request SDK permissions
 * and report initSuccess or initFail through sdkInterface. login, logout, pay, setRoleInfo and
 * exit post their work to the main thread, and a successful SDK login flows into loginToServer and
 * then loginTo007. mContext is cast to Activity throughout, so it must be one.
 */
package com.galnolix.lib.channel.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.lion.ccpay.bean.PlayUserInfo;
import com.lion.ccpay.sdk.CCPaySdk;
import com.lion.ccsdk.OnPermissionsListener;
import com.lion.ccsdk.OnPrivacyAgreementListener;
import com.lion.ccsdk.SdkExitAppListener;
import com.lion.ccsdk.SdkLoginListener;
import com.lion.ccsdk.SdkLogoutListener;
import com.lion.ccsdk.SdkPayListener;
import com.lion.ccsdk.SdkUnderageLogoutOrKillAppListener;
import com.lion.ccsdk.SdkUser;
import com.galnolix.lib.channel.bean.CchOrder;
import com.galnolix.lib.channel.core.Platform;
import com.galnolix.lib.channel.easypermissions.v4.app.ActivityCompat;
import com.galnolix.lib.utils.GsonUtil;
import com.galnolix.plugin.bridge.SDKInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SDKChongChong extends Platform {
    private static final String TAG = "007_chongchong";
    /**
     * Set to true by the SDK logout listener; the next posted login() or logout() run sees it,
     * clears it and skips its SDK call once.
     */
    private boolean isSwitchAccount = false;

    public SDKChongChong(Context context, SDKInterface listener) {
        super(context, listener);
        try {
            // Each check prints 0 (PackageManager.PERMISSION_GRANTED) or -1 (PERMISSION_DENIED)
            // next to the permission name.
            Log.e(TAG, ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) + "---READ_PHONE_STATE");
            Log.e(TAG, ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) + "---WRITE_EXTERNAL_STORAGE");
            Log.e(TAG, ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) + "---READ_EXTERNAL_STORAGE");
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "有权限、直接进");
                // Order matters: CCPaySdk init and onCreate run before init(), which registers
                // listeners on that same SDK instance and opens the privacy dialog.
                CCPaySdk.getInstance().init((Activity) mContext);
                CCPaySdk.getInstance().onCreate((Activity) mContext);
                init();
            } else {
                Log.e(TAG, "无权限申请");
                // Request code 1; the grant result comes back through onRequestPermissionsResult,
                // but initialisation itself waits for the polling loop started next.
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                startHandler();
            }
        } catch (Exception e) {
            // Any exception from the checks falls back to the same request-and-poll path as the
            // denied case.
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            startHandler();
        }
    }

    /**
     * Guards startHandler so at most one polling chain is started per instance.
     */
    private boolean isCheckPermission = false;

    public void startHandler() {
        if (isCheckPermission) {
            return;
        }
        isCheckPermission = true;
        startHandler2();
    }

    // 每秒检查一次权限，全部授予后再初始化
    public void startHandler2() {
        Log.e(TAG, "startHandler");
        Log.e(TAG, ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) + "");
        Log.e(TAG, ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) + "");
        Log.e(TAG, ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) + "");
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            CCPaySdk.getInstance().init((Activity) mContext);
            CCPaySdk.getInstance().onCreate((Activity) mContext);
            init();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startHandler2();
                }
            }, 1000);
        }

    }

    /**
     * Builds a map with keys user_id and token, turns it into JSON with GsonUtil and hands it to
     * loginTo007 on the UI thread. The callback passed there shows the SDK floating view.
     */
    public void loginToServer(String uid, String token) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> channel_login_data = new HashMap<>();
                channel_login_data.put("user_id", uid);
                channel_login_data.put("token", token);
                String pdataLogin = GsonUtil.mapToJson(channel_login_data);
                SDKChongChong.this.loginTo007(mContext, pdataLogin, new SDKChongChongCallBack() {
                    @Override
                    public void callback() {
                        CCPaySdk.getInstance().showFloating((Activity) mContext);
                    }
                });
            }
        });
    }

    /**
     * Registers the logout and underage listeners first, so they are in place before the privacy
     * dialog can lead to a login.
     */
    @Override
    public void init() {
        Log.e(TAG, "chongchong-SDK初始化");
        //注销回调
        CCPaySdk.getInstance().setOnLoginOutListener(new SdkLogoutListener() {
            @Override
            public void onLoginOut() {
                // The floating view shown after login is hidden here. Setting the flag before
                // calling login() makes that login run skip once, so a logout from inside the SDK
                // reports logoutResult(1) without reopening the login UI.
                CCPaySdk.getInstance().hideFloatingContentView();
                Log.e(TAG, "注销成功");
                isSwitchAccount = true;
                sdkInterface.logoutResult(1, "注销成功");
                login();
            }
        });

        //未成年登出或退出回调
        CCPaySdk.getInstance().setUnderageLogoutOrKillAppListener(new SdkUnderageLogoutOrKillAppListener() {
            @Override
            public void onLogoutOrKillApp() {
                // An underage logout or kill request is turned into a normal SDK logout.
                CCPaySdk.getInstance().logout((Activity) mContext);
            }
        });

        //隐私政策说明接口。
        CCPaySdk.getInstance().showDlgPrivacyAgreement((Activity) mContext, new OnPrivacyAgreementListener() {
            @Override
            public void onAgree() {
                //用户同意以后，才调起权限申请接口
                CCPaySdk.getInstance().requestPermission(2000, new OnPermissionsListener() {
                    @Override
                    public void onSuccess(int requestCode) {
                        sdkInterface.initSuccess();
                    }

                    @Override
                    public void onFail(int requestCode) {
                        sdkInterface.initFail();
                    }

                    @Override
                    public void onCancel() {
                        sdkInterface.initFail();
                    }

                    @Override
                    public boolean onShowTipDialog() {
                        return true;
                    }

                    @Override
                    public String getPermissionTip() {
                        return null;
                    }
                });
            }

            @Override
            public void onDisagree() {
                //不同意则退出游戏
                ((Activity) mContext).finish();
                // Disagreeing ends the game: the activity is finished, then the process is killed,
                // with System.exit as a final step.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });


    }

    /**
     * Delegates unchanged to the Platform implementation.
     */
    @Override
    public void loginTo007(Context context, String channel_login_data, SDKChongChongCallBack sdkChongChongCallBack) {
        super.loginTo007(context, channel_login_data, sdkChongChongCallBack);
    }

    /**
     * The flag check runs inside the posted runnable, so it sees any value set by the logout
     * listener before the post executes.
     */
    @Override
    public void login() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (isSwitchAccount) {
                    //由注销回调触发的登录，这里跳过一次
                    Log.e(TAG, "切换小号无需登录");
                    isSwitchAccount = false;
                } else {
                    Log.e(TAG, "---------------->开始登录");
                    // On success, uid and token go to loginToServer. Cancel and fail both report
                    // -1 with an empty Bundle, and the SDK's failure message is not passed on.
                    CCPaySdk.getInstance().login((Activity) mContext, true, new SdkLoginListener() {
                        @Override
                        public void onLoginSuccess(SdkUser sdkUser) {
                            loginToServer(sdkUser.uid, sdkUser.token);
                        }

                        @Override
                        public void onLoginCancel() {
                            sdkInterface.loginResult(-1, "登录取消", new Bundle());
                        }

                        @Override
                        public void onLoginFail(String msg) {
                            sdkInterface.loginResult(-1, "登录失败", new Bundle());
                        }
                    });
                }
            }
        });

    }

    /**
     * Mirrors login: if the flag is already set, the SDK logout is skipped and the flag cleared;
     * otherwise the SDK logs out, which may fire the logout listener registered in init.
     */
    @Override
    public void logout() {
        Log.e(TAG, "logout");
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (isSwitchAccount) {
                    Log.w(TAG, "切换小号直接回调，无需退出");
                    isSwitchAccount = false;
                } else {
                    CCPaySdk.getInstance().logout((Activity) mContext);  //退出当前账号登录
                }
            }
        });
    }

    /**
     * Delegates unchanged to the Platform implementation.
     */
    @Override
    public void pay007(Context context, String channel_pay_data) {
        super.pay007(context, channel_pay_data);
    }

    /**
     * Builds PlayUserInfo from the order and starts the SDK payment on the main thread. The SDK
     * result code is mapped to sdkInterface.payResult.
     */
    @Override
    public void pay(CchOrder cchOrder) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "chongchong支付");
                PlayUserInfo playUserInfo = new PlayUserInfo();
                playUserInfo.setDataType(2);
                // A null or non-numeric server_id throws here inside the posted runnable, so
                // pay4OLGame is not reached.
                playUserInfo.setServerID(Integer.parseInt(cchOrder.getServer_id()));
                playUserInfo.setServerName(cchOrder.getServer_name());
                playUserInfo.setMoneyNum(0);
                // Creation time and level-up time are both the current time in whole seconds, not
                // values taken from the order.
                playUserInfo.setRoleCreateTime(System.currentTimeMillis() / 1000);
                playUserInfo.setRoleGender(1);
                playUserInfo.setRoleID(cchOrder.getRole_id());
                playUserInfo.setRoleLevel(cchOrder.getRole_level());
                playUserInfo.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
                playUserInfo.setRoleName(cchOrder.getRole_name());
                playUserInfo.setVip("1");
                // 金额以分传入，转换为元
                Number priceNumber = Float.parseFloat(cchOrder.getAmount()) / 100;
                CCPaySdk.getInstance().pay4OLGame((Activity) mContext, cchOrder.getCp_order_sn(), cchOrder.getProduct_id(), cchOrder.getProps_name(), priceNumber + "", "", playUserInfo, new SdkPayListener() {
                    @Override
                    public void onPayResult(int code, String msg, String orderId) {
                        // 200 maps to result 1, and 201 to 204 map to -1 with their own message.
                        // Any other code reaches default and sdkInterface gets no pay callback.
                        switch (code) {
                            case 200:
                                sdkInterface.payResult(1, "支付成功", new Bundle());
                                break;
                            case 201:
                                sdkInterface.payResult(-1, "支付失败", new Bundle());
                                break;
                            case 202:
                                sdkInterface.payResult(-1, "支付结果未知", new Bundle());
                                break;
                            case 203:
                                sdkInterface.payResult(-1, "支付取消", new Bundle());
                                break;
                            case 204:
                                sdkInterface.payResult(-1, "取消实名认证", new Bundle());
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });

    }

    /**
     * Maps role_action to the SDK data type: "1" gives 2, "3" gives 4, and anything else,
     * including a missing key, gives 3.
     */
    @Override
    public void setRoleInfo(Map<String, String> cchExtraData) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "chongchong上传");
                PlayUserInfo playUserInfo = new PlayUserInfo();
                int dataType;
                if (Objects.equals(cchExtraData.get("role_action"), "1")) {
                    dataType = 2;
                } else if (Objects.equals(cchExtraData.get("role_action"), "3")) {
                    dataType = 4;
                } else {
                    dataType = 3;
                }
                playUserInfo.setDataType(dataType);
                // server_id and role_level must be numeric strings; a missing or malformed value
                // throws before submitExtraData runs.
                playUserInfo.setServerID(Integer.parseInt(cchExtraData.get("server_id")));
                playUserInfo.setServerName(cchExtraData.get("server_name"));
                playUserInfo.setMoneyNum(0);
                playUserInfo.setRoleCreateTime(System.currentTimeMillis() / 1000);
                playUserInfo.setRoleGender(1);
                playUserInfo.setRoleID(cchExtraData.get("role_id"));
                playUserInfo.setRoleLevel(Long.parseLong(cchExtraData.get("role_level")));
                playUserInfo.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
                playUserInfo.setRoleName(cchExtraData.get("role_name"));
                playUserInfo.setVip("1");
                CCPaySdk.getInstance().submitExtraData(playUserInfo);//角色数据相关传入接口
            }
        });
    }

    /**
     * The SDK shows its exit flow. When the user confirms, the app is killed through the SDK,
     * exitResult(1) is reported, the activity is finished and the JVM exits.
     */
    @Override
    public void exit() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                CCPaySdk.getInstance().exitApp((Activity) mContext, true, new SdkExitAppListener() {
                    @Override
                    public void onExitApp() {
                        CCPaySdk.getInstance().killApp((Activity) mContext);
                        sdkInterface.exitResult(1);
                        ((Activity) mContext).finish();
                        System.exit(0);
                    }
                });
            }
        });
    }

    /**
     * Always posts to the main Looper, even when already on the main thread, so the runnable runs
     * later rather than inline.
     */
    public void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Each lifecycle method calls super first, then forwards to the matching CCPaySdk call.
     */
    @Override
    public void onPause() {
        super.onPause();
        CCPaySdk.getInstance().onPause((Activity) mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        CCPaySdk.getInstance().onResume((Activity) mContext);
    }

    @Override
    public void onStop() {
        super.onStop();
        CCPaySdk.getInstance().onStop((Activity) mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CCPaySdk.getInstance().onDestroy((Activity) mContext);
    }

    /**
     * onStart is forwarded to the SDK's onRestart, not to an onStart counterpart.
     */
    @Override
    public void onStart() {
        super.onStart();
        CCPaySdk.getInstance().onRestart((Activity) mContext);
    }


    /**
     * 某些平台需要关注的生命周期
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CCPaySdk.getInstance().onActivityResult((Activity) mContext, requestCode, resultCode, data);
    }

    /**
     * Results for both request code 1 from the constructor and code 2000 from init reach the SDK
     * through this call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CCPaySdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
