/*
 * Accessor contract Realm uses for each stored field of a recently played album: the string ID,
 * name, image URL and description, an int source type and a long play time.
 */
package io.realm;

public interface RecentPlayAlbumTableRealmProxyInterface {
    public String realmGet$albumId();
    public String realmGet$albumName();
    public String realmGet$albumImageUrl();
    public String realmGet$albumDescription();
    public int realmGet$albumSourceType();
    public long realmGet$playTime();
    public void realmSet$albumId(String value);
    public void realmSet$albumName(String value);
    public void realmSet$albumImageUrl(String value);
    public void realmSet$albumDescription(String value);
    public void realmSet$albumSourceType(int value);
    public void realmSet$playTime(long value);
}
