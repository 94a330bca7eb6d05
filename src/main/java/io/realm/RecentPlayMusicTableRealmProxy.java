/*
 * Backs RecentPlayMusicTable objects with rows of the class_RecentPlayMusicTable table in a Realm,
 * so each field getter and setter reads or writes a column of the bound row instead of a Java
 * field. Column positions are resolved by the nested column-info class during validateTable and
 * then handed to each proxy, whose Realm and row are attached afterwards through proxyState. The
 * static helpers create the table, check an existing file's schema, build rows from JSON, copy or
 * insert plain objects, and copy managed rows back out as detached objects. musicId is the primary
 * key: copyOrUpdate, insert and insertOrUpdate look for an existing row with that key before
 * adding one. The albumTable link is always handed to RecentPlayAlbumTableRealmProxy with the same
 * cache map, so an album reached twice in one operation is resolved once.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvilio.musiclibrary.db.realm.table.RecentPlayAlbumTable;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayMusicTable;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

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
 * Each instance stands for one row, reached through proxyState. Each field getter and setter first
 * calls checkIfValid on the owning Realm and only then touches the row, so a proxy whose Realm is
 * closed or unset cannot read or write.
 */
public class RecentPlayMusicTableRealmProxy extends RecentPlayMusicTable
    implements RealmObjectProxy, RecentPlayMusicTableRealmProxyInterface {

    /**
     * Maps each of the eight persisted fields to its column position in the table, looked up by
     * name through getValidColumnIndex, so the accessors can address columns by number.
     */
    static final class RecentPlayMusicTableColumnInfo extends ColumnInfo {

        /**
         * Positions come from the table itself, found by field name, so they follow the file's
         * real column order rather than the order of the declarations here.
         */
        public final long musicIdIndex;
        public final long musicSourceTypeIndex;
        public final long albumTableIndex;
        public final long musicNameIndex;
        public final long musicDescriptionIndex;
        public final long musicPathIndex;
        public final long musicImageUrlIndex;
        public final long playTimeIndex;

        RecentPlayMusicTableColumnInfo(String path, Table table) {
            // Field name to column position. Keys are the plain Java field names, without the
            // class_ prefix that table names carry.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(8);

            this.musicIdIndex = getValidColumnIndex(path, table, "RecentPlayMusicTable", "musicId");
            indicesMap.put("musicId", this.musicIdIndex);

            this.musicSourceTypeIndex = getValidColumnIndex(path, table, "RecentPlayMusicTable", "musicSourceType");
            indicesMap.put("musicSourceType", this.musicSourceTypeIndex);

            this.albumTableIndex = getValidColumnIndex(path, table, "RecentPlayMusicTable", "albumTable");
            indicesMap.put("albumTable", this.albumTableIndex);

            this.musicNameIndex = getValidColumnIndex(path, table, "RecentPlayMusicTable", "musicName");
            indicesMap.put("musicName", this.musicNameIndex);

            this.musicDescriptionIndex = getValidColumnIndex(path, table, "RecentPlayMusicTable", "musicDescription");
            indicesMap.put("musicDescription", this.musicDescriptionIndex);

            this.musicPathIndex = getValidColumnIndex(path, table, "RecentPlayMusicTable", "musicPath");
            indicesMap.put("musicPath", this.musicPathIndex);

            this.musicImageUrlIndex = getValidColumnIndex(path, table, "RecentPlayMusicTable", "musicImageUrl");
            indicesMap.put("musicImageUrl", this.musicImageUrlIndex);

            this.playTimeIndex = getValidColumnIndex(path, table, "RecentPlayMusicTable", "playTime");
            indicesMap.put("playTime", this.playTimeIndex);

            // Hands the same name-to-position pairs to the base class, so code that knows only a
            // field name lands on the same columns as the fields above.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast from the generic ColumnInfo passed to the constructor. Info built for another class
     * fails there with ClassCastException.
     */
    private final RecentPlayMusicTableColumnInfo columnInfo;
    /**
     * Holds the Realm and row this proxy works on. Both are set after construction, as
     * createOrUpdateUsingJsonObject and copyOrUpdate do by hand below.
     */
    private final ProxyState proxyState;
    /**
     * Field names in declaration order. The list is wrapped unmodifiable, so getFieldNames can
     * return the same instance every time without callers changing it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("musicId");
        fieldNames.add("musicSourceType");
        fieldNames.add("albumTable");
        fieldNames.add("musicName");
        fieldNames.add("musicDescription");
        fieldNames.add("musicPath");
        fieldNames.add("musicImageUrl");
        fieldNames.add("playTime");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Builds an unbound proxy. The accessors cannot be used until setRealm$realm and setRow$realm
     * have been called on proxyState, because each one starts by asking proxyState for the Realm.
     */
    RecentPlayMusicTableRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RecentPlayMusicTableColumnInfo) columnInfo;
        this.proxyState = new ProxyState<RecentPlayMusicTable>(RecentPlayMusicTable.class, this);
    }

    /**
     * Reads the primary-key string of the bound row. It can return null because initTable creates
     * the column as nullable.
     */
    @SuppressWarnings("cast")
    public String realmGet$musicId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.musicIdIndex);
    }

    /**
     * Null goes through setNull, and any other value through setString.
     */
    public void realmSet$musicId(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.musicIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.musicIdIndex, value);
    }

    /**
     * The column holds 64-bit integers and the value is narrowed to int on read. A stored 2^32 + 5
     * would therefore come back as 5.
     */
    @SuppressWarnings("cast")
    public int realmGet$musicSourceType() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.musicSourceTypeIndex);
    }

    /**
     * Widened to long for storage. The column is non-nullable, so there is no null branch.
     */
    public void realmSet$musicSourceType(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.musicSourceTypeIndex, (long) value);
    }

    /**
     * An empty link gives null. Otherwise the linked row index is turned into a
     * RecentPlayAlbumTable through the owning Realm.
     */
    @SuppressWarnings("cast")
    public RecentPlayAlbumTable realmGet$albumTable() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.albumTableIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(RecentPlayAlbumTable.class, proxyState.getRow$realm().getLink(columnInfo.albumTableIndex));
    }

    /**
     * Null clears the link. Any other album must pass RealmObject.isValid and must report the very
     * same Realm instance; the Realms are compared by reference, not by path. Anything else throws
     * IllegalArgumentException, and no copy is attempted.
     */
    public void realmSet$albumTable(RecentPlayAlbumTable value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.albumTableIndex);
            return;
        }
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Stores the album's row index, so the link points at that row, not at the Java object
        // passed in.
        proxyState.getRow$realm().setLink(columnInfo.albumTableIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Nullable string column, read as is.
     */
    @SuppressWarnings("cast")
    public String realmGet$musicName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.musicNameIndex);
    }

    /**
     * Null clears the column instead of storing a string.
     */
    public void realmSet$musicName(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.musicNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.musicNameIndex, value);
    }

    /**
     * Nullable string column, read as is.
     */
    @SuppressWarnings("cast")
    public String realmGet$musicDescription() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.musicDescriptionIndex);
    }

    /**
     * Null clears the column instead of storing a string.
     */
    public void realmSet$musicDescription(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.musicDescriptionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.musicDescriptionIndex, value);
    }

    /**
     * Nullable string column, read as is.
     */
    @SuppressWarnings("cast")
    public String realmGet$musicPath() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.musicPathIndex);
    }

    /**
     * Null clears the column instead of storing a string.
     */
    public void realmSet$musicPath(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.musicPathIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.musicPathIndex, value);
    }

    /**
     * Nullable string column, read as is.
     */
    @SuppressWarnings("cast")
    public String realmGet$musicImageUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.musicImageUrlIndex);
    }

    /**
     * Null clears the column instead of storing a string.
     */
    public void realmSet$musicImageUrl(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.musicImageUrlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.musicImageUrlIndex, value);
    }

    /**
     * The column already holds longs, so the cast leaves the value as it is.
     */
    @SuppressWarnings("cast")
    public long realmGet$playTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.playTimeIndex);
    }

    /**
     * Non-nullable long column, so every value is stored directly.
     */
    public void realmSet$playTime(long value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.playTimeIndex, (long) value);
    }

    /**
     * Creates the table and its columns only when the table is absent. An existing table is
     * returned untouched; its layout is never checked here, that is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RecentPlayMusicTable")) {
            // Here getTable yields a new, empty table, which is why hasTable had to be asked first
            // to know that columns must be added.
            Table table = transaction.getTable("class_RecentPlayMusicTable");
            // The third argument marks nullability. All string columns are nullable and the two
            // integer columns are not, which is exactly what validateTable later demands.
            table.addColumn(RealmFieldType.STRING, "musicId", true);
            table.addColumn(RealmFieldType.INTEGER, "musicSourceType", false);
            // The link column needs its target table, so the album table is created first when
            // absent. An album table already present is left as it is.
            if (!transaction.hasTable("class_RecentPlayAlbumTable")) {
                RecentPlayAlbumTableRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "albumTable", transaction.getTable("class_RecentPlayAlbumTable"));
            table.addColumn(RealmFieldType.STRING, "musicName", true);
            table.addColumn(RealmFieldType.STRING, "musicDescription", true);
            table.addColumn(RealmFieldType.STRING, "musicPath", true);
            table.addColumn(RealmFieldType.STRING, "musicImageUrl", true);
            table.addColumn(RealmFieldType.INTEGER, "playTime", false);
            // The search index and the primary key are both set here, and validateTable rejects an
            // existing table that lacks either one.
            table.addSearchIndex(table.getColumnIndex("musicId"));
            table.setPrimaryKey("musicId");
            return table;
        }
        // The table already exists, so it is returned without adding columns.
        return transaction.getTable("class_RecentPlayMusicTable");
    }

    /**
     * Checks an existing file against the layout the accessors expect and returns the column
     * positions to use. Any mismatch throws RealmMigrationNeededException carrying the file path,
     * so the positions are only returned after every check has passed.
     */
    public static RecentPlayMusicTableColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RecentPlayMusicTable")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The 'RecentPlayMusicTable' class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RecentPlayMusicTable");
        final long columnCount = table.getColumnCount();
        // The count must be exactly eight, so an extra column fails as well as a missing one. A
        // table with a ninth column is rejected even when all eight expected columns are correct.
        if (columnCount != 8) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 8 but was " + columnCount);
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Collects name to type for every column, so each field can be checked by name below.
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }
        // Positions are resolved before the per-field checks because the nullability checks below
        // need them.
        final RecentPlayMusicTableColumnInfo columnInfo = new RecentPlayMusicTableColumnInfo(transaction.getPath(), table);

        // Each field is checked in the same order: present, then of the right type, then of the
        // right nullability. The first failing condition is the one reported.
        if (!columnTypes.containsKey("musicId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'musicId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("musicId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'musicId' in existing Realm file.");
        }
        // The primary-key column must be nullable, as initTable creates it. This matches the
        // lookups elsewhere that search for a row with a null key.
        if (!table.isColumnNullable(columnInfo.musicIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "@PrimaryKey field 'musicId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The table's primary-key column must be the very column named musicId. A key on any other
        // column fails.
        if (table.getPrimaryKey() != table.getColumnIndex("musicId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'musicId' in existing Realm file. Add @PrimaryKey.");
        }
        // A search index on musicId is required as well, matching the addSearchIndex call in
        // initTable.
        if (!table.hasSearchIndex(table.getColumnIndex("musicId"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'musicId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("musicSourceType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'musicSourceType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("musicSourceType") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'musicSourceType' in existing Realm file.");
        }
        // The Java field is a primitive int that cannot hold null, so a nullable column here is
        // rejected.
        if (table.isColumnNullable(columnInfo.musicSourceTypeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'musicSourceType' does support null values in the existing Realm file. Use corresponding boxed type for field 'musicSourceType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("albumTable")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'albumTable' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // A link column has type OBJECT. The class it points to is checked separately below.
        if (columnTypes.get("albumTable") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RecentPlayAlbumTable' for field 'albumTable'");
        }
        // The link's target class must exist as its own table before its schema can be compared.
        if (!transaction.hasTable("class_RecentPlayAlbumTable")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RecentPlayAlbumTable' for field 'albumTable'");
        }
        Table table_1 = transaction.getTable("class_RecentPlayAlbumTable");
        // Compares the table the link column actually points to with the album table in this file,
        // so a link column aimed at some other class is rejected.
        if (!table.getLinkTarget(columnInfo.albumTableIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'albumTable': '" + table.getLinkTarget(columnInfo.albumTableIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("musicName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'musicName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("musicName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'musicName' in existing Realm file.");
        }
        // String fields must be nullable. A non-null column would not accept the null the setters
        // are allowed to write.
        if (!table.isColumnNullable(columnInfo.musicNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'musicName' is required. Either set @Required to field 'musicName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("musicDescription")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'musicDescription' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("musicDescription") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'musicDescription' in existing Realm file.");
        }
        // Same rule as musicName: the string column must accept null.
        if (!table.isColumnNullable(columnInfo.musicDescriptionIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'musicDescription' is required. Either set @Required to field 'musicDescription' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("musicPath")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'musicPath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("musicPath") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'musicPath' in existing Realm file.");
        }
        // Same rule as musicName: the string column must accept null.
        if (!table.isColumnNullable(columnInfo.musicPathIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'musicPath' is required. Either set @Required to field 'musicPath' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("musicImageUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'musicImageUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("musicImageUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'musicImageUrl' in existing Realm file.");
        }
        // Same rule as musicName: the string column must accept null.
        if (!table.isColumnNullable(columnInfo.musicImageUrlIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'musicImageUrl' is required. Either set @Required to field 'musicImageUrl' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("playTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'playTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("playTime") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'playTime' in existing Realm file.");
        }
        // Like musicSourceType, the primitive long field needs a non-nullable column.
        if (table.isColumnNullable(columnInfo.playTimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'playTime' does support null values in the existing Realm file. Use corresponding boxed type for field 'playTime' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when all eight fields passed, so every index in the returned info is valid
        // for this file.
        return columnInfo;
    }

    /**
     * Uses the class_ prefix form seen for every table name in this class, for example
     * class_RecentPlayAlbumTable for the linked class.
     */
    public static String getTableName() {
        return "class_RecentPlayMusicTable";
    }

    /**
     * The shared unmodifiable list, in declaration order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a managed object from a JSONObject. With update true it first reuses the
     * row whose musicId matches; otherwise, or when nothing matches, it creates a new object. Only
     * keys present in the JSON are written, so an updated row keeps the values of absent keys. An
     * explicit JSON null clears a nullable field and throws for the two integer fields.
     */
    @SuppressWarnings("cast")
    public static RecentPlayMusicTable createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RecentPlayMusicTable obj = null;
        if (update) {
            Table table = realm.getTable(RecentPlayMusicTable.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex;
            // org.json isNull is true both for an explicit null and for a missing key. So with
            // update true, JSON without musicId is matched against a row whose key is null.
            if (json.isNull("musicId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("musicId"));
            }
            // -1 means no row matched. When one did, the proxy is bound by hand to the found row
            // instead of going through createObject.
            if (rowIndex != -1L) {
                obj = new RecentPlayMusicTableRealmProxy(realm.schema.getColumnInfo(RecentPlayMusicTable.class));
                ((RealmObjectProxy)obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy)obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        // Reached when update is false or no row matched. createObject receives the key when the
        // JSON has one, so the row is created with its primary key in place.
        if (obj == null) {
            if (json.has("musicId")) {
                if (json.isNull("musicId")) {
                    obj = (RecentPlayMusicTableRealmProxy) realm.createObject(RecentPlayMusicTable.class, null);
                } else {
                    obj = (RecentPlayMusicTableRealmProxy) realm.createObject(RecentPlayMusicTable.class, json.getString("musicId"));
                }
            } else {
                // Without a musicId key the object is created without a key argument.
                obj = (RecentPlayMusicTableRealmProxy) realm.createObject(RecentPlayMusicTable.class);
            }
        }
        // Writes musicId again, even on a row just created with that same key.
        if (json.has("musicId")) {
            if (json.isNull("musicId")) {
                ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicId(null);
            } else {
                ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicId((String) json.getString("musicId"));
            }
        }
        // Only an explicit null is rejected. A missing key leaves the column unchanged, and getInt
        // throws JSONException for a value it cannot read as an int.
        if (json.has("musicSourceType")) {
            if (json.isNull("musicSourceType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'musicSourceType' to null.");
            } else {
                ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicSourceType((int) json.getInt("musicSourceType"));
            }
        }
        if (json.has("albumTable")) {
            if (json.isNull("albumTable")) {
                ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$albumTable(null);
            } else {
                // The nested album is built or updated first, with the same update flag, so a
                // managed object of this Realm is linked, as realmSet$albumTable requires.
                RecentPlayAlbumTable albumTableObj = RecentPlayAlbumTableRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("albumTable"), update);
                ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$albumTable(albumTableObj);
            }
        }
        if (json.has("musicName")) {
            if (json.isNull("musicName")) {
                ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicName(null);
            } else {
                ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicName((String) json.getString("musicName"));
            }
        }
        // Same pattern as the other nullable strings: an explicit null clears the field, a value
        // replaces it, and an absent key leaves it alone.
        if (json.has("musicDescription")) {
            if (json.isNull("musicDescription")) {
                ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicDescription(null);
            } else {
                ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicDescription((String) json.getString("musicDescription"));
            }
        }
        if (json.has("musicPath")) {
            if (json.isNull("musicPath")) {
                ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicPath(null);
            } else {
                ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicPath((String) json.getString("musicPath"));
            }
        }
        if (json.has("musicImageUrl")) {
            if (json.isNull("musicImageUrl")) {
                ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicImageUrl(null);
            } else {
                ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicImageUrl((String) json.getString("musicImageUrl"));
            }
        }
        if (json.has("playTime")) {
            if (json.isNull("playTime")) {
                // Like musicSourceType, playTime rejects an explicit null but leaves the column
                // alone when the key is missing.
                throw new IllegalArgumentException("Trying to set non-nullable field 'playTime' to null.");
            } else {
                ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$playTime((long) json.getLong("playTime"));
            }
        }
        // With update true this may be an existing row, with only the supplied keys changed.
        return obj;
    }

    /**
     * Streams one JSON object into a new row. Unlike the JSONObject path it never looks for an
     * existing row, and it creates the object before any key is read, so musicId is written later
     * through its setter rather than at creation.
     */
    @SuppressWarnings("cast")
    public static RecentPlayMusicTable createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Created with no key argument, since musicId is not known until its name turns up in the
        // stream.
        RecentPlayMusicTable obj = realm.createObject(RecentPlayMusicTable.class);
        // The reader must be positioned at the start of an object. beginObject and the matching
        // endObject consume its braces.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("musicId")) {
                // Peeking tells a JSON null apart from a value. skipValue consumes the null token
                // so the reader stays in step with the stream.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicId(null);
                } else {
                    ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicId((String) reader.nextString());
                }
            } else if (name.equals("musicSourceType")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed first, but the exception still stops reading the
                    // rest of the object.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'musicSourceType' to null.");
                } else {
                    ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicSourceType((int) reader.nextInt());
                }
            } else if (name.equals("albumTable")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$albumTable(null);
                } else {
                    // The album is read from the same reader, which is left just past the nested
                    // object so the loop continues with the next key.
                    RecentPlayAlbumTable albumTableObj = RecentPlayAlbumTableRealmProxy.createUsingJsonStream(realm, reader);
                    ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$albumTable(albumTableObj);
                }
            } else if (name.equals("musicName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicName(null);
                } else {
                    ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicName((String) reader.nextString());
                }
            } else if (name.equals("musicDescription")) {
                // Same null handling as musicName: the null token is skipped and the field
                // cleared.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicDescription(null);
                } else {
                    ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicDescription((String) reader.nextString());
                }
            } else if (name.equals("musicPath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicPath(null);
                } else {
                    ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicPath((String) reader.nextString());
                }
            } else if (name.equals("musicImageUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicImageUrl(null);
                } else {
                    ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$musicImageUrl((String) reader.nextString());
                }
            } else if (name.equals("playTime")) {
                // Same rule as musicSourceType: a null playTime stops the whole object.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'playTime' to null.");
                } else {
                    ((RecentPlayMusicTableRealmProxyInterface) obj).realmSet$playTime((long) reader.nextLong());
                }
            } else {
                // Unknown names are skipped together with their values, so extra JSON keys are
                // ignored rather than rejected.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, so the caller's reader is positioned after this object.
        reader.endObject();
        return obj;
    }

    /**
     * Turns any RecentPlayMusicTable into one managed by this Realm. A proxy already on this
     * Realm's path is returned as is, and a proxy from another thread is refused. Otherwise, with
     * update true and a row already holding its musicId, that row is overwritten by update; in
     * every other case copy adds a new row.
     */
    public static RecentPlayMusicTable copyOrUpdate(Realm realm, RecentPlayMusicTable object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // The thread check only applies to proxies that have a Realm set, so plain objects pass
        // both of these checks.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // The same path means the same file, so no copy is needed, even when the object belongs to
        // a different Realm instance.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache maps source objects to managed results for one whole copy operation. An object
        // reached twice, for example through two links, is returned from here the second time.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RecentPlayMusicTable) cachedRealmObject;
        }
        RecentPlayMusicTable realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RecentPlayMusicTable.class);
            long pkColumnIndex = table.getPrimaryKey();
            String value = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicId();
            long rowIndex;
            // A null key is matched against a row whose musicId is null.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex != -1L) {
                realmObject = new RecentPlayMusicTableRealmProxy(realm.schema.getColumnInfo(RecentPlayMusicTable.class));
                ((RealmObjectProxy)realmObject).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy)realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                // Cached before update runs, so any later lookup of the same source within this
                // operation gets the found row.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row holds this key, so the copy path below creates one.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            // copy still receives the caller's update flag, so nested albums can be updated even
            // though this row is new.
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by the source musicId and copies every field into it. The cache
     * entry is added right after creation, before the link is followed, so a nested object that
     * leads back to this source finds the new row instead of creating another.
     */
    public static RecentPlayMusicTable copy(Realm realm, RecentPlayMusicTable newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // A source already copied in this operation gives the same managed object back.
        RecentPlayMusicTable realmObject = (RecentPlayMusicTable) cache.get(newObject);
        if (realmObject != null) {
            return realmObject;
        } else {
            // The key is passed at creation, so the primary-key column is filled when the row is
            // added.
            realmObject = realm.createObject(RecentPlayMusicTable.class, ((RecentPlayMusicTableRealmProxyInterface) newObject).realmGet$musicId());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((RecentPlayMusicTableRealmProxyInterface) realmObject).realmSet$musicId(((RecentPlayMusicTableRealmProxyInterface) newObject).realmGet$musicId());
            ((RecentPlayMusicTableRealmProxyInterface) realmObject).realmSet$musicSourceType(((RecentPlayMusicTableRealmProxyInterface) newObject).realmGet$musicSourceType());

            // The album is taken from the cache when present, otherwise it goes through the album
            // proxy's copyOrUpdate with the same flag and cache. A null album is written as an
            // empty link.
            RecentPlayAlbumTable albumTableObj = ((RecentPlayMusicTableRealmProxyInterface) newObject).realmGet$albumTable();
            if (albumTableObj != null) {
                RecentPlayAlbumTable cachealbumTable = (RecentPlayAlbumTable) cache.get(albumTableObj);
                if (cachealbumTable != null) {
                    ((RecentPlayMusicTableRealmProxyInterface) realmObject).realmSet$albumTable(cachealbumTable);
                } else {
                    ((RecentPlayMusicTableRealmProxyInterface) realmObject).realmSet$albumTable(RecentPlayAlbumTableRealmProxy.copyOrUpdate(realm, albumTableObj, update, cache));
                }
            } else {
                ((RecentPlayMusicTableRealmProxyInterface) realmObject).realmSet$albumTable(null);
            }
            ((RecentPlayMusicTableRealmProxyInterface) realmObject).realmSet$musicName(((RecentPlayMusicTableRealmProxyInterface) newObject).realmGet$musicName());
            ((RecentPlayMusicTableRealmProxyInterface) realmObject).realmSet$musicDescription(((RecentPlayMusicTableRealmProxyInterface) newObject).realmGet$musicDescription());
            ((RecentPlayMusicTableRealmProxyInterface) realmObject).realmSet$musicPath(((RecentPlayMusicTableRealmProxyInterface) newObject).realmGet$musicPath());
            ((RecentPlayMusicTableRealmProxyInterface) realmObject).realmSet$musicImageUrl(((RecentPlayMusicTableRealmProxyInterface) newObject).realmGet$musicImageUrl());
            ((RecentPlayMusicTableRealmProxyInterface) realmObject).realmSet$playTime(((RecentPlayMusicTableRealmProxyInterface) newObject).realmGet$playTime());
            // Returns the new managed object, which is also the value now cached for the source.
            return realmObject;
        }
    }

    /**
     * Writes one object straight into the native table and returns its row index, without
     * returning a managed proxy. A proxy already on this Realm's path only returns its own row
     * index. Otherwise an existing row with the same key is not overwritten, which is what
     * separates this method from insertOrUpdate.
     */
    public static long insert(Realm realm, RecentPlayMusicTable object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RecentPlayMusicTable.class);
        // Native table pointer used by the static Table setters below.
        long tableNativePtr = table.getNativeTablePointer();
        RecentPlayMusicTableColumnInfo columnInfo = (RecentPlayMusicTableColumnInfo) realm.schema.getColumnInfo(RecentPlayMusicTable.class);
        long rowIndex;
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicId();
        // A null key looks for a row whose key is null, so an earlier null-keyed row counts as a
        // duplicate.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            // Appends one empty row. A null key is not written at all.
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
            }
        } else {
            // An existing row for the key is passed to throwDuplicatePrimaryKeyException instead
            // of being filled in.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached before the album is handled, so this object maps to one row for
        // the rest of the insert.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.musicSourceTypeIndex, rowIndex, ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicSourceType());

        RecentPlayAlbumTable albumTableObj = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$albumTable();
        if (albumTableObj != null) {
            // An album already written in this call is linked through its cached row index instead
            // of being inserted a second time.
            Long cacheProxyalbumTable = cache.get(albumTableObj);
            if (cacheProxyalbumTable == null) {
                cacheProxyalbumTable = RecentPlayAlbumTableRealmProxy.insert(realm, albumTableObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.albumTableIndex, rowIndex, cacheProxyalbumTable);
        }
        String realmGet$musicName = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicName();
        // Null strings are simply not written, so the new row keeps whatever an added row holds in
        // that column.
        if (realmGet$musicName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.musicNameIndex, rowIndex, realmGet$musicName);
        }
        String realmGet$musicDescription = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicDescription();
        if (realmGet$musicDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.musicDescriptionIndex, rowIndex, realmGet$musicDescription);
        }
        String realmGet$musicPath = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicPath();
        if (realmGet$musicPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.musicPathIndex, rowIndex, realmGet$musicPath);
        }
        String realmGet$musicImageUrl = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicImageUrl();
        if (realmGet$musicImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.musicImageUrlIndex, rowIndex, realmGet$musicImageUrl);
        }
        // playTime is always written; as a primitive long it has no null case.
        Table.nativeSetLong(tableNativePtr, columnInfo.playTimeIndex, rowIndex, ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$playTime());
        // The row this object was written to, for the caller to use as a link target.
        return rowIndex;
    }

    /**
     * Applies the single-object insert steps to each element, but fetches the table, pointer,
     * column info and key column once for the whole batch. Elements already in the cache are
     * skipped, so a repeat in the iterator, or an object already written through a link, is
     * written once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RecentPlayMusicTable.class);
        long tableNativePtr = table.getNativeTablePointer();
        RecentPlayMusicTableColumnInfo columnInfo = (RecentPlayMusicTableColumnInfo) realm.schema.getColumnInfo(RecentPlayMusicTable.class);
        long pkColumnIndex = table.getPrimaryKey();
        RecentPlayMusicTable object = null;
        while (objects.hasNext()) {
            // Each element is cast to RecentPlayMusicTable, so an element of another model type
            // fails with ClassCastException.
            object = (RecentPlayMusicTable) objects.next();
            if (!cache.containsKey(object)) {
                // Objects already managed by this Realm's file are only recorded with their
                // existing row index and are never rewritten.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex;
                String primaryKeyValue = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicId();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                    if (primaryKeyValue != null) {
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
                    }
                } else {
                    // As in the single insert, an existing key is not overwritten.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached before the link is followed, for the same reason as in the single insert.
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.musicSourceTypeIndex, rowIndex, ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicSourceType());
                RecentPlayAlbumTable albumTableObj = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$albumTable();
                if (albumTableObj != null) {
                    Long cacheProxyalbumTable = cache.get(albumTableObj);
                    if (cacheProxyalbumTable == null) {
                        cacheProxyalbumTable = RecentPlayAlbumTableRealmProxy.insert(realm, albumTableObj, cache);
                    }
                    table.setLink(columnInfo.albumTableIndex, rowIndex, cacheProxyalbumTable);
                }
                String realmGet$musicName = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicName();
                if (realmGet$musicName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.musicNameIndex, rowIndex, realmGet$musicName);
                }
                String realmGet$musicDescription = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicDescription();
                if (realmGet$musicDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.musicDescriptionIndex, rowIndex, realmGet$musicDescription);
                }
                String realmGet$musicPath = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicPath();
                if (realmGet$musicPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.musicPathIndex, rowIndex, realmGet$musicPath);
                }
                String realmGet$musicImageUrl = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicImageUrl();
                if (realmGet$musicImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.musicImageUrlIndex, rowIndex, realmGet$musicImageUrl);
                }
                // Last column for this element; the loop then moves on to the next object.
                Table.nativeSetLong(tableNativePtr, columnInfo.playTimeIndex, rowIndex, ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$playTime());
            }
        }
    }

    /**
     * Like insert, but a row that already holds this musicId is reused and every column is
     * overwritten. Nulls are written explicitly with setNull or nullifyLink, so values left in the
     * earlier row do not survive.
     */
    public static long insertOrUpdate(Realm realm, RecentPlayMusicTable object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RecentPlayMusicTable.class);
        long tableNativePtr = table.getNativeTablePointer();
        RecentPlayMusicTableColumnInfo columnInfo = (RecentPlayMusicTableColumnInfo) realm.schema.getColumnInfo(RecentPlayMusicTable.class);
        long rowIndex;
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicId();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // There is no duplicate check here: a found row is simply the one updated.
        if (rowIndex == -1L) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
            }
        }
        // The row index is cached before the album is handled, as in insert.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.musicSourceTypeIndex, rowIndex, ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicSourceType());

        RecentPlayAlbumTable albumTableObj = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$albumTable();
        if (albumTableObj != null) {
            Long cacheProxyalbumTable = cache.get(albumTableObj);
            if (cacheProxyalbumTable == null) {
                // The nested album also goes through insertOrUpdate, so an existing album row is
                // updated rather than rejected.
                cacheProxyalbumTable = RecentPlayAlbumTableRealmProxy.insertOrUpdate(realm, albumTableObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.albumTableIndex, rowIndex, cacheProxyalbumTable);
        } else {
            // Clearing is needed because the row may be an existing one that linked to an album
            // before.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.albumTableIndex, rowIndex);
        }
        String realmGet$musicName = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicName();
        if (realmGet$musicName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.musicNameIndex, rowIndex, realmGet$musicName);
        } else {
            // An existing row may hold an old name, so null is written explicitly instead of being
            // skipped as in insert.
            Table.nativeSetNull(tableNativePtr, columnInfo.musicNameIndex, rowIndex);
        }
        String realmGet$musicDescription = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicDescription();
        if (realmGet$musicDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.musicDescriptionIndex, rowIndex, realmGet$musicDescription);
        } else {
            // Same explicit clearing as musicName.
            Table.nativeSetNull(tableNativePtr, columnInfo.musicDescriptionIndex, rowIndex);
        }
        String realmGet$musicPath = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicPath();
        if (realmGet$musicPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.musicPathIndex, rowIndex, realmGet$musicPath);
        } else {
            // Same explicit clearing as musicName.
            Table.nativeSetNull(tableNativePtr, columnInfo.musicPathIndex, rowIndex);
        }
        String realmGet$musicImageUrl = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicImageUrl();
        if (realmGet$musicImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.musicImageUrlIndex, rowIndex, realmGet$musicImageUrl);
        } else {
            // Same explicit clearing as musicName.
            Table.nativeSetNull(tableNativePtr, columnInfo.musicImageUrlIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.playTimeIndex, rowIndex, ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$playTime());
        // Either the reused row or the newly appended one.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the table lookups done once for all elements. Cached
     * elements are skipped, so an element repeated in the iterator is written only the first time
     * it appears.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RecentPlayMusicTable.class);
        long tableNativePtr = table.getNativeTablePointer();
        RecentPlayMusicTableColumnInfo columnInfo = (RecentPlayMusicTableColumnInfo) realm.schema.getColumnInfo(RecentPlayMusicTable.class);
        long pkColumnIndex = table.getPrimaryKey();
        RecentPlayMusicTable object = null;
        while (objects.hasNext()) {
            object = (RecentPlayMusicTable) objects.next();
            // Skipped elements keep the row recorded for them earlier in this operation.
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex;
                String primaryKeyValue = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicId();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // A missing key adds a row; a found key reuses it without complaint.
                if (rowIndex == -1L) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                    if (primaryKeyValue != null) {
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
                    }
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.musicSourceTypeIndex, rowIndex, ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicSourceType());
                RecentPlayAlbumTable albumTableObj = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$albumTable();
                if (albumTableObj != null) {
                    Long cacheProxyalbumTable = cache.get(albumTableObj);
                    if (cacheProxyalbumTable == null) {
                        cacheProxyalbumTable = RecentPlayAlbumTableRealmProxy.insertOrUpdate(realm, albumTableObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.albumTableIndex, rowIndex, cacheProxyalbumTable);
                } else {
                    // Clears a link the reused row may still hold.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.albumTableIndex, rowIndex);
                }
                String realmGet$musicName = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicName();
                if (realmGet$musicName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.musicNameIndex, rowIndex, realmGet$musicName);
                } else {
                    // Explicit null, so an updated row loses an old name.
                    Table.nativeSetNull(tableNativePtr, columnInfo.musicNameIndex, rowIndex);
                }
                String realmGet$musicDescription = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicDescription();
                if (realmGet$musicDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.musicDescriptionIndex, rowIndex, realmGet$musicDescription);
                } else {
                    // Explicit null, as for musicName.
                    Table.nativeSetNull(tableNativePtr, columnInfo.musicDescriptionIndex, rowIndex);
                }
                String realmGet$musicPath = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicPath();
                if (realmGet$musicPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.musicPathIndex, rowIndex, realmGet$musicPath);
                } else {
                    // Explicit null, as for musicName.
                    Table.nativeSetNull(tableNativePtr, columnInfo.musicPathIndex, rowIndex);
                }
                String realmGet$musicImageUrl = ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$musicImageUrl();
                if (realmGet$musicImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.musicImageUrlIndex, rowIndex, realmGet$musicImageUrl);
                } else {
                    // Explicit null, as for musicName.
                    Table.nativeSetNull(tableNativePtr, columnInfo.musicImageUrlIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.playTimeIndex, rowIndex, ((RecentPlayMusicTableRealmProxyInterface) object).realmGet$playTime());
            }
        }
    }

    /**
     * Copies a managed object into a plain RecentPlayMusicTable, following the album link up to
     * maxDepth levels. Depth counts links followed: with currentDepth 0 and maxDepth 0 the album
     * is not copied, because the nested call gets depth 1, which is greater than 0, and returns
     * null.
     */
    public static RecentPlayMusicTable createDetachedCopy(RecentPlayMusicTable realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // A null source or a depth past the limit gives null, which becomes an empty album link in
        // the caller.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Maps each managed object to its plain copy and the smallest depth at which it was
        // filled.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RecentPlayMusicTable unmanagedObject;
        if (cachedObject != null) {
            unmanagedObject = (RecentPlayMusicTable) cachedObject.object;
            // A copy made at the same depth or a shallower one is reused as is. If this visit is
            // shallower, for example first seen at depth 2 and now at depth 1, the same object is
            // filled again so its link can go one level deeper.
            if (currentDepth >= cachedObject.minDepth) {
                return (RecentPlayMusicTable) cachedObject.object;
            }
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new RecentPlayMusicTable();
            // Cached before the fields are copied, so a link cycle that leads back here returns
            // this same object instead of recursing.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((RecentPlayMusicTableRealmProxyInterface) unmanagedObject).realmSet$musicId(((RecentPlayMusicTableRealmProxyInterface) realmObject).realmGet$musicId());
        ((RecentPlayMusicTableRealmProxyInterface) unmanagedObject).realmSet$musicSourceType(((RecentPlayMusicTableRealmProxyInterface) realmObject).realmGet$musicSourceType());

        // Deep copy of albumTable
        ((RecentPlayMusicTableRealmProxyInterface) unmanagedObject).realmSet$albumTable(RecentPlayAlbumTableRealmProxy.createDetachedCopy(((RecentPlayMusicTableRealmProxyInterface) realmObject).realmGet$albumTable(), currentDepth + 1, maxDepth, cache));
        ((RecentPlayMusicTableRealmProxyInterface) unmanagedObject).realmSet$musicName(((RecentPlayMusicTableRealmProxyInterface) realmObject).realmGet$musicName());
        ((RecentPlayMusicTableRealmProxyInterface) unmanagedObject).realmSet$musicDescription(((RecentPlayMusicTableRealmProxyInterface) realmObject).realmGet$musicDescription());
        ((RecentPlayMusicTableRealmProxyInterface) unmanagedObject).realmSet$musicPath(((RecentPlayMusicTableRealmProxyInterface) realmObject).realmGet$musicPath());
        ((RecentPlayMusicTableRealmProxyInterface) unmanagedObject).realmSet$musicImageUrl(((RecentPlayMusicTableRealmProxyInterface) realmObject).realmGet$musicImageUrl());
        ((RecentPlayMusicTableRealmProxyInterface) unmanagedObject).realmSet$playTime(((RecentPlayMusicTableRealmProxyInterface) realmObject).realmGet$playTime());
        // The plain copy; its album is itself a detached copy or null.
        return unmanagedObject;
    }

    /**
     * Overwrites every field of an existing managed row from newObject except musicId, which
     * already matches because the row was found by that key. The album comes from the cache or
     * from the album proxy's copyOrUpdate with update forced to true, so nested albums are updated
     * as well, whatever flag the outer call had.
     */
    static RecentPlayMusicTable update(Realm realm, RecentPlayMusicTable realmObject, RecentPlayMusicTable newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((RecentPlayMusicTableRealmProxyInterface) realmObject).realmSet$musicSourceType(((RecentPlayMusicTableRealmProxyInterface) newObject).realmGet$musicSourceType());
        // A null album in the source clears the existing row's link.
        RecentPlayAlbumTable albumTableObj = ((RecentPlayMusicTableRealmProxyInterface) newObject).realmGet$albumTable();
        if (albumTableObj != null) {
            RecentPlayAlbumTable cachealbumTable = (RecentPlayAlbumTable) cache.get(albumTableObj);
            if (cachealbumTable != null) {
                ((RecentPlayMusicTableRealmProxyInterface) realmObject).realmSet$albumTable(cachealbumTable);
            } else {
                ((RecentPlayMusicTableRealmProxyInterface) realmObject).realmSet$albumTable(RecentPlayAlbumTableRealmProxy.copyOrUpdate(realm, albumTableObj, true, cache));
            }
        } else {
            ((RecentPlayMusicTableRealmProxyInterface) realmObject).realmSet$albumTable(null);
        }
        ((RecentPlayMusicTableRealmProxyInterface) realmObject).realmSet$musicName(((RecentPlayMusicTableRealmProxyInterface) newObject).realmGet$musicName());
        ((RecentPlayMusicTableRealmProxyInterface) realmObject).realmSet$musicDescription(((RecentPlayMusicTableRealmProxyInterface) newObject).realmGet$musicDescription());
        ((RecentPlayMusicTableRealmProxyInterface) realmObject).realmSet$musicPath(((RecentPlayMusicTableRealmProxyInterface) newObject).realmGet$musicPath());
        ((RecentPlayMusicTableRealmProxyInterface) realmObject).realmSet$musicImageUrl(((RecentPlayMusicTableRealmProxyInterface) newObject).realmGet$musicImageUrl());
        ((RecentPlayMusicTableRealmProxyInterface) realmObject).realmSet$playTime(((RecentPlayMusicTableRealmProxyInterface) newObject).realmGet$playTime());
        // Returns the row that was passed in, now holding the new values.
        return realmObject;
    }

    /**
     * Lets static helpers and other proxies reach the bound Realm and row, as realmSet$albumTable
     * does with its argument.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the file path, table name and row index rather than field values, in line with
     * equals, so two proxy objects for the same row of the same file hash alike. The row index is
     * folded by XOR of its two halves; index 5 contributes 5, since 5 >>> 32 is 0.
     */
    @Override
    public int hashCode() {
        // Needs a bound Realm; on an unbound proxy getPath is called on null and throws
        // NullPointerException.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share class, Realm path, table name and row index. Field
     * contents are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so a plain RecentPlayMusicTable is never equal
        // to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        RecentPlayMusicTableRealmProxy aRecentPlayMusicTable = (RecentPlayMusicTableRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRecentPlayMusicTable.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRecentPlayMusicTable.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Last check: the same row position in the same table of the same file.
        if (proxyState.getRow$realm().getIndex() != aRecentPlayMusicTable.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
