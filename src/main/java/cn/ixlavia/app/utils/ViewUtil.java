package cn.ixlavia.app.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.elvatra.mvpframework.utils.XScreenUtil;

/**
 * 控件工具类
 */
public class ViewUtil {

    /**
     * Lets taps up to 10dp around a small control reach it, through its parent's TouchDelegate.
     * The bounds are taken once the parent is laid out.
     */
    public static void expandTouchArea(final View view) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                int extra = XScreenUtil.dip2px(10);
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.inset(-extra, -extra);
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
