/*
 * Stand-in for LiteOrm (com.litesuits.orm): a small object store over android.database.sqlite.
 * Each bean class gets a table (named by @Table, else after the class) with one column per
 * instance field; strings, numbers, booleans and byte arrays are stored as they are, other values
 * as JSON text. A @PrimaryKey(AUTO_INCREMENT) field is numbered by the database on save. Values
 * always travel as SQL parameters.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class has a public constructor and can be made directly here. The library's LiteOrm is
 * abstract and is obtained through newSingleInstance or newCascadeInstance.
 */
public class LiteOrm {

    private static final Gson GSON = new Gson();

    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, TableInfo> tables = new HashMap<>();

    /**
     * Opens (and creates when missing) the database file dbName in the app's database folder.
     */
    public LiteOrm(Context context, String dbName) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The schema version is fixed at 1 and onUpgrade does nothing. The library's LiteOrm takes
        // its version from a DataBaseConfig.
        helper = new SQLiteOpenHelper(appContext, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made on first use of each bean class.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized <T> ArrayList<T> queryAll(Class<T> claxx) {
        TableInfo table = table(claxx);
        return read(claxx, table, helper.getWritableDatabase().rawQuery("SELECT * FROM " + table.name, null));
    }

    /**
     * Returns the rows whose column equals value (compared as text, so "110000" also finds the
     * number 110000).
     */
    public synchronized <T> ArrayList<T> queryByWhere(Class<T> claxx, String column, Object value) {
        TableInfo table = table(claxx);
        String sql = "SELECT * FROM " + table.name + " WHERE " + quote(column);
        Cursor cursor = value == null
                ? helper.getWritableDatabase().rawQuery(sql + " IS NULL", null)
                : helper.getWritableDatabase().rawQuery(sql + " = ?", new String[]{String.valueOf(value)});
        return read(claxx, table, cursor);
    }

    /**
     * Inserts the bean, or replaces the row with the same primary key. Returns the row id, or -1
     * when the database refused the row.
     */
    public synchronized long save(Object entity) {
        if (entity == null) {
            return -1;
        }
        TableInfo table = table(entity.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : table.columns) {
                put(values, field.getName(), field.get(entity));
            }
            boolean assignKey = table.autoIncrement && isUnset(table.primaryKey.get(entity));
            if (assignKey) {
                values.remove(table.primaryKey.getName());
            }
            long rowId = helper.getWritableDatabase().insertWithOnConflict(table.name,
                    table.columns.get(0).getName(), values, SQLiteDatabase.CONFLICT_REPLACE);
            if (assignKey && rowId != -1) {
                setNumber(table.primaryKey, entity, rowId);
            }
            return rowId;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Saves all the beans in one transaction and returns how many were stored.
     */
    public synchronized <T> int saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (T entity : collection) {
                if (save(entity) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Deletes every row of the class's table and returns how many there were.
     */
    public synchronized <T> int delete(Class<T> claxx) {
        return helper.getWritableDatabase().delete(table(claxx).name, "1", null);
    }

    // ---- mapping ----

    private static final class TableInfo {
        String name;
        final List<Field> columns = new ArrayList<>();
        Field primaryKey;
        boolean autoIncrement;
    }

    private TableInfo table(Class<?> claxx) {
        TableInfo table = tables.get(claxx);
        if (table != null) {
            return table;
        }
        table = new TableInfo();
        Table annotation = claxx.getAnnotation(Table.class);
        table.name = quote(annotation != null ? annotation.value() : claxx.getName().replace('.', '_'));
        for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                table.columns.add(field);
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                if (key != null && table.primaryKey == null) {
                    table.primaryKey = field;
                    table.autoIncrement = key.value() == AssignType.AUTO_INCREMENT;
                }
            }
        }
        if (table.columns.isEmpty()) {
            throw new IllegalArgumentException(claxx.getName() + " has no fields to store");
        }
        createOrExtend(table);
        tables.put(claxx, table);
        return table;
    }

    /**
     * Creates the table, or adds the columns that fields added since it was made.
     */
    private void createOrExtend(TableInfo table) {
        SQLiteDatabase db = helper.getWritableDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name).append(" (");
        for (int i = 0; i < table.columns.size(); i++) {
            Field field = table.columns.get(i);
            sql.append(i == 0 ? "" : ", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            if (field == table.primaryKey) {
                sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        db.execSQL(sql.append(')').toString());

        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table.name + ")", null);
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        for (Field field : table.columns) {
            if (!existing.contains(field.getName())) {
                db.execSQL("ALTER TABLE " + table.name + " ADD COLUMN " + quote(field.getName()) + " " + sqlType(field.getType()));
            }
        }
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static String sqlType(Class<?> type) {
        if (isInteger(type) || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return type == byte[].class ? "BLOB" : "TEXT";
    }

    private static boolean isInteger(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class;
    }

    private static boolean isUnset(Object key) {
        return key == null || (key instanceof Number && ((Number) key).longValue() == 0);
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else {
            // This stores an object field as Gson JSON text in a TEXT column. The library's
            // LiteOrm serializes such fields to bytes in a BLOB column, so rows written by one
            // cannot be read by the other.
            values.put(column, GSON.toJson(value));
        }
    }

    private static void setNumber(Field field, Object entity, long number) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == long.class || type == Long.class) {
            field.set(entity, number);
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, (int) number);
        } else if (type == short.class || type == Short.class) {
            field.set(entity, (short) number);
        } else if (type == byte.class || type == Byte.class) {
            field.set(entity, (byte) number);
        }
    }

    private static <T> ArrayList<T> read(Class<T> claxx, TableInfo table, Cursor cursor) {
        ArrayList<T> list = new ArrayList<>();
        try {
            Constructor<T> constructor = claxx.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : table.columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, value(cursor, index, field));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + claxx.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object value(Cursor cursor, int index, Field field) {
        Class<?> type = field.getType();
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getLong(index) != 0;
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        } else if (type == String.class) {
            return cursor.getString(index);
        }
        return GSON.fromJson(cursor.getString(index), field.getGenericType());
    }
}
