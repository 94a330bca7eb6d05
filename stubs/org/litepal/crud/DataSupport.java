package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LitePal's DataSupport (not served): each model class is a table named after it, its
 * own fields of plain types (text, numbers, booleans) the columns, and a field named id holds the
 * row id. The tables live in one SQLite database in memory for the life of the process. Models keep
 * no associations, so eager loading reads the same rows.
 */
public class DataSupport {
    private static final String TAG = "DataSupport";
    private static SQLiteDatabase database;
    private static final Set<String> tables = new HashSet<>();

    private long baseObjId;

    public synchronized boolean save() {
        try {
            SQLiteDatabase db = open(getClass());
            String table = getClass().getSimpleName();
            ContentValues values = new ContentValues();
            for (Field field : columns(getClass())) {
                put(values, field.getName(), field.get(this));
            }
            if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insertOrThrow(table, null, values);
            baseObjId = id;
            Field idField = idField(getClass());
            if (idField != null) {
                setNumber(idField, this, id);
            }
            return true;
        } catch (Exception e) {
            Log.w(TAG, "save failed", e);
            return false;
        }
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = new String[Math.max(0, conditions.length - 1)];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return open(modelClass).update(modelClass.getSimpleName(), values, where, args);
    }

    public static <T> List<T> findAll(Class<T> modelClass, boolean isEager, long... ids) {
        String where = null;
        String[] args = new String[ids.length];
        if (ids.length > 0) {
            StringBuilder in = new StringBuilder("id IN (");
            for (int i = 0; i < ids.length; i++) {
                in.append(i == 0 ? "?" : ",?");
                args[i] = String.valueOf(ids[i]);
            }
            where = in.append(")").toString();
        }
        List<T> list = new ArrayList<>();
        Cursor cursor = open(modelClass).query(modelClass.getSimpleName(), null, where, args, null, null, "id");
        try {
            List<Field> fields = columns(modelClass);
            Field idField = idField(modelClass);
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                ((DataSupport) model).baseObjId = id;
                if (idField != null) {
                    setNumber(idField, model, id);
                }
                for (Field field : fields) {
                    read(cursor, cursor.getColumnIndexOrThrow(field.getName()), field, model);
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * A table is made the first time a model class is used here, whereas LitePal makes tables only
     * for the classes mapped in its litepal.xml.
     */
    private static synchronized SQLiteDatabase open(Class<?> modelClass) {
        if (database == null) {
            database = SQLiteDatabase.create(null);
        }
        String table = modelClass.getSimpleName();
        if (!tables.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                Class<?> type = field.getType();
                String sqlType = type == String.class ? "TEXT"
                        : type == float.class || type == Float.class || type == double.class || type == Double.class ? "REAL"
                        : "INTEGER";
                sql.append(", ").append(field.getName()).append(' ').append(sqlType);
            }
            database.execSQL(sql.append(")").toString());
            tables.add(table);
        }
        return database;
    }

    /** The fields stored as columns: plain-typed instance fields of the model and its superclasses, but id. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.getName().equalsIgnoreCase("id") || !isPlain(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equalsIgnoreCase("id") && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * java.util.Date fields are not columns here, so they are neither saved nor read back, unlike
     * LitePal, which stores Date fields.
     */
    private static boolean isPlain(Class<?> type) {
        return type == String.class || type == int.class || type == Integer.class || type == long.class
                || type == Long.class || type == short.class || type == Short.class || type == float.class
                || type == Float.class || type == double.class || type == Double.class || type == boolean.class
                || type == Boolean.class;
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
        } else {
            values.put(column, value.toString());
        }
    }

    private static void setNumber(Field field, Object model, long value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(model, (int) value);
        } else if (type == long.class || type == Long.class) {
            field.set(model, value);
        } else if (type == String.class) {
            field.set(model, String.valueOf(value));
        }
    }

    private static void read(Cursor cursor, int index, Field field, Object model) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(model, null);
            }
        } else if (type == String.class) {
            field.set(model, cursor.getString(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(model, cursor.getLong(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(model, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(model, cursor.getDouble(index));
        } else if (type == short.class || type == Short.class) {
            field.set(model, cursor.getShort(index));
        } else {
            setNumber(field, model, cursor.getLong(index));
        }
    }
}
