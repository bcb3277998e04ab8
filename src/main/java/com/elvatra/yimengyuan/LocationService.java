package com.elvatra.yimengyuan;

import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's location service: screens register a listener and start it while they show. Fixes
 * would come from the Baidu location SDK, a stand-in here that delivers none.
 */
public class LocationService {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public void registerListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
