package cn.ixlavia.app.badges;

import android.app.Application;
import android.app.Notification;
import android.os.Build;

/**
 * Picks the badge strategy for this phone's brand (Build.MANUFACTURER, lower case) and hands the
 * notification on to it. A brand without a strategy throws, as the unsupported ones do.
 */
public class IconBadgeNumManager implements IconBadgeNumModel {

    private static final String NOTIFICATION_ERROR = "not support : ";

    @Override
    public Notification setIconBadgeNum(Application context, Notification n, int num) throws Exception {
        String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        IconBadgeNumModel model;
        if (MobileBrand.XIAOMI.equals(brand)) {
            model = new XiaoMiModelImpl();
        } else if (MobileBrand.VIVO.equals(brand)) {
            model = new VIVOModelImpl();
        } else if (MobileBrand.MEIZU.equals(brand)) {
            model = new MeizuModelImpl();
        } else {
            throw new Exception(NOTIFICATION_ERROR + brand);
        }
        return model.setIconBadgeNum(context, n, num);
    }
}
