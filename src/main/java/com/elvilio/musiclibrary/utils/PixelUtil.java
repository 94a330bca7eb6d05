package com.elvilio.musiclibrary.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Pixel conversions shared by the music library, the device pages and the lamp screens.
 */
public class PixelUtil {

    /**
     * dp to px at the screen's density, rounded: 10 dp at 480 dpi gives 30 px.
     */
    public static int dp2px(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds positive values to the nearest pixel; 1.5 dp at
        // density 1.5 gives 2 px.
        return (int) (dp * metrics.density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
