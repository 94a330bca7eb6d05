/*
 * An abstract FrameLayout base for item views. Subclasses give the layout and three setup hooks.
 * The public helpers fill texts and load images with Glide in four forms: a plain fade-in, a
 * fade-in with a callback, a circle crop, and a compound drawable of a TextView sized to one line
 * of text.
 */
package com.elvilio.musiclibrary.view.new_music;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Base of the row, card and header views of the music library and the cloud pages: the
 * constructor inflates getLayoutId() into the view, then runs initView, initData and initListener.
 * The helpers set a text or load an image only when there is one, so a missing value leaves the
 * layout's own content.
 */
public abstract class BaseView extends FrameLayout implements View.OnClickListener {

    public BaseView(Context context) {
        super(context);
        // Every constructor ends in initBase, so views created in code and from XML are both
        // inflated and set up.
        initBase();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBase();
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBase();
    }

    private void initBase() {
        // Runs inside the superclass constructor, before a subclass's own field initializers. A
        // subclass field with an initializer would overwrite whatever initView stored in it;
        // MusicItemView's fields have none.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        initView();
        initData();
        initListener();
    }

    /**
     * Does nothing, so subclasses can call super.onClick safely before their own handling.
     */
    @Override
    public void onClick(View v) {

    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    public boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * The return value tells the caller whether the text was set, so it can hide or fill the view
     * itself when it was not.
     */
    public boolean isNotEmptySetText(TextView textView, CharSequence str) {
        if (!isEmpty(str)) {
            textView.setText(str);
            return true;
        }
        return false;
    }

    public void isNotEmptyLoadImageView(ImageView imageView, String imageUrl) {
        if (!isEmpty(imageUrl)) {
            // For an empty url nothing is requested, and the view keeps the image it had.
            Glide.with(imageView.getContext()).load(imageUrl).crossFade().into(imageView);
        }
    }

    /**
     * Loads the image and hands it to the callback once shown; a failed load hands on null.
     */
    public void isNotEmptyLoadImageView(ImageView imageView, String imageUrl,
                                        final OnLoadedImageCallback callback) {
        if (!isEmpty(imageUrl)) {
            Glide.with(imageView.getContext()).load(imageUrl).crossFade()
                    .into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                                    GlideAnimation<? super GlideDrawable> animation) {
                            // super runs first, so the drawable is shown before the callback sees
                            // it. The callback must not be null when the url is not empty; for an
                            // empty url it is never called.
                            super.onResourceReady(resource, animation);
                            callback.onLoadedImage(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            callback.onLoadedImage(null);
                        }
                    });
        }
    }

    /**
     * The image cropped to a circle.
     */
    public void isNotEmptyLoadImageViewCircle(ImageView imageView, String imageUrl) {
        if (!isEmpty(imageUrl)) {
            Glide.with(imageView.getContext()).load(imageUrl).asBitmap().centerCrop()
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // setCircular rounds the bitmap by half its smaller side, and
                            // centerCrop above has already cropped it to fill the view.
                            RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory
                                    .create(getView().getResources(), resource);
                            circle.setCircular(true);
                            getView().setImageDrawable(circle);
                        }
                    });
        }
    }

    /**
     * The image as the text's icon on the given side (Gravity.LEFT or Gravity.RIGHT), one line of
     * text high.
     */
    public void isNotEmptyLoadTextViewDrawable(final TextView textView, final int gravity, String imageUrl) {
        if (!isEmpty(imageUrl)) {
            Glide.with(textView.getContext()).load(imageUrl).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource,
                                            GlideAnimation<? super GlideDrawable> animation) {
                    // The icon is one line high with its aspect ratio kept; for example, with a
                    // line height of 48 and a 100 by 50 image, the width is 96. A non-positive
                    // intrinsic height gives a square.
                    int height = textView.getLineHeight();
                    int width = resource.getIntrinsicHeight() > 0
                            ? height * resource.getIntrinsicWidth() / resource.getIntrinsicHeight() : height;
                    resource.setBounds(0, 0, width, height);
                    // Starts from the current drawables, so top, bottom and the other side are
                    // kept. Any gravity other than LEFT or RIGHT changes nothing.
                    Drawable[] drawables = textView.getCompoundDrawables();
                    if (gravity == Gravity.LEFT) {
                        drawables[0] = resource;
                    } else if (gravity == Gravity.RIGHT) {
                        drawables[2] = resource;
                    }
                    // setCompoundDrawables uses the bounds set above, not the image's own size.
                    textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
                }
            });
        }
    }

    /**
     * Gets the shown drawable, or null when the load failed.
     */
    public interface OnLoadedImageCallback {
        void onLoadedImage(Drawable drawable);
    }
}
