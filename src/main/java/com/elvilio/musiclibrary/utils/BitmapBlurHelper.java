package com.elvilio.musiclibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊: shrinks the bitmap, then box-blurs it (a horizontal and a vertical pass, twice).
 */
public class BitmapBlurHelper {

    /**
     * @param scale      the bitmap is shrunk to 1/scale of its size first
     * @param blurRadius the blur radius in pixels of the shrunk bitmap
     * @return a new blurred bitmap
     */
    public static Bitmap doBlur(Context context, Bitmap source, int scale, int blurRadius) {
        // A scale below 1 counts as 1, and each side keeps at least one pixel; e.g. 1080 x 1920 at
        // scale 8 gives 135 x 240.
        int width = Math.max(1, source.getWidth() / Math.max(1, scale));
        int height = Math.max(1, source.getHeight() / Math.max(1, scale));
        // The copy is mutable ARGB_8888, so setPixels works and the source bitmap is left as it
        // was.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // The horizontal pass writes into buffer and the vertical one reads it back into pixels,
        // so each round ends in pixels. A radius of 0 or less skips blurring.
        for (int pass = 0; pass < 2 && blurRadius > 0; pass++) {
            boxBlur(pixels, buffer, width, height, blurRadius, 1, width);
            // Lines are now columns: next column 1 apart, neighbours one row (width) apart.
            boxBlur(buffer, pixels, height, width, blurRadius, width, 1);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each line of {@code in} over 2 * radius + 1 pixels into {@code out}; step is the
     * distance of neighbours in a line, lineStep the distance of lines.
     */
    private static void boxBlur(int[] in, int[] out, int lines, int length, int radius, int lineStep, int step) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, so edge pixels average fewer values; radius
                // 2 at i = 0 uses 3 pixels.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[start + k * step];
                    // The unsigned shift keeps alpha 0 - 255; a signed shift would go negative for
                    // alpha above 127.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    count++;
                }
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
            }
        }
    }
}
