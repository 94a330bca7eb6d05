/*
 * Shows a title and a block of text passed in as arguments on their own page, and registers that
 * page with the page stack. initView finds the title and content views. initData, which needs
 * those views, copies the two stored strings into them.
 */
package com.elvilio.musiclibrary.fragment.banner;

import android.os.Bundle;
import android.widget.TextView;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.view.MusicTitleView;

public class ImageTextFragment extends BaseFragment {

    /**
     * Argument keys shared by getInstance and initData.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT = "content";

    private MusicTitleView titleView;
    private TextView tvContent;

    public static ImageTextFragment getInstance(String title, String content) {
        ImageTextFragment fragment = new ImageTextFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_CONTENT, content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBase() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_banner_image_text_musiclib;
    }

    @Override
    protected void initView() {
        titleView = (MusicTitleView) findViewById(R.id.titleView);
        tvContent = (TextView) findViewById(R.id.tv_content);
        addToPageStackManager();
    }

    @Override
    protected void initData() {
        // Both strings come straight from the arguments set in getInstance, without any check.
        titleView.setTitleText(getArguments().getString(EXTRA_TITLE));
        tvContent.setText(getArguments().getString(EXTRA_CONTENT));
    }

}
