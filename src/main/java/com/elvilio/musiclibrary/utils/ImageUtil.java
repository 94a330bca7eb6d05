/*
 * Produces blurred, cropped backgrounds for views. renderBackground reads the view's current size
 * and passes the Drawable or Bitmap through getBlurDrawable. It then sets the result as the view's
 * background and returns the blurred Bitmap. getBlurDrawable crops a centred region of the source
 * that matches the view's aspect ratio, blurs it with BitmapBlurHelper.doBlur and can paint a
 * colour over it. When the view has no size yet, a plain title-colour drawable comes back instead
 * and renderBackground returns null.
 */
package com.elvilio.musiclibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.elvilio.musiclibrary.R;

public class ImageUtil {
    public static final String TAG = ImageUtil.class.getSimpleName();

    public static Bitmap renderBackground(View view, Drawable drawable, int radius, int color) {
        int width = view.getWidth();
        int height = view.getHeight();
        Log.i(TAG, "renderBackground() width = " + width + "   height = " + height);

        // Before layout the view's width and height are 0, so the colour fallback is returned and
        // this method ends with null, not a Bitmap.
        Drawable targetDrawable = getBlurDrawable(view.getContext(), drawable, 9, 1.2f, width, height, radius, color);

        setViewBackground(view, targetDrawable);

        if (targetDrawable instanceof BitmapDrawable){
            return ((BitmapDrawable) targetDrawable).getBitmap();
        }
        return null;
    }

    public static Bitmap renderBackground(View view, Bitmap bitmap, int radius, int color) {
        int width = view.getWidth();
        int height = view.getHeight();
        Log.i(TAG, "renderBackground() width = " + width + "   height = " + height);

        Drawable targetDrawable = getBlurDrawable(view.getContext(), bitmap, 9, 1.2f, width, height, radius, color);

        setViewBackground(view, targetDrawable);

        if (targetDrawable instanceof BitmapDrawable){
            return ((BitmapDrawable) targetDrawable).getBitmap();
        }
        return null;
    }

    public static void setViewBackground(View view, Drawable drawable) {
        if (drawable == null || view == null) {
            return;
        }
        // setBackground exists only from API 16; older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }

    }

    public static Drawable getBlurDrawable(Context context, Drawable source, int radius, float blur, int width, int height, int blurradius, int color) {
        // The Drawable is first rasterised at its intrinsic size by drawableToBitmap.
        return getBlurDrawable(context, drawableToBitmap(source), radius, blur, width, height, blurradius, color);
    }

    public static Drawable getBlurDrawable(Context context, Bitmap source, int radius, float blur, int width, int height, int blurradius, int color) {
        // This check must come first: the crop maths divides by both width and height, and a zero
        // would throw.
        if (width == 0 || height == 0) {
            return getTitleColorDrawable(context);
        }

        int sourcewidth = source.getWidth();
        int sourceheight = source.getHeight();

        Log.i("ADHVTAG", "getBlurDrawable() sourceWidth = " + sourcewidth + "   sourceHeight = " + sourceheight);

        Bitmap bitmap;

        // 按目标宽高比从源图中间截取一块区域
        boolean isVerticalFirst = validWidthRate(sourcewidth, sourceheight, blur, width, height);

        // Taken when the source is at least as tall, relative to its width, as the view ratio
        // divided by blur. The crop is then 1/blur of the source width, with a height that keeps
        // the view's ratio. E.g. source 1000x1000, view 600x300, blur 1.2 gives w 833, h 416, left
        // 83, top 292.
        if (isVerticalFirst) {
            int w = (int) (sourcewidth / blur);
            int h = w * height / width;

            int rectLeft = (sourcewidth - w) / 2;
            int rectTop = (sourceheight - h) / 2;
            bitmap = Bitmap.createBitmap(source, rectLeft, rectTop, w, h);
        } else {
            // Otherwise the crop keeps the full source height and a width matching the view ratio.
            // E.g. source 1000x400 and view 300x600 give h 400, w 200, left 400, top 0.
            int h = sourceheight;
            int w = h * width / height;

            int rectLeft = (sourcewidth - w) / 2;
            int rectTop = (sourceheight - h) / 2;
            bitmap = Bitmap.createBitmap(source, rectLeft, rectTop, w, h);
        }

        // The blurred result replaces bitmap, so the colour overlay below lands on the blurred
        // image.
        bitmap = BitmapBlurHelper.doBlur(context, bitmap, radius, blurradius);
        if (color > 0) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(color);
        }

        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        return drawable;
    }

    public static boolean validWidthRate(int sourcewidth, float sourceheight, float blur, int width, float height) {
        // sourceheight and height are floats, so both ratios divide without truncation, e.g.
        // 400/1000 gives 0.4 rather than 0.
        float sourceRate = sourceheight / sourcewidth;
        float rate = height / (width * blur);
        return sourceRate >= rate;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {

        // The drawable needs a positive intrinsic size; createBitmap rejects the -1 that drawables
        // without one, such as ColorDrawable, report.
        int w = drawable.getIntrinsicWidth();

        int h = drawable.getIntrinsicHeight();

        // Non-opaque drawables get ARGB_8888 to keep their alpha; opaque ones use the smaller
        // RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);

        // draw renders only inside the drawable's bounds, so they are set to the full bitmap
        // first.
        drawable.setBounds(0, 0, w, h);

        drawable.draw(canvas);

        return bitmap;

    }

    @NonNull
    public static ColorDrawable getTitleColorDrawable(Context context) {
        return new ColorDrawable(context.getResources().getColor(R.color.cmr_album_title_background));
    }
}
