/*
 * Draws one row with an icon, a label, a count and an optional arrow and divider, all set from a
 * ClickMoreBean. After rendering, setCountText can replace the count, and getCountByText reads it
 * back as a number. The count TextView is therefore the only place the row keeps its count.
 */
package com.elvilio.musiclibrary.view.new_music;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilio.musiclibrary.R;

/**
 * 我的 点击更多
 */

public class ClickMoreItemView extends BaseView {

    private ImageView ivIcon;
    private ImageView ivMore;
    private TextView tvContent;
    private TextView tvCount;
    private View viewLine;

    public ClickMoreItemView(Context context) {
        super(context);
    }

    public ClickMoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickMoreItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_click_more_musiclib;
    }

    @Override
    protected void initView() {
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvCount = (TextView) findViewById(R.id.tv_count);
        viewLine = findViewById(R.id.view_line_click);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Each call applies every bean field; moreVisible and lineVisible choose between VISIBLE and
     * GONE, and GONE also frees the space the arrow or divider took.
     */
    public void renderItem(ClickMoreBean clickMoreBean) {
        ivIcon.setImageResource(clickMoreBean.iconId);
        tvContent.setText(clickMoreBean.content);
        tvCount.setText(clickMoreBean.count);
        ivMore.setVisibility(clickMoreBean.moreVisible ? VISIBLE : GONE);
        viewLine.setVisibility(clickMoreBean.lineVisible ? VISIBLE : GONE);
    }

    public void setCountText(String countText) {
        tvCount.setText(countText);
    }

    /**
     * Reads the shown count back as an int. " 12 " trims to "12" and gives 12, and empty text
     * gives 0. Text that is not a plain int, such as "12+" or "99999999999", throws
     * NumberFormatException, which is printed, and the method also returns 0.
     */
    public int getCountByText() {
        String countText = tvCount.getText().toString().trim();
        if (!TextUtils.isEmpty(countText)) {
            try {
                return Integer.valueOf(countText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static class ClickMoreBean {
        public int iconId;
        public String content;
        public String count;
        /**
         * Both flags start true, so a bean from either constructor shows the arrow and the divider
         * unless a caller sets them to false.
         */
        public boolean moreVisible = true;
        public boolean lineVisible = true;

        public ClickMoreBean() {

        }

        public ClickMoreBean(int iconId, String content, String count) {
            this.iconId = iconId;
            this.content = content;
            this.count = count;
        }
    }
}
