/*
 * Accessor contract Realm uses to get and set each stored field of a downloaded album record: the
 * string ID, name, image URL and description, plus a long last-update time.
 */
package io.realm;

public interface DownloadedFMAlbumTableRealmProxyInterface {
    public String realmGet$albumID();
    public String realmGet$albumName();
    public String realmGet$albumImageUrl();
    public String realmGet$albumDescription();
    public long realmGet$lastUpdateTime();
    public void realmSet$albumID(String value);
    public void realmSet$albumName(String value);
    public void realmSet$albumImageUrl(String value);
    public void realmSet$albumDescription(String value);
    public void realmSet$lastUpdateTime(long value);
}
