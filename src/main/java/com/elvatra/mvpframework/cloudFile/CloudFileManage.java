/*
 * Tracks file transfer tasks in taskMap by key and turns transfer events into dialog updates and
 * listener calls. Subclasses implement upload, download, cancel and task creation. They report
 * back through onProgress, onSuccess and onFailure using the task's key. Unknown keys are ignored
 * apart from failure reporting. A finished task has its dialog dismissed and is then removed from
 * the map. Listeners are held as weak references, so a collected one is skipped silently.
 */
package com.elvatra.mvpframework.cloudFile;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.MD5;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public abstract class CloudFileManage<T extends CloudFileTask> {

    protected final Context mContext;

    public CloudFileManage(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * onSuccess and onFailure remove the entry for their key.
     */
    public final HashMap<String, T> taskMap = new HashMap<>();

    public CloudFileTask getCloudFileTask(String key) {
        return taskMap.get(key);
    }

    public abstract void upload(T task);

    public abstract void download(T task);

    public abstract T creatTask();

    public abstract void cancel(String key);

    public void onProgress(String key, long currentSize, long totalSize) {
        T task = taskMap.get(key);
        if (task != null) {
            task.setCurrentSize(currentSize);
            task.setTotalSize(totalSize);
            ProgressDialog progressDialog = task.getProgressDialog();
            if (progressDialog != null) {
                // getProgress turns the sizes just stored into a whole percent, e.g. 256 of 1024
                // bytes gives 25.
                progressDialog.setProgress(task.getProgress());
            }
            List<WeakReference<ProgressCallback>> progressCallback = task.getProgressCallback();
            // Progress listeners are called directly on the reporting thread, unlike success
            // listeners.
            for (int i = 0; i < progressCallback.size(); i++) {
                WeakReference<ProgressCallback> progressCallbackWeakReference = progressCallback.get(i);
                ProgressCallback progressCallback1 = progressCallbackWeakReference.get();
                if (progressCallback1 != null) {
                    progressCallback1.onProgress(task, currentSize, totalSize);
                }
            }
        }
    }

    public void onSuccess(String key) {
        T task = taskMap.get(key);
        if (task != null) {
            LogUtil.d("完成" + task.getCloudPath());
            ProgressDialog progressDialog = task.getProgressDialog();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // success callbacks are delivered through the handler
            Message message = handler.obtainMessage(1);
            // The task travels in the message, so removing it from taskMap right after sending
            // does not affect delivery.
            message.obj = task;
            handler.sendMessage(message);
            taskMap.remove(key);
        }
    }

    public void onFailure(String key, Exception e) {
        // The error is reported to MobclickAgent even when no task matches the key.
        MobclickAgent.reportError(X.app(),e);
        T task = taskMap.get(key);
        if (task != null) {
            LogUtil.e("上传失败" + task.getCloudPath(), e);
            ProgressDialog progressDialog = task.getProgressDialog();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            List<WeakReference<CompletedCallback>> completedCallback = task.getCompletedCallback();
            for (int i = 0; i < completedCallback.size(); i++) {
                WeakReference<CompletedCallback> completedCallbackWeakReference = completedCallback.get(i);
                CompletedCallback completedCallback1 = completedCallbackWeakReference.get();
                if (completedCallback1 != null) {
                    // Failure listeners run synchronously on the calling thread, before the task
                    // is removed.
                    completedCallback1.onFailure(task, e);
                }
            }
            taskMap.remove(key);
        }else{
            LogUtil.e("上传失败",e);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the manager, and success listeners run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    CloudFileTask task = (CloudFileTask) msg.obj;
                    List<WeakReference<CompletedCallback>> completedCallback = task.getCompletedCallback();
                    for (int i = 0; i < completedCallback.size(); i++) {
                        WeakReference<CompletedCallback> completedCallbackWeakReference = completedCallback.get(i);
                        CompletedCallback completedCallback1 = completedCallbackWeakReference.get();
                        if (completedCallback1 != null) {
                            completedCallback1.onSuccess(task);
                        }
                    }
                    break;
            }
        }
    };

    public String getKey(String localPath, String cloudPath) {
        // The key is the MD5 of the two paths concatenated; a null path contributes the text null.
        return MD5.md5(localPath + cloudPath);
    }

}
