// Stand-in for Realm Java 1.x (io.realm.Sort): the order RealmResults.sort gives.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
