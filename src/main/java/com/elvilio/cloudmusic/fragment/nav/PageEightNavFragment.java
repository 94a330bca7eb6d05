/*
 * Splits a list of navigation entries into pages of up to eight and shows them in a ViewPager,
 * four to a row, with a dot indicator. initData takes the list from the "extraData" argument.
 * getItemInfoFragment wraps each page's slice in an ItemNavFragment, and initInformationType hands
 * those child fragments to a SimplePagerAdapter and binds the indicator to the pager. The
 * indicator is shown only when the entries need more than one page.
 */
package com.elvilio.cloudmusic.fragment.nav;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elvilio.cloudmusic.R;
import com.elvilio.musiclibrary.adapter.SimplePagerAdapter;
import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.cloudmusic.fragment.BaseFragment;
import com.elvilio.cloudmusic.utils.ItemScreen;
import com.elvilio.cloudmusic.view.CirclePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 8个导航功能项布局： 4*8
 */
public class PageEightNavFragment extends BaseFragment implements ItemScreen {

    private ViewPager viewPager;
    private CirclePageIndicator circlePageIndicator;

    /**
     * The number of entries on each page, which is also the count above which the page indicator
     * is shown.
     */
    private static final int PAGE_MAX_COUNT = 8;
    /**
     * The grid columns inside each page, so a full page of eight fills two rows of four.
     */
    private static final int COLUMN_COUNT = 4;

    @Override
    protected void initBase() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_page_eight_dpagelib;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.circle_page_indicator);
    }

    @Override
    protected void initData() {
        Serializable objectData = getArguments().getSerializable("extraData");
        // A missing argument or any value that is not an ArrayList fails this check, and the pager
        // is left without an adapter.
        if (objectData instanceof ArrayList) {
            initInformationType((ArrayList<ChannelInfoBean.NavigationList>) objectData);
        }
    }

    private void initInformationType(List<ChannelInfoBean.NavigationList> informationList) {
        List<Fragment> fragmentList = getItemInfoFragment(informationList);

        // The child fragment manager nests the page fragments inside this fragment rather than in
        // the activity.
        SimplePagerAdapter pagerAdapter = new SimplePagerAdapter(getChildFragmentManager());
        pagerAdapter.setList(fragmentList);
        viewPager.setAdapter(pagerAdapter);
        circlePageIndicator.setViewPager(viewPager);

        // With eight entries everything fits on one page and the indicator is hidden; with nine, a
        // second page is needed and the indicator is shown.
        if (informationList.size() <= PAGE_MAX_COUNT) {
            circlePageIndicator.setVisibility(View.GONE);
        } else {
            circlePageIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {

    }

    private List<Fragment> getItemInfoFragment(List informationList) {

        List<Fragment> fragmentList = new ArrayList<>();
        // A null list is replaced with an empty one so the size and paging calls below can run;
        // getPageCount then decides whether any page is built.
        if (informationList == null) {
            informationList = new ArrayList(0);
        }

        int totalPage = getPageCount(informationList.size(), PAGE_MAX_COUNT);
        for (int i = 0; i < totalPage; i++) {
            // Each page's slice is copied into a new ArrayList, which matches newInstance's
            // parameter type and gives every page its own list to place in the Bundle.
            ItemNavFragment itemInfoFragment = ItemNavFragment.newInstance(COLUMN_COUNT, new
                    ArrayList<ChannelInfoBean.NavigationList>(
                    getListByPageIndex(informationList, i, PAGE_MAX_COUNT)));
            fragmentList.add(itemInfoFragment);
        }

        return fragmentList;
    }

    @Override
    public String getItemTag() {
        // Returns the tag for this paged eight-entry layout through ItemScreen.
        return "page_eight";
    }

    @Override
    public int getChannelClassicType() {
        // Returns the same type value as the other navigation fragments.
        return 2;
    }

}
