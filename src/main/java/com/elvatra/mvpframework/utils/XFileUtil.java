/*
 * Builds the app's cache and files folders, or named subfolders of them, creating each on disk
 * before returning its path with a trailing separator. It also turns a Uri into a path. A path is
 * classed as image, video or audio by its lower-cased extension, with any query string ignored.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.elvatra.mvpframework.X;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * App folders (each returned with a trailing separator) and file kinds by extension.
 */
public class XFileUtil {
    /**
     * Extensions are stored lower case and without the dot, matching what extension returns.
     */
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "flv", "wmv", "m3u8", "rmvb");
    private static final List<String> AUDIOS = Arrays.asList("mp3", "wav", "aac", "amr", "m4a", "ogg", "flac", "wma");

    public static String getCacheDir(Context context) {
        // This overload uses the given context's cache dir itself, with no subfolder.
        return dir(context.getCacheDir(), null);
    }

    public static String getCacheDir(String name) {
        return dir(X.app().getCacheDir(), name);
    }

    public static String getFileDir(String name) {
        return dir(X.app().getFilesDir(), name);
    }

    public static String getDbDir() {
        return getFileDir("db");
    }

    private static String dir(File parent, String name) {
        File file = name == null ? parent : new File(parent, name);
        // Creates the folder and any missing parents before the path is handed out.
        file.mkdirs();
        // The trailing separator lets callers append a file name directly: the files dir plus "db"
        // gives ".../files/db/".
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * File path of a file: or content: uri; any other uri as it is.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("content".equals(uri.getScheme())) {
            // For a content uri the MediaStore DATA column of the first row is read;
            // try-with-resources closes the cursor.
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                // A null cursor, an empty result or a query error all lead to null.
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                LogUtil.e("getPath", e);
            }
            return null;
        }
        // A uri with no scheme is treated as a plain file path.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other schemes, such as http, come back as the full uri text.
        return uri.toString();
    }

    public static boolean isImage(String path) {
        return IMAGES.contains(extension(path));
    }

    public static boolean isVideo(String path) {
        return VIDEOS.contains(extension(path));
    }

    public static boolean isAudio(String path) {
        return AUDIOS.contains(extension(path));
    }

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        // No dot gives "", which is in none of the lists, so all three checks return false.
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }
}
