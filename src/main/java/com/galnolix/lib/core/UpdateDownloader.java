/*
 * Downloads a plugin file into the app's files directory with resume support and reports the
 * finished file or an error through a DownloadCallback. download chains three steps on a new
 * thread: it asks for the remote length, then picks a target file, then runs a ranged download
 * that appends to it and drops the .part suffix. The target is the largest leftover file with the
 * same recorded length from a process no longer running, or else a new .part file. The finished
 * file's recorded length is then checked against its real size, and the singleton's UpdateState is
 * reset per download and filled in by each step.
 */
package com.galnolix.lib.core;

import android.app.ActivityManager;
import android.content.Context;

import com.galnolix.lib.utils.FileUtil;
import com.galnolix.lib.utils.Log91;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UpdateDownloader {

    /**
     * Progress of the current download. fileLength is the remote length, rangeLength the bytes
     * already on disk when the request starts, and currentLength those bytes plus everything read
     * since.
     */
    public static class UpdateState {
        public long currentLength;
        public long rangeLength;
        public int progress;
        public File apkFile;
        public long fileLength;
        /**
         * Set when the finished file is deleted for a bad name or length.
         */
        public boolean updateFail = false;

        /**
         * Percentage of fileLength received, truncated: 512 of 2048 bytes gives 51200 / 2048.0 =
         * 25.0, so 25. A fileLength of 0 makes the division infinite or NaN, which the int cast
         * turns into Integer.MAX_VALUE or 0.
         */
        public int buildProgressInt() {
            return (int) (100 * currentLength / (double) fileLength);
        }
    }

    public static final String TAG = "sdk007_down";
    private static UpdateDownloader instance;

    /**
     * Shared by the three stream steps and replaced at the start of every download call.
     */
    private UpdateState updateState;
    private OkHttpClient okHttpClient;
    private DownloadCallback callback;

    public static UpdateDownloader getInstance() {
        if (instance == null) instance = new UpdateDownloader();
        return instance;
    }

    private UpdateDownloader() {
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Returns at once. All network and file work and every callback call happen on the new thread,
     * since no observeOn is applied.
     */
    public void download(final String url, final Context context, final DownloadCallback callback) {
        updateState = new UpdateState();
        this.callback = callback;
        getRemoteFileLength(url)
                .flatMap(new Function<Long, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(Long fileLong) {
                        File rootDir = new File(getDownPluginPath(context));
                        Log91.i(TAG, "plugin apk length:" + fileLong);
                        Log91.i(TAG, "plugin apk rootDir:" + rootDir);
                        return buildTargetFile(context, rootDir, fileLong);
                    }
                })
                .flatMap(new Function<File, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(File targetFile) {
                        return downloadFile(url, targetFile);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(File targetFile) {
                        String name = targetFile.getName();
                        Log91.i(TAG, "校验文件名-->" + name);
                        // The name must still split into plugin, process name, pid, length and
                        // suffix. Its length part, taken from the remote length, must equal the
                        // size on disk; otherwise the file is deleted and an error is reported.
                        String[] items = name.split("_");
                        if (items.length == 5 && items[0].equals("plugin")) {
                            String lengthStr = items[3];
                            Log91.i(TAG, "记录文件长度-->" + lengthStr + "--真实文件长度-->" + targetFile.length());
                            if (Long.valueOf(lengthStr) != targetFile.length()) {
                                FileUtil.delete(targetFile);
                                Log91.i(TAG, "文件长度不一致,文件被复写过");
                                updateState.updateFail = true;
                                downloadCallback("文件长度不一致,文件被复写过");
                                return;
                            } else {
                                // A matching zero length, meaning the remote length was 0, is
                                // reported as an empty file, and the file is kept.
                                if (targetFile.exists() && targetFile.length() == 0) {
                                    downloadCallback("文件长度为零，空文件");
                                    return;
                                }

                                if (targetFile != null && targetFile.exists() || targetFile.isFile()) {
                                    if (callback != null) {
                                        callback.onComplete(targetFile);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError(new Exception("下载失败了"));
                                    }
                                }
                            }
                        } else {
                            FileUtil.delete(targetFile);
                            updateState.updateFail = true;
                            downloadCallback("下载的temp文件名由五部分组成，现在不符合规则");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures from any of the three steps arrive here, including HTTP errors
                        // and failed renames.
                        Log91.i("下载失败", "download");
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    public static String getDownPluginPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "plugin_down";
    }

    private void downloadCallback(String message) {
        if (callback != null) {
            callback.onError(new Exception(message));
        }
    }

    public interface DownloadCallback {
        void onComplete(File file);

        void onError(Throwable e);
    }

    /**
     * Asks for the whole file with Accept-Encoding identity, so the reported Content-Length is the
     * raw byte count. OkHttp's contentLength is -1 when the server sends none, and the body is
     * closed unread.
     */
    private Observable<Long> getRemoteFileLength(final String url) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                Request.Builder builder = new Request.Builder();
                builder.addHeader("Accept-Encoding", "identity");
                Request request = builder
                        .url(url)
                        .build();
                try {
                    Response response = okHttpClient.newCall(request).execute();
                    long filelength = response.body().contentLength();
                    response.close();
                    updateState.fileLength = filelength;
                    emitter.onNext(filelength);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    private Observable<File> buildTargetFile(final Context context, final File downsDir, final long fileLength) {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> subscriber) {
                ActivityManager activityManager = (ActivityManager)
                        context.getSystemService(Context.ACTIVITY_SERVICE);
                // Snapshot of running processes, used to skip files a live process may still be
                // writing.
                List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();

                if (!downsDir.exists() || !downsDir.isDirectory()) {
                    downsDir.mkdirs();
                }

                File[] files = downsDir.listFiles();
                File lastFile = null;
                if (files != null && files.length > 0) {

                    // Among reusable files the largest is kept, being the one with the most bytes
                    // already downloaded; on a tie the first one listed stays.
                    for (File itemFile : files) {
                        boolean willContinueDownload = pickFile2ContinueDownload(itemFile, processInfos, fileLength);
                        if (willContinueDownload) {
                            if (lastFile != null) {
                                if (lastFile.length() < itemFile.length()) {
                                    lastFile = itemFile;
                                }
                            } else {
                                lastFile = itemFile;
                            }
                        }
                    }
                }

                // Parts are joined by _ and getProcessName turns _ into ., so the name splits into
                // exactly five parts. For example, process com.a.b, pid 1234 and length 2048 give
                // plugin_com.a.b_1234_2048_.dat. An unknown process name appears as null.
                String downloadFileName = "plugin_" + getProcessName(android.os.Process.myPid(), context) + "_" + android.os.Process.myPid() + "_" + fileLength + "_.dat";
                File downloadFile = null;
                if (lastFile != null) {
                    // A reused file is renamed to this process's name and keeps its .part suffix
                    // if it had one, so it now belongs to a running process and no other process
                    // picks it.
                    if (lastFile.getName().contains(".part")) {
                        downloadFileName = downloadFileName + ".part";
                    }
                    downloadFile = new File(downsDir, downloadFileName);
                    //改名
                    lastFile.renameTo(downloadFile);
                } else {
                    // With nothing to reuse, a new empty .part file is created. If a file with
                    // this exact name already exists, nothing is created and downloadFile stays
                    // null.
                    try {
                        downloadFileName = downloadFileName + ".part";
                        File file = new File(downsDir, downloadFileName);
                        if (!file.exists()) {
                            downloadFile = new File(downsDir, downloadFileName);
                            downloadFile.createNewFile();
                        }

                    } catch (IOException e) {
                        subscriber.onError(e);
                        e.printStackTrace();
                    }

                }
                subscriber.onNext(downloadFile);
            }
        });
    }

    /**
     * Returns true only for an existing regular file whose name has the five expected parts, whose
     * recorded length equals remoteFileLength, and whose recorded process name and pid match no
     * running process. A non-numeric length or pid throws NumberFormatException, which fails the
     * stream.
     */
    private boolean pickFile2ContinueDownload(File file, List<ActivityManager.RunningAppProcessInfo> processInfos, long remoteFileLength) {
        if (file.exists() && file.isFile()) {
            // name format: plugin_<processName>_<pid>_<fileLength>_.dat[.part], with "_" in the process name as "."
            String name = file.getName();
            Log91.i(TAG, "校验文件名-->" + name);
            String[] items = name.split("_");
            if (items.length == 5 && items[0].equals("plugin")) {
                String lengthStr = items[3];
                Log91.i(TAG, "文件长度-->" + lengthStr + "--服务器文件长度-->" + remoteFileLength);
                if (Long.valueOf(lengthStr) != remoteFileLength) {
                    Log91.i(TAG, "文件长度不一致");
                    return false;
                }
                String processName = items[1];
                String pid = items[2];
                boolean isProcessRunning = false;
                for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                    // Both name and pid must match, so the same pid under another process name
                    // counts as a different owner. The current process's own files match here too
                    // and are not reused.
                    if (info.processName.replace('_', '.').equals(processName) && Integer.valueOf(pid) == info.pid) {
                        isProcessRunning = true;
                        break;
                    }
                }
                if (!isProcessRunning) {
                    return true;
                }
                return false;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns the name of the process with pID, with _ replaced by ., or null when none is listed;
     * if several match, the last one wins.
     */
    private String getProcessName(int pID, Context context) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = runningAppProcesses.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pID) {
                    processName = info.processName.replace('_', '.');
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    private Observable<File> downloadFile(final String url, final File targetFile) {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> subscriber) {
                if (targetFile == null) {
                    Log91.i(TAG, "正在下载");
                    subscriber.onError(new Exception("正在下载"));
                    return;
                }

                // Both counters start at the bytes already on disk, so progress resumes from
                // there.
                updateState.currentLength = targetFile.length();
                updateState.rangeLength = targetFile.length();

                try {
                    byte[] readBytes = new byte[8192];
                    Request.Builder builder = new Request.Builder();
                    // A non-empty file resumes from its length; for example, 1000 bytes on disk
                    // sends Range: bytes=1000-. The explicit Accept-Encoding header stops OkHttp
                    // from adding gzip, so the appended bytes are the server's raw bytes.
                    if (targetFile.length() > 0) {
                        builder.addHeader("Range", "bytes=" + targetFile.length() + "-");
                        builder.addHeader("Accept-Encoding", "");
                    }

                    Request request = builder
                            .url(url)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    if (response == null) return;
                    // 416: the file already reaches the end, and its length is checked after; any other
                    // error status answers nothing of the file.
                    boolean reachesEnd = response.code() == 416;
                    if (!response.isSuccessful() && !reachesEnd) {
                        response.close();
                        subscriber.onError(new Exception("下载失败 " + response.code()));
                        return;
                    }
                    InputStream inputStream = response.body().byteStream();
                    Log91.i("downloadFile response", response.headers().toString());

                    // Opened in append mode so new bytes follow those already on disk; both
                    // streams are closed even if a read or write throws.
                    FileOutputStream fos = new FileOutputStream(targetFile.getAbsoluteFile(), true);
                    try {
                        // With a 416 the loop is skipped and the file is only renamed; its size is
                        // checked later in onNext.
                        while (!reachesEnd) {
                            int readLength = inputStream.read(readBytes);
                            if (readLength == -1) break;
                            updateState.currentLength += readLength;
                            fos.write(readBytes, 0, readLength);
                        }
                    } finally {
                        fos.close();
                        inputStream.close();
                    }
                    // Dropping .part marks the file complete, so
                    // plugin_com.a.b_1234_2048_.dat.part becomes plugin_com.a.b_1234_2048_.dat. A
                    // name without .part is renamed to itself.
                    String name = targetFile.getName().replace(".part", "");
                    File file = new File(targetFile.getParentFile(), name);
                    boolean flag = targetFile.renameTo(file);
                    if (flag) {
                        subscriber.onNext(file);
                    } else {
                        subscriber.onError(new Exception("下载失败"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                }
            }
        });
    }


}
