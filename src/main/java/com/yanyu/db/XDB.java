package com.yanyu.db;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.List;

/**
 * The app's one xUtils database. save, findAll and dropTable log a DbException and go on, so a
 * failed cache write never breaks a screen; getDb() gives the DbManager for queries.
 */
public class XDB {
    private static final DbManager.DaoConfig CONFIG = new DbManager.DaoConfig().setDbName("xdb.db").setDbVersion(1);

    public static DbManager getDb() throws DbException {
        return x.getDb(CONFIG);
    }

    /** Stores the object, replacing the row with the same id. */
    public static void save(Object entity) {
        try {
            getDb().saveOrUpdate(entity);
        } catch (DbException e) {
            LogUtil.e("XDB.save", e);
        }
    }

    /** Every stored row of the class, or null when none can be read. */
    public static <T> List<T> findAll(Class<T> entityType) {
        try {
            return getDb().findAll(entityType);
        } catch (DbException e) {
            LogUtil.e("XDB.findAll", e);
            return null;
        }
    }

    public static void dropTable(Class<?> entityType) {
        try {
            getDb().dropTable(entityType);
        } catch (DbException e) {
            LogUtil.e("XDB.dropTable", e);
        }
    }
}
