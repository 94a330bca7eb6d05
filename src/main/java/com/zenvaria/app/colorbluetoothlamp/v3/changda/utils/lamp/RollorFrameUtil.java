package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.lamp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.elvilio.musiclibrary.utils.PixelUtil;

/**
 * Frames of the brightness scroll wheel in the centre of ChangdaView: a round roller whose ridges
 * move by one step each frame, so stepping through the frames shows the wheel turning. The
 * ridges run across the drag direction: they move up and down unless the roller is horizontal.
 */
public class RollorFrameUtil {

    /** 帧数 */
    private static final int FRAME_COUNT = 20;
    private static final int RIDGE_COUNT = 5;

    private final boolean mHorizontal;
    private final int mSize;

    public RollorFrameUtil(Context context, boolean horizontal) {
        mHorizontal = horizontal;
        mSize = PixelUtil.dp2px(80, context);
    }

    public Bitmap[] getScrollBitmaps(Context context) {
        Bitmap[] frames = new Bitmap[FRAME_COUNT];
        Paint disc = new Paint(Paint.ANTI_ALIAS_FLAG);
        disc.setColor(0xFF3A3A3A);
        Paint ridge = new Paint(Paint.ANTI_ALIAS_FLAG);
        ridge.setColor(0xFFBDBDBD);
        // Scales with the roller, e.g. 240 px gives a 7 px ridge.
        ridge.setStrokeWidth(mSize / 40f + 1);
        float radius = mSize / 2f;
        float gap = mSize / (float) RIDGE_COUNT;
        for (int i = 0; i < FRAME_COUNT; i++) {
            // 20 separate ARGB_8888 frames, e.g. 240 × 240 × 4 bytes ≈ 230 KB each, about 4.6 MB
            // in all.
            Bitmap bitmap = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawCircle(radius, radius, radius, disc);
            // Offsets run from 0 to 19/20 of a gap, e.g. 0, 2.4 … 45.6 px for a 48 px gap, so
            // frame 19 wraps to frame 0 without a jump.
            float offset = gap * i / FRAME_COUNT;
            for (float p = offset; p < mSize; p += gap) {
                // Half chord of the disc at this line, inset so the ridge stays inside the disc.
                float half = (float) Math.sqrt(Math.max(0, radius * radius - (p - radius) * (p - radius))) * 0.8f;
                if (mHorizontal) {
                    canvas.drawLine(p, radius - half, p, radius + half, ridge);
                } else {
                    canvas.drawLine(radius - half, p, radius + half, p, ridge);
                }
            }
            frames[i] = bitmap;
        }
        return frames;
    }
}
