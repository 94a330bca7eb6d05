/*
 * Base for FrameLayout widgets that inflate their own layout and render a value of type T. Each
 * constructor runs initBase, which inflates getLayoutId into this view and then calls initView,
 * initData and initListener in that order. Views found in initView therefore exist for the later
 * hooks.
 */
package com.elvilio.cloudmusic.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public abstract class BaseWidget<T> extends FrameLayout implements View.OnClickListener {

    public BaseWidget(Context context) {
        super(context);
        initBase();
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBase();
    }

    public BaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        initBase();
    }

    private void initBase(){
        // These hooks run from the superclass constructor, before a subclass's own field
        // initializers, so a field with an initializer would overwrite what the hooks stored.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onClick(View v) {

    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    public abstract void render(int position, T data);

    public boolean isEmpty(CharSequence str) {
       return  TextUtils.isEmpty(str);
    }

    public boolean isNotEmptySetText(TextView textView, CharSequence str){
        // On null or empty text the view keeps its previous content and false is returned.
        if (!isEmpty(str)){
            textView.setText(str);
            return true;
        }
        return false;
    }

    public void isNotEmptyLoadImageView(ImageView imageView,String imageUrl){
        // An empty URL leaves the ImageView showing whatever it held before; otherwise Glide loads
        // the URL with a cross-fade.
        if (!isEmpty(imageUrl)){
            Glide.with(imageView.getContext())
                    .load(imageUrl).crossFade().into(imageView);
        }
    }
}
