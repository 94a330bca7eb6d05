/*
 * Lays a full-screen image and a countdown skip label over the activity's content. A Runnable
 * posted on the view itself every second drives the countdown. The image path and action URL come
 * from private SharedPreferences that updateSplashData rewrites. dismiss is the single exit for
 * both timeout and skip: it stops the countdown, detaches the view and notifies the listener.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * 启动页广告图
 * Lays the image saved by the last updateSplashData (or the default image) over the activity for
 * the given seconds, with a skip button counting down. A tap on the image reports its action URL;
 * the end of the time or a skip removes it and reports the dismissal. With no image to show it
 * reports the dismissal at once.
 */
public class SplashView extends FrameLayout {

    /**
     * Preference file shared by showSplashView and updateSplashData. img_path holds a local file
     * path, and action_url holds the address passed back on image clicks.
     */
    private static final String PREFS = "splash_view";
    private static final String KEY_IMG_PATH = "img_path";
    private static final String KEY_ACTION_URL = "action_url";

    public interface OnSplashViewActionListener {
        void onSplashImageClick(String actionUrl);

        void onSplashViewDismiss(boolean initiativeDismiss);
    }

    private final TextView mSkipTv;
    private final OnSplashViewActionListener mListener;
    private int mSecondsLeft;
    /**
     * Guards dismiss so the listener hears onSplashViewDismiss from this view at most once.
     */
    private boolean mDismissed = false;

    /**
     * With 3 seconds, the label shows 3, then 2 and 1 a second apart, and the third tick reaches 0
     * and dismisses.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            if (mSecondsLeft <= 0) {
                dismiss(false);
            } else {
                updateSkipText();
                postDelayed(this, 1000);
            }
        }
    };

    private SplashView(Activity activity, int seconds, Bitmap image, Integer defaultImgRes,
                       final String actionUrl, OnSplashViewActionListener listener) {
        super(activity);
        mListener = listener;
        mSecondsLeft = seconds;
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (image != null) {
            imageView.setImageBitmap(image);
        } else {
            // Reached only with a null bitmap, where showSplashView has ensured defaultImgRes is
            // non-null for the unboxing.
            imageView.setImageResource(defaultImgRes);
        }
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click never dismisses, and a click with no stored URL does nothing; the stored
                // URL is used even over the default image.
                if (mListener != null && !TextUtils.isEmpty(actionUrl)) {
                    mListener.onSplashImageClick(actionUrl);
                }
            }
        });
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mSkipTv = new TextView(activity);
        mSkipTv.setBackgroundColor(0x99000000);
        mSkipTv.setTextColor(0xFFFFFFFF);
        // 8 dp in pixels; the label gets 16 dp horizontal and 8 dp vertical padding, 32 dp from
        // the top and 16 dp from the right.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mSkipTv.setPadding(padding * 2, padding, padding * 2, padding);
        mSkipTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
        LayoutParams skipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        skipParams.setMargins(padding * 2, padding * 4, padding * 2, 0);
        addView(mSkipTv, skipParams);
        updateSkipText();
    }

    private void updateSkipText() {
        mSkipTv.setText(getResources().getString(R.string.text_skip, mSecondsLeft));
    }

    private void dismiss(boolean initiative) {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        // Drops a pending tick so the countdown cannot call dismiss again.
        removeCallbacks(mTick);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (mListener != null) {
            mListener.onSplashViewDismiss(initiative);
        }
    }

    public static void showSplashView(Activity activity, Integer seconds, Integer defaultImgRes,
                                      OnSplashViewActionListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String path = prefs.getString(KEY_IMG_PATH, "");
        // BitmapFactory.decodeFile returns null for a missing or unreadable file, which falls back
        // to the default image.
        Bitmap image = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        int time = seconds == null ? 0 : seconds;
        // Nothing is shown with neither a bitmap nor a default resource, or with a null or
        // non-positive time; the listener is told at once, with false.
        if ((image == null && defaultImgRes == null) || time <= 0) {
            if (listener != null) {
                listener.onSplashViewDismiss(false);
            }
            return;
        }
        SplashView splashView = new SplashView(activity, time, image, defaultImgRes,
                prefs.getString(KEY_ACTION_URL, ""), listener);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(splashView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The first tick comes a second later, so the full count shows first.
        splashView.postDelayed(splashView.mTick, 1000);
    }

    /**
     * 保存下次启动显示的图片和点击地址
     * The image at the address imgPath is fetched in the background into the app's files, and its
     * file is kept once whole; an empty or unreachable address leaves no image.
     */
    public static void updateSplashData(Activity activity, String imgPath, String actionUrl) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The old path is cleared now and the new URL is stored, so until the download finishes, a
        // start shows the default image with the new URL.
        prefs.edit()
                .putString(KEY_IMG_PATH, "")
                .putString(KEY_ACTION_URL, actionUrl)
                .apply();
        // HttpUrl.parse returns null for anything that is not an http or https URL, empty text
        // included, and the path then stays cleared.
        HttpUrl url = HttpUrl.parse(imgPath);
        if (url == null) {
            return;
        }
        // Every download writes the same file in internal storage, replacing the previous image.
        final File file = new File(activity.getFilesDir(), "splash_img");
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // no image: the next start goes straight on
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp background thread. The body is closed whatever the status, and
                // the path is saved only after the file has been fully written and closed, so an
                // IOException while writing leaves no path.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) {
                        BufferedSink sink = Okio.buffer(Okio.sink(file));
                        sink.writeAll(body.source());
                        sink.close();
                        prefs.edit().putString(KEY_IMG_PATH, file.getPath()).apply();
                    }
                }
            }
        });
    }
}
