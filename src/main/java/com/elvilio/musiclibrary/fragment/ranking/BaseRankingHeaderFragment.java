/*
 * Base for ranking detail pages that have a collapsible header above a one-page pager. initBase
 * asks the subclass for its content fragment through getSubFragment, and initView places that
 * fragment in a ViewPager through an adapter on the child fragment manager. Subclasses call
 * renderTitle to fill the header view and store the header info. The stored name is then shown in
 * the title bar once the sticky layout has scrolled at least 0.2 of the way, and the bar's
 * background fades in as scrolling continues.
 */
package com.elvilio.musiclibrary.fragment.ranking;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.SimplePagerAdapter;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.utils.ImageUtil;
import com.elvilio.musiclibrary.view.header.IRankingHeaderInfo;
import com.elvilio.musiclibrary.view.header.RankingHeaderView;
import com.elvilio.musiclibrary.widget.StickyNavLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Info:排行榜详情页的父层，带可折叠的头部
 */

public abstract class BaseRankingHeaderFragment extends BaseFragment implements StickyNavLayout.onStickStateChangeListener {
    protected RankingHeaderView headerView;
    /**
     * Holds only the fragment returned by getSubFragment. The list is created in initBase, so
     * initBase has to run before initView hands it to the pager adapter.
     */
    protected List<Fragment> fragmentList;
    private Fragment subFragment;
    private StickyNavLayout mStickyNavLayout;
    private ViewPager viewPager;
    private TextView tvTitle;
    private View layoutTitle;

    @Override
    protected void initBase() {
        fragmentList = new ArrayList<>();
        subFragment = getSubFragment();
        fragmentList.add(subFragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_header_ranking_musiclib;
    }

    @Override
    protected void initView() {
        headerView = (RankingHeaderView) findViewById(R.id.ranking_header_view);
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        tvTitle = (TextView) findViewById(R.id.title_tv);
        layoutTitle = findViewById(R.id.layout_music_title_root);
        mStickyNavLayout = (StickyNavLayout) findViewById(R.id.id_stickynavlayout_main);
        mStickyNavLayout.setOnStickStateChangeListener(this);
        SimplePagerAdapter pagerAdapter = new SimplePagerAdapter(getChildFragmentManager());
        pagerAdapter.setList(fragmentList);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void isStick(boolean isSticky) {

    }

    @Override
    public void scrollPercent(float percent) {
        // Below 0.2 the title is blanked to a single space and the bar is transparent. With
        // percent 0.5 and a title percent of 0.6, the sum 1.1 reaches 1, so the bar gets the
        // header's rectangle drawable and alpha 0.7. With percent 0.3 and the same title percent,
        // the sum is 0.9 and the bar is cleared.
        if (percent >= 0.2f) {
            tvTitle.setText(getAlbumTitle());
            Log.i("scrollTAG", "scrollPercent() percent = " + percent + "   height = " + headerView.getTitlePercent(layoutTitle.getHeight()));
            if (headerView.getTitlePercent(layoutTitle.getHeight()) + percent >= 1) {
                ImageUtil.setViewBackground(layoutTitle, headerView.getTitleBgRectDrawable(percent, layoutTitle.getWidth(), layoutTitle.getHeight()));
                ViewHelper.setAlpha(layoutTitle, percent + 0.2f);
            } else {
                layoutTitle.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            tvTitle.setText(" ");
            layoutTitle.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    protected String getAlbumTitle() {
        // Returns null until renderTitle has been called.
        return albumHeaderInfo != null ? albumHeaderInfo.getName() : null;
    }

    private IRankingHeaderInfo albumHeaderInfo;

    public void renderTitle(final IRankingHeaderInfo albumHeaderInfo) {
        this.albumHeaderInfo = albumHeaderInfo;
        // headerView is only found in initView, so renderTitle must be called after initView. The
        // info is rendered at position 0 of the header.
        headerView.renderItem(0, albumHeaderInfo);
    }

    /**
     * 必须要重载的方法，获取子fragment
     */
    protected abstract Fragment getSubFragment();
}
