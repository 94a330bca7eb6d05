// Stand-in for Realm Java 1.x (io.realm.internal.TableOrView): the row index a search answers when
// no row matches.
package io.realm.internal;

public interface TableOrView {
    long NO_MATCH = -1;
}
