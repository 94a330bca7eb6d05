/*
 * Stores RecentPlayAlbumTable objects in the Realm table class_RecentPlayAlbumTable, which has six
 * columns keyed by the string albumId. A proxy instance is bound to one row through proxyState,
 * and its getters and setters read and write that row through column indexes that the nested
 * ColumnInfo resolves once. The static methods create the table, check an existing file's schema,
 * build or update rows from JSON, copy unmanaged objects in (copyOrUpdate then update or copy),
 * write rows directly through the native table pointer (insert, insertOrUpdate), and copy rows
 * back out to unmanaged objects. The cache maps passed in let one source object map to a single
 * row or copy across nested calls.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvilio.musiclibrary.db.realm.table.RecentPlayAlbumTable;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.TableOrView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance stands for one row. Every accessor goes through proxyState, so its Realm and row
 * must both be set, as copyOrUpdate and createOrUpdateUsingJsonObject do, before any getter or
 * setter is called.
 */
public class RecentPlayAlbumTableRealmProxy extends RecentPlayAlbumTable
    implements RealmObjectProxy, RecentPlayAlbumTableRealmProxyInterface {

    /**
     * Holds the table position of each of the six fields, looked up by name in the given table.
     * Accessors can then pass a plain long index on each call instead of searching by name.
     */
    static final class RecentPlayAlbumTableColumnInfo extends ColumnInfo {
        public final long albumIdIndex;
        public final long albumSourceTypeIndex;
        public final long albumNameIndex;
        public final long albumDescriptionIndex;
        public final long albumImageUrlIndex;
        public final long playTimeIndex;

        RecentPlayAlbumTableColumnInfo(String path, Table table) {
            // Capacity 6 matches the six columns. The map pairs each field name with the index
            // stored in the matching final field and is handed to the base class at the end.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(6);

            this.albumIdIndex = getValidColumnIndex(path, table, "RecentPlayAlbumTable", "albumId");
            indicesMap.put("albumId", this.albumIdIndex);

            this.albumSourceTypeIndex = getValidColumnIndex(path, table, "RecentPlayAlbumTable", "albumSourceType");
            indicesMap.put("albumSourceType", this.albumSourceTypeIndex);

            this.albumNameIndex = getValidColumnIndex(path, table, "RecentPlayAlbumTable", "albumName");
            indicesMap.put("albumName", this.albumNameIndex);

            this.albumDescriptionIndex = getValidColumnIndex(path, table, "RecentPlayAlbumTable", "albumDescription");
            indicesMap.put("albumDescription", this.albumDescriptionIndex);

            this.albumImageUrlIndex = getValidColumnIndex(path, table, "RecentPlayAlbumTable", "albumImageUrl");
            indicesMap.put("albumImageUrl", this.albumImageUrlIndex);

            this.playTimeIndex = getValidColumnIndex(path, table, "RecentPlayAlbumTable", "playTime");
            indicesMap.put("playTime", this.playTimeIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast from the shared ColumnInfo in the constructor. It is never reassigned, so every proxy
     * built from the same schema entry reads the same indexes.
     */
    private final RecentPlayAlbumTableColumnInfo columnInfo;
    /**
     * Holds the Realm and row this proxy reads and writes. Both stay unset until a caller sets
     * them through realmGet$proxyState().
     */
    private final ProxyState proxyState;

    /**
     * The argument must be the RecentPlayAlbumTableColumnInfo from the schema. Any other
     * ColumnInfo subclass fails this cast with ClassCastException.
     */
    RecentPlayAlbumTableRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RecentPlayAlbumTableColumnInfo) columnInfo;
        this.proxyState = new ProxyState<RecentPlayAlbumTable>(RecentPlayAlbumTable.class, this);
    }

    /**
     * Each accessor first calls checkIfValid on the Realm, so a Realm that is no longer usable
     * fails before the row is touched.
     */
    @SuppressWarnings("cast")
    public String realmGet$albumId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.albumIdIndex);
    }

    public void realmSet$albumId(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // A null value is written with setNull rather than passed to setString. The column allows
        // this because initTable creates every string column as nullable.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.albumIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.albumIdIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$albumSourceType() {
        proxyState.getRealm$realm().checkIfValid();
        // The column is a 64-bit INTEGER that is narrowed to int on read. A stored value of 2^32 +
        // 5 would come back as 5. Values written through the setter below always fit.
        return (int) proxyState.getRow$realm().getLong(columnInfo.albumSourceTypeIndex);
    }

    /**
     * The int is widened to long for storage, which loses nothing, so the read above returns it
     * unchanged.
     */
    public void realmSet$albumSourceType(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.albumSourceTypeIndex, (long) value);
    }

    /**
     * Same read pattern as albumId, applied to the albumName column.
     */
    @SuppressWarnings("cast")
    public String realmGet$albumName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.albumNameIndex);
    }

    public void realmSet$albumName(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Same null handling as albumId. This applies equally to albumDescription and
        // albumImageUrl below.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.albumNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.albumNameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$albumDescription() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.albumDescriptionIndex);
    }

    public void realmSet$albumDescription(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.albumDescriptionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.albumDescriptionIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$albumImageUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.albumImageUrlIndex);
    }

    public void realmSet$albumImageUrl(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.albumImageUrlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.albumImageUrlIndex, value);
    }

    /**
     * playTime is a primitive long on a non-nullable column, so neither accessor needs a null
     * branch or a narrowing cast.
     */
    @SuppressWarnings("cast")
    public long realmGet$playTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.playTimeIndex);
    }

    public void realmSet$playTime(long value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.playTimeIndex, value);
    }

    /**
     * Only builds the table when it is absent. An existing table is returned as it is, with no
     * schema check, because that check is validateTable's job.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RecentPlayAlbumTable")) {
            Table table = transaction.getTable("class_RecentPlayAlbumTable");
            // The third argument marks the column nullable. The four string columns get true and
            // the two INTEGER columns get false, which is exactly what validateTable later
            // demands.
            table.addColumn(RealmFieldType.STRING, "albumId", true);
            table.addColumn(RealmFieldType.INTEGER, "albumSourceType", false);
            table.addColumn(RealmFieldType.STRING, "albumName", true);
            table.addColumn(RealmFieldType.STRING, "albumDescription", true);
            table.addColumn(RealmFieldType.STRING, "albumImageUrl", true);
            table.addColumn(RealmFieldType.INTEGER, "playTime", false);
            // The search index and the primary key are both put on albumId. validateTable rejects
            // a file whose albumId lacks either one.
            table.addSearchIndex(table.getColumnIndex("albumId"));
            table.setPrimaryKey("albumId");
            return table;
        }
        return transaction.getTable("class_RecentPlayAlbumTable");
    }

    /**
     * Checks an existing table against this class and throws RealmMigrationNeededException,
     * carrying the file path, at the first mismatch. It checks in order that the table exists,
     * that there are six columns, and that each field has the right name, type and nullability,
     * plus albumId's key and index. On success it returns the ColumnInfo that the proxies use.
     */
    public static RecentPlayAlbumTableColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RecentPlayAlbumTable")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The 'RecentPlayAlbumTable' class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RecentPlayAlbumTable");
        final long columnCount = table.getColumnCount();
        // The count is checked before any name. A table with a seventh column fails here with
        // "expected 6 but was 7", even if all six expected fields are present.
        if (columnCount != 6) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 6 but was " + columnCount);
        }
        // Builds a name-to-type map from positions 0 to 5. Later checks look fields up by name, so
        // the order of columns in the file does not matter.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 6; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability checks below need its resolved
        // column indexes.
        final RecentPlayAlbumTableColumnInfo columnInfo = new RecentPlayAlbumTableColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("albumId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'albumId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("albumId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'albumId' in existing Realm file.");
        }
        // The albumId key column must be nullable, matching the true that initTable passes for it.
        if (!table.isColumnNullable(columnInfo.albumIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "@PrimaryKey field 'albumId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The key column is compared by index: the table's primary key must be the column found
        // under the name albumId.
        if (table.getPrimaryKey() != table.getColumnIndex("albumId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'albumId' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("albumId"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'albumId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("albumSourceType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'albumSourceType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("albumSourceType") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'albumSourceType' in existing Realm file.");
        }
        // The INTEGER fields must not be nullable. A nullable column fails here, and the message
        // points to a boxed field type instead.
        if (table.isColumnNullable(columnInfo.albumSourceTypeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'albumSourceType' does support null values in the existing Realm file. Use corresponding boxed type for field 'albumSourceType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("albumName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'albumName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("albumName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'albumName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.albumNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'albumName' is required. Either set @Required to field 'albumName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("albumDescription")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'albumDescription' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("albumDescription") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'albumDescription' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.albumDescriptionIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'albumDescription' is required. Either set @Required to field 'albumDescription' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("albumImageUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'albumImageUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("albumImageUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'albumImageUrl' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.albumImageUrlIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'albumImageUrl' is required. Either set @Required to field 'albumImageUrl' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("playTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'playTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("playTime") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'playTime' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.playTimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'playTime' does support null values in the existing Realm file. Use corresponding boxed type for field 'playTime' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    /**
     * Returns a managed object filled from json. With update, it first looks for the row whose
     * albumId matches and binds a fresh proxy to it. Otherwise, or when no row matches, it creates
     * a new object. Only keys present in json are written, so absent keys keep the row's current
     * or default values.
     */
    public static RecentPlayAlbumTable createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RecentPlayAlbumTable obj = null;
        if (update) {
            Table table = realm.getTable(RecentPlayAlbumTable.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = TableOrView.NO_MATCH;
            // org.json's isNull is also true when the key is missing. With update,
            // {"albumName":"x"} therefore looks up the first row whose albumId is null.
            if (json.isNull("albumId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("albumId"));
            }
            // On a match, a new proxy is bound to the found row, using the same Realm-then-row
            // setup order as copyOrUpdate.
            if (rowIndex != TableOrView.NO_MATCH) {
                final RecentPlayAlbumTableRealmProxy objProxy = new RecentPlayAlbumTableRealmProxy(realm.schema.getColumnInfo(RecentPlayAlbumTable.class));
                objProxy.realmGet$proxyState().setRealm$realm(realm);
                objProxy.realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                obj = objProxy;
            }
        }
        // Reached when update is false or no row matched. The key passed to createObject follows
        // the JSON: a given value, an explicit null, or no key argument when albumId is absent.
        if (obj == null) {
            if (json.has("albumId")) {
                if (json.isNull("albumId")) {
                    obj = (RecentPlayAlbumTableRealmProxy) realm.createObject(RecentPlayAlbumTable.class, null);
                } else {
                    obj = (RecentPlayAlbumTableRealmProxy) realm.createObject(RecentPlayAlbumTable.class, json.getString("albumId"));
                }
            } else {
                obj = (RecentPlayAlbumTableRealmProxy) realm.createObject(RecentPlayAlbumTable.class);
            }
        }
        // On the update path, albumId is written back with the same value the row was matched by.
        if (json.has("albumId")) {
            if (json.isNull("albumId")) {
                ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$albumId(null);
            } else {
                ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$albumId((String) json.getString("albumId"));
            }
        }
        // A JSON null for a primitive field throws IllegalArgumentException. This happens after
        // the object was already created or bound above.
        if (json.has("albumSourceType")) {
            if (json.isNull("albumSourceType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'albumSourceType' to null.");
            } else {
                ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$albumSourceType((int) json.getInt("albumSourceType"));
            }
        }
        if (json.has("albumName")) {
            if (json.isNull("albumName")) {
                ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$albumName(null);
            } else {
                ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$albumName((String) json.getString("albumName"));
            }
        }
        if (json.has("albumDescription")) {
            if (json.isNull("albumDescription")) {
                ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$albumDescription(null);
            } else {
                ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$albumDescription((String) json.getString("albumDescription"));
            }
        }
        if (json.has("albumImageUrl")) {
            if (json.isNull("albumImageUrl")) {
                ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$albumImageUrl(null);
            } else {
                ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$albumImageUrl((String) json.getString("albumImageUrl"));
            }
        }
        if (json.has("playTime")) {
            if (json.isNull("playTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'playTime' to null.");
            } else {
                ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$playTime((long) json.getLong("playTime"));
            }
        }
        // The returned object is the proxy cast from createObject or the bound proxy, so it is
        // always managed by realm.
        return obj;
    }

    /**
     * Always creates a new object through createObject without a key argument, with no lookup of
     * existing rows. Fields are then set in whatever order the stream gives them, including
     * albumId through its setter.
     */
    public static RecentPlayAlbumTable createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        RecentPlayAlbumTable obj = null;
        obj = realm.createObject(RecentPlayAlbumTable.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("albumId")) {
                if (reader.peek() == JsonToken.NULL) {
                    // skipValue consumes the null token so the reader moves on to the next name,
                    // before albumId is set to null.
                    reader.skipValue();
                    ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$albumId(null);
                } else {
                    ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$albumId((String) reader.nextString());
                }
            } else if (name.equals("albumSourceType")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null is consumed before the throw, but the exception still ends parsing
                    // of this object.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'albumSourceType' to null.");
                } else {
                    ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$albumSourceType((int) reader.nextInt());
                }
            } else if (name.equals("albumName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$albumName(null);
                } else {
                    ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$albumName((String) reader.nextString());
                }
            } else if (name.equals("albumDescription")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$albumDescription(null);
                } else {
                    ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$albumDescription((String) reader.nextString());
                }
            } else if (name.equals("albumImageUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$albumImageUrl(null);
                } else {
                    ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$albumImageUrl((String) reader.nextString());
                }
            } else if (name.equals("playTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'playTime' to null.");
                } else {
                    ((RecentPlayAlbumTableRealmProxyInterface) obj).realmSet$playTime((long) reader.nextLong());
                }
            } else {
                // Unknown names are skipped with skipValue, which consumes the whole value, nested
                // objects or arrays included, so the loop stays aligned on names.
                reader.skipValue();
            }
        }
        // endObject closes the object that beginObject opened. The loop above has consumed every
        // name by this point.
        reader.endObject();
        return obj;
    }

    /**
     * Brings object into realm and returns the managed result. The checks run in this order: an
     * object from another thread throws, an object already in this Realm file is returned as it
     * is, and a source already in cache returns its earlier result. After that, with update, a row
     * matching albumId is updated; otherwise a new row is copied.
     */
    public static RecentPlayAlbumTable copyOrUpdate(Realm realm, RecentPlayAlbumTable object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // The thread check comes before the same-path check. An object from this very file but
        // held on another thread must throw rather than be returned as is.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache is keyed by the source object, so a source reached twice within one call maps
        // to one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RecentPlayAlbumTable) cachedRealmObject;
        }
        RecentPlayAlbumTable realmObject = null;
        // canUpdate starts as update and drops to false when no row has the key, which sends the
        // call to copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RecentPlayAlbumTable.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = TableOrView.NO_MATCH;
            String value = ((RecentPlayAlbumTableRealmProxyInterface) object).realmGet$albumId();
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex != TableOrView.NO_MATCH) {
                RecentPlayAlbumTableRealmProxy objProxy = new RecentPlayAlbumTableRealmProxy(realm.schema.getColumnInfo(RecentPlayAlbumTable.class));
                objProxy.realmGet$proxyState().setRealm$realm(realm);
                objProxy.realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                realmObject = objProxy;
                cache.put(object, (RealmObjectProxy) objProxy);
            } else {
                // No row matched, so copy creates one. The original update flag is still passed
                // through to copy.
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by the source's albumId and then copies all six fields, albumId
     * included.
     */
    public static RecentPlayAlbumTable copy(Realm realm, RecentPlayAlbumTable newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // A source already copied during this call returns its managed object instead of a second
        // row.
        RecentPlayAlbumTable realmObject = (RecentPlayAlbumTable) cache.get(newObject);
        if (realmObject != null) {
            return realmObject;
        } else {
            realmObject = realm.createObject(RecentPlayAlbumTable.class, ((RecentPlayAlbumTableRealmProxyInterface) newObject).realmGet$albumId());
            // The new object goes into the cache before its fields are set, so any lookup of the
            // same source during this call finds it.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((RecentPlayAlbumTableRealmProxyInterface) realmObject).realmSet$albumId(((RecentPlayAlbumTableRealmProxyInterface) newObject).realmGet$albumId());
            ((RecentPlayAlbumTableRealmProxyInterface) realmObject).realmSet$albumSourceType(((RecentPlayAlbumTableRealmProxyInterface) newObject).realmGet$albumSourceType());
            ((RecentPlayAlbumTableRealmProxyInterface) realmObject).realmSet$albumName(((RecentPlayAlbumTableRealmProxyInterface) newObject).realmGet$albumName());
            ((RecentPlayAlbumTableRealmProxyInterface) realmObject).realmSet$albumDescription(((RecentPlayAlbumTableRealmProxyInterface) newObject).realmGet$albumDescription());
            ((RecentPlayAlbumTableRealmProxyInterface) realmObject).realmSet$albumImageUrl(((RecentPlayAlbumTableRealmProxyInterface) newObject).realmGet$albumImageUrl());
            ((RecentPlayAlbumTableRealmProxyInterface) realmObject).realmSet$playTime(((RecentPlayAlbumTableRealmProxyInterface) newObject).realmGet$playTime());
            return realmObject;
        }
    }

    /**
     * Writes the object straight into the table through the native pointer without building a
     * proxy, and returns the row index. An object already managed by this Realm file returns its
     * current row index with nothing written.
     */
    public static long insert(Realm realm, RecentPlayAlbumTable object, Map<RealmModel,Long> cache) {
        // The same-file shortcut compares only the path; it has no thread check of the kind
        // copyOrUpdate makes.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RecentPlayAlbumTable.class);
        long tableNativePtr = table.getNativeTablePointer();
        RecentPlayAlbumTableColumnInfo columnInfo = (RecentPlayAlbumTableColumnInfo) realm.schema.getColumnInfo(RecentPlayAlbumTable.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = TableOrView.NO_MATCH;
        String primaryKeyValue = ((RecentPlayAlbumTableRealmProxyInterface)object).realmGet$albumId();
        // A null key searches for the first row whose key is null, so a null albumId is matched
        // like any other key value.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // No match adds one empty row and writes the key into it. A null key is not written, so
        // the new row's key column keeps its initial value.
        if (rowIndex == TableOrView.NO_MATCH) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
            }
        } else {
            // A row that already holds this key makes insert throw through
            // throwDuplicatePrimaryKeyException instead of overwriting it.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The cache records which row each source object went to, for the caller's later lookups.
        cache.put(object, rowIndex);
        // A null string field is skipped and left at the new row's initial value. The two INTEGER
        // fields are always written.
        Table.nativeSetLong(tableNativePtr, columnInfo.albumSourceTypeIndex, rowIndex, ((RecentPlayAlbumTableRealmProxyInterface)object).realmGet$albumSourceType());
        String realmGet$albumName = ((RecentPlayAlbumTableRealmProxyInterface)object).realmGet$albumName();
        if (realmGet$albumName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.albumNameIndex, rowIndex, realmGet$albumName);
        }
        String realmGet$albumDescription = ((RecentPlayAlbumTableRealmProxyInterface)object).realmGet$albumDescription();
        if (realmGet$albumDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.albumDescriptionIndex, rowIndex, realmGet$albumDescription);
        }
        String realmGet$albumImageUrl = ((RecentPlayAlbumTableRealmProxyInterface)object).realmGet$albumImageUrl();
        if (realmGet$albumImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.albumImageUrlIndex, rowIndex, realmGet$albumImageUrl);
        }
        // playTime is written last. Every field has now been written or deliberately left at its
        // initial value.
        Table.nativeSetLong(tableNativePtr, columnInfo.playTimeIndex, rowIndex, ((RecentPlayAlbumTableRealmProxyInterface)object).realmGet$playTime());
        return rowIndex;
    }

    /**
     * Same key lookup as insert, but a row that already holds the key is reused and overwritten
     * instead of causing a throw.
     */
    public static long insertOrUpdate(Realm realm, RecentPlayAlbumTable object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RecentPlayAlbumTable.class);
        long tableNativePtr = table.getNativeTablePointer();
        RecentPlayAlbumTableColumnInfo columnInfo = (RecentPlayAlbumTableColumnInfo) realm.schema.getColumnInfo(RecentPlayAlbumTable.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = TableOrView.NO_MATCH;
        String primaryKeyValue = ((RecentPlayAlbumTableRealmProxyInterface)object).realmGet$albumId();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Only a missing key adds a row. When a row is found, rowIndex stays at that row and the
        // writes below replace its values.
        if (rowIndex == TableOrView.NO_MATCH) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
            }
        }
        // The cache records the row index whether the row was new or found.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.albumSourceTypeIndex, rowIndex, ((RecentPlayAlbumTableRealmProxyInterface)object).realmGet$albumSourceType());
        String realmGet$albumName = ((RecentPlayAlbumTableRealmProxyInterface)object).realmGet$albumName();
        if (realmGet$albumName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.albumNameIndex, rowIndex, realmGet$albumName);
        } else {
            // Unlike insert, a null field is written as null. For example, an existing row with
            // albumName "A" ends with a null albumName when the object's name is null.
            Table.nativeSetNull(tableNativePtr, columnInfo.albumNameIndex, rowIndex);
        }
        String realmGet$albumDescription = ((RecentPlayAlbumTableRealmProxyInterface)object).realmGet$albumDescription();
        if (realmGet$albumDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.albumDescriptionIndex, rowIndex, realmGet$albumDescription);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.albumDescriptionIndex, rowIndex);
        }
        String realmGet$albumImageUrl = ((RecentPlayAlbumTableRealmProxyInterface)object).realmGet$albumImageUrl();
        if (realmGet$albumImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.albumImageUrlIndex, rowIndex, realmGet$albumImageUrl);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.albumImageUrlIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.playTimeIndex, rowIndex, ((RecentPlayAlbumTableRealmProxyInterface)object).realmGet$playTime());
        return rowIndex;
    }

    /**
     * Copies a managed row into a new unmanaged RecentPlayAlbumTable. It returns null when
     * realmObject is null or currentDepth exceeds maxDepth.
     */
    public static RecentPlayAlbumTable createDetachedCopy(RecentPlayAlbumTable realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Example: with maxDepth 2, a call at depth 3 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RecentPlayAlbumTable unmanagedObject;
        // The cache stores the shallowest depth at which each row was copied, as minDepth.
        if (cachedObject != null) {
            // A repeat visit at the same or a deeper depth returns the earlier copy. A shallower
            // visit reuses the same object, lowers minDepth, and refills its fields. For example,
            // a row cached at depth 3 and met again at depth 1 is refilled and recorded at 1,
            // while a visit at depth 4 simply returns it.
            if (currentDepth >= cachedObject.minDepth) {
                return (RecentPlayAlbumTable) cachedObject.object;
            } else {
                unmanagedObject = (RecentPlayAlbumTable) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // The new copy is cached before its fields are filled, so a later visit to the same
            // row during this call finds it.
            unmanagedObject = new RecentPlayAlbumTable();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((RecentPlayAlbumTableRealmProxyInterface) unmanagedObject).realmSet$albumId(((RecentPlayAlbumTableRealmProxyInterface) realmObject).realmGet$albumId());
        ((RecentPlayAlbumTableRealmProxyInterface) unmanagedObject).realmSet$albumSourceType(((RecentPlayAlbumTableRealmProxyInterface) realmObject).realmGet$albumSourceType());
        ((RecentPlayAlbumTableRealmProxyInterface) unmanagedObject).realmSet$albumName(((RecentPlayAlbumTableRealmProxyInterface) realmObject).realmGet$albumName());
        ((RecentPlayAlbumTableRealmProxyInterface) unmanagedObject).realmSet$albumDescription(((RecentPlayAlbumTableRealmProxyInterface) realmObject).realmGet$albumDescription());
        ((RecentPlayAlbumTableRealmProxyInterface) unmanagedObject).realmSet$albumImageUrl(((RecentPlayAlbumTableRealmProxyInterface) realmObject).realmGet$albumImageUrl());
        ((RecentPlayAlbumTableRealmProxyInterface) unmanagedObject).realmSet$playTime(((RecentPlayAlbumTableRealmProxyInterface) realmObject).realmGet$playTime());
        return unmanagedObject;
    }

    /**
     * Copies every field except albumId from newObject onto the existing row. The row was found by
     * that key, so the key is left as it is.
     */
    static RecentPlayAlbumTable update(Realm realm, RecentPlayAlbumTable realmObject, RecentPlayAlbumTable newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((RecentPlayAlbumTableRealmProxyInterface) realmObject).realmSet$albumSourceType(((RecentPlayAlbumTableRealmProxyInterface) newObject).realmGet$albumSourceType());
        ((RecentPlayAlbumTableRealmProxyInterface) realmObject).realmSet$albumName(((RecentPlayAlbumTableRealmProxyInterface) newObject).realmGet$albumName());
        ((RecentPlayAlbumTableRealmProxyInterface) realmObject).realmSet$albumDescription(((RecentPlayAlbumTableRealmProxyInterface) newObject).realmGet$albumDescription());
        ((RecentPlayAlbumTableRealmProxyInterface) realmObject).realmSet$albumImageUrl(((RecentPlayAlbumTableRealmProxyInterface) newObject).realmGet$albumImageUrl());
        ((RecentPlayAlbumTableRealmProxyInterface) realmObject).realmSet$playTime(((RecentPlayAlbumTableRealmProxyInterface) newObject).realmGet$playTime());
        return realmObject;
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the row's identity — the Realm path, the table name and the row index — not its field
     * values, so two proxies on the same row share a hash.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long row index is folded to an int by XOR-ing its high and low 32 bits. Index 5
        // hashes as 5, and 2^32 + 5 hashes as 1 XOR 5, which is 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share class, Realm path, table name and row index. The field
     * values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so only another RecentPlayAlbumTableRealmProxy
        // can be equal. A plain unmanaged RecentPlayAlbumTable never is.
        if (o == null || getClass() != o.getClass()) return false;

        RecentPlayAlbumTableRealmProxy aRecentPlayAlbumTable = (RecentPlayAlbumTableRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRecentPlayAlbumTable.proxyState.getRealm$realm().getPath();
        // Two null paths count as equal. The table name check below treats nulls the same way.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRecentPlayAlbumTable.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, so two distinct rows of the same table in the same file
        // are never equal.
        if (proxyState.getRow$realm().getIndex() != aRecentPlayAlbumTable.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
