/*
 * Describes one file transfer: local and cloud paths, byte counts, options, an optional
 * ProgressDialog, and weakly held completion and progress listeners. Setters configure the task.
 * upload, download and cancel hand it to X.cloudFile(), which reports progress and completion back
 * onto it by key. The cloud path and key are generated on first read and then cached in their
 * fields.
 */
package com.elvatra.mvpframework.cloudFile;

import android.text.TextUtils;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XDateUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CloudFileTask {
    protected Object obj;
    protected String localPath;//位置
    protected String cloudPath;//位置
    protected String url;//位置

    private long currentSize;
    private long totalSize;

    private boolean isDownload;//只允许下载
    private boolean isCloseDialogUpload;//上传是否需要关闭上传进度条
    private ProgressDialog progressDialog;

    private boolean isResumable;//是否断点续传
    private boolean isBurst;//是否分片并发上传

    private String key;//唯一标示

    private List<WeakReference<CompletedCallback>> completedCallback = new ArrayList<>();
    private List<WeakReference<ProgressCallback>> progressCallback = new ArrayList<>();

    public List<WeakReference<CompletedCallback>> getCompletedCallback() {
        // The list is recreated if a setter stored null, so callers can iterate it without checks.
        if (completedCallback == null) {
            completedCallback = new ArrayList<>();
        }
        return completedCallback;
    }

    public void setCompletedCallback(List<WeakReference<CompletedCallback>> completedCallback) {
        this.completedCallback = completedCallback;
    }

    public List<WeakReference<ProgressCallback>> getProgressCallback() {
        if (progressCallback == null) {
            progressCallback = new ArrayList<>();
        }
        return progressCallback;
    }

    public void setProgressCallback(List<WeakReference<ProgressCallback>> progressCallback) {
        this.progressCallback = progressCallback;
    }

    public boolean isBurst() {
        return isBurst;
    }

    public void setBurst(boolean burst) {
        isBurst = burst;
    }

    public boolean isResumable() {
        return isResumable;
    }

    public void setResumable(boolean resumable) {
        isResumable = resumable;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public boolean isCloseDialogUpload() {
        return isCloseDialogUpload;
    }

    public void setCloseDialogUpload(boolean closeDialogUpload) {
        isCloseDialogUpload = closeDialogUpload;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * 获取本地路径
     */
    public String getLocalPath() {
        return localPath;
    }

    /**
     * 设置本地路径
     */
    public CloudFileTask setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }

    public <T> T getObj() {
        // Unchecked cast to whatever type the caller assigns to; a wrong type fails at the
        // caller's assignment with ClassCastException.
        return (T) obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public int getProgress() {
        // Float division avoids integer truncation before scaling, e.g. 300 of 1200 gives 0.25 and
        // then 25. With totalSize 0, a currentSize of 0 gives NaN, which casts to 0. Any other
        // currentSize gives infinity, which casts to Integer.MAX_VALUE.
        float progress = ((float) currentSize) / ((float) totalSize);
        return (int) (progress * 100);
    }

    public String getCloudPath() {
        if (TextUtils.isEmpty(cloudPath)) {
            // Without a set path, one is built from Image/, the current yyyy-MM-dd date and a
            // random UUID. The local file's extension, taken from its last dot, is then appended,
            // e.g. a.png gives Image/<date>/<uuid>.png.
            cloudPath = "Image/" + XDateUtil.getCurrentDate("yyyy-MM-dd") + "/" + UUID.randomUUID().toString();
            if (!TextUtils.isEmpty(localPath)) {
                int dotIndex = localPath.lastIndexOf(".");
                if (dotIndex != -1 && dotIndex != localPath.length()) {
                    cloudPath += localPath.substring(dotIndex, localPath.length());
                }
            }
            // Rewrites a jpeg extension in either case to .jpg. The result is stored, so later
            // calls return the same path.
            cloudPath = cloudPath.replaceAll(".JPEG", ".jpg").replaceAll(".jpeg", ".jpg");
        }
        return cloudPath;
    }

    public CloudFileTask addCompletedCallback(CompletedCallback completedCallback) {
        List<WeakReference<CompletedCallback>> callbacks = getCompletedCallback();
        // drop any earlier registration of the same callback
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (callbacks.get(i).get() == completedCallback) {
                callbacks.remove(i);
            }
        }
        callbacks.add(new WeakReference<CompletedCallback>(completedCallback));
        return this;
    }

    public void addProgressCallback(ProgressCallback progressCallback) {
        // Unlike addCompletedCallback, duplicates are kept, so adding the same listener twice
        // makes it receive each progress event twice.
        getProgressCallback().add(new WeakReference<ProgressCallback>(progressCallback));
    }

    public void upload() {
        X.cloudFile().upload(this);
    }

    public void download() {
        X.cloudFile().download(this);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        if (TextUtils.isEmpty(key)) {
            // Built from the cloudPath field as it stands, not through getCloudPath(), and then
            // cached. A key read before getCloudPath() runs is therefore built without the
            // generated path and stays that way.
            key = X.cloudFile().getKey(localPath, cloudPath);
        }
        return key;
    }

    public void cancel() {
        // Cancels through the manager with the same key used to track the task.
        X.cloudFile().cancel(getKey());
    }
}
