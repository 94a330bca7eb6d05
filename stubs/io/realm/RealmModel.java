// Stand-in for Realm Java 1.x (io.realm.RealmModel): the type of every object the in-memory store
// of stubs/io/realm keeps.
package io.realm;

public interface RealmModel {
}
