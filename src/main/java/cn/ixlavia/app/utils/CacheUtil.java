/*
 * Stores and reads Java-serialized objects as files in a "data" directory for the current user's
 * uid. Each file is named by the MD5 of the caller's key, so users do not share entries and any
 * key string maps to a fixed file name. saveObject, readObject and delete all build the same path,
 * so one key addresses one file.
 */
package cn.ixlavia.app.utils;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.MD5;
import com.elvatra.mvpframework.utils.XFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 功能 保存对象
 */
public class CacheUtil {

    public static boolean saveObject(Serializable ser, String key) {
        String filePath = XFileUtil.getFileDir("data" + File.separator + X.user().getUid()) + MD5.md5(key);
        File file = new File(filePath);
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            return true;
        } catch (Exception e) {
            // A failed write deletes the partly written file, so a later read cannot pick up a
            // truncated object.
            file.delete();
        } finally {
            try {
                if (oos != null) oos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only on failure; a successful write returns inside the try.
        return false;
    }

    public static Serializable readObject(String key) {
        LogUtil.d("读取缓存" + key);

        String filePath = XFileUtil.getFileDir("data" + File.separator + X.user().getUid()) + MD5.md5(key);
        File file = new File(filePath);
        if (!file.exists())
            return null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            // Any failure returns null just as a missing entry does, so callers cannot tell the
            // two apart.
            return (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            //缓存的类结构已变化，删除旧缓存
            if (e instanceof InvalidClassException) {
                // Only class-structure mismatches remove the file; other read errors leave it in
                // place for the next attempt.
                file.delete();
            }
        } finally {
            try {
                if (ois != null) ois.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fis != null) fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 删除
     * @param key
     */
    public static void delete(String key) {
        String filePath = XFileUtil.getFileDir("data" + File.separator + X.user().getUid()) + MD5.md5(key);
        File file = new File(filePath);
        file.delete();
    }
}
