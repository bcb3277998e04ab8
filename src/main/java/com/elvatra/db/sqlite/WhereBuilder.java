/*
 * Builds a single-column WHERE condition with its bound arguments. The statement takes the SQL
 * text and the argument array from the getters.
 */
package com.elvatra.db.sqlite;

/**
 * A condition on one column; the value goes to SQLite as a parameter.
 */
public class WhereBuilder {

    private final String sql;
    private final String[] args;

    private WhereBuilder(String sql, String[] args) {
        this.sql = sql;
        this.args = args;
    }

    /**
     * @param op one of =, !=, <>, <, <=, >, >=, LIKE
     */
    public static WhereBuilder b(String columnName, String op, Object value) {
        // The operator is trimmed and upper-cased before the check, so b("name", " like ", "a%")
        // passes and yields the SQL "name" LIKE ? with the argument "a%".
        String o = op.trim().toUpperCase();
        if (!o.matches("=|!=|<>|<|<=|>|>=|LIKE")) {
            throw new IllegalArgumentException("operator " + op);
        }
        // In SQL a comparison with NULL is never true. So a null value with = becomes "col" IS
        // NULL, a null value with != or <> becomes IS NOT NULL, and neither takes an argument.
        if (value == null && o.matches("=|!=|<>")) {
            return new WhereBuilder("\"" + columnName + "\" IS " + ("=".equals(o) ? "" : "NOT ") + "NULL", new String[0]);
        }
        return new WhereBuilder("\"" + columnName + "\" " + o + " ?", new String[]{String.valueOf(value)});
    }

    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        return args;
    }
}
