/*
 * Starts the plugin in two stages: starPlugin7 validates the init answer and downloads, then
 * launch, on the UI thread, moves the file into place, loads it and invokes its entry. Each path
 * through this class ends in one listener call, onComplete only when launch returns 0, and an
 * error code from launch reaches onFail unchanged.
 */
package com.galnolix.lib.app;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galnolix.lib.core.SDKCore;
import com.galnolix.lib.core.UpdateDownloader;
import com.galnolix.lib.hezi.data.DatUpdate;
import com.galnolix.lib.hezi.data.InItResult;
import com.galnolix.lib.utils.FileUtil;
import com.galnolix.lib.utils.Log91;
import com.galnolix.plugin.bridge.LaunchParameter;
import com.galnolix.plugin.bridge.SDKException;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Starts the 7001 SDK plugin: downloads the file that the init answer names, loads it through
 * SDKCore's class loader and hands its entry class the launch parameters; the events the game sent
 * meanwhile are then delivered.
 */
public class PluginStart {
    private static final String TAG = "sdk007_PluginStart";
    /**
     * The plugin's entry class; its launch(LaunchParameter) starts it.
     */
    public static final String PLUGIN_ENTRY = "com.galnolix.plugin.sdk.PluginMain";

    public interface LaunchListener {
        void onFail(int errorCode);

        void onComplete();
    }

    public static void starPlugin7(final Activity activity, final LaunchParameter parameter, InItResult inItResult, final LaunchListener listener) {
        DatUpdate plugin = inItResult.getDat_info();
        // Without a plugin URL nothing is downloaded and the failure is reported at once, on the
        // caller's thread.
        if (plugin == null || TextUtils.isEmpty(plugin.getUrl())) {
            listener.onFail(SDKException.CFG_NOT_EXIST);
            return;
        }
        UpdateDownloader.getInstance().download(plugin.getUrl(), activity, new UpdateDownloader.DownloadCallback() {
            // UpdateDownloader answers on a worker thread; the plugin starts on the UI thread.
            @Override
            public void onComplete(final File file) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int errorCode = launch(activity, parameter, file);
                        if (errorCode == 0) {
                            listener.onComplete();
                        } else {
                            listener.onFail(errorCode);
                        }
                    }
                });
            }

            @Override
            public void onError(final Throwable e) {
                // A download error and a missing URL both report CFG_NOT_EXIST, so the code alone
                // does not tell them apart.
                Log91.e(TAG, "插件下载失败 " + e.getMessage());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(SDKException.CFG_NOT_EXIST);
                    }
                });
            }
        });
    }

    /**
     * @return 0 once the plugin runs, else the SDKException code of the failure
     */
    private static int launch(Activity activity, LaunchParameter parameter, File downloaded) {
        File pluginFile = HeZiPluginPath.getApkPluginRes(activity);
        pluginFile.getParentFile().mkdirs();
        // An existing plugin is deleted before the new download takes its path; if that delete
        // fails, DELETE_FILE_ERROR is returned and nothing is launched.
        if (pluginFile.exists() && !FileUtil.delete(pluginFile)) {
            return SDKException.DELETE_FILE_ERROR;
        }
        if (!downloaded.renameTo(pluginFile)) {
            return SDKException.CFG_NOT_EXIST;
        }
        try {
            File dexDir = activity.getDir("sdk007_dex", Context.MODE_PRIVATE);
            // Classes are optimised into the private sdk007_dex directory; the app's loader is the
            // parent, so classes host and plugin share, such as LaunchParameter, resolve to the
            // same Class and getMethod can match.
            DexClassLoader dexClassLoader = new DexClassLoader(pluginFile.getAbsolutePath(), dexDir.getAbsolutePath(), null, activity.getClassLoader());
            SDKCore.resetSystemClassLoader(activity, dexClassLoader);
            parameter.setClassLoader(SDKCore.getSystemClassLoader());
            Class<?> entry = SDKCore.getSystemClassLoader().loadClass(PLUGIN_ENTRY);
            // Calls launch(LaunchParameter) on a fresh instance from the no-argument constructor;
            // an exception inside launch arrives wrapped and, like a missing class or method,
            // becomes CFG_ILLEGAL.
            entry.getMethod("launch", LaunchParameter.class).invoke(entry.getDeclaredConstructor().newInstance(), parameter);
        } catch (Exception e) {
            Log91.e(TAG, "插件启动失败 " + e);
            return SDKException.CFG_ILLEGAL;
        }
        // Reached only after the entry's launch has returned, so the flag is set and the queue run
        // only for a plugin that started.
        SDKCore.hasComplete = true;
        SDKCore.managerQueue();
        return 0;
    }
}
