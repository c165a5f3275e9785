/*
 * Builds one AssetManager and one Resources that combine the host app's own APK with an external
 * resource file, and hands them out through a shared instance created on first use. All the work
 * happens in the constructor: init finds both paths, registers each on a new AssetManager through
 * the addAssetPath method found by reflection, then wraps it in Resources using the context's
 * current display metrics and configuration. Any exception there is only printed, which leaves
 * both getters returning null, so callers check for null.
 */
package com.galnolix.lib.core.res;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.galnolix.lib.app.HeZiPluginPath;
import com.galnolix.lib.utils.Log91;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class ResHelper {
    private static ResHelper instance;
    //合并后的AssetManager
    private AssetManager mAssetManager;
    //合并后的Resources
    private Resources mResources;

    private ResHelper(Context context) {
        init(context);
    }

    public static ResHelper getInstance(Context context) {
        // Only the first caller's context is used to build the merged resources; contexts passed
        // on later calls are ignored.
        if (instance == null) {
            instance = new ResHelper(context);
        }
        return instance;
    }

    /**
     * 合并宿主Apk与外置资源
     *
     * @param mContext
     */
    private void init(Context mContext) {
        try {
            //1. 初始化AssetManager对象
            AssetManager mAssetManager = AssetManager.class.newInstance();
            //找到addAssetPath方法
            Method mAddAssetPathMethod = mAssetManager.getClass().getMethod("addAssetPath", String.class);
            String resFilePath = HeZiPluginPath.getApkPluginRes(mContext).getAbsolutePath();
            Log91.i("res的路径--->" + resFilePath);

            // The host APK is registered before the external file; if no host path is found, only
            // the external file is added.
            String baseApkPath = baseApkPath(mContext);
            if (!TextUtils.isEmpty(baseApkPath)) {
                Log91.i("重设原生资源--->" + baseApkPath);
                mAddAssetPathMethod.invoke(mAssetManager, baseApkPath);
            }
            Log91.i("设置外置资源resFilePath--->" + resFilePath);
            mAddAssetPathMethod.invoke(mAssetManager, resFilePath);

            //2. 初始化Resource对象
            mResources = new Resources(mAssetManager, mContext.getResources().getDisplayMetrics(),
                    mContext.getResources().getConfiguration());

            //mAssetManager属性  变为合并后的AssetManager
            this.mAssetManager = mResources.getAssets();

        } catch (Exception e) {
            // On failure neither field is assigned, so getAssetManager and getResources return
            // null.
            e.printStackTrace();
        }
    }

    /**
     * Uses getPackageResourcePath when it is non-null, otherwise runs "pm path <package>" and
     * keeps the first output line. Everything before the first '/' is then cut off, so
     * "package:/data/app/x/base.apk" becomes "/data/app/x/base.apk". On IOException the value held
     * so far is returned, which is null if the command could not be run or read.
     */
    public String baseApkPath(Context context) {
        String apkPath = null;
        try {
            apkPath = context.getApplicationContext().getPackageResourcePath();
            if (apkPath == null) {
                Process process = Runtime.getRuntime().exec("pm path " + context.getPackageName());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                apkPath = bufferedReader.readLine();
                // Only the first line of the command output is read before the process is
                // destroyed.
                process.destroy();
            }
            apkPath = apkPath.substring(apkPath.indexOf("/"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return apkPath;
    }

    public AssetManager getAssetManager() {
        return mAssetManager;
    }

    public Resources getResources() {
        return mResources;
    }
}
