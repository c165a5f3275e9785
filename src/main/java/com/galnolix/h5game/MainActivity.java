/*
 * Hosts the game as a full-screen Activity that drives the startup flow and forwards lifecycle
 * events to the SDK singleton. onCreate checks the network first, showing either a retry dialog
 * that loops through the wireless settings screen or a splash; it then sets up the layout, the X5
 * engine and the WebView. After the splash, initSDK initialises the SDK, blanks the WebView and
 * after 500 ms calls login, whose success loads the login URL the SDK returns. A logout with code
 * 1 or 3 clears the WebView and starts login again, and the back key routes through the SDK's exit
 * flow. mH5GameWebView is shared by all of these steps and is assigned only in initWebview.
 */
package com.galnolix.h5game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.galnolix.h5game.utils.LogUtil;
import com.galnolix.h5game.utils.MyRelativeLayout;
import com.galnolix.h5game.utils.NetWorkUtil;
import com.galnolix.h5game.utils.ResourceUtils;
import com.galnolix.lib.SDK007Manager;
import com.galnolix.lib.channel.ChannelConstants;
import com.galnolix.lib.cp.LogoutResult;
import com.galnolix.lib.cp.UserResult;
import com.galnolix.lib.listener.OnExitListener;
import com.galnolix.lib.listener.OnInitListener;
import com.galnolix.lib.listener.OnLoginListener;
import com.galnolix.lib.listener.OnLogoutListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class MainActivity extends Activity {
    /**
     * Request code that marks the return from the wireless settings screen, so onActivityResult
     * knows to re-check the network.
     */
    public static int NETWORK_ACTIVITY_BACK = 9999;
    private WebView mH5GameWebView;
    private TextView mLoadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, which initView calls later, or the window feature cannot
        // be applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);




        super.onCreate(savedInstanceState);
        LogUtil.d("H5GameActivity onCreate");
        // 1. 检查网络
        checkNetworkStatus();
        // 2. 初始化View
        initView();
        // 3. 初始化X5
        initX5Environment();
        // 4. 初始化WebView
        initWebview();



    }


    private void initView() {
        // Layout and view ids are looked up by name at runtime through ResourceUtils rather than
        // through R constants.
        setContentView(ResourceUtils.getLayoutId(this, "h5_main_activity"));

        MyRelativeLayout rootLayout = (MyRelativeLayout) findViewById(ResourceUtils.getId(this, "root_view"));
        rootLayout.setFitsSystemWindows(true);
        mLoadingText = (TextView) findViewById(ResourceUtils.getId(this, "mir_loading_text"));
    }


    private void showSplash() {
        // Once the splash finishes, the listener runs initSDK, so the SDK starts only after the
        // splash.
        SDKSplashDialog splashDialog = new SDKSplashDialog(this,3);
        splashDialog.setSplashListener(new SDKSplashDialog.SplahListener() {
            @Override
            public void afterSplash() {
                initSDK();
            }
        });
        splashDialog.setCancelable(false);

        splashDialog.show();

    }

    /*
    初始化SDK，如果初始化成功。则直接启动游戏
     */
    private void initSDK() {
        LogUtil.d("initSDK");
        SDK007Manager.getInstance().initSDK(this, new OnInitListener() {
            @Override
            public void onSuccess() {
                LogUtil.d("H5GameActivity init success");
                String backgroud = ChannelConstants.CHANNEL_game_img;
                LogUtil.d("游戏背景图: "+backgroud);

                clearWebView();
                // The page is blanked on init and re-filled only when login succeeds.
                mH5GameWebView.loadUrl("about:blank");

                mH5GameWebView.setVisibility(View.VISIBLE);
                mLoadingText.setVisibility(View.INVISIBLE);
                LogUtil.d("h5 login start");
                // new Handler() binds to the Looper of the thread running this callback, so the
                // delayed login runs there 500 ms later.
                Handler handler = new Handler();
                //登入
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        login();
                    }
                },500);

            }

            @Override
            public void onFail(String result) {
                LogUtil.d("H5GameActivity init fail");

            }
        });

        // Registered right after initSDK is called, whether or not init succeeds.
        SDK007Manager.getInstance().setOnLogoutListener(new OnLogoutListener() {
            @Override
            public void onLogoutResult(LogoutResult logoutResult) {
                // Codes other than 1 or 3 are ignored; for those two, the page is reset and login
                // starts again on the UI thread through post.
                if (logoutResult.getCode() == 1 || logoutResult.getCode() == 3) {

                    mH5GameWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("h5 logout");
                            String backgroud = ChannelConstants.CHANNEL_game_img;
                            LogUtil.d("游戏背景图: "+backgroud);

                            clearWebView();
                            mH5GameWebView.loadUrl("about:blank");

                            LogUtil.d("h5 login start");
                            login();
                        }
                    });

                }
            }
        });
    }

    public void login() {
        LogUtil.d("h5 login");
        SDK007Manager.getInstance().login(new OnLoginListener() {
            @Override
            public void onFinish(final UserResult result) {
                // Result code 1 is the only success path; any other code shows the SDK's message
                // and leaves the page as it is.
                if (result.getResultCode() == 1) {
                    /**
                     * 登录成功
                     */
                    LogUtil.d("h5 login 成功");

                    // post moves the load onto the UI thread, since the SDK callback thread is not
                    // known here.
                    mH5GameWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            clearWebView();
                            mH5GameWebView.loadUrl(result.getLoginUrl());
                        }
                    });
                } else {
                    Toast.makeText(mH5GameWebView.getContext(), result.getResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 初始化webview
     */
    private void initWebview() {
        LogUtil.d("H5GameActivity initWebview");
        mH5GameWebView = (WebView) findViewById(ResourceUtils.getId(this, "mir_wv_h5"));

        // 设置 debug 模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // As in the view's own check, only builds marked debuggable.
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        LogUtil.d("mH5GameWebView : "+mH5GameWebView);
        // Applies only when the X5 engine is active: 80 * 1024 * 1024 is 83,886,080 bytes, passed
        // to X5 as its disk cache size.
        if (mH5GameWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putInt("maxSize", 80 * 1024 * 1024);
            LogUtil.d("当前浏览器内核为: "+mH5GameWebView.getX5WebViewExtension());
            mH5GameWebView.getX5WebViewExtension().invokeMiscMethod("setDiskCacheSize", data);
        }

        mH5GameWebView.setKeepScreenOn(true);
    }

    protected void hideBottomUIMenu() {
        LogUtil.d("H5GameActivity hideBottomUIMenu");
        // Below KitKat a single value is set; from KitKat the new flags are ORed into the current
        // ones, so flags already set are kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else {//for new api versions.
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY );
        }
    }

    private void checkNetworkStatus() {
        LogUtil.d("H5GameActivity checkNetworkStatus");
        String networkStatus = NetWorkUtil.getCurrentNetworkType(this);
        // The constant goes first, so a null network type cannot throw and counts as available.
        if ("unavailable".equals(networkStatus)) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            // The dialog cannot be dismissed; its only way out is the settings screen, and
            // returning from it re-runs this check.
            alertBuilder.setCancelable(false);
            alertBuilder.setPositiveButton("检查网络", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent settingList = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    MainActivity.this.startActivityForResult(settingList, NETWORK_ACTIVITY_BACK);
                }
            }).setMessage("网络连接失败").show();
        } else {
            showSplash();
        }
    }


    private void initX5Environment() {
        LogUtil.d("H5GameActivity initX5Environment");
        HashMap map = new HashMap();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        // The TBS settings map is applied before the X5 environment initialises.
        QbSdk.initTbsSettings(map);

        QbSdk.initX5Environment(getApplicationContext(), null);



    }

    public static Properties readPropertites(Context context, String fileName) {
        Properties props = new Properties();
        try {
            InputStream resourceAsStream = context
                    .getResources().getAssets().open(fileName);
            props.load(resourceAsStream);
            resourceAsStream.close();
        } catch (IOException e) {
            // Returns null rather than an empty Properties when the asset cannot be opened or
            // read.
            return null;
        }
        return props;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback calls super first, then forwards the event to the SDK.
        SDK007Manager.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDK007Manager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDK007Manager.getInstance().onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        SDK007Manager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDK007Manager.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings screen re-runs the network check, which shows the dialog
        // again or moves on to the splash.
        if(requestCode == NETWORK_ACTIVITY_BACK){
            checkNetworkStatus();
        }
        // Every result, including the settings return, is also forwarded to the SDK.
        SDK007Manager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDK007Manager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is always consumed, so the Activity never closes on its own; the process ends
            // only if the SDK reports a successful exit.
            case KeyEvent.KEYCODE_BACK:
                SDK007Manager.getInstance().exit(new OnExitListener() {
                    @Override
                    public void onSuccess() {
                        // System.exit ends the whole process, skipping the usual Activity finish.
                        System.exit(0);
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public void clearWebView() {
        // clearCache(true) also deletes disk cache files, so the next load refetches resources
        // that are not served locally.
        mH5GameWebView.clearCache(true);
        mH5GameWebView.clearHistory();
        mH5GameWebView.clearFormData();
        mH5GameWebView.clearMatches();

    }


}
