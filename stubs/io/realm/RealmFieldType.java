// Stand-in for Realm Java 1.x (io.realm.RealmFieldType): the column types the in-memory tables of
// stubs/io/realm hold (text, whole numbers, a link to an object of another table).
package io.realm;

/**
 * Realm also has types such as BOOLEAN, DATE and LIST.
 */
public enum RealmFieldType {
    INTEGER,
    STRING,
    OBJECT
}
