/*
 * Badge implementation that supports nothing: every call throws an Exception with a fixed message
 * and never touches the notification.
 */
package cn.ixlavia.app.badges;

import android.app.Application;
import android.app.Notification;

public class MeizuModelImpl implements  IconBadgeNumModel {

    private static final String NOTIFICATION_ERROR = "not support : meizu";

    @Override
    public Notification setIconBadgeNum(Application context, Notification n, int num) throws Exception {
        throw new Exception(NOTIFICATION_ERROR);
    }
}
