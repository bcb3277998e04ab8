package com.elvatra.mvpframework.cloudFile;

/**
 * Progress and end of an upload or download.
 */
public interface ProgressCallback {
    void onProgress(CloudFileTask task, long currentSize, long totalSize);

    void onSuccess(CloudFileTask task);

    void onFailure(CloudFileTask task, Exception e);
}
