// Stand-in for Realm Java 1.x (io.realm.annotations.Ignore): a field the in-memory store of
// stubs/io/realm does not keep; objects read back from the store hold the field's initial value.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
