// Stand-in for Realm Java 1.x (io.realm.internal.RealmObjectProxy): the type of the generated
// io/realm/*RealmProxy classes, which give an object its row through a ProxyState.
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {

    ProxyState realmGet$proxyState();

    /**
     * A detached copy made while copying a graph of objects, with the smallest link depth at which
     * it was reached.
     */
    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
