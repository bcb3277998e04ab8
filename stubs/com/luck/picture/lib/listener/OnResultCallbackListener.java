package com.luck.picture.lib.listener;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Stand-in for PictureSelector v2 (not served): receives the media the user picked.
 */
public interface OnResultCallbackListener {

    void onResult(List<LocalMedia> result);
}
