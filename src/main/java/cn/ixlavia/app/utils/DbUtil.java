/*
 * Keeps one lazily built DbManager for the database "data" at schema version 5 in the app's
 * database directory. close shuts it and clears the field, so the next getInstance builds a new
 * one.
 */
package cn.ixlavia.app.utils;

import com.elvatra.db.DbManager;
import com.elvatra.db.DbManagerImpl;
import com.elvatra.mvpframework.utils.XFileUtil;

import java.io.File;
import java.io.IOException;

/**
 * 功能 数据库工具类
 */
public class DbUtil {

    static DbManager db;

    public static DbManager getInstance(){
        if (db == null) {
            DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
            File dbDir = new File(XFileUtil.getDbDir());
            daoConfig.setDbDir(dbDir);
            daoConfig.setDbVersion(5);
            daoConfig.setDbName("data");
            db = DbManagerImpl.getInstance(daoConfig);
        }
        return db;
    }

    public static void close(){
        try {
            getInstance().close();
            // Cleared only when close succeeds.
            db = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
