/*
 * Album detail header: renderItem fills the title, three attribute lines and the description from
 * an IAlbumHeaderInfo, then loads the header image. When the cmr_album_render_background_is_show
 * flag is true, it keeps the loaded drawable and stores the result of ImageUtil.renderBackground
 * as blurBitmap. A layout listener added in initView renders that background again only when the
 * root view's size changes. getTitleBgRectDrawable crops a strip of blurBitmap for a title bar, or
 * uses a default color drawable. Every child view is looked up in initView, so that method must
 * run before renderItem or any setter.
 */
package com.elvilio.musiclibrary.view.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.utils.ItemRender;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.utils.ImageUtil;
import com.elvilio.musiclibrary.view.new_music.BaseView;
import com.elvilio.musiclibrary.widget.ExpandableTextView;

/**
 * 专辑详情头部
 *
 */

public class AlbumDetailHeaderView extends BaseView implements ItemRender<IAlbumHeaderInfo> {
    private TextView tvTitle;
    private TextView tvDescription1;
    private TextView tvDescription2;
    private TextView tvDescription3;
    private TextView tvMore;
    private TextView tvDescriptionTitle;
    private View rootView;
    private ImageView ivLogo, ivCollect;
    /**
     * Root size at the last background render. Both onLoadedImage and the layout listener set it,
     * and the listener renders again only when the current size differs from it.
     */
    private int mHeaderHeight, mHeaderWidth;
    //添加expandableTextView
    private ExpandableTextView describeExpandableTextView;
    // 是否渲染模糊背景
    private boolean isRenderBackground = true;


    /**
     * This is the last data passed to renderItem. initData renders it again, so initData draws
     * nothing until renderItem has been called once.
     */
    private IAlbumHeaderInfo albumHeaderInfo;
    // 原图
    private Drawable sourceDrawable;
    // 高斯模糊后的图
    private Bitmap blurBitmap;

    public AlbumDetailHeaderView(Context context) {
        super(context);
    }

