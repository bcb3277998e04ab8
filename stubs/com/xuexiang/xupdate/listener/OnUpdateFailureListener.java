package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

/**
 * Stand-in for XUpdate (not served): told on the main thread when a check ends without an update.
 */
public interface OnUpdateFailureListener {

    void onFailure(UpdateError error);
}
