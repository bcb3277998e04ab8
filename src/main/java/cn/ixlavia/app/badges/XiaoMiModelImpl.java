/*
 * Sets a badge count through reflection: reads the notification's extraNotification field, calls
 * setMessageCount(int) on that object with the count, and returns the same notification it was
 * given.
 */
package cn.ixlavia.app.badges;

import android.app.Application;
import android.app.Notification;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class XiaoMiModelImpl implements  IconBadgeNumModel {

    private static final String NOTIFICATION_ERROR = "Xiaomi phones must send notification";

    @Override
    public Notification setIconBadgeNum(Application context, Notification n, int num) throws Exception{
        // Without a notification there is nothing to attach the count to, so a null argument fails
        // at once.
        if( n == null ){
            throw new Exception(NOTIFICATION_ERROR);
        }
        // getDeclaredField looks only at the exact runtime class of the notification; when the
        // field is absent, NoSuchFieldException propagates to the caller.
        Field field = n.getClass().getDeclaredField("extraNotification");
        Object extraNotification = field.get(n);
        Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
        method.invoke(extraNotification, num);
        return n;
    }
}
