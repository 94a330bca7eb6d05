// Stand-in for Realm Java 1.x (io.realm.RealmSchema): the column indices of a model class, as its
// generated io/realm/<Class>RealmProxy finds them in the Realm's table (validateTable).
package io.realm;

import io.realm.internal.ColumnInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Realm realm;
    private final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos = new HashMap<Class<? extends RealmModel>, ColumnInfo>();

    RealmSchema(Realm realm) {
        this.realm = realm;
    }

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        ColumnInfo info = columnInfos.get(clazz);
        // The proxy's validateTable is reflectively called lazily per class on first request,
        // unlike Realm, which validates every model class's table when the Realm opens.
        if (info == null) {
            realm.getTable(clazz);
            try {
                Class<?> proxy = Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy", true, clazz.getClassLoader());
                info = (ColumnInfo) proxy.getMethod("validateTable", io.realm.internal.ImplicitTransaction.class)
                        .invoke(null, realm.transaction());
            } catch (InvocationTargetException e) {
                throw (RuntimeException) e.getCause();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(clazz.getName() + " has no generated Realm proxy", e);
            }
            columnInfos.put(clazz, info);
        }
        return info;
    }
}
