// Stand-in for Realm Java 1.x (io.realm.annotations.PrimaryKey): marks the field whose value keys a
// table; the in-memory store of stubs/io/realm reads it at run time.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
