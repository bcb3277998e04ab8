/*
 * Badge implementation that supports nothing: every call throws an Exception with a fixed message,
 * and the notification is never used.
 */
package cn.ixlavia.app.badges;

import android.app.Application;
import android.app.Notification;

public class VIVOModelImpl implements IconBadgeNumModel {
    private static final String NOTIFICATION_ERROR = "not support : vivo";

    @Override
    public Notification setIconBadgeNum(Application context, Notification n, int num) throws Exception {
        throw new Exception(NOTIFICATION_ERROR);
    }
}
