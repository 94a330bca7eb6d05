/*
 * Keeps one Realm, opened with a default configuration on the first getInstance call and returned
 * by every later call.
 */
package com.elvilio.musiclibrary.db.realm;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Opens the music library's Realm once; the realm helpers share it.
 */
public class RealmDatabaseManager {
    private static RealmDatabaseManager instance = null;

    /**
     * A Realm instance is bound to the thread that opened it, so this one serves the thread of the
     * first getInstance call.
     */
    private final Realm mRealm;

    private RealmDatabaseManager(Context context) {
        mRealm = Realm.getInstance(new RealmConfiguration.Builder(context).build());
    }

    public static synchronized RealmDatabaseManager getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the singleton holds no activity; later calls ignore
            // their context.
            instance = new RealmDatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    public Realm getRealm() {
        return mRealm;
    }
}
