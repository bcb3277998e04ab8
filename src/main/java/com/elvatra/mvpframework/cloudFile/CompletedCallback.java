package com.elvatra.mvpframework.cloudFile;

/**
 * End of an upload or download.
 */
public interface CompletedCallback {
    void onSuccess(CloudFileTask task);

    void onFailure(CloudFileTask task, Exception e);
}
