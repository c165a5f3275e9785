/*
 * Shows the sdk_splash_dialog layout as a dialog. When the dialog is created it schedules its own
 * dismissal after the given number of seconds, then calls the listener.
 */
package com.galnolix.h5game;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.galnolix.h5game.utils.ResourceUtils;
import com.galnolix.lib.hezi.windows.BaseDialog;

/**
 * Shows the splash for the given number of seconds, then dismisses itself and calls afterSplash.
 */
public class SDKSplashDialog extends BaseDialog {
    private final int seconds;
    private SplahListener splashListener;

    public SDKSplashDialog(Context context, int seconds) {
        super(context);
        this.seconds = seconds;
    }

    public void setSplashListener(SplahListener splashListener) {
        this.splashListener = splashListener;
    }

    @Override
    public int getLayout() {
        return ResourceUtils.getLayoutId(mContext, "sdk_splash_dialog");
    }

    @Override
    public void initView(View rootView) {
        // new Handler() takes the looper of the thread running onCreate, which is the UI thread,
        // so dismiss runs there. The delay counts from creation, and 1000L keeps the product a
        // long.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (splashListener != null) {
                    splashListener.afterSplash();
                }
            }
        }, seconds * 1000L);
    }

    public interface SplahListener {
        void afterSplash();
    }
}
