// Stand-in for xUtils 2 (not served): a query with one where condition.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.Table;

public class Selector {
    public final Class<?> entityType;
    public String where;
    public String[] whereArgs;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        if (value == null) {
            where = "\"" + column + "\" IS " + ("=".equals(op) ? "" : "NOT ") + "NULL";
            whereArgs = null;
        } else {
            where = "\"" + column + "\" " + op + " ?";
            whereArgs = new String[]{String.valueOf(Table.toDb(value))};
        }
        return this;
    }
}
