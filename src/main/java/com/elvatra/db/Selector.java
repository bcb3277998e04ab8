package com.elvatra.db;

import com.elvatra.db.sqlite.WhereBuilder;

import java.util.List;

/**
 * A query on one entity's table, built by DbManager.selector.
 */
public class Selector<T> {

    private final DbManagerImpl db;
    private final Class<T> entityType;
    private WhereBuilder where;

    Selector(DbManagerImpl db, Class<T> entityType) {
        this.db = db;
        this.entityType = entityType;
    }

    public Selector<T> where(String columnName, String op, Object value) {
        where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    /**
     * Every matching row, in table order; an empty list when none matches.
     */
    public List<T> findAll() throws DbException {
        return db.find(entityType, where, null);
    }

    /**
     * The first matching row, or null.
     */
    public T findFirst() throws DbException {
        List<T> list = db.find(entityType, where, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
