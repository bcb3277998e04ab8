/*
 * Debounces clicks: returns true if called within 500 ms of the last accepted click, otherwise
 * records this time and returns false.
 */
package cn.ixlavia.app.utils;

public class Utils {
    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
