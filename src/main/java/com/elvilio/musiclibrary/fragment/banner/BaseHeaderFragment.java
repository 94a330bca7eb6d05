/*
 * Hosts a single child fragment under a collapsible album header and fades in a title bar as the
 * page scrolls up. initBase asks the subclass for the child through getSubFragment and keeps it in
 * a one-item list. initView shows that list in a ViewPager and registers for StickyNavLayout
 * scroll callbacks. renderTitle stores header info and draws it, and scrollPercent uses the stored
 * title. renderTitle and setDescriptionText use headerView, so they depend on initView having run.
 */
package com.elvilio.musiclibrary.fragment.banner;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.SimplePagerAdapter;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.utils.ImageUtil;
import com.elvilio.musiclibrary.view.header.AlbumDetailHeaderView;
import com.elvilio.musiclibrary.view.header.IAlbumHeaderInfo;
import com.elvilio.musiclibrary.widget.ExpandableTextView;
import com.elvilio.musiclibrary.widget.StickyNavLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 带头部的Fragment，里面装了一个子Fragment
 */
public abstract class BaseHeaderFragment extends BaseFragment implements StickyNavLayout.onStickStateChangeListener {

    /**
     * Set in initView; null before that, so renderTitle and setDescriptionText cannot run earlier.
     */
    protected AlbumDetailHeaderView headerView;
    protected List<Fragment> fragmentList;
    private StickyNavLayout mStickyNavLayout;
    private ViewPager viewPager;
    private TextView tvTitle;
    private Fragment subFragment;//子Fragment
    private View layoutTitle;
    /**
     * Stays null until renderTitle is called, and getAlbumTitle then returns null.
     */
    private IAlbumHeaderInfo albumHeaderInfo;//通过这个对象显示HeaderView的信息

    @Override
    protected void initBase() {
        fragmentList = new ArrayList<>();
        // getSubFragment is called exactly once, here, so a field that a subclass sets inside it,
        // as SubjectMusicFragment does, is assigned at this point.
        subFragment = getSubFragment();
        fragmentList.add(subFragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_header_musiclib;
    }

    @Override
    protected void initView() {
        headerView = (AlbumDetailHeaderView) findViewById(R.id.album_detail_header_view);
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        tvTitle = (TextView) findViewById(R.id.title_tv);
        layoutTitle = findViewById(R.id.layout_music_title_root);

        mStickyNavLayout = (StickyNavLayout) findViewById(R.id.id_stickynavlayout_main);
        mStickyNavLayout.setOnStickStateChangeListener(this);
        initTitlePaddingTop(headerView.getRootLayout());
        //设置viewpager的适配器，把fragment传进去
        SimplePagerAdapter adapter = new SimplePagerAdapter(getChildFragmentManager());
        adapter.setList(fragmentList);
        viewPager.setAdapter(adapter);
        //添加state Change的Listener
        headerView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // Expanding or collapsing the description changes the header height, so the sticky
                // layout must remeasure its top views.
                mStickyNavLayout.updateTopViews();
            }
        });
    }

    /**
     * 根据上滑的百分比显示标题栏效果
     *
     * @param percent
     */
    @Override
    public void scrollPercent(float percent) {
        // From 20% scrolled the title appears and alpha is percent plus 0.2: at 0.5 it is 0.7, and
        // from 0.8 up it reaches 1.0. Below 0.2 the title text and background are cleared, but
        // alpha keeps its last value.
        if (percent >= 0.2){
            tvTitle.setText(getAlbumTitle());
            ImageUtil.setViewBackground(
                    layoutTitle,
                    headerView.getTitleBgRectDrawable(percent,
                            layoutTitle.getWidth(),
                            layoutTitle.getHeight()));
            ViewHelper.setAlpha(layoutTitle, percent + 0.2f);
        } else {
            // Blanks the title with a single space.
            tvTitle.setText(" ");
            layoutTitle.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    protected String getAlbumTitle(){
        return albumHeaderInfo != null ? albumHeaderInfo.getHeaderAlbumTitle() : null;
    }

    @Override
    public void isStick(boolean stick) {

    }

    /*
    * 获取子fragment的方法 一定要有
    * */
    protected abstract Fragment getSubFragment();

    /**
     * Empty by default; AlbumFragment calls super before adding its description.
     */
    @Override
    protected void initData() {
    }

    public void renderTitle(IAlbumHeaderInfo albumHeaderInfo, int audioCount){
        this.albumHeaderInfo = albumHeaderInfo;
        // The header is drawn at position 0 from the given info. The info is also kept for the
        // scrolling title bar.
        headerView.renderItem(0, albumHeaderInfo);
    }

    public void setDescriptionText(String descriptionText) {
        headerView.setDescriptionText(descriptionText);
    }


}
