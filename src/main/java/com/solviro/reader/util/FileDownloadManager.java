/*
 * Base class for downloading one url to a local file with OkHttp. A constructor records the url,
 * the save location and the file name, and derives the name from the url when none is given. It
 * also creates a DownloadHandler for this instance. download() then enqueues an asynchronous
 * request with a DownloadCallback for the same instance, and subclasses receive progress, success
 * and failure through the three abstract callbacks. The total and downloaded lengths are private,
 * and code outside the class reaches them only through the static get and set helpers, which take
 * the instance as their first argument.
 */
package com.solviro.reader.util;

import android.os.Handler;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.File;

import unnamed.DownloadCallback;
import unnamed.DownloadHandler;

/**
 * 通用文件下载
 *
 */
public abstract class FileDownloadManager {

    /**
     * 要下载文件的Url地址
     */
    public String url;

    /**
     * 下载文件保存路径
     */
    public File filePath;
    /**
     * Only one of filePath and stringPath is set, depending on which constructor ran; the other
     * stays null.
     */
    public String stringPath;

    /**
     * 下载完成后的文件名
     */
    public String fileName;

    /**
     * Replaced by a new client on every download() call.
     */
    public OkHttpClient mOkHttpClient;

    protected Request request;

    /**
     * 下载的文件总长
     */
    private long totalLength;

    /**
     * These static accessors give code outside the class read and write access to the private
     * lengths and handler of the given instance; each setter returns the value it stored.
     */
    public static long getTotalLength(FileDownloadManager fm) {
        return fm.totalLength;
    }

    /**
     * 已经下载的文件长度
     */
    private long downloadedLength;

    public static long setDownloadedLength(FileDownloadManager fm,long length) {
        fm.downloadedLength = length;
        return fm.downloadedLength;
    }

    public static Handler getHandler(FileDownloadManager fm) {
        return fm.handler;
    }

    private Handler handler;

    public static long getDownloadedLength(FileDownloadManager fm) {
        return fm.downloadedLength;
    }

    public static long setTotalLength(FileDownloadManager fm,long length) {
        fm.totalLength = length;
        return fm.totalLength;
    }


    public FileDownloadManager(String url, File filePath, String fileName) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        initHandler();
    }

    public FileDownloadManager(String url, String filePath, String fileName) {
        this.url = url;
        this.stringPath = filePath;
        this.fileName = fileName;
        initHandler();
    }

    /**
     * @param url  要下载数据的路径
     * @param path 数据要保存的本地目录路径
     */
    public FileDownloadManager(String url, String path) {
        this.url = url;
        this.stringPath = path;
        String tempFileName = "";
        if (StringUtil.strNotNull(url)) {
            // split drops trailing empty strings, so a url ending in "/" yields the segment before
            // it, while "/" alone yields an empty array, which the length check catches.
            String[] urlSeg = url.split("/");
            if (urlSeg.length > 0) {
                tempFileName = urlSeg[urlSeg.length - 1];
                if (StringUtil.strNotNull(tempFileName)) {
                    int index = tempFileName.indexOf(".apk");
                    String apkFileName = "";
                    if (index > 0) {
                        apkFileName = tempFileName.substring(0, index + ".apk".length());
                        if (StringUtil.strNotNull(apkFileName)) {
                            tempFileName = apkFileName;
                        }
                    } else {
                        int upperCaseIndex = tempFileName.indexOf(".APK");
                        if (upperCaseIndex > 0) {
                            // ".apk".length() equals ".APK".length(), so the cut keeps the
                            // upper-case extension; e.g. "APP.APK?x" becomes "APP.APK".
                            apkFileName = tempFileName.substring(0, upperCaseIndex + ".apk".length());
                            if (StringUtil.strNotNull(apkFileName)) {
                                tempFileName = apkFileName;
                            }
                        }
                    }
                } else {
                    // The fixed fallback name "aaa" is used when the url, its split or its last
                    // segment fails the StringUtil.strNotNull checks.
                    tempFileName = "aaa";
                }
            } else {
                tempFileName = "aaa";
            }
        } else {
            tempFileName = "aaa";
        }
        this.fileName = tempFileName;
        initHandler();
    }

    /**
     * @param url  要下载数据的路径
     * @param path 数据要保存的本地目录路径
     */
    public FileDownloadManager(String url, File path) {
        this.url = url;
        this.filePath = path;
        String tempFileName = "";
        if (StringUtil.strNotNull(url)) {
            String[] urlSeg = url.split("/");
            if (urlSeg.length > 0) {
                tempFileName = urlSeg[urlSeg.length - 1];
                // Unlike the String-path constructor, this one first replaces an empty last
                // segment with the fallback and then still runs the extension trimming, which
                // leaves "aaa" unchanged.
                if (!StringUtil.strNotNull(tempFileName)) {
                    tempFileName = "aaa";
                }
                int index = tempFileName.indexOf(".apk");
                String apkFileName = "";
                if (index > 0) {
                    apkFileName = tempFileName.substring(0, index + ".apk".length());
                    if (StringUtil.strNotNull(apkFileName)) {
                        tempFileName = apkFileName;
                    }
                } else {
                    int upperCaseIndex = tempFileName.indexOf(".APK");
                    if (upperCaseIndex > 0) {
                        apkFileName = tempFileName.substring(0, upperCaseIndex + ".apk".length());
                        if (StringUtil.strNotNull(apkFileName)) {
                            tempFileName = apkFileName;
                        }
                    }
                }
            } else {
                tempFileName = "aaa";
            }
        } else {
            tempFileName = "aaa";
        }
        this.fileName = tempFileName;
        initHandler();
    }


    private void initHandler() {
        // Created during construction, so the handler exists before download() can be called.
        handler = new DownloadHandler(this);
    }

    /**
     * 开启文件下载
     */
    public void download() {
        // enqueue runs the call on OkHttp's dispatcher thread and returns immediately; the
        // DownloadCallback built around this instance receives the response or the failure.
        mOkHttpClient = new OkHttpClient();
        request = new Request.Builder().url(url).build();
        mOkHttpClient.newCall(request).enqueue(new DownloadCallback(this));
    }

    /**
     * 文件下载失败的回调函数
     *
     * @param e Exception
     */
    public abstract void onDownloadFail(Exception e);


    /**
     * 文件下载进度变化时的回调方法
     *
     * @param fileSize         文件总大小
     * @param downloadProgress 目前的下载进度
     * @param percent          目前的下载进度百分比
     */
    public abstract void onDownloadProgressChanged(long fileSize, long downloadProgress, int percent);

    /**
     * 文件下载成功的回调函数
     *
     * @param file
     */
    public abstract void onDownloadSuccess(File file);
}
