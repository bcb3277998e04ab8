/*
 * Stores annotated objects in SQLite by reflection. getInstance hands out one shared instance per
 * absolute database path. columns reads an entity class's @Column fields once, creates its table
 * on that first use and caches the list; every save, delete and query calls it first. saveOrUpdate
 * turns fields into ContentValues, find reads cursor rows back into new objects, and close drops
 * the instance from the shared map.
 */
package com.elvatra.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvatra.db.annotation.Column;
import com.elvatra.db.annotation.Table;
import com.elvatra.db.sqlite.WhereBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DbManager over Android's SQLite: one open database per file, shared until it is closed.
 * Tables and columns come from the entities' @Table/@Column annotations, a table is created when
 * it is first used; values go in as parameters.
 */
public class DbManagerImpl implements DbManager {

    /**
     * Open managers by absolute file path. They are read and written only under the class lock, by
     * the synchronized getInstance and by close.
     */
    private static final HashMap<String, DbManagerImpl> INSTANCES = new HashMap<>();

    private final String path;
    private final SQLiteDatabase database;
    /**
     * Column fields per entity class. A class is present only once its CREATE TABLE has run.
     */
    private final HashMap<Class<?>, List<Field>> tables = new HashMap<>();

    private DbManagerImpl(String path, int version) {
        this.path = path;
        database = SQLiteDatabase.openOrCreateDatabase(path, null);
        database.setVersion(version);
    }

    public static synchronized DbManager getInstance(DaoConfig config) {
        File dir = config.getDbDir();
        if (dir != null) {
            dir.mkdirs();
        }
        // With no dbDir, the name alone is resolved against the working directory.
        String path = new File(dir, config.getDbName()).getAbsolutePath();
        DbManagerImpl db = INSTANCES.get(path);
        // A later config for a path that is already open gets the existing instance, and that
        // config's version is ignored.
        if (db == null) {
            db = new DbManagerImpl(path, config.getDbVersion());
            INSTANCES.put(path, db);
        }
        return db;
    }

    @Override
    public void saveOrUpdate(Object entity) throws DbException {
        try {
            ContentValues values = new ContentValues();
            for (Field field : columns(entity.getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(entity);
                // Floats and doubles are stored as REAL, other numbers as long, booleans as 1 or
                // 0, and anything else as its toString text; a null field stores NULL.
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else {
                    values.put(name, value.toString());
                }
            }
            // CONFLICT_REPLACE swaps out a row whose primary key, the isId column, matches. An
            // entity without an id column gets a new row each time.
            database.insertWithOnConflict(tableName(entity.getClass()), null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (DbException e) {
            // A DbException from columns or tableName passes through without being wrapped again.
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @Override
    public void delete(Object entity) throws DbException {
        Field id = null;
        for (Field field : columns(entity.getClass())) {
            if (field.getAnnotation(Column.class).isId()) {
                id = field;
            }
        }
        if (id == null) {
            throw new DbException(new IllegalArgumentException(entity.getClass() + " has no id column"));
        }
        try {
            delete(entity.getClass(), WhereBuilder.b(id.getAnnotation(Column.class).name(), "=", id.get(entity)));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    @Override
    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        // Called for its side effect: the table exists before the DELETE runs, so a delete for a
        // class that has never been saved removes nothing instead of failing.
        columns(entityType);
        try {
            database.delete(tableName(entityType), where == null ? null : where.getSql(),
                    where == null ? null : where.getArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @Override
    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        columns(entityType);
        return new Selector<>(this, entityType);
    }

    <T> List<T> find(Class<T> entityType, WhereBuilder where, String limit) throws DbException {
        // Used by Selector. The limit string becomes the LIMIT clause, and null means all rows.
        // Each row is built with the entity's no-argument constructor.
        List<Field> fields = columns(entityType);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = database.query(tableName(entityType), null, where == null ? null : where.getSql(),
                where == null ? null : where.getArgs(), null, null, null, limit)) {
            while (cursor.moveToNext()) {
                T entity = entityType.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                    // A column that is missing from the table or holds NULL leaves the field at
                    // the value the constructor gave it.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == int.class || type == Integer.class) {
                        field.set(entity, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(entity, cursor.getLong(index));
                    } else if (type == float.class || type == Float.class) {
                        field.set(entity, cursor.getFloat(index));
                    } else if (type == double.class || type == Double.class) {
                        field.set(entity, cursor.getDouble(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(entity, cursor.getInt(index) != 0);
                    } else {
                        // Any other field type is read as text, so the field must accept a String;
                        // otherwise set throws and the whole find fails with a DbException.
                        field.set(entity, cursor.getString(index));
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return list;
    }

    /**
     * The entity's @Column fields; the first call for a class creates its table.
     */
    private synchronized List<Field> columns(Class<?> entityType) throws DbException {
        List<Field> fields = tables.get(entityType);
        if (fields != null) {
            return fields;
        }
        fields = new ArrayList<>();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(tableName(entityType)).append("\" (");
        for (Field field : entityType.getDeclaredFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column == null) {
                continue;
            }
            field.setAccessible(true);
            Class<?> type = field.getType();
            // Float and double, boxed or not, map to REAL; other primitives, Number subclasses and
            // Boolean map to INTEGER; anything else maps to TEXT. For example, an id long marked
            // isId plus a String title gives "id" INTEGER PRIMARY KEY, "title" TEXT.
            sql.append(fields.isEmpty() ? "" : ", ").append('"').append(column.name()).append("\" ")
                    .append(type == float.class || type == double.class || type == Float.class || type == Double.class
                            ? "REAL" : type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
                            ? "INTEGER" : "TEXT");
            if (column.isId()) {
                sql.append(" PRIMARY KEY");
            }
            fields.add(field);
        }
        try {
            // IF NOT EXISTS leaves an existing table as it is, so the table keeps the columns it
            // was first created with.
            database.execSQL(sql.append(')').toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        // The list is cached only after the statement succeeds, so a failed creation is tried
        // again on the next call.
        tables.put(entityType, fields);
        return fields;
    }

    private static String tableName(Class<?> entityType) throws DbException {
        Table table = entityType.getAnnotation(Table.class);
        if (table == null) {
            throw new DbException(new IllegalArgumentException(entityType + " has no @Table"));
        }
        return table.name();
    }

    @Override
    public void close() {
        synchronized (DbManagerImpl.class) {
            // Removing the entry first means a later getInstance for this path opens a fresh
            // database instead of returning the closed one.
            INSTANCES.remove(path);
        }
        database.close();
    }
}
