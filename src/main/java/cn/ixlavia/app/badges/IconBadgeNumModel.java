/*
 * Contract for putting a launcher badge count on a notification, returning the notification to
 * post or throwing an Exception when unsupported.
 */
package cn.ixlavia.app.badges;

import android.app.Application;
import android.app.Notification;

public interface IconBadgeNumModel {
    Notification setIconBadgeNum(Application context, Notification n, int num) throws Exception;
}
