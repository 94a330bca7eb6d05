package com.elvilio.musiclibrary.net.retrofit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON to beans and back for the music library, the cloud pages, the lamp app and the login
 * helper. Empty or unreadable text gives null, which the callers check.
 */
public class GsonHelper {

    /**
     * A Gson instance can be shared across threads, so one serves every call.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * A JSON array read as a list of cls, e.g. "[{...},{...}]" gives two beans.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The element type is built at runtime; a plain List type would give maps instead of
            // cls beans.
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
