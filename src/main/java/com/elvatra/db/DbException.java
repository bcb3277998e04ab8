package com.elvatra.db;

/**
 * A database operation of DbManager failed.
 */
public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
