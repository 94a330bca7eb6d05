// Stand-in for Realm Java 1.x (io.realm.RealmResults): the rows a query of stubs/io/realm found,
// as a list of the stored objects.
package io.realm;

import io.realm.internal.Table;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A fixed list, unlike Realm's results, which follow later writes.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Table table;
    private final List<E> rows;

    RealmResults(Table table, List<E> rows) {
        this.table = table;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** New results in the order of a field's values, null first when ascending. */
    public RealmResults<E> sort(final String fieldName, Sort sortOrder) {
        List<E> sorted = new ArrayList<E>(rows);
        Comparator<E> order = new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E a, E b) {
                Comparable<Object> x = (Comparable<Object>) RealmQuery.valueOf(table, a, fieldName);
                Comparable<Object> y = (Comparable<Object>) RealmQuery.valueOf(table, b, fieldName);
                return x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
            }
        };
        Collections.sort(sorted, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(order) : order);
        return new RealmResults<E>(table, sorted);
    }
}
