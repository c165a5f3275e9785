/*
 * Shows an app-update prompt with a tips text, an update button and a cancel button. The
 * constructor requires an Activity and derives the APK file name from the app id and version. On
 * update, initView's listener checks permissions, swaps the button row for a progress row and
 * starts the download through APPUpdateHelper. The observer updates the bar and percent text,
 * offers a retry link on error, and hands the finished file to the installer. Cancel finishes the
 * activity and ends the process.
 */
package com.galnolix.lib.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnolix.lib.app.PermissionsManager;
import com.galnolix.lib.hezi.GameConfig007;
import com.galnolix.lib.hezi.LayoutUtils;
import com.galnolix.lib.hezi.windows.BaseDialog;
import com.galnolix.lib.utils.FileUtil;
import com.galnolix.lib.utils.Log91;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

/**
 * APP 更新弹窗
 */
public class APPUpdateDialog extends BaseDialog {

    private String url; //下载地址
    private String tips; //提示语
    private int sdk_version; //版本号
    private Activity activity;

    String fileName;

    public APPUpdateDialog(Context context, String url, String tips, int sdk_version) {
        super(context);
        // The context is cast to Activity, so passing any other Context fails here with a
        // ClassCastException.
        this.activity = (Activity) context;
        this.url = url;
        this.tips = tips;
        this.sdk_version = sdk_version;
        // For example, appId "abc" and sdk_version 12 give "abc_12.apk", so repeated downloads of
        // one version target the same file.
        this.fileName = GameConfig007.appId + "_" + sdk_version + ".apk";
    }

    private View sdk007_ll_update_btn; //升级按钮
    private View sdk007_ll_update_progress; //升级进度
    private ProgressBar progressBar;
    private TextView sdk007_tv_update_progress;
    private TextView sdk007_update_tips;
    private TextView iy_tv_re_download;

    @Override
    public int getLayout() {
        // The layout and every view id below are resolved by resource name at runtime.
        return LayoutUtils.getLayout(mContext, "sdk_007_dialog_app_update_host");
    }

    @Override
    public void initView(View rootView) {
        sdk007_ll_update_btn = rootView.findViewById(LayoutUtils.getIdByName(mContext, "id", "sdk007_ll_update_btn"));
        sdk007_ll_update_progress = rootView.findViewById(LayoutUtils.getIdByName(mContext, "id", "sdk007_ll_update_progress"));
        rootView.findViewById(LayoutUtils.getIdByName(mContext, "id", "sdk007_btn_update_ok")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 立即更新
                //1 检查权限
                boolean hasPermissions = PermissionsManager.hasPermissions(activity);
                // When permission is missing it only requests it and returns; the user must tap
                // update again after granting.
                if (!hasPermissions) {
                    PermissionsManager.requestPermissions(activity);
                } else {
                    // show progress
                    sdk007_ll_update_btn.setVisibility(View.GONE);
                    sdk007_ll_update_progress.setVisibility(View.VISIBLE);
                    // 开始下载
                    DownloadTask downloadTask = createDownloadTask(url);
                    if (downloadTask != null) {
                        APPUpdateHelper.excDownload(activity, downloadTask, new DownLoadObserver() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                Log91.e("下载失败");
                                iy_tv_re_download.setText("下载失败，点击重试");
                                iy_tv_re_download.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View retry) {
                                        // Clearing the listener and text stops the retry link from
                                        // starting a second download while the new attempt runs.
                                        iy_tv_re_download.setOnClickListener(null);
                                        iy_tv_re_download.setText("");
                                        // v is the update button from the outer click, so this
                                        // reruns the whole flow: permission check, a fresh
                                        // DownloadTask and a new observer.
                                        v.performClick();
                                    }
                                });
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                Log91.e("下载成功");
                                iy_tv_re_download.setText("下载成功");
                                // 跳转到安装
                                String filePath = downloadTask.getDirectory() + File.separator + downloadTask.getFilename();
                                APPUpdateHelper.installApk(mContext, filePath);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                            }

                            @Override
                            public void onNext(DownloadTask downloadTask) {
                                super.onNext(downloadTask);
                                // The raw progress value drives both the bar and the label, for
                                // example 45 gives "45%".
                                int progress = downloadTask.getProgress();
                                progressBar.setProgress(progress);
                                String bPro = progress + "%";
                                sdk007_tv_update_progress.setText(bPro);
                            }
                        });
                    } else {
                        Toast.makeText(mContext, "下载链接失效", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // 暂不更新，退出游戏
        rootView.findViewById(LayoutUtils.getIdByName(mContext, "id", "sdk007_btn_update_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击取消
                ((Activity) mContext).finish();
                // finish alone would leave the process running; System.exit(0) ends it, so
                // declining the update quits the game.
                System.exit(0);
            }
        });
        // These views are assigned after the listeners are attached, which works because the
        // listeners read them only when clicked or called back, after initView has returned.
        progressBar = (ProgressBar) rootView.findViewById(LayoutUtils.getIdByName(mContext, "id", "sdk007_update_progress"));
        sdk007_tv_update_progress = (TextView) rootView.findViewById(LayoutUtils.getIdByName(mContext, "id", "sdk007_tv_update_progress"));
        sdk007_update_tips = (TextView) rootView.findViewById(LayoutUtils.getIdByName(mContext, "id", "sdk007_tv_update_tips"));
        iy_tv_re_download = (TextView) rootView.findViewById(LayoutUtils.getIdByName(mContext, "id", "iy_tv_re_download"));
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The tips text is applied each time the dialog is shown, not once in initView.
                sdk007_update_tips.setText(tips);
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private DownloadTask createDownloadTask(String url) {
        // Null and empty URLs both yield null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        DownloadTask downloadTask = new DownloadTask(url);
        downloadTask.setDirectory(FileUtil.getSDPath());
        downloadTask.setFilename(fileName);
        return downloadTask;
    }

    /**
     * Factory that just calls the constructor, with the same Activity requirement.
     */
    public static APPUpdateDialog makeDialog(Context context, String url, String tips, int sdk_version) {
        return new APPUpdateDialog(context, url, tips, sdk_version);
    }
}
