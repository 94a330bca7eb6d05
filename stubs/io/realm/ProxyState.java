// Stand-in for Realm Java 1.x (io.realm.ProxyState): the Realm and the row that a generated
// io/realm/*RealmProxy object reads and writes.
package io.realm;

import io.realm.internal.Row;

public final class ProxyState<E extends RealmModel> {
    private final Class<? extends RealmModel> clazz;
    private final E model;
    private Realm realm;
    private Row row;

    public ProxyState(Class<? extends RealmModel> clazz, E model) {
        this.clazz = clazz;
        this.model = model;
    }

    public Realm getRealm$realm() {
        return realm;
    }

    public void setRealm$realm(Realm realm) {
        this.realm = realm;
    }

    public Row getRow$realm() {
        return row;
    }

    public void setRow$realm(Row row) {
        this.row = row;
    }
}
