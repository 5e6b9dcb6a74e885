/*
 * Each public instance field, inherited ones included, becomes one column, and a class's table is
 * created the first time the class is used; a query rebuilds each object with its first declared
 * constructor and then sets the String, long, int, boolean and double fields from the row.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for LiteOrm (not served): stores objects in SQLite, one table per class named after it,
 * one column per public field, the @PrimaryKey field as key; values always go in as parameters.
 */
public class LiteOrm {
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private LiteOrm(DataBaseConfig config) {
        db = config.open();
    }

    /**
     * Returns a plain instance with no cascade handling of related objects, unlike LiteOrm's
     * cascade instance.
     */
    public static LiteOrm newCascadeInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    private static ArrayList<Field> columns(Class<?> type) {
        ArrayList<Field> fields = new ArrayList<>();
        // getFields yields only public fields, so only those are stored; LiteOrm also maps
        // non-public fields.
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field key(Class<?> type) {
        for (Field field : columns(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(type + " has no @PrimaryKey");
    }

    private synchronized String table(Class<?> type) {
        String name = type.getSimpleName();
        if (tables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
            for (Field field : columns(type)) {
                Class<?> t = field.getType();
                sql.append(field.getName()).append(t == String.class ? " TEXT" : t == double.class || t == float.class ? " REAL" : " INTEGER")
                        .append(field.isAnnotationPresent(PrimaryKey.class) ? " PRIMARY KEY," : ",");
            }
            sql.setCharAt(sql.length() - 1, ')');
            db.execSQL(sql.toString());
        }
        return name;
    }

    public long save(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                if (value instanceof Boolean) {
                    value = (Boolean) value ? 1 : 0;
                }
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return db.insertWithOnConflict(table(entity.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int delete(Object entity) {
        try {
            Field key = key(entity.getClass());
            return db.delete(table(entity.getClass()), key.getName() + "=?", new String[]{String.valueOf(key.get(entity))});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public int delete(Class<?> type) {
        return db.delete(table(type), null, null);
    }

    public <T> ArrayList<T> query(Class<T> type) {
        return query(type, null, null);
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        return query(builder.type, builder.column + "=?", String.valueOf(builder.value));
    }

    public <T> T queryById(String id, Class<T> type) {
        ArrayList<T> list = query(type, key(type).getName() + "=?", id);
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> ArrayList<T> query(Class<T> type, String where, String arg) {
        ArrayList<T> list = new ArrayList<>();
        try (Cursor cursor = db.query(table(type), null, where, arg == null ? null : new String[]{arg}, null, null, null)) {
            while (cursor.moveToNext()) {
                T entity = newInstance(type);
                for (Field field : columns(type)) {
                    int i = cursor.getColumnIndex(field.getName());
                    Class<?> t = field.getType();
                    if (t == String.class) {
                        field.set(entity, cursor.getString(i));
                    } else if (t == long.class) {
                        field.setLong(entity, cursor.getLong(i));
                    } else if (t == int.class) {
                        field.setInt(entity, cursor.getInt(i));
                    } else if (t == boolean.class) {
                        field.setBoolean(entity, cursor.getInt(i) != 0);
                    } else if (t == double.class) {
                        field.setDouble(entity, cursor.getDouble(i));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /**
     * Entities need no empty constructor: the first one is called with default values and every
     * column is then set from the row.
     */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> type) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        Class<?>[] params = constructor.getParameterTypes();
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            args[i] = params[i].isPrimitive() ? Array.get(Array.newInstance(params[i], 1), 0) : null;
        }
        return (T) constructor.newInstance(args);
    }
}
