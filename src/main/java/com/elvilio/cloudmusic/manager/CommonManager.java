package com.elvilio.cloudmusic.manager;

import android.content.Context;
import android.content.res.Resources;

import com.elvilio.cloudmusic.bean.Result;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.elvilio.musiclibrary.utils.PixelUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Sizes and the reply status check of the channel pages.
 */
public class CommonManager {

    public static int dp2px(float dp, Context context) {
        return PixelUtil.dp2px(dp, context);
    }

    /**
     * The screen's width in pixels, for code that has no Context at hand.
     */
    public static int getScreenWidthPx() {
        // Resources.getSystem() needs no Context; its metrics are the device display's, not a
        // given window's.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * The "result" block of a reply {"content": {..., "result": {"success": true}}}; null when the
     * text is no such JSON.
     */
    public static Result getStateResult(String json) {
        // Null text, bad syntax or a wrong element type all throw RuntimeException and end in
        // null.
        try {
            JsonElement root = JsonParser.parseString(json);
            // A root that is not an object, such as an array, has no status.
            if (root.isJsonObject()) {
                JsonElement content = root.getAsJsonObject().get("content");
                if (content != null && content.isJsonObject()) {
                    JsonObject contentObject = content.getAsJsonObject();
                    // A content object without "result" also gives null. The block is written back
                    // to text and read again as a Result.
                    if (contentObject.has("result")) {
                        return GsonHelper.fromJson(contentObject.get("result").toString(), Result.class);
                    }
                }
            }
        } catch (RuntimeException e) {
            // not JSON: no status
        }
        return null;
    }
}
