// Stand-in for Realm Java 1.x (io.realm.Realm), which is not served and needs native code: an
// in-memory object store with one table per model class (io.realm.internal.Table). Objects copied
// in become rows; the objects that queries answer are those rows, so setters called on them inside
// a transaction change the stored data. Primary keys (@PrimaryKey) are unique; copyToRealmOrUpdate
// and insertOrUpdate update the row of the same key and store linked objects the same way.
// Nothing is written to disk.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;
import io.realm.internal.TableOrView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Realm {
    private static final Map<String, Realm> INSTANCES = new HashMap<String, Realm>();

    final long threadId = Thread.currentThread().getId();
    final RealmSchema schema = new RealmSchema(this);
    private final String path;
    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
    private boolean inTransaction;

    private Realm(String path) {
        this.path = path;
    }

    /** The Realm of this configuration's path; every call for the same path answers the same one. */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        // One Realm serves every thread for a path, unlike Realm, which gives each thread its own;
        // checkIfValid then fails on all but the first caller's thread.
        Realm realm = INSTANCES.get(configuration.getPath());
        if (realm == null) {
            realm = new Realm(configuration.getPath());
            INSTANCES.put(configuration.getPath(), realm);
        }
        return realm;
    }

    public String getPath() {
        return path;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
    }

    /** Realm objects may only be used on the thread that opened the Realm. */
    public void checkIfValid() {
        if (Thread.currentThread().getId() != threadId) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(getTable(clazz));
    }

    /** Stores a copy of the object and of the objects it links to; a key already stored is refused. */
    public <E extends RealmModel> E copyToRealm(E object) {
        return copy(object, false, new IdentityHashMap<RealmModel, RealmModel>());
    }

    /** Stores the object, or updates the stored row of its primary key; linked objects likewise. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (object != null && getTable(object.getClass()).getPrimaryKey() == Table.NO_PRIMARY_KEY) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return copy(object, true, new IdentityHashMap<RealmModel, RealmModel>());
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copy(E object, boolean update, Map<RealmModel, RealmModel> done) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Table owner = Table.tableOf(object);
        if (owner != null && owner.getRealm() == this) {
            return object;
        }
        if (done.containsKey(object)) {
            return (E) done.get(object);
        }
        Table table = getTable(object.getClass());
        long key = table.getPrimaryKey();
        RealmModel row = null;
        if (key != Table.NO_PRIMARY_KEY) {
            Object value = table.get(object, key);
            // Only String keys are looked up; an int or long key fails this cast, though Realm
            // accepts integer keys.
            long index = value == null ? table.findFirstNull(key) : table.findFirstString(key, (String) value);
            if (index != TableOrView.NO_MATCH) {
                if (!update) {
                    Table.throwDuplicatePrimaryKeyException(value);
                }
                row = table.getRow(index);
            }
        }
        if (row == null) {
            row = table.addEmptyRow();
        }
        done.put(object, row);
        for (long c = 0; c < table.getColumnCount(); c++) {
            Object value = table.get(object, c);
            if (value instanceof RealmModel) {
                value = copy((RealmModel) value, update, done);
            }
            table.set(row, c, value);
        }
        return (E) row;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        return clazz.cast(getTable(clazz).addEmptyRow());
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        Table table = getTable(clazz);
        long key = table.getPrimaryKey();
        if (key == Table.NO_PRIMARY_KEY) {
            throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey");
        }
        if ((primaryKeyValue == null ? table.findFirstNull(key) : table.findFirstString(key, (String) primaryKeyValue)) != TableOrView.NO_MATCH) {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        E row = clazz.cast(table.addEmptyRow());
        table.set(row, key, primaryKeyValue);
        return row;
    }

    <E extends RealmModel> E get(Class<E> clazz, long rowIndex) {
        return clazz.cast(getTable(clazz).getRow(rowIndex));
    }

    void delete(RealmModel object) {
        Table table = Table.tableOf(object);
        if (table == null || table.getRealm() != this) {
            throw new IllegalStateException("Object is not managed by this Realm, or it was already deleted.");
        }
        table.remove(object, tables.values());
    }

    ImplicitTransaction transaction() {
        return new ImplicitTransaction(this, tables);
    }

    /**
     * The table of a model class, made on first use from the class's fields: String and whole
     * numbers become columns, a field of another model class a link; static, transient and
     * {@link Ignore} fields are not stored.
     */
    Table getTable(Class<? extends RealmModel> clazz) {
        String name = "class_" + clazz.getSimpleName();
        Table table = tables.get(name);
        if (table != null) {
            if (table.getType() == null) {
                table.bind(clazz);
            }
            return table;
        }
        table = new Table(this, name);
        table.bind(clazz);
        tables.put(name, table);
        for (Field field : clazz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isAnnotationPresent(Ignore.class)) {
                continue;
            }
            Class<?> type = field.getType();
            long column;
            if (type == String.class) {
                column = table.addColumn(RealmFieldType.STRING, field.getName(), true);
            } else if (type == int.class || type == long.class) {
                column = table.addColumn(RealmFieldType.INTEGER, field.getName(), false);
            } else if (RealmModel.class.isAssignableFrom(type)) {
                column = table.addColumnLink(RealmFieldType.OBJECT, field.getName(), getTable(type.asSubclass(RealmModel.class)));
            } else {
                // Types such as boolean, double, Date or RealmList are refused, though Realm
                // stores them.
                throw new IllegalArgumentException("Field type " + type.getName() + " of " + clazz.getName() + "." + field.getName() + " is not supported");
            }
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                table.addSearchIndex(column);
                table.setPrimaryKey(field.getName());
            }
        }
        return table;
    }
}
