/*
 * Downloads a file through FileDownloadManager while a horizontal progress dialog shows kilobytes,
 * then hands the finished file to the system installer with an ACTION_VIEW intent carrying the APK
 * MIME type. The dialog is built in the constructor and shown right after the request is enqueued.
 * It is dismissed by either the success or the failure callback, and a toast reports the outcome.
 */
package com.solviro.reader.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

public class APKDownloadManager extends FileDownloadManager {

    private Context context;

    // 显示文件下载进度信息
    private ProgressDialog progressDialog;


    /**
     * Each constructor runs the base constructor first, which builds the download handler, and
     * then stores the context before creating the dialog, because the dialog needs that context.
     */
    public APKDownloadManager(Context context, String url, File path, String fileName) {
        super(url, path, fileName);
        this.context = context;
        initHandler();
    }

    public APKDownloadManager(Context context, String url, String path, String fileName) {
        super(url, path, fileName);
        this.context = context;
        initHandler();
    }

    public APKDownloadManager(Context context, String url, String path) {
        super(url, path);
        this.context = context;
        initHandler();
    }

    public APKDownloadManager(Context context, String url, File path) {
        super(url, path);
        this.context = context;
        initHandler();
    }

    /**
     * Passes an empty save path, so the base class takes the file name from the last segment of
     * the url.
     */
    public APKDownloadManager(Context context, String url) {
        super(url, "");
        this.context = context;
        initHandler();
    }

    /**
     * 初始化进度条对话框
     */
    private void initHandler() {
        // This private method is separate from the base class's own initHandler and only builds
        // the dialog; the "%1dKB / %2dKB" format shows progress and max as kilobytes.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("文件下载中，请稍后...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressNumberFormat("%1dKB / %2dKB");
    }

    /**
     * 开启APK文件下载
     */
    @Override
    public void download() {
        // The base call only enqueues the request and returns at once, so the dialog appears while
        // the transfer runs.
        super.download();
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void onDownloadSuccess(File file) {
        progressDialog.dismiss();
        showToast("文件下载成功");
        // 安装软件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type makes the view intent open the package installer for the downloaded
        // file.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    /**
     * 下载失败的时候回调这个方法
     *
     * @param e
     */
    @Override
    public void onDownloadFail(Exception e) {
        progressDialog.dismiss();
        showToast("文件下载失败");
    }

    @Override
    public void onDownloadProgressChanged(long fileSize, long downloadProgress, int percent) {
        try {
            // Converts bytes to kilobytes to match the dialog format; e.g. a size of 3,145,728
            // bytes with 1,048,576 downloaded becomes max 3072 and progress 1024.
            int value = (int) fileSize / 1024;
            int progress = (int) downloadProgress / 1024;
            fileSize = value;
            downloadProgress = progress;
        } catch (Exception e) {
            System.out.println("long 到 int 转换异常 ：" + e);
        }
        progressDialog.setMax((int) fileSize);
        progressDialog.setProgress((int) downloadProgress);
    }

    /**
     * 显示Toast提示
     */
    private void showToast(String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
