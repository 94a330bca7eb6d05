// Stand-in for Realm Java 1.x (io.realm.RealmQuery): filters the rows of one in-memory table of
// stubs/io/realm by field value; a field name may follow links ("albumTable.albumId").
package io.realm;

import io.realm.internal.Table;
import io.realm.internal.TableOrView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final Table table;
    private final List<E> rows = new ArrayList<E>();

    @SuppressWarnings("unchecked")
    RealmQuery(Table table) {
        this.table = table;
        for (RealmModel row : table.getRows()) {
            rows.add((E) row);
        }
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        return filter(fieldName, (long) value);
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        // Refuses an unknown field even when there is no row to test.
        valueOf(table, null, fieldName);
        for (Iterator<E> it = rows.iterator(); it.hasNext(); ) {
            Object field = valueOf(table, it.next(), fieldName);
            if (field instanceof Number) {
                field = ((Number) field).longValue();
            }
            if (value == null ? field != null : !value.equals(field)) {
                it.remove();
            }
        }
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(table, rows);
    }

    /** The value of a field of a row, following links through dotted names; null past a null link. */
    static Object valueOf(Table table, RealmModel row, String fieldName) {
        Object value = row;
        for (String name : fieldName.split("\\.")) {
            long column = table.getColumnIndex(name);
            if (column == TableOrView.NO_MATCH) {
                throw new IllegalArgumentException("Field '" + name + "' does not exist in " + table.getName());
            }
            value = value == null ? null : table.get((RealmModel) value, column);
            if (table.getLinkTarget(column) != null) {
                table = table.getLinkTarget(column);
            }
        }
        return value;
    }
}
