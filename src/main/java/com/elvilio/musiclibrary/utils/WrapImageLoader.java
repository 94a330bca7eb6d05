/*
 * Wraps the Universal Image Loader singleton. The first getInstance builds this wrapper, which
 * initializes the library with default options that cache in memory and on disk and show no
 * placeholder. Each displayImage copies the given options, adds a decoding sample size and hands
 * the request to the library.
 */
package com.elvilio.musiclibrary.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载: Universal Image Loader, set up once with the application context, cached in memory and
 * on disk.
 */
public class WrapImageLoader {
    /**
     * Not synchronized; created on the first call, and only the application context of that
     * caller's context is kept by the library.
     */
    private static WrapImageLoader instance;
    private final ImageLoader imageLoader;
    /**
     * Field initializers run before the constructor body, so these options exist when they are
     * handed to the configuration below.
     */
    private final DisplayImageOptions defaultOptions = buildDisplayImageOptions(0);

    private WrapImageLoader(Context context) {
        imageLoader = ImageLoader.getInstance();
        // The library's loader is one per process and may already be initialized elsewhere. In
        // that case init is skipped and defaultOptions are not the library's defaults, though this
        // class still passes them explicitly.
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(defaultOptions)
                    .build());
        }
    }

    public static WrapImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new WrapImageLoader(context);
        }
        return instance;
    }

    /**
     * @param defaultResId shown while loading, for an empty url and when loading fails; 0 for none
     */
    public static DisplayImageOptions buildDisplayImageOptions(int defaultResId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * @param inSampleSize the image is decoded at 1/inSampleSize of its width and height
     */
    public void displayImage(DisplayImageOptions options, String url, ImageView imageView, int inSampleSize,
                             ImageLoadingListener listener) {
        BitmapFactory.Options decoding = new BitmapFactory.Options();
        // Values below 1 become 1, meaning full size; for example 4 decodes a 1000 by 800 image at
        // about 250 by 200.
        decoding.inSampleSize = Math.max(1, inSampleSize);
        // Copying leaves the caller's options, and the shared defaultOptions, without this sample
        // size for later requests.
        DisplayImageOptions sampled = new DisplayImageOptions.Builder().cloneFrom(options)
                .decodingOptions(decoding).build();
        imageLoader.displayImage(url, imageView, sampled, listener);
    }

    public void displayImage(String url, ImageView imageView, int inSampleSize, ImageLoadingListener listener) {
        // With defaultResId 0, nothing is shown while loading or on failure.
        displayImage(defaultOptions, url, imageView, inSampleSize, listener);
    }
}
