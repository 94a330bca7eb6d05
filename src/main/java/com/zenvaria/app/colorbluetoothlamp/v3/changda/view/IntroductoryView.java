/*
 * Builds one introduction page by inflating view_introductory into this FrameLayout and keeping
 * its background image, foreground image and go button. Callers set both images by resource id,
 * attach a click listener to the go button and toggle its visibility.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

public class IntroductoryView extends FrameLayout {

    private ImageView mBgImageView;
    private ImageView mFontImageView;
    private ImageButton mGoImageButton;

    public IntroductoryView(Context context) {
        this(context, null);
    }

    public IntroductoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the children to this layout, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_introductory, this);

        mBgImageView = (ImageView) findViewById(R.id.iv_intro_bg);
        mFontImageView = (ImageView) findViewById(R.id.iv_intro_font);
        mGoImageButton = (ImageButton) findViewById(R.id.iv_intro_go);

    }

    public void setData(int bg, int front) {
        mBgImageView.setImageResource(bg);
        mFontImageView.setImageResource(front);
    }

    public void setOnclickListener(View.OnClickListener listener) {
        mGoImageButton.setOnClickListener(listener);
    }

    public void setGoButtonVisible(boolean isVisible) {
        if (isVisible) {
            mGoImageButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space, so hiding it does not shift the other children.
            mGoImageButton.setVisibility(View.INVISIBLE);
        }
    }
}
