// Stand-in for xUtils 2 (not served): maps an entity class (no annotations) to a table.
package com.lidroid.xutils.db.table;

import android.database.Cursor;

import com.lidroid.xutils.DbUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Table {
    private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<Class<?>, Table>();
    private static final Map<Class<?>, String> SQL_TYPES = new HashMap<Class<?>, String>();
    static {
        for (Class<?> c : new Class<?>[]{int.class, Integer.class, long.class, Long.class, boolean.class, Boolean.class, Date.class})
            SQL_TYPES.put(c, "INTEGER");
        for (Class<?> c : new Class<?>[]{float.class, Float.class, double.class, Double.class})
            SQL_TYPES.put(c, "REAL");
        SQL_TYPES.put(String.class, "TEXT");
    }

    /** class full name with '.' replaced by '_' */
    public final String tableName;
    /** the field named "id" or "_id" (null if none) */
    public final Field id;
    /** column name (= field name) to field, id included */
    public final Map<String, Field> columns = new LinkedHashMap<String, Field>();

    public static Table get(DbUtils db, Class<?> entityType) {
        Table t = TABLES.get(entityType);
        if (t == null) {
            t = new Table(entityType);
            TABLES.put(entityType, t);
        }
        return t;
    }

    private Table(Class<?> type) {
        tableName = type.getName().replace('.', '_');
        Field idField = null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Fields of any other type, such as byte[], short or char, are left out of the
                // table, while xUtils maps those as well.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || !SQL_TYPES.containsKey(f.getType())
                        || columns.containsKey(f.getName())) continue;
                f.setAccessible(true);
                columns.put(f.getName(), f);
                if (idField == null && (f.getName().equals("id") || f.getName().equals("_id"))) idField = f;
            }
        }
        id = idField;
    }

    public String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName).append("\" (");
        boolean numericId = !id.getType().equals(String.class);
        sb.append('"').append(id.getName()).append(numericId ? "\" INTEGER PRIMARY KEY AUTOINCREMENT" : "\" TEXT PRIMARY KEY");
        for (Field f : columns.values()) {
            if (f != id) sb.append(", \"").append(f.getName()).append("\" ").append(SQL_TYPES.get(f.getType()));
        }
        return sb.append(')').toString();
    }

    /** true when the id is a number that is 0 or null: SQLite assigns it on insert */
    public boolean isAutoId(Object entity) throws IllegalAccessException {
        Object v = id.get(entity);
        return !id.getType().equals(String.class) && (v == null || ((Number) v).longValue() == 0);
    }

    public void setId(Object entity, long rowId) throws IllegalAccessException {
        Class<?> t = id.getType();
        id.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
    }

    public Object value(Object entity, Field f) throws IllegalAccessException {
        return toDb(f.get(entity));
    }

    /** booleans as 1/0, dates as milliseconds */
    public static Object toDb(Object v) {
        if (v instanceof Boolean) return (Boolean) v ? 1L : 0L;
        if (v instanceof Date) return ((Date) v).getTime();
        return v;
    }

    public static void setField(Object entity, Field f, Cursor c, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) f.set(entity, null);
            return;
        }
        Object v;
        if (t == String.class) v = c.getString(i);
        else if (t == int.class || t == Integer.class) v = c.getInt(i);
        else if (t == long.class || t == Long.class) v = c.getLong(i);
        else if (t == boolean.class || t == Boolean.class) v = c.getInt(i) != 0;
        else if (t == float.class || t == Float.class) v = c.getFloat(i);
        else if (t == double.class || t == Double.class) v = c.getDouble(i);
        else v = new Date(c.getLong(i));
        f.set(entity, v);
    }
}
