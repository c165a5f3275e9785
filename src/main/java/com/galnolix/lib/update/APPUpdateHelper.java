/*
 * downLoad shows a non-cancelable dialog for the offered version. excDownload streams the file on
 * an RxJava io thread and delivers progress and the end through a main-looper scheduler.
 * installApk opens a package in the installer.
 */
package com.galnolix.lib.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.galnolix.lib.hezi.data.DatUpdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * APP 更新: offers the update, downloads it and hands it to the package installer.
 */
public class APPUpdateHelper {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posts RxJava deliveries onto the main looper, so observers run on the UI thread.
     */
    private static final Scheduler mainThread = Schedulers.from(mainHandler::post);

    public static void downLoad(Activity activity, DatUpdate updateApp) {
        APPUpdateDialog dialog = APPUpdateDialog.makeDialog(activity, updateApp.getUrl(), updateApp.getTips(), updateApp.getSdk_version());
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Downloads on a worker thread; the observer sees each progress step, then the end, on the UI
     * thread.
     */
    public static void excDownload(Activity activity, final DownloadTask task, DownLoadObserver observer) {
        Observable.<DownloadTask>create(emitter -> {
            Request request = new Request.Builder().url(task.getUrl()).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                // A failed status or missing body throws, Observable.create turns the throw into
                // onError, and no file is opened.
                if (!response.isSuccessful() || body == null) {
                    throw new Exception("HTTP " + response.code());
                }
                File dir = new File(task.getDirectory());
                dir.mkdirs();
                // contentLength is -1 when the size is unknown; progress then stays 0, so a task
                // starting at 0 sees no progress step.
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream();
                     FileOutputStream out = new FileOutputStream(new File(dir, task.getFilename()))) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Computed in long before the int cast: a first 8192-byte read of 1000000
                        // gives 0 and emits nothing, while 16384 bytes gives 1638400 / 1000000 =
                        // 1.
                        int progress = total > 0 ? (int) (100 * done / total) : 0;
                        // Emitting only on a changed percent caps the steps at 100, and the same
                        // task object is sent each time.
                        if (progress != task.getProgress()) {
                            task.setProgress(progress);
                            emitter.onNext(task);
                        }
                    }
                }
            }
            // Runs after both streams are closed, so the file is complete when onComplete arrives.
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(mainThread).subscribe(observer);
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
