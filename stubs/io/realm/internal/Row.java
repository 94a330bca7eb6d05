// Stand-in for Realm Java 1.x (io.realm.internal.Row): one row of an in-memory Table of
// stubs/io/realm, read and written by column index as the generated proxies do.
package io.realm.internal;

import io.realm.RealmModel;

/**
 * A class holding the model object itself, unlike Realm, where Row is an interface that
 * UncheckedRow and CheckedRow implement over native rows.
 */
public class Row {
    private final Table table;
    private final RealmModel object;

    Row(Table table, RealmModel object) {
        this.table = table;
        this.object = object;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return table.indexOf(object);
    }

    public String getString(long columnIndex) {
        return (String) table.get(object, columnIndex);
    }

    public void setString(long columnIndex, String value) {
        table.set(object, columnIndex, value);
    }

    public long getLong(long columnIndex) {
        return ((Number) table.get(object, columnIndex)).longValue();
    }

    public void setLong(long columnIndex, long value) {
        table.set(object, columnIndex, value);
    }

    public void setNull(long columnIndex) {
        table.set(object, columnIndex, null);
    }

    public boolean isNullLink(long columnIndex) {
        return table.get(object, columnIndex) == null;
    }

    public long getLink(long columnIndex) {
        return table.getLinkTarget(columnIndex).indexOf((RealmModel) table.get(object, columnIndex));
    }

    public void setLink(long columnIndex, long value) {
        table.set(object, columnIndex, table.getLinkTarget(columnIndex).getRow(value));
    }

    public void nullifyLink(long columnIndex) {
        setNull(columnIndex);
    }
}
