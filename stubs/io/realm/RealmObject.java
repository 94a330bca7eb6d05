// Stand-in for Realm Java 1.x (io.realm.RealmObject): the base of the model classes kept by the
// in-memory store of stubs/io/realm.
package io.realm;

import io.realm.internal.Table;

public abstract class RealmObject implements RealmModel {

    /** Removes this stored object from its Realm; links to it become null. Needs a transaction. */
    public final void deleteFromRealm() {
        Table table = Table.tableOf(this);
        if (table == null) {
            throw new IllegalStateException("Only objects stored in a Realm can be deleted from it.");
        }
        // Realm throws outside a transaction; nothing checks that here.
        table.getRealm().delete(this);
    }

    /** True while the object is stored in a Realm and not deleted. */
    public static <E extends RealmModel> boolean isValid(E object) {
        return Table.tableOf(object) != null;
    }
}
