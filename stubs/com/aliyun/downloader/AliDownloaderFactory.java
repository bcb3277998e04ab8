/*
 * Stand-in for the Aliyun download SDK's factory: hands out the stand-in AliMediaDownloader and
 * deletes a downloaded file named "<vid>_<index>.<format>" wherever it lies under a save path.
 */
package com.aliyun.downloader;

import android.content.Context;

import java.io.File;

public class AliDownloaderFactory {

    public static AliMediaDownloader create(Context context) {
        return new AliMediaDownloader();
    }

    public static void deleteFile(String savePath, String vid, String format, int index) {
        delete(new File(savePath), AliMediaDownloader.fileName(vid, index, format));
    }

    private static void delete(File dir, String name) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                delete(f, name);
            } else if (f.getName().equals(name)) {
                f.delete();
            }
        }
    }
}
