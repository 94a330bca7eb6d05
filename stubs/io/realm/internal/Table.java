// Stand-in for Realm Java 1.x (io.realm.internal.Table): one table of the in-memory store of
// stubs/io/realm. Each row is a model object; a column reads and writes the object's field of the
// same name, so an object read from the store and changed in a transaction is the stored row.
// The static native* members work on the table a pointer names, as the generated proxies call them.
package io.realm.internal;

import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Table {
    public static final long NO_PRIMARY_KEY = -2;

    private static final Map<Long, Table> POINTERS = new HashMap<Long, Table>();
    private static final Map<Object, Table> OWNERS = new IdentityHashMap<Object, Table>();
    private static long nextPointer = 1;

    private static final class Column {
        String name;
        RealmFieldType type;
        boolean nullable;
        boolean indexed;
        Table target;
        Field field;
    }

    private final Realm realm;
    private final String name;
    private final long pointer;
    private final List<Column> columns = new ArrayList<Column>();
    private final List<RealmModel> rows = new ArrayList<RealmModel>();
    private Class<? extends RealmModel> type;
    private long primaryKey = NO_PRIMARY_KEY;

    public Table(Realm realm, String name) {
        this.realm = realm;
        this.name = name;
        // Pointers are sequential numbers kept in a static map, unlike Realm, where
        // getNativeTablePointer gives the address of a native table.
        synchronized (POINTERS) {
            pointer = nextPointer++;
            POINTERS.put(pointer, this);
        }
    }

    /** The table that holds this object as a row, or null for an object no table holds. */
    public static Table tableOf(Object row) {
        synchronized (OWNERS) {
            return OWNERS.get(row);
        }
    }

    public Realm getRealm() {
        return realm;
    }

    public String getName() {
        return name;
    }

    public Class<? extends RealmModel> getType() {
        return type;
    }

    /** Gives the rows their class: each column then stands for the class's field of its name. */
    public void bind(Class<? extends RealmModel> type) {
        this.type = type;
        for (Column column : columns) {
            column.field = field(column.name);
        }
    }

    public long addColumn(RealmFieldType type, String name, boolean isNullable) {
        return add(type, name, isNullable, null);
    }

    public long addColumnLink(RealmFieldType type, String name, Table table) {
        return add(type, name, true, table);
    }

    private long add(RealmFieldType type, String name, boolean nullable, Table target) {
        if (getColumnIndex(name) != TableOrView.NO_MATCH) {
            throw new IllegalArgumentException("Table " + this.name + " already has a column " + name);
        }
        Column column = new Column();
        column.name = name;
        column.type = type;
        column.nullable = nullable;
        column.target = target;
        column.field = this.type == null ? null : field(name);
        columns.add(column);
        return columns.size() - 1;
    }

    private Field field(String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(type.getName() + " has no field " + name, e);
        }
    }

    public void addSearchIndex(long columnIndex) {
        column(columnIndex).indexed = true;
    }

    public boolean hasSearchIndex(long columnIndex) {
        return column(columnIndex).indexed;
    }

    public void setPrimaryKey(String columnName) {
        long index = getColumnIndex(columnName);
        if (index == TableOrView.NO_MATCH) {
            throw new IllegalArgumentException("Table " + name + " has no column " + columnName);
        }
        // Only the column index is recorded, with no check of the column's type or of duplicate
        // values already stored, both of which Realm makes when setting a primary key.
        primaryKey = index;
    }

    public long getPrimaryKey() {
        return primaryKey;
    }

    public long getColumnCount() {
        return columns.size();
    }

    public long getColumnIndex(String columnName) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).name.equals(columnName)) {
                return i;
            }
        }
        return TableOrView.NO_MATCH;
    }

    public String getColumnName(long columnIndex) {
        return column(columnIndex).name;
    }

    public RealmFieldType getColumnType(long columnIndex) {
        return column(columnIndex).type;
    }

    public boolean isColumnNullable(long columnIndex) {
        return column(columnIndex).nullable;
    }

    public Table getLinkTarget(long columnIndex) {
        return column(columnIndex).target;
    }

    /** Same column names and types in the same order, links to tables of the same names. */
    public boolean hasSameSchema(Table other) {
        if (other.columns.size() != columns.size()) {
            return false;
        }
        for (int i = 0; i < columns.size(); i++) {
            Column a = columns.get(i);
            Column b = other.columns.get(i);
            if (!a.name.equals(b.name) || a.type != b.type
                    || (a.target == null ? b.target != null : b.target == null || !a.target.name.equals(b.target.name))) {
                return false;
            }
        }
        return true;
    }

    private Column column(long columnIndex) {
        return columns.get((int) columnIndex);
    }

    public long size() {
        return rows.size();
    }

    public RealmModel getRow(long rowIndex) {
        return rows.get((int) rowIndex);
    }

    public long indexOf(RealmModel row) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                return i;
            }
        }
        return TableOrView.NO_MATCH;
    }

    /** A copy of the row list, which stays as it is when rows are added or removed. */
    public List<RealmModel> getRows() {
        return new ArrayList<RealmModel>(rows);
    }

    public Row getUncheckedRow(long index) {
        // Gives a plain Row over the stored object, where Realm gives an UncheckedRow over the
        // native row.
        return new Row(this, getRow(index));
    }

    public long findFirstString(long columnIndex, String value) {
        for (int i = 0; i < rows.size(); i++) {
            if (value.equals(get(rows.get(i), columnIndex))) {
                return i;
            }
        }
        return TableOrView.NO_MATCH;
    }

    public long findFirstNull(long columnIndex) {
        for (int i = 0; i < rows.size(); i++) {
            if (get(rows.get(i), columnIndex) == null) {
                return i;
            }
        }
        return TableOrView.NO_MATCH;
    }

    public Object get(RealmModel row, long columnIndex) {
        try {
            return column(columnIndex).field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes a value into a row that this table holds or is about to take. */
    public void set(RealmModel row, long columnIndex, Object value) {
        checkWrite();
        Column column = column(columnIndex);
        if (value == null && !column.nullable) {
            throw new IllegalArgumentException("Trying to set non-nullable field '" + column.name + "' to null.");
        }
        try {
            Class<?> fieldType = column.field.getType();
            if (value instanceof Number && (fieldType == int.class || fieldType == Integer.class)) {
                value = ((Number) value).intValue();
            } else if (value instanceof Number && (fieldType == long.class || fieldType == Long.class)) {
                value = ((Number) value).longValue();
            }
            column.field.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setLink(long columnIndex, long rowIndex, long value) {
        set(getRow(rowIndex), columnIndex, column(columnIndex).target.getRow(value));
    }

    /** Adds a new row: an object of the table's class made with its no-argument constructor. */
    public RealmModel addEmptyRow() {
        checkWrite();
        if (type == null) {
            throw new IllegalStateException("Table " + name + " has no model class to make rows of");
        }
        try {
            java.lang.reflect.Constructor<? extends RealmModel> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            RealmModel row = constructor.newInstance();
            rows.add(row);
            synchronized (OWNERS) {
                OWNERS.put(row, this);
            }
            // Answers the new object rather than its row index, unlike Realm, whose
            // Table.addEmptyRow returns the long index of the added row.
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " needs a no-argument constructor", e);
        }
    }

    /** Removes a row; links from rows of the given tables to it become null. */
    public void remove(RealmModel row, Iterable<Table> linkingTables) {
        checkWrite();
        // The list removal shifts every later row down by one and keeps their order, unlike Realm,
        // which fills the freed slot by moving the last row into it, so indices held elsewhere
        // change differently here.
        rows.remove((int) indexOf(row));
        synchronized (OWNERS) {
            OWNERS.remove(row);
        }
        for (Table table : linkingTables) {
            for (int c = 0; c < table.columns.size(); c++) {
                if (table.columns.get(c).target == this) {
                    for (RealmModel other : table.rows) {
                        if (table.get(other, c) == row) {
                            table.set(other, c, null);
                        }
                    }
                }
            }
        }
    }

    private void checkWrite() {
        if (!realm.isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    public long getNativeTablePointer() {
        return pointer;
    }

    private static Table of(long pointer) {
        synchronized (POINTERS) {
            return POINTERS.get(pointer);
        }
    }

    public static long nativeFindFirstString(long nativeTablePtr, long columnIndex, String value) {
        return of(nativeTablePtr).findFirstString(columnIndex, value);
    }

    public static long nativeFindFirstNull(long nativeTablePtr, long columnIndex) {
        return of(nativeTablePtr).findFirstNull(columnIndex);
    }

    /** Adds rows and answers the index of the first one. */
    public static long nativeAddEmptyRow(long nativeTablePtr, long rows) {
        Table table = of(nativeTablePtr);
        long first = table.size();
        for (long i = 0; i < rows; i++) {
            table.addEmptyRow();
        }
        return first;
    }

    public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value) {
        Table table = of(nativeTablePtr);
        table.set(table.getRow(rowIndex), columnIndex, value);
    }

    public static void nativeSetLong(long nativeTablePtr, long columnIndex, long rowIndex, long value) {
        Table table = of(nativeTablePtr);
        table.set(table.getRow(rowIndex), columnIndex, value);
    }

    public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex) {
        Table table = of(nativeTablePtr);
        table.set(table.getRow(rowIndex), columnIndex, null);
    }

    public static void nativeSetLink(long nativeTablePtr, long columnIndex, long rowIndex, long value) {
        of(nativeTablePtr).setLink(columnIndex, rowIndex, value);
    }

    public static void nativeNullifyLink(long nativeTablePtr, long columnIndex, long rowIndex) {
        nativeSetNull(nativeTablePtr, columnIndex, rowIndex);
    }

    public static void throwDuplicatePrimaryKeyException(Object value) {
        // Throws IllegalArgumentException, unlike Realm, which throws
        // RealmPrimaryKeyConstraintException for a key value already stored.
        throw new IllegalArgumentException("Primary key value already exists: " + value);
    }
}
