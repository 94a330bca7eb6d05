/*
 * Accessor contract Realm uses for each stored field of a recently played track: the string ID,
 * name, path, image URL and description, an int source type and a long play time. It also holds a
 * link to one RecentPlayAlbumTable object, read and written through realmGet$albumTable and
 * realmSet$albumTable.
 */
package io.realm;

import com.elvilio.musiclibrary.db.realm.table.RecentPlayAlbumTable;

public interface RecentPlayMusicTableRealmProxyInterface {
    public String realmGet$musicId();
    public String realmGet$musicName();
    public String realmGet$musicPath();
    public String realmGet$musicImageUrl();
    public String realmGet$musicDescription();
    public int realmGet$musicSourceType();
    public long realmGet$playTime();
    public RecentPlayAlbumTable realmGet$albumTable();
    public void realmSet$musicId(String value);
    public void realmSet$musicName(String value);
    public void realmSet$musicPath(String value);
    public void realmSet$musicImageUrl(String value);
    public void realmSet$musicDescription(String value);
    public void realmSet$musicSourceType(int value);
    public void realmSet$playTime(long value);
    public void realmSet$albumTable(RecentPlayAlbumTable value);
}
