/*
 * Maps the DownloadedFMAlbumTable model onto rows of a Realm table named
 * class_DownloadedFMAlbumTable, which has four nullable string columns and one non-null integer
 * column, with albumID as the indexed primary key. Static methods set up or check that table's
 * schema, build managed objects from JSON objects or streams, copy plain objects into a Realm,
 * write rows directly through native table calls, and make unmanaged copies of managed ones. Each
 * instance holds a ProxyState whose Realm and row must be set before any field accessor runs.
 * Column positions come from a DownloadedFMAlbumTableColumnInfo that the accessors and insert
 * methods read rather than looking up names each time.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.TableOrView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses the model so that field reads and writes go to a database row instead of Java fields.
 * It also exposes the proxy state through RealmObjectProxy so other code can reach the backing
 * row.
 */
public class DownloadedFMAlbumTableRealmProxy extends com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable
        implements RealmObjectProxy, DownloadedFMAlbumTableRealmProxyInterface {

    /**
     * Holds the column index of each persisted field, resolved by name against one table.
     * Accessors and the native insert paths use these numbers with the row or the table pointer.
     */
    static final class DownloadedFMAlbumTableColumnInfo extends ColumnInfo {

        /**
         * Each index field is fixed at construction, so a later schema change to the table needs a
         * new instance.
         */
        public final long albumIDIndex;
        public final long albumNameIndex;
        public final long albumDescriptionIndex;
        public final long albumImageUrlIndex;
        public final long lastUpdateTimeIndex;

        DownloadedFMAlbumTableColumnInfo(String path, Table table) {
            // The capacity of 5 matches the five persisted fields. The same name-to-index pairs
            // are kept in both the fields and this map.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(5);

            // The lookup is keyed by the column name. The path and class name are passed along so
            // getValidColumnIndex can report which Realm and class a lookup concerns.
            this.albumIDIndex = getValidColumnIndex(path, table, "DownloadedFMAlbumTable", "albumID");
            indicesMap.put("albumID", this.albumIDIndex);

            this.albumNameIndex = getValidColumnIndex(path, table, "DownloadedFMAlbumTable", "albumName");
            indicesMap.put("albumName", this.albumNameIndex);

            this.albumDescriptionIndex = getValidColumnIndex(path, table, "DownloadedFMAlbumTable", "albumDescription");
            indicesMap.put("albumDescription", this.albumDescriptionIndex);

            this.albumImageUrlIndex = getValidColumnIndex(path, table, "DownloadedFMAlbumTable", "albumImageUrl");
            indicesMap.put("albumImageUrl", this.albumImageUrlIndex);

            this.lastUpdateTimeIndex = getValidColumnIndex(path, table, "DownloadedFMAlbumTable", "lastUpdateTime");
            indicesMap.put("lastUpdateTime", this.lastUpdateTimeIndex);

            // Hands the name-to-index map to the ColumnInfo base class, so callers can look up an
            // index by field name as well as through the typed fields.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Shared with the schema, so index lookups cost one field read per accessor call.
     */
    private final DownloadedFMAlbumTableColumnInfo columnInfo;
    /**
     * Carries the Realm instance and row this proxy reads from and writes to. Both start unset and
     * are filled in by whoever creates the proxy.
     */
    private final ProxyState proxyState;
    private static final List<String> FIELD_NAMES;
    static {
        // Lists the field names in the same order as the columns that initTable adds. The list is
        // wrapped as unmodifiable so callers of getFieldNames cannot change it.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("albumID");
        fieldNames.add("albumName");
        fieldNames.add("albumDescription");
        fieldNames.add("albumImageUrl");
        fieldNames.add("lastUpdateTime");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The argument must really be a DownloadedFMAlbumTableColumnInfo; any other ColumnInfo subtype
     * fails with a ClassCastException here.
     */
    DownloadedFMAlbumTableRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (DownloadedFMAlbumTableColumnInfo) columnInfo;
        // The new ProxyState has neither Realm nor row yet. The creation paths in this class call
        // setRealm$realm and setRow$realm right after construction, before any accessor can be
        // used.
        this.proxyState = new ProxyState(com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable.class, this);
    }

    @SuppressWarnings("cast")
    public String realmGet$albumID() {
        // Checks the Realm before touching the row, so a read on a closed or invalid Realm fails
        // at the Realm instead of reading a stale row.
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.albumIDIndex);
    }

    public void realmSet$albumID(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        // A null value is stored as a database null rather than passed to setString. The albumID
        // column is created nullable in initTable, and validateTable insists on that.
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.albumIDIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(columnInfo.albumIDIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$albumName() {
        // Same pattern as the albumID getter: check the Realm, then read the string at the cached
        // column index.
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.albumNameIndex);
    }

    public void realmSet$albumName(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        // A null name becomes a database null. The column must be nullable, which validateTable
        // enforces.
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.albumNameIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(columnInfo.albumNameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$albumDescription() {
        // The getter returns whatever the row holds, including null when the column was set to
        // null.
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.albumDescriptionIndex);
    }

    public void realmSet$albumDescription(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        // Null handling matches the other string setters, so a null description clears the stored
        // value.
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.albumDescriptionIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(columnInfo.albumDescriptionIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$albumImageUrl() {
        // Reads the image URL string by its cached column index after the validity check.
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(columnInfo.albumImageUrlIndex);
    }

    public void realmSet$albumImageUrl(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        // Nulls go through setNull so the nullable string column stores an explicit null.
        if (value == null) {
            this.proxyState.getRow$realm().setNull(columnInfo.albumImageUrlIndex);
            return;
        }
        this.proxyState.getRow$realm().setString(columnInfo.albumImageUrlIndex, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$lastUpdateTime() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The cast is a no-op on a long and is covered by the SuppressWarnings annotation.
        return (long) this.proxyState.getRow$realm().getLong(columnInfo.lastUpdateTimeIndex);
    }

    /**
     * There is no null branch because the parameter is a primitive long, and the column is
     * non-nullable to match.
     */
    public void realmSet$lastUpdateTime(long value) {
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(columnInfo.lastUpdateTimeIndex, value);
    }

    /**
     * Creates the table and its columns only when the table does not exist yet; an existing table
     * is returned unchanged, even if its columns differ. Checking an existing table is left to
     * validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_DownloadedFMAlbumTable")) {
            // getTable is called on a table that does not exist yet, and the result is used as the
            // new, empty table that the following lines fill with columns.
            Table table = transaction.getTable("class_DownloadedFMAlbumTable");
            // The third argument marks the column as nullable. The four string columns get true
            // and lastUpdateTime gets false, which is exactly what validateTable later checks.
            table.addColumn(RealmFieldType.STRING, "albumID", true);
            table.addColumn(RealmFieldType.STRING, "albumName", true);
            table.addColumn(RealmFieldType.STRING, "albumDescription", true);
            table.addColumn(RealmFieldType.STRING, "albumImageUrl", true);
            table.addColumn(RealmFieldType.INTEGER, "lastUpdateTime", false);
            // The search index is added on albumID before the column is made the primary key. This
            // keeps the key lookups done by findFirstString and nativeFindFirstString indexed.
            table.addSearchIndex(table.getColumnIndex("albumID"));
            table.setPrimaryKey("albumID");
            return table;
        }
        // Taken only when the table already existed, so no columns, index or key are added or
        // changed.
        return transaction.getTable("class_DownloadedFMAlbumTable");
    }

    /**
     * Checks an existing table against the layout this proxy expects and returns the resolved
     * column indexes. Any mismatch throws RealmMigrationNeededException with the Realm path and a
     * message naming the field, so an old file cannot be opened with a new model.
     */
    public static DownloadedFMAlbumTableColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_DownloadedFMAlbumTable")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The 'DownloadedFMAlbumTable' class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_DownloadedFMAlbumTable");
        final long columnCount = table.getColumnCount();
        // Requires exactly five columns. A table with an extra column is rejected even if the five
        // expected ones are all correct.
        if (columnCount != 5) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 5 but was " + columnCount);
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Builds a name-to-type map of the five columns, so each check below looks a field up by
        // name instead of by position.
        for (long i = 0; i < 5; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The ColumnInfo is built before the per-field checks because the nullability checks need
        // its resolved indexes.
        final DownloadedFMAlbumTableColumnInfo columnInfo = new DownloadedFMAlbumTableColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("albumID")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'albumID' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("albumID") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'albumID' in existing Realm file.");
        }
        // The primary key column must allow null here, which matches the nullable column that
        // initTable creates.
        if (!table.isColumnNullable(columnInfo.albumIDIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "@PrimaryKey field 'albumID' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The primary key must be the albumID column itself. A table keyed on another column, or
        // with no key, fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("albumID")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'albumID' in existing Realm file. Add @PrimaryKey.");
        }
        // The albumID search index is required as well. Without it, the primary key lookups in the
        // copy and insert paths would run on a column that initTable always indexes.
        if (!table.hasSearchIndex(table.getColumnIndex("albumID"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'albumID' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("albumName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'albumName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("albumName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'albumName' in existing Realm file.");
        }
        // albumName must be nullable, because the setter writes database nulls for null values.
        if (!table.isColumnNullable(columnInfo.albumNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'albumName' is required. Either set @Required to field 'albumName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("albumDescription")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'albumDescription' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("albumDescription") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'albumDescription' in existing Realm file.");
        }
        // The same nullability rule holds for albumDescription.
        if (!table.isColumnNullable(columnInfo.albumDescriptionIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'albumDescription' is required. Either set @Required to field 'albumDescription' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("albumImageUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'albumImageUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("albumImageUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'albumImageUrl' in existing Realm file.");
        }
        // The same nullability rule holds for albumImageUrl.
        if (!table.isColumnNullable(columnInfo.albumImageUrlIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'albumImageUrl' is required. Either set @Required to field 'albumImageUrl' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("lastUpdateTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lastUpdateTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // lastUpdateTime must be an INTEGER column, to match the primitive long field.
        if (columnTypes.get("lastUpdateTime") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'lastUpdateTime' in existing Realm file.");
        }
        // The check is reversed here: a nullable lastUpdateTime column is rejected, because a
        // primitive long cannot hold null.
        if (table.isColumnNullable(columnInfo.lastUpdateTimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'lastUpdateTime' does support null values in the existing Realm file. Use corresponding boxed type for field 'lastUpdateTime' or migrate using RealmObjectSchema.setNullable().");
        }
        // Only reached when every check passed. Callers keep this object as the column map for
        // this class.
        return columnInfo;
    }

    public static String getTableName() {
        return "class_DownloadedFMAlbumTable";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds a managed object from a JSONObject. With update true, an existing row with the same
     * albumID is reused; otherwise a new row is created. Only keys present in the JSON are
     * written, so absent keys keep the row's current values (or defaults on a new row). For
     * example, {"albumID":"a1","albumName":null} with update true and a row "a1" present sets only
     * albumName to null on that row.
     */
    public static com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable obj = null;
        if (update) {
            Table table = realm.getTable(com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = TableOrView.NO_MATCH;
            // org.json's isNull is also true when the key is missing, so with update on, a JSON
            // object without albumID looks for the row whose key is null.
            if (json.isNull("albumID")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("albumID"));
            }
            // On a match, the proxy is wired to the found row by hand, the same way copyOrUpdate
            // does it, instead of calling createObject.
            if (rowIndex != TableOrView.NO_MATCH) {
                final DownloadedFMAlbumTableRealmProxy objProxy = new DownloadedFMAlbumTableRealmProxy(realm.schema.getColumnInfo(com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable.class));
                objProxy.realmGet$proxyState().setRealm$realm(realm);
                objProxy.realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                obj = objProxy;
            }
        }
        // Reached when update is false or no matching row was found, so a new row is created.
        if (obj == null) {
            if (json.has("albumID")) {
                if (json.isNull("albumID")) {
                    // An explicit JSON null is passed to createObject as a null primary key value.
                    obj = (DownloadedFMAlbumTableRealmProxy) realm.createObject(com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable.class, null);
                } else {
                    obj = (DownloadedFMAlbumTableRealmProxy) realm.createObject(com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable.class, json.getString("albumID"));
                }
            } else {
                // With no albumID key at all, createObject is called without a key value.
                obj = (DownloadedFMAlbumTableRealmProxy) realm.createObject(com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable.class);
            }
        }
        // The key is written again even on a reused or freshly keyed row, and the value is the
        // same one used to find or create that row.
        if (json.has("albumID")) {
            if (json.isNull("albumID")) {
                ((DownloadedFMAlbumTableRealmProxyInterface) obj).realmSet$albumID(null);
            } else {
                ((DownloadedFMAlbumTableRealmProxyInterface) obj).realmSet$albumID((String) json.getString("albumID"));
            }
        }
        if (json.has("albumName")) {
            if (json.isNull("albumName")) {
                ((DownloadedFMAlbumTableRealmProxyInterface) obj).realmSet$albumName(null);
            } else {
                ((DownloadedFMAlbumTableRealmProxyInterface) obj).realmSet$albumName((String) json.getString("albumName"));
            }
        }
        if (json.has("albumDescription")) {
            if (json.isNull("albumDescription")) {
                ((DownloadedFMAlbumTableRealmProxyInterface) obj).realmSet$albumDescription(null);
            } else {
                ((DownloadedFMAlbumTableRealmProxyInterface) obj).realmSet$albumDescription((String) json.getString("albumDescription"));
            }
        }
        if (json.has("albumImageUrl")) {
            if (json.isNull("albumImageUrl")) {
                ((DownloadedFMAlbumTableRealmProxyInterface) obj).realmSet$albumImageUrl(null);
            } else {
                ((DownloadedFMAlbumTableRealmProxyInterface) obj).realmSet$albumImageUrl((String) json.getString("albumImageUrl"));
            }
        }
        // A missing lastUpdateTime leaves the current value in place, but an explicit null throws.
        // Any fields applied above that point have already been written by then.
        if (json.has("lastUpdateTime")) {
            if (json.isNull("lastUpdateTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastUpdateTime' to null.");
            } else {
                ((DownloadedFMAlbumTableRealmProxyInterface) obj).realmSet$lastUpdateTime((long) json.getLong("lastUpdateTime"));
            }
        }
        return obj;
    }

    /**
     * Creates one new row first, then reads the JSON object key by key and applies each known
     * field as it arrives. Unlike the JSONObject path, this never looks for an existing row, and
     * the albumID is set through the setter after creation.
     */
    public static com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable obj = null;
        obj = realm.createObject(com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("albumID")) {
                // A JSON null has to be consumed with skipValue before the reader can move on, and
                // the field is then set to null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DownloadedFMAlbumTableRealmProxyInterface) obj).realmSet$albumID(null);
                } else {
                    ((DownloadedFMAlbumTableRealmProxyInterface) obj).realmSet$albumID((String) reader.nextString());
                }
            } else if (name.equals("albumName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DownloadedFMAlbumTableRealmProxyInterface) obj).realmSet$albumName(null);
                } else {
                    ((DownloadedFMAlbumTableRealmProxyInterface) obj).realmSet$albumName((String) reader.nextString());
                }
            } else if (name.equals("albumDescription")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DownloadedFMAlbumTableRealmProxyInterface) obj).realmSet$albumDescription(null);
                } else {
                    ((DownloadedFMAlbumTableRealmProxyInterface) obj).realmSet$albumDescription((String) reader.nextString());
                }
            } else if (name.equals("albumImageUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DownloadedFMAlbumTableRealmProxyInterface) obj).realmSet$albumImageUrl(null);
                } else {
                    ((DownloadedFMAlbumTableRealmProxyInterface) obj).realmSet$albumImageUrl((String) reader.nextString());
                }
            } else if (name.equals("lastUpdateTime")) {
                // A null lastUpdateTime is consumed first so the reader stays in step, then
                // rejected, because the field is a primitive long.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lastUpdateTime' to null.");
                } else {
                    ((DownloadedFMAlbumTableRealmProxyInterface) obj).realmSet$lastUpdateTime((long) reader.nextLong());
                }
            } else {
                // Unknown keys are skipped, values included, so extra JSON properties do not break
                // parsing.
                reader.skipValue();
            }
        }
        // Closes the object opened by beginObject. A call to this method reads exactly one JSON
        // object from the reader.
        reader.endObject();
        return obj;
    }

    /**
     * Brings an object into this Realm. Objects already managed by this Realm come back unchanged;
     * with update true and a matching albumID, the existing row is overwritten through update();
     * otherwise copy() adds a new row. The cache maps source objects to their managed
     * counterparts, so one source object is handled once per call tree.
     */
    public static com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable copyOrUpdate(Realm realm, com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // A managed object whose Realm runs on another thread is refused outright, before any path
        // or cache check.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Managed objects are compared by Realm file path, so an object from the same file on this
        // thread is returned as is.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // A hit means this source object was already copied earlier in the same operation, and
        // that managed copy is reused.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable) cachedRealmObject;
        }
        com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = TableOrView.NO_MATCH;
            // The source's albumID picks the lookup: a null key searches for the row with a null
            // key, any other value does a string search.
            String value = ((DownloadedFMAlbumTableRealmProxyInterface) object).realmGet$albumID();
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex != TableOrView.NO_MATCH) {
                DownloadedFMAlbumTableRealmProxy objProxy = new DownloadedFMAlbumTableRealmProxy(realm.schema.getColumnInfo(com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable.class));
                objProxy.realmGet$proxyState().setRealm$realm(realm);
                objProxy.realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                realmObject = objProxy;
                // The match is cached before update() runs, so the same source object met again
                // maps to this same row.
                cache.put(object, (RealmObjectProxy) objProxy);
            } else {
                // No existing row was found, so the method falls back to copy() even though update
                // was asked for.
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
     * Creates a managed row keyed by the source's albumID and copies all five fields into it. The
     * cache is filled right after creation and before the fields are set, so a repeated reference
     * to the same source object during this call returns the new row.
     */
    public static com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable copy(Realm realm, com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable realmObject = (com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable) cache.get(newObject);
        if (realmObject != null) {
            return realmObject;
        } else {
            // The primary key value is given to createObject when the row is created, instead of
            // being set later.
            realmObject = realm.createObject(com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable.class, ((DownloadedFMAlbumTableRealmProxyInterface) newObject).realmGet$albumID());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((DownloadedFMAlbumTableRealmProxyInterface) realmObject).realmSet$albumID(((DownloadedFMAlbumTableRealmProxyInterface) newObject).realmGet$albumID());
            ((DownloadedFMAlbumTableRealmProxyInterface) realmObject).realmSet$albumName(((DownloadedFMAlbumTableRealmProxyInterface) newObject).realmGet$albumName());
            ((DownloadedFMAlbumTableRealmProxyInterface) realmObject).realmSet$albumDescription(((DownloadedFMAlbumTableRealmProxyInterface) newObject).realmGet$albumDescription());
            ((DownloadedFMAlbumTableRealmProxyInterface) realmObject).realmSet$albumImageUrl(((DownloadedFMAlbumTableRealmProxyInterface) newObject).realmGet$albumImageUrl());
            ((DownloadedFMAlbumTableRealmProxyInterface) realmObject).realmSet$lastUpdateTime(((DownloadedFMAlbumTableRealmProxyInterface) newObject).realmGet$lastUpdateTime());
            // The albumID setter just before this return writes the same value the row was created
            // with.
            return realmObject;
        }
    }

    /**
     * Writes one object straight into the table through native calls, without making a managed
     * proxy, and returns its row index. A key that already exists is an error here, unlike in
     * insertOrUpdate.
     */
    public static long insert(Realm realm, com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable object, Map<RealmModel,Long> cache) {
        // An object already managed by this Realm is not written again; its current row index is
        // returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable.class);
        long tableNativePtr = table.getNativeTablePointer();
        DownloadedFMAlbumTableColumnInfo columnInfo = (DownloadedFMAlbumTableColumnInfo) realm.schema.getColumnInfo(com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = TableOrView.NO_MATCH;
        String primaryKeyValue = ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$albumID();
        if (primaryKeyValue == null) {
            // A null key is checked against the row that has a null key, so at most one such row
            // can be added through this method.
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == TableOrView.NO_MATCH) {
            // A new empty row is added and only a non-null key is written, so a null key stays as
            // the new row's default value.
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
            }
        } else {
            // Reaching this branch means a row with this key, or a null key for a null value, is
            // already present.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached before the other fields are written, so the cache reflects this
        // object even if a later step fails.
        cache.put(object, rowIndex);
        String realmGet$albumName = ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$albumName();
        // Null strings are skipped, so the fresh row keeps its default values for those columns
        // instead of getting explicit nulls.
        if (realmGet$albumName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.albumNameIndex, rowIndex, realmGet$albumName);
        }
        String realmGet$albumDescription = ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$albumDescription();
        if (realmGet$albumDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.albumDescriptionIndex, rowIndex, realmGet$albumDescription);
        }
        String realmGet$albumImageUrl = ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$albumImageUrl();
        if (realmGet$albumImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.albumImageUrlIndex, rowIndex, realmGet$albumImageUrl);
        }
        // lastUpdateTime is always written, because the long getter has no null case.
        Table.nativeSetLong(tableNativePtr, columnInfo.lastUpdateTimeIndex, rowIndex, ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$lastUpdateTime());
        return rowIndex;
    }

    /**
     * Bulk version of insert. The table, table pointer, column info and key column are looked up
     * once, then each object is handled in the same way. Objects already in the cache are skipped,
     * so one instance appearing twice in the iterator is written once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable.class);
        long tableNativePtr = table.getNativeTablePointer();
        DownloadedFMAlbumTableColumnInfo columnInfo = (DownloadedFMAlbumTableColumnInfo) realm.schema.getColumnInfo(com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable.class);
        long pkColumnIndex = table.getPrimaryKey();
        com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable object = null;
        while (objects.hasNext()) {
            object = (com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable) objects.next();
            if(!cache.containsKey(object)) {
                // Managed objects from this Realm file are only recorded with their existing row
                // index, and nothing is written for them.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = TableOrView.NO_MATCH;
                String primaryKeyValue = ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$albumID();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == TableOrView.NO_MATCH) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                    if (primaryKeyValue != null) {
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
                    }
                } else {
                    // A key that is already stored makes the whole batch stop at this object.
                    // Earlier objects in the batch have already been written.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$albumName = ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$albumName();
                if (realmGet$albumName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.albumNameIndex, rowIndex, realmGet$albumName);
                }
                String realmGet$albumDescription = ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$albumDescription();
                if (realmGet$albumDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.albumDescriptionIndex, rowIndex, realmGet$albumDescription);
                }
                String realmGet$albumImageUrl = ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$albumImageUrl();
                if (realmGet$albumImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.albumImageUrlIndex, rowIndex, realmGet$albumImageUrl);
                }
                // As in single insert, lastUpdateTime is written for every new row without any
                // null check.
                Table.nativeSetLong(tableNativePtr, columnInfo.lastUpdateTimeIndex, rowIndex, ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$lastUpdateTime());
            }
        }
    }

    /**
     * Like insert, but a row that already has this key is reused instead of raising an error.
     * Every non-key column is then overwritten, and nulls are written explicitly, so stale values
     * from the old row never survive.
     */
    public static long insertOrUpdate(Realm realm, com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable.class);
        long tableNativePtr = table.getNativeTablePointer();
        DownloadedFMAlbumTableColumnInfo columnInfo = (DownloadedFMAlbumTableColumnInfo) realm.schema.getColumnInfo(com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = TableOrView.NO_MATCH;
        String primaryKeyValue = ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$albumID();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // There is no duplicate branch: a found row index is simply used as the target for the
        // writes below.
        if (rowIndex == TableOrView.NO_MATCH) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
            }
        }
        cache.put(object, rowIndex);
        String realmGet$albumName = ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$albumName();
        if (realmGet$albumName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.albumNameIndex, rowIndex, realmGet$albumName);
        } else {
            // An explicit null is written so that a reused row loses its old albumName when the
            // source value is null.
            Table.nativeSetNull(tableNativePtr, columnInfo.albumNameIndex, rowIndex);
        }
        String realmGet$albumDescription = ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$albumDescription();
        if (realmGet$albumDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.albumDescriptionIndex, rowIndex, realmGet$albumDescription);
        } else {
            // The same clearing rule applies to albumDescription.
            Table.nativeSetNull(tableNativePtr, columnInfo.albumDescriptionIndex, rowIndex);
        }
        String realmGet$albumImageUrl = ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$albumImageUrl();
        if (realmGet$albumImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.albumImageUrlIndex, rowIndex, realmGet$albumImageUrl);
        } else {
            // The same clearing rule applies to albumImageUrl.
            Table.nativeSetNull(tableNativePtr, columnInfo.albumImageUrlIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.lastUpdateTimeIndex, rowIndex, ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$lastUpdateTime());
        return rowIndex;
    }

    /**
     * Bulk version of insertOrUpdate. Lookups are hoisted out of the loop, and objects already in
     * the cache are skipped. For each remaining object, an existing key row is overwritten and a
     * new row is added otherwise.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable.class);
        long tableNativePtr = table.getNativeTablePointer();
        DownloadedFMAlbumTableColumnInfo columnInfo = (DownloadedFMAlbumTableColumnInfo) realm.schema.getColumnInfo(com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable.class);
        long pkColumnIndex = table.getPrimaryKey();
        com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable object = null;
        while (objects.hasNext()) {
            object = (com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable) objects.next();
            if(!cache.containsKey(object)) {
                // A managed object of this Realm only has its row index cached, and is not
                // rewritten.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = TableOrView.NO_MATCH;
                String primaryKeyValue = ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$albumID();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // When the key is not found, a row is added and keyed; a found row is kept and
                // overwritten below.
                if (rowIndex == TableOrView.NO_MATCH) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                    if (primaryKeyValue != null) {
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
                    }
                }
                cache.put(object, rowIndex);
                String realmGet$albumName = ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$albumName();
                if (realmGet$albumName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.albumNameIndex, rowIndex, realmGet$albumName);
                } else {
                    // Nulls are written explicitly here too, so an existing row is fully replaced
                    // by the source's values.
                    Table.nativeSetNull(tableNativePtr, columnInfo.albumNameIndex, rowIndex);
                }
                String realmGet$albumDescription = ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$albumDescription();
                if (realmGet$albumDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.albumDescriptionIndex, rowIndex, realmGet$albumDescription);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.albumDescriptionIndex, rowIndex);
                }
                String realmGet$albumImageUrl = ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$albumImageUrl();
                if (realmGet$albumImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.albumImageUrlIndex, rowIndex, realmGet$albumImageUrl);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.albumImageUrlIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.lastUpdateTimeIndex, rowIndex, ((DownloadedFMAlbumTableRealmProxyInterface)object).realmGet$lastUpdateTime());
            }
        }
    }

    /**
     * Builds an unmanaged model object holding a copy of a managed object's fields. The cache
     * records each copy with the smallest depth it was reached at. A call with a depth past
     * maxDepth, or a null object, returns null.
     */
    public static com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable createDetachedCopy(com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable unmanagedObject;
        if (cachedObject != null) {
            // A copy cached at the same or a smaller depth is already at least as complete, so it
            // is returned without copying the fields again.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable) cachedObject.object;
            } else {
                unmanagedObject = (com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable) cachedObject.object;
                // Reached at a smaller depth than before, so the cached copy is refreshed and its
                // minDepth is lowered. For example, a copy first made at depth 2 and met again at
                // depth 1 is reused, and minDepth becomes 1.
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // A new plain model object is created and cached with the current depth before its
            // fields are filled.
            unmanagedObject = new com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((DownloadedFMAlbumTableRealmProxyInterface) unmanagedObject).realmSet$albumID(((DownloadedFMAlbumTableRealmProxyInterface) realmObject).realmGet$albumID());
        ((DownloadedFMAlbumTableRealmProxyInterface) unmanagedObject).realmSet$albumName(((DownloadedFMAlbumTableRealmProxyInterface) realmObject).realmGet$albumName());
        ((DownloadedFMAlbumTableRealmProxyInterface) unmanagedObject).realmSet$albumDescription(((DownloadedFMAlbumTableRealmProxyInterface) realmObject).realmGet$albumDescription());
        ((DownloadedFMAlbumTableRealmProxyInterface) unmanagedObject).realmSet$albumImageUrl(((DownloadedFMAlbumTableRealmProxyInterface) realmObject).realmGet$albumImageUrl());
        ((DownloadedFMAlbumTableRealmProxyInterface) unmanagedObject).realmSet$lastUpdateTime(((DownloadedFMAlbumTableRealmProxyInterface) realmObject).realmGet$lastUpdateTime());
        // All five fields are copied, so the detached object matches the row at the time of the
        // call.
        return unmanagedObject;
    }

    /**
     * Copies every non-key field from newObject onto an already managed row. albumID is left out
     * because the row was found by that same key in copyOrUpdate.
     */
    static com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable update(Realm realm, com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable realmObject, com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((DownloadedFMAlbumTableRealmProxyInterface) realmObject).realmSet$albumName(((DownloadedFMAlbumTableRealmProxyInterface) newObject).realmGet$albumName());
        ((DownloadedFMAlbumTableRealmProxyInterface) realmObject).realmSet$albumDescription(((DownloadedFMAlbumTableRealmProxyInterface) newObject).realmGet$albumDescription());
        ((DownloadedFMAlbumTableRealmProxyInterface) realmObject).realmSet$albumImageUrl(((DownloadedFMAlbumTableRealmProxyInterface) newObject).realmGet$albumImageUrl());
        ((DownloadedFMAlbumTableRealmProxyInterface) realmObject).realmSet$lastUpdateTime(((DownloadedFMAlbumTableRealmProxyInterface) newObject).realmGet$lastUpdateTime());
        return realmObject;
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm path, the table name and the row index, the same three values equals
     * compares, so equal proxies hash alike. The row index is folded to an int from its high and
     * low 32-bit halves; for a row index of 5 the high half is 0, so it adds 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared exactly, so only proxies of this same class can be equal.
        if (o == null || getClass() != o.getClass()) return false;

        DownloadedFMAlbumTableRealmProxy aDownloadedFMAlbumTable = (DownloadedFMAlbumTableRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aDownloadedFMAlbumTable.proxyState.getRealm$realm().getPath();
        // Paths are compared in a null-safe way: two null paths count as equal, while null against
        // a non-null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aDownloadedFMAlbumTable.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last. Two proxies are equal only when they point at the same
        // row of the same table in the same Realm file.
        if (proxyState.getRow$realm().getIndex() != aDownloadedFMAlbumTable.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
