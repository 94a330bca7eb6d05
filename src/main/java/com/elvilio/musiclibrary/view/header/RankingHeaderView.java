/*
 * Ranking header view: renderItem loads the image path from an IRankingHeaderInfo into the
 * background ImageView and keeps a bitmap copy of the drawable once the load reports one.
 * getTitleBgRectDrawable crops a horizontal strip of that bitmap for a title bar, or returns a
 * default color drawable before any image has loaded. getTitlePercent turns a distance into a
 * fraction of the background's current height. This class never shows the data's name or
 * description.
 */
package com.elvilio.musiclibrary.view.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.utils.ItemRender;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.utils.ImageUtil;
import com.elvilio.musiclibrary.view.new_music.BaseView;

public class RankingHeaderView extends BaseView implements ItemRender<IRankingHeaderInfo> {

    private View rootView;
    private ImageView ivRankingBg;
    /**
     * This is the last rendered data; initData renders it again, so initData does nothing before
     * the first renderItem.
     */
    private IRankingHeaderInfo albumHeaderInfo;
    // 背景图
    private Bitmap blurBitmap;
    public RankingHeaderView(Context context) {
        super(context);
    }

    public RankingHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankingHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.header_view_ranking_musiclib;
    }

    @Override
    protected void initView() {
        rootView = findViewById(R.id.layout_ranking_header_root);
        ivRankingBg = (ImageView) findViewById(R.id.iv_ranking_bg);
    }

    @Override
    protected void initData() {
        if (albumHeaderInfo != null) {
            renderItem(0, albumHeaderInfo);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void renderItem(int position, IRankingHeaderInfo data) {
        albumHeaderInfo = data;
        super.isNotEmptyLoadImageView(ivRankingBg, data.getImagePath(), new OnLoadedImageCallback() {
            @Override
            public void onLoadedImage(Drawable drawable) {
                if (drawable != null) {
                    // Unlike AlbumDetailHeaderView, the drawable is only converted to a bitmap,
                    // with no renderBackground call and no flag check.
                    blurBitmap = ImageUtil.drawableToBitmap(drawable);
                }
            }
        });
    }

    @Override
    public ItemClickModel getItemClickModel(IRankingHeaderInfo data) {
        return new ItemClickModel(data);
    }

    /**
     *
     * @param percent  位置比例
     * @param width   查看更多View距头部宽度
     * @param height  查看更多View距头部高度
     * @return  背景图颜色
     */
    public Drawable getTitleBgRectDrawable(float percent, float width, float height) {
        Drawable drawable = null;
        // 背景图为空时使用默认颜色
        if (blurBitmap != null) {
            // Same cropping as AlbumDetailHeaderView. A 1000x500 bitmap with percent 0.2, width
            // 500 and height 50 gives startY 100 and partHeight 1000*50/500 = 100, and 200 fits
            // within 500, so rows 100 to 199 are cropped.
            int bitmapWidth = blurBitmap.getWidth();
            int bitmapHeight = blurBitmap.getHeight();
            // （1）有背景色颜色
            int startY = (int) (bitmapHeight * percent);
            int partHeight = (int) ((bitmapWidth * height) / width);
            if (startY + partHeight > bitmapHeight) {
                startY = bitmapHeight - partHeight;
            }
            Bitmap partBitmap = Bitmap.createBitmap(blurBitmap, 0, startY, bitmapWidth, partHeight);
            drawable = new BitmapDrawable(partBitmap);
        }else {
            // （2）没有背景色颜色
            drawable = ImageUtil.getTitleColorDrawable(getContext());
        }
        return drawable;
    }

    /**
     *
     * @param height  查看更多View距头部的高度
     * @return  背景图高度占比
     */
    public float getTitlePercent(float height) {
        float bgHeight = ivRankingBg.getHeight();
        // Returns 0 instead of dividing when the image view has no height yet; otherwise, for
        // example, 100 against a 400-pixel background gives 0.25.
        return bgHeight != 0 ? height / bgHeight : 0;
    }

}
