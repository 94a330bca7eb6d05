// Stand-in for Realm Java 1.x (io.realm.internal.ImplicitTransaction): the tables of one Realm of
// stubs/io/realm by name, as the generated proxies' initTable/validateTable read them.
package io.realm.internal;

import io.realm.Realm;

import java.util.Map;

public class ImplicitTransaction {
    private final Realm realm;
    private final Map<String, Table> tables;

    public ImplicitTransaction(Realm realm, Map<String, Table> tables) {
        this.realm = realm;
        this.tables = tables;
    }

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /** The table of this name; an empty one is made when there is none. */
    public Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(realm, name);
            tables.put(name, table);
        }
        return table;
    }

    public String getPath() {
        return realm.getPath();
    }
}
