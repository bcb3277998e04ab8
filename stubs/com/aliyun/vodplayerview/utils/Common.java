/*
 * Stand-in for the Aliyun player demo UI's asset helper: copies an asset (a file, or a folder
 * with everything under it) into a directory on a worker thread, then reports success or the
 * failure to the callback on the main looper.
 */
package com.aliyun.vodplayerview.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Common {

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }

    private static Common instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile FileOperateCallback callback;

    private Common(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Common getInstance(Context context) {
        if (instance == null) {
            instance = new Common(context);
        }
        return instance;
    }

    public Common copyAssetsToSD(final String srcPath, final String destPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    copy(context.getAssets(), srcPath, new File(destPath));
                } catch (IOException e) {
                    error = String.valueOf(e.getMessage());
                }
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        FileOperateCallback cb = callback;
                        if (cb == null) {
                            return;
                        }
                        if (failure == null) {
                            cb.onSuccess();
                        } else {
                            cb.onFailed(failure);
                        }
                    }
                });
            }
        }, "Common-copyAssets").start();
        return this;
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
    }

    /** Copies the asset at path into dest: a folder's entries into dest, a file as dest/name. */
    private static void copy(AssetManager assets, String path, File dest) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            if (!dest.isDirectory() && !dest.mkdirs()) {
                throw new IOException("cannot create " + dest);
            }
            for (String child : children) {
                String sub = path + "/" + child;
                String[] grand = assets.list(sub);
                copy(assets, sub, grand != null && grand.length > 0 ? new File(dest, child) : dest);
            }
            return;
        }
        File dir = dest;
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(new File(dir, name))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
