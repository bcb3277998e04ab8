/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize sums
 * every file under both with getFolderSize and turns the byte count into text with getFormatSize;
 * clearAllCache runs deleteDir on the same two roots.
 */
package cn.ixlavia.app.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清理（内部与外部缓存目录）
 */
public class CleanMessageUtil {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * Deletes files depth first but keeps every directory, the roots and each subfolder alike,
     * only emptied. The first file that cannot be deleted stops the walk with false and leaves the
     * rest in place. A null root, which getExternalCacheDir returns when there is no external
     * storage, gives false.
     */
    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
            // the cache folder itself stays
            return true;
        }
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Uses the largest unit up to TB that keeps the value at 1 or more, rounded half up to two
     * places: 1536 bytes is 1.5 KB, giving "1.50KB", and 3145728 bytes is 3072 KB, giving
     * "3.00MB". Fewer than 1024 bytes gives "0K".
     */
    private static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = kb;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
