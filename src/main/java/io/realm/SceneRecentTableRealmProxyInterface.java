/*
 * Realm accessor contract for a recent scene entry: a string id, JSON text and a long last-click
 * time.
 */
package io.realm;

public interface SceneRecentTableRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$jsonData();
    public long realmGet$lastClickTime();
    public void realmSet$id(String value);
    public void realmSet$jsonData(String value);
    public void realmSet$lastClickTime(long value);
}
