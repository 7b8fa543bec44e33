// Stand-in for xUtils 2 (not served): a small ORM over SQLiteDatabase.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.Table;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DbUtils {
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final String TAG = "DbUtils";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;
    private boolean debug;
    private boolean allowTransaction;
    /** columns the table really has, by table name (cleared by execNonQuery) */
    private final Map<String, Set<String>> tableColumns = new ConcurrentHashMap<String, Set<String>>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String key = app.getDatabasePath(dbName).getAbsolutePath();
        DbUtils d = INSTANCES.get(key);
        if (d == null || !d.db.isOpen()) {
            d = new DbUtils(app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(key, d);
        }
        int old = d.db.getVersion();
        // Only a rise in version is acted on, and with no listener the existing tables are kept,
        // whereas xUtils acts on any version change and drops all tables when no upgrade listener
        // is given.
        if (old < dbVersion) {
            if (old != 0 && listener != null) listener.onUpgrade(d, old, dbVersion);
            d.db.setVersion(dbVersion);
        }
        return d;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor c = rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{Table.get(this, entityType).tableName});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    public void execNonQuery(String sql) throws DbException {
        log(sql);
        tableColumns.clear();
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        // A table that does not exist yet is created on the way, and an empty list comes back,
        // unlike xUtils, where findAll returns null for a missing table.
        return query(entityType, null, null, "");
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query((Class<T>) selector.entityType, selector.where, selector.whereArgs, "");
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        List<T> l = query(entityType, null, null, " LIMIT 1");
        return l.isEmpty() ? null : l.get(0);
    }

    public <T> T findById(Class<T> entityType, Object id) throws DbException {
        Table t = table(entityType);
        List<T> l = query(entityType, "\"" + t.id.getName() + "\" = ?", new String[]{String.valueOf(Table.toDb(id))}, " LIMIT 1");
        return l.isEmpty() ? null : l.get(0);
    }

    public void save(Object entity) throws DbException {
        insert(entity, false);
    }

    public boolean saveBindingId(Object entity) throws DbException {
        return insert(entity, true);
    }

    public void update(Object entity) throws DbException {
        if (entity == null) return;
        Table t = table(entity.getClass());
        Set<String> cols = columnsOf(t);
        StringBuilder sql = new StringBuilder("UPDATE \"").append(t.tableName).append("\" SET ");
        List<Object> args = new ArrayList<Object>();
        try {
            for (Map.Entry<String, Field> e : t.columns.entrySet()) {
                if (e.getValue() == t.id || !cols.contains(e.getKey())) continue;
                sql.append(args.isEmpty() ? "\"" : ", \"").append(e.getKey()).append("\" = ?");
                args.add(t.value(entity, e.getValue()));
            }
            args.add(t.value(entity, t.id));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        exec(sql.append(" WHERE \"").append(t.id.getName()).append("\" = ?").toString(), args, false);
    }

    public void updateAll(List<?> entities) throws DbException {
        if (allowTransaction) db.beginTransaction();
        try {
            for (Object e : entities) update(e);
            if (allowTransaction) db.setTransactionSuccessful();
        } finally {
            if (allowTransaction) db.endTransaction();
        }
    }

    public void delete(Object entity) throws DbException {
        if (entity == null) return;
        Table t = table(entity.getClass());
        try {
            deleteById(entity.getClass(), t.id.get(entity));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void deleteById(Class<?> entityType, Object id) throws DbException {
        Table t = table(entityType);
        exec("DELETE FROM \"" + t.tableName + "\" WHERE \"" + t.id.getName() + "\" = ?",
                Collections.singletonList(Table.toDb(id)), false);
    }

    /** the table of this class, created on first use */
    private Table table(Class<?> entityType) throws DbException {
        Table t = Table.get(this, entityType);
        if (t.id == null) throw new DbException(entityType.getName() + " has no field id or _id");
        if (!tableColumns.containsKey(t.tableName)) {
            log(t.createSql());
            try {
                db.execSQL(t.createSql());
            } catch (SQLException e) {
                throw new DbException(e);
            }
            columnsOf(t);
        }
        return t;
    }

    private Set<String> columnsOf(Table t) throws DbException {
        Set<String> cols = tableColumns.get(t.tableName);
        if (cols == null) {
            cols = new HashSet<String>();
            Cursor c = rawQuery("PRAGMA table_info(\"" + t.tableName + "\")", null);
            try {
                while (c.moveToNext()) cols.add(c.getString(c.getColumnIndex("name")));
            } finally {
                c.close();
            }
            tableColumns.put(t.tableName, cols);
        }
        return cols;
    }

    private boolean insert(Object entity, boolean bindId) throws DbException {
        Table t = table(entity.getClass());
        Set<String> cols = columnsOf(t);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        try {
            boolean auto = t.isAutoId(entity);
            for (Map.Entry<String, Field> e : t.columns.entrySet()) {
                if ((auto && e.getValue() == t.id) || !cols.contains(e.getKey())) continue;
                names.append(args.isEmpty() ? "\"" : ", \"").append(e.getKey()).append('"');
                marks.append(args.isEmpty() ? "?" : ", ?");
                args.add(t.value(entity, e.getValue()));
            }
            long rowId = exec("INSERT INTO \"" + t.tableName + "\" (" + names + ") VALUES (" + marks + ")", args, true);
            if (bindId && auto && rowId != -1) t.setId(entity, rowId);
            return rowId != -1;
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private long exec(String sql, List<Object> args, boolean insert) throws DbException {
        log(sql + " " + args);
        try {
            SQLiteStatement st = db.compileStatement(sql);
            try {
                for (int i = 0; i < args.size(); i++) DatabaseUtils.bindObjectToProgram(st, i + 1, args.get(i));
                return insert ? st.executeInsert() : st.executeUpdateDelete();
            } finally {
                st.close();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Class<T> entityType, String where, String[] args, String tail) throws DbException {
        Table t = table(entityType);
        Cursor c = rawQuery("SELECT * FROM \"" + t.tableName + "\"" + (where == null ? "" : " WHERE " + where) + tail, args);
        List<T> result = new ArrayList<T>();
        try {
            Constructor<T> ctor = entityType.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T e = ctor.newInstance();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    Field f = t.columns.get(c.getColumnName(i));
                    if (f != null) Table.setField(e, f, c, i);
                }
                result.add(e);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            c.close();
        }
        return result;
    }

    private Cursor rawQuery(String sql, String[] args) throws DbException {
        log(sql);
        try {
            return db.rawQuery(sql, args);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private void log(String sql) {
        if (debug) Log.d(TAG, sql);
    }
}
