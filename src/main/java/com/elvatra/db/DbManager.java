package com.elvatra.db;

import com.elvatra.db.sqlite.WhereBuilder;

import java.io.Closeable;
import java.io.File;

/**
 * Keeps entities marked with @Table/@Column in an SQLite database; each table is created on
 * first use.
 */
public interface DbManager extends Closeable {

    /**
     * Inserts the entity, or replaces the row with the same id.
     */
    void saveOrUpdate(Object entity) throws DbException;

    /**
     * Deletes the row with the entity's id.
     */
    void delete(Object entity) throws DbException;

    void delete(Class<?> entityType, WhereBuilder where) throws DbException;

    <T> Selector<T> selector(Class<T> entityType) throws DbException;

    /**
     * Where the database file lies, its name and version.
     */
    class DaoConfig {
        private File dbDir;
        private String dbName = "data.db";
        private int dbVersion = 1;

        public File getDbDir() {
            return dbDir;
        }

        public void setDbDir(File dbDir) {
            this.dbDir = dbDir;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }
}
