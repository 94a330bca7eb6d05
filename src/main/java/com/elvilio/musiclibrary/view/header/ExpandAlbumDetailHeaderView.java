/*
 * Header variant that pages its own description. Collapsed, it shows the first 20 characters plus
 * an ellipsis; expanded, it shows pages of 400 characters. setDescriptionText stores the text,
 * counts the pages and resets to page 1. Clicks on the expand/collapse label change isExpanded and
 * mDesPageIndex, and updateDescriptionShow draws from those fields and then notifies the listener
 * kept in this class.
 */
package com.elvilio.musiclibrary.view.header;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.widget.ExpandableTextView;

/**
 * 缩放专辑详情头部
 *
 */

public class ExpandAlbumDetailHeaderView extends AlbumDetailHeaderView {
    private TextView tvDescription, tvDescriptionOpt;
    public static final int PAGE_MAX_CHAR_COUNT = 400;
    private static final int DEFAULT_SHOW_CHAR_COUNT = 20;
    /**
     * The page shown while expanded, counted from 1; it is 0 only before any text has been
     * accepted.
     */
    private int mDesPageIndex = 0;
    /**
     * Number of 400-character pages in mDescriptionText, from the ceiling division in
     * setDescriptionText.
     */
    private int mDesPageCount = 0;
    private String mDescriptionText;
    private boolean isExpanded = false;

    // 展开折叠状态监听器
    private ExpandableTextView.OnExpandStateChangeListener mListener;


    public ExpandAlbumDetailHeaderView(Context context) {
        super(context);
    }

    public ExpandAlbumDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandAlbumDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.header_view_album_detail_expand_musiclib;
    }

    @Override
    protected void initView() {
        super.initView();
        tvDescription = (TextView) findViewById(R.id.expandable_text);
        tvDescriptionOpt = (TextView) findViewById(R.id.expand_collapse);
        tvDescriptionOpt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.expand_collapse) {
            // Click cycle for a 950-character text with 3 pages: collapsed, then page 1, page 2,
            // page 3, then collapsed again with the index back at 1. Along the way the label reads
            // expand, next page, next page, collapse.
            if (isExpanded) {
                if (mDesPageIndex == mDesPageCount) {
                    isExpanded = false;
                    mDesPageIndex = 1;
                } else {
                    mDesPageIndex++;
                }
            } else {
                isExpanded = true;
            }
            updateDescriptionShow();
        }
    }

    @Override
    protected void initDescriptionText(String des, Context context) {
        // Unlike the parent, this always delegates and leaves the empty-text rule to
        // setDescriptionText.
        setDescriptionText(des);
    }

    @Override
    public void setDescriptionText(String des) {
        Log.i("ExpandAlbumTAG", "setDescriptionText() text = " + des);
        // The new text is accepted when nothing is stored yet and it is not the fixed literal, or
        // when both the stored and the new text are non-empty. Once non-empty text is stored, an
        // empty or null description is ignored and the old text stays.
        if ((TextUtils.isEmpty(this.mDescriptionText) && !"HelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHello".equals(des))
                || (!TextUtils.isEmpty(this.mDescriptionText) && !TextUtils.isEmpty(des))) {
            this.mDescriptionText = des;
            if (this.mDescriptionText != null) {
                int len = this.mDescriptionText.length();
                // Ceiling division: 950 characters give 950/400 = 2, plus 1 for the remaining 150,
                // so 3 pages; 800 characters give exactly 2.
                mDesPageCount = len / PAGE_MAX_CHAR_COUNT + (len % PAGE_MAX_CHAR_COUNT > 0 ? 1 : 0);
            }
            // isExpanded is not reset, so new text that arrives while the view is expanded shows
            // its page 1 expanded.
            this.mDesPageIndex = 1;
            updateDescriptionShow();
        }
    }

    @Override
    public void setOnExpandStateChangeListener(@Nullable ExpandableTextView.OnExpandStateChangeListener listener) {
        // The listener is kept here and not forwarded, so this class never sets a listener on the
        // inner ExpandableTextView.
        this.mListener = listener;
    }

    private void updateDescriptionShow() {
        if (!TextUtils.isEmpty(mDescriptionText)) {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescriptionOpt.setVisibility(View.VISIBLE);
            int desLen = mDescriptionText.length();
            int opt = R.string.text_expand;
            if (isExpanded) {
                if (mDesPageIndex < mDesPageCount) {
                    opt = R.string.text_next_page;
                } else {
                    opt = R.string.text_collapse;
                }
                // Page n covers characters (n-1)*400 up to n*400, cut at the text end; page 3 of a
                // 950-character text is characters 800 to 950.
                String pageText = mDescriptionText.substring((mDesPageIndex - 1) * PAGE_MAX_CHAR_COUNT,
                        Math.min(mDesPageIndex * PAGE_MAX_CHAR_COUNT, desLen));
                tvDescription.setText(pageText);
            } else {
                // A text of 20 characters or fewer is shown whole and the toggle is hidden, since
                // there is nothing more to reveal.
                if (desLen > DEFAULT_SHOW_CHAR_COUNT) {
                    String strDes = mDescriptionText.substring(0, DEFAULT_SHOW_CHAR_COUNT);
                    tvDescription.setText(strDes + "...");
                } else {
                    tvDescription.setText(mDescriptionText);
                    tvDescriptionOpt.setVisibility(View.GONE);
                }
            }
            tvDescriptionOpt.setText(opt);
        } else {
            tvDescription.setVisibility(View.GONE);
            tvDescriptionOpt.setVisibility(View.GONE);
        }
        if (mListener != null) {
            // This fires with true after every refresh, including the empty case where both views
            // are hidden.
            mListener.onExpandStateChanged(tvDescription, true);
        }
    }
}
