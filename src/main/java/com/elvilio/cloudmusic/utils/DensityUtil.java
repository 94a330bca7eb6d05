/*
 * Converts fixed dp sizes for the large and small card pictures and their margin into pixels
 * through the music library's PixelUtil, and passes the screen width through.
 */
package com.elvilio.cloudmusic.utils;

import android.content.Context;

import com.elvilio.musiclibrary.utils.PixelUtil;

/**
 * Sizes of the card items' square pictures and their margin, in pixels for the screen.
 */
public class DensityUtil {

    private static final int BIG_CARD_DP = 100;
    private static final int SMALL_CARD_DP = 60;
    private static final int MARGIN_DP = 10;

    public static int getBigCardSize(Context context) {
        return PixelUtil.dp2px(BIG_CARD_DP, context);
    }

    public static int getSmallCardSize(Context context) {
        return PixelUtil.dp2px(SMALL_CARD_DP, context);
    }

    public static int getMarginSize(Context context) {
        return PixelUtil.dp2px(MARGIN_DP, context);
    }

    public static int getScreenWidth(Context context) {
        return PixelUtil.getScreenWidth(context);
    }
}
