/*
 * Holds static SDK state: a queue of pending event deliveries and the class loader swapped into
 * the app's base context. sendEvent queues a task that hands event JSON to the shared
 * HostObservable. Tasks only reach the main-thread handler once hasComplete is true and
 * managerQueue runs, so events sent earlier wait in the queue. getSystemClassLoader returns null
 * until resetSystemClassLoader has run.
 */
package com.galnolix.lib.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galnolix.lib.utils.Log91;
import com.galnolix.plugin.bridge.HostObservable;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public class SDKCore {

    public static String mAppId;
    private static final String TAG = "sdk007_PluginLauncher";
    private static InjectClassLoader injectClassLoader;
    /**
     * Until this is true, sendEvent only queues, and events queued earlier are sent by the next
     * managerQueue call.
     */
    public static boolean hasComplete = false;
    private static PropertiesInfo info;
    private static HostObservable eventObservable = new HostObservable();
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static LinkedList<Runnable> queues = new LinkedList<>();

    public static HostObservable getEventObservable() {
        return eventObservable;
    }

    public static void sendEvent(String eventJson) {
        queues.add(new Runnable() {
            @Override
            public void run() {
                try {
                    // Null or empty JSON is only checked when the task runs, so such events still
                    // take a queue slot but notify no one.
                    if (eventJson != null && !eventJson.equals("")) {
                        SDKCore.getEventObservable().setChangeByData(eventJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (hasComplete) {
            managerQueue();
        }
    }

    /**
     * Drains the whole queue by removing the head and recursing, so recursion depth equals queue
     * length. Every task is posted with the same 200 ms delay and so runs on the main thread in
     * queue order.
     */
    public static void managerQueue() {
        if (queues.size() > 0) {
            Runnable runnable = null;
            try {
                runnable = queues.removeFirst();
            } catch (NoSuchElementException e) {
                e.printStackTrace();
            }
            if (runnable != null) {
                handler.postDelayed(runnable, 200);
            }
            managerQueue();
        }
    }



    public static InjectClassLoader getSystemClassLoader() {
        return injectClassLoader;
    }


    public static void resetSystemClassLoader(Context context, ClassLoader dexClassLoader) throws NoSuchFieldException, IllegalAccessException {

        // Unwraps the context to its base. If that base is not a ContextImpl, one more mBase level
        // is read.
        Context mBase = (Context) new Smith<>(context, "mBase").get();
        if (!mBase.getClass().getName().equals("android.app.ContextImpl")) {
            mBase = (Context) new Smith<>(mBase, "mBase").get();
        }

        ClassLoader originalClassLoader = null;

        Smith<ClassLoader> mBaseClassLoader = new Smith<>(mBase, "mClassLoader");
        boolean isBaseClassLoader = false;
        try {
            originalClassLoader = mBaseClassLoader.get();
            if (originalClassLoader != null) {
                isBaseClassLoader = true;
            }
        } catch (Exception e) {
            Log91.i(TAG, "mBaseAppRuntimeClassLoader" + e.getMessage());
        }


        Smith<ClassLoader> packageInfoClassLoader = null;
        // The mPackageInfo loader is tried only when the base context held no loader. If neither
        // lookup yields a loader, the injected loader is built with a null parent.
        if (originalClassLoader == null) {
            try {
                Object mPackageInfo = new Smith<>(mBase, "mPackageInfo").get();
                packageInfoClassLoader = new Smith<>(mPackageInfo, "mClassLoader");
                originalClassLoader = packageInfoClassLoader.get();
            } catch (Exception e) {
                Log91.i(TAG, "mPackageInfo mClassLoader：" + e.getMessage());
            }
        }
        injectClassLoader = new InjectClassLoader(originalClassLoader, dexClassLoader);
        if (packageInfoClassLoader != null) {
            packageInfoClassLoader.set(injectClassLoader);
        }
        if (isBaseClassLoader) {
            mBaseClassLoader.set(injectClassLoader);
        }
    }


}
