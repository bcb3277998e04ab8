/*
 * Wraps a receiver for the system close-dialogs broadcast and calls the listener only when its
 * reason extra is "homekey". startWatch registers the receiver on the given context and stopWatch
 * unregisters it, so calls must be paired. Stopping without a prior start, or stopping twice,
 * makes Context.unregisterReceiver throw IllegalArgumentException.
 */
package com.elvatra.yimengyuan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a screen that the home key was pressed (the system closes its dialogs with reason
 * "homekey"), between startWatch and stopWatch.
 */
public class HomeKeyWatcher {
    private final Context context;
    private OnHomePressedListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other reason is ignored. A null listener turns the broadcast into a no-op, so
            // the listener may be set before or after startWatch.
            if ("homekey".equals(intent.getStringExtra("reason")) && listener != null) {
                listener.onHomePressed();
            }
        }
    };

    public HomeKeyWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        context.unregisterReceiver(receiver);
    }

    public interface OnHomePressedListener {
        void onHomePressed();
    }
}