    public AlbumDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.header_view_album_detail_musiclib;
    }



    @Override
    protected void initView() {
        // 是否显示背景颜色，默认显示，true:显示，false:不显示
        isRenderBackground = getContext().getResources().getBoolean(R.bool.cmr_album_render_background_is_show);
        Log.i("HeadTag", "initView() isRenderBackground = " + isRenderBackground);
        rootView = findViewById(R.id.layout_album_detail_header_root);
        ivLogo = (ImageView) findViewById(R.id.iv_main_image);
        tvTitle = (TextView) findViewById(R.id.tv_header_title);
        tvDescription1 = (TextView) findViewById(R.id.tv_header_description1);
        tvDescription2 = (TextView) findViewById(R.id.tv_header_description2);
        tvDescription3 = (TextView) findViewById(R.id.tv_header_description3);
        tvMore = (TextView) findViewById(R.id.tv_header_more);
        tvDescriptionTitle = (TextView) findViewById(R.id.tv_description_title);
        ivCollect = (ImageView) findViewById(R.id.iv_collection);
        describeExpandableTextView = (ExpandableTextView) findViewById(R.id.expand_text_view);

        // The listener is only registered when the flag is true at this point. If the flag is
        // false here, a later image load can still render once in onLoadedImage, but size changes
        // will not trigger a new render.
        if (isRenderBackground) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // sourceDrawable stays null until an image has loaded while the flag is on, so
                    // layout passes before that do nothing.
                    if (sourceDrawable != null) {
                        // 宽高没有变化时，不重复设置
                        if (mHeaderWidth != rootView.getWidth() || mHeaderHeight != rootView.getHeight()) {
                            // The new size is recorded before rendering, so later layout passes at
                            // this same size skip the render.
                            mHeaderWidth = rootView.getWidth();
                            mHeaderHeight = rootView.getHeight();
                            blurBitmap = ImageUtil.renderBackground(rootView, sourceDrawable, 6, -1);
                        }
                    }

                }
            });
        }
    }

    @Override
    protected void initData() {
        if (albumHeaderInfo != null) {
            // renderItem does not use position, so 0 is passed.
            renderItem(0, albumHeaderInfo);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void renderItem(int position, IAlbumHeaderInfo data) {
        Context context = getContext();
        albumHeaderInfo = data;
        tvTitle.setText(data.getHeaderAlbumTitle());
        tvDescription1.setText(data.getHeaderAttr1(context));
        tvDescription2.setText(data.getHeaderAttr2(context));
        tvDescription3.setText(data.getHeaderAttr3(context));
        Log.i("expandTAG", "renderItem() des = "+data.getHeaderDescription(context));
        // Routed through initDescriptionText so that an empty description can keep the text
        // already shown; subclasses override that rule.
        initDescriptionText(data.getHeaderDescription(context),context);

        // The background work happens in the callback because the drawable is only known once the
        // image load reports it.
        super.isNotEmptyLoadImageView(ivLogo, data.getHeaderImageUrl(), new OnLoadedImageCallback() {
            @Override
            public void onLoadedImage(Drawable drawable) {
                isRenderBackground = getContext().getResources().getBoolean(R.bool.cmr_album_render_background_is_show);
                Log.i("HeadTag", "initView() onLoadedImage() isRenderBackground = " + isRenderBackground);
                // 是否显示背景颜色，默认显示，true:显示，false:不显示
                if (isRenderBackground) {
                    sourceDrawable = drawable;
                    if (sourceDrawable != null) {
                        // Recording the current root size here stops the layout listener from
                        // rendering the same background again at that size.
                        mHeaderWidth = rootView.getWidth();
                        mHeaderHeight = rootView.getHeight();
                        blurBitmap = ImageUtil.renderBackground(rootView, drawable, 6, -1);
                    }
                }
            }
        });

    }

    @Override
    public ItemClickModel getItemClickModel(IAlbumHeaderInfo data) {
        return new ItemClickModel(data);
    }


    /**
     * Non-empty text always replaces the description. Empty or null text only clears the view when
     * the current text equals the fixed literal below; any other existing text stays.
     */
    protected void initDescriptionText(String des,Context context){
        if (!TextUtils.isEmpty(des)) {
            setDescriptionText(des);
        } else {
            String defaultText = describeExpandableTextView.getText().toString();
            if ("HelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHello".equals(defaultText)) {
                setDescriptionText(null);
            }
        }
    }

    /**
     * isShow is a View visibility constant such as View.VISIBLE or View.GONE, passed straight
     * through.
     */
    public void setCollectBtnVisible(int isShow) {
        ivCollect.setVisibility(isShow);
    }

    public void setCollectListener(OnClickListener collectListener) {
        ivCollect.setOnClickListener(collectListener);
    }

    public void setCollectImageResource(int collectImageResource) {
        ivCollect.setImageResource(collectImageResource);
    }

    /**
     * 是否展示查看详情文本
     *
     * @param b 是否展示（true：展示）
     */
    public void setMoreTextView(boolean b) {
        if (b) {
            tvMore.setVisibility(View.VISIBLE);
        } else {
            tvMore.setVisibility(View.GONE);
        }
    }

    public void setMoreTextViewClickListener(OnClickListener clickListener) {
        this.tvMore.setOnClickListener(clickListener);
    }

    /**
     * After setting the text, it calls the ExpandableTextView's listener directly with its inner
     * mTv and true, so the listener also hears about text changes, not only about user toggles.
     */
    public void setDescriptionText(String des){
        describeExpandableTextView.setText(des);
        if (describeExpandableTextView.mListener != null) {
            describeExpandableTextView.mListener.onExpandStateChanged(describeExpandableTextView.mTv, true);
        }
    }

    public TextView getDescriptionTitle() {
        return this.tvDescriptionTitle;
    }

    /**
     * @param percent 位置比例
     * @param width   查看更多View距头部宽度
     * @param height  查看更多View距头部高度
     * @return 背景图颜色
     */
    public Drawable getTitleBgRectDrawable(float percent, float width, float height) {
        Drawable drawable;
        // 模糊图为空时使用默认颜色
        if (blurBitmap != null) {
            // Percent picks the starting row, and height/width scales the title area to bitmap
            // pixels. Example: a 1080x600 bitmap with percent 0.9, width 1080 and height 120 gives
            // startY 540 and partHeight 120. Since 540+120 exceeds 600, startY becomes 480 and
            // rows 480 to 599 are cropped.
            int bitmapWidth = blurBitmap.getWidth();
            int bitmapHeight = blurBitmap.getHeight();
            // （1）有背景色颜色
            int startY = (int) (bitmapHeight * percent);
            int partHeight = (int) ((bitmapWidth * height) / width);
            // Pulls the strip up against the bitmap's bottom edge when it would run past it.
            if (startY + partHeight > bitmapHeight) {
                startY = bitmapHeight - partHeight;
            }
            Bitmap partBitmap = Bitmap.createBitmap(blurBitmap, 0, startY, bitmapWidth, partHeight);
            drawable = new BitmapDrawable(partBitmap);
        } else {
            // （2）没有背景色颜色
            drawable = ImageUtil.getTitleColorDrawable(getContext());
        }
        return drawable;
    }


    /**
     * 展开折叠状态改变监听器set方法
     *
     * @param listener
     */
    public void setOnExpandStateChangeListener(@Nullable ExpandableTextView.OnExpandStateChangeListener listener) {
        // Forwards to the inner ExpandableTextView; ExpandAlbumDetailHeaderView overrides this to
        // keep the listener itself.
        describeExpandableTextView.setOnExpandStateChangeListener(listener);
    }

    public ViewGroup getRootLayout() {
        // Looked up on each call rather than kept from initView.
        ViewGroup rootLayout = (ViewGroup) findViewById(R.id.layout_header_album_root);
        return rootLayout;
    }
}
