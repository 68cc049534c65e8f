/*
 * Builds the APK path from a name, starts a forced FileDownloader task to that path, reads
 * progress by task id, and opens the system installer for the finished file. getID derives its id
 * from the same url and path that downloadApk uses, so callers can query getProgress and
 * getMaxProgress for a running download. The nested listener gives empty bodies to pending, paused
 * and warn, so subclasses fill in only the callbacks they need.
 */
package com.fenberel.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.fenberel.android.FenberelApplication;

import java.io.File;

/**
 * 安装包下载（FileDownloader）和安装
 */
public class DownloadUtils {

    /** 安装包保存路径：应用的外部文件目录（没有时用内部文件目录）下的 name.apk */
    public static String getApkPath(String name) {
        Context ctx = FenberelApplication.AppCtx;
        // getExternalFilesDir returns null when external storage is unavailable, which is why
        // internal storage is the fallback.
        File dir = ctx.getExternalFilesDir(null);
        return new File(dir != null ? dir : ctx.getFilesDir(), name + ".apk").getAbsolutePath();
    }

    /** 下载安装包。文件名不随版本变，所以总是重新下载，不用旧文件。 */
    public static void downloadApk(String url, String name, DownloadListener listener) {
        FileDownloader.getImpl().create(url).setPath(getApkPath(name)).setForceReDownload(true)
                .setListener(listener).start();
    }

    public static int getID(String url, String name) {
        // Passing the same url and name as downloadApk gives the same path, so the id matches the
        // task that downloadApk started.
        return FileDownloadUtils.generateId(url, getApkPath(name));
    }

    public static int getMaxProgress(int id) {
        // Total size in bytes of the task, used as the progress maximum alongside getProgress.
        return (int) FileDownloader.getImpl().getTotal(id);
    }

    public static int getProgress(int id) {
        return (int) FileDownloader.getImpl().getSoFar(id);
    }

    /** 打开安装界面；7.0 起用 FileProvider 给出 content:// 地址 */
    public static Intent getInstallAPKIntent(String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(FenberelApplication.AppCtx, "com.fenberel.android.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent.setDataAndType(uri, "application/vnd.android.package-archive");
    }

    public static void installAPK(String path) {
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, which
        // getInstallAPKIntent adds.
        FenberelApplication.AppCtx.startActivity(getInstallAPKIntent(path));
    }

    /** 下载回调，只需实现 progress、error、completed */
    public static abstract class DownloadListener extends FileDownloadListener {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    }
}
