package com.elvilio.musiclibrary.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of strings kept in the preferences under one key (as a JSON array).
 */
public class SharedPrefsStrListUtil {
    private static final String PREFS_FILE = "StrListConfig";

    /**
     * @return a new list that the caller may change; empty when nothing is stored
     */
    public static List<String> getStrListValue(Context context, String key) {
        List<String> list = new ArrayList<>();
        String json = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getString(key, null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
                // Unreadable stored text gives an empty list rather than a partly read one.
                list.clear();
            }
        }
        return list;
    }

    public static void putStrListValue(Context context, String key, List<String> list) {
        // Replaces whatever was stored under key; an empty list is stored as "[]" and reads back
        // empty.
        context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit()
                .putString(key, new JSONArray(list).toString()).apply();
    }
}
