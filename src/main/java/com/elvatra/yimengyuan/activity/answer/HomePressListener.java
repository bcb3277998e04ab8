/*
 * Records a Home key press on the video details screen by setting the activity's pressedHome flag.
 */
package com.elvatra.yimengyuan.activity.answer;

import com.elvatra.yimengyuan.utils.HomeKeyWatcher;

class HomePressListener implements HomeKeyWatcher.OnHomePressedListener {

    final VideoDetailsActivity activity;

    HomePressListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHomePressed() {
        activity.pressedHome = true;
    }

}
