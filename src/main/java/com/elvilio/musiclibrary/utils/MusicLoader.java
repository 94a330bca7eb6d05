package com.elvilio.musiclibrary.utils;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * 本地音乐: the cover art of a phone album from the media store.
 */
public class MusicLoader {
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    /**
     * @return the album's cover, or null when it has none
     */
    public static Bitmap getImage(Context context, int albumId) {
        // The album id becomes the last path segment; album 7 gives .../albumart/7.
        Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
