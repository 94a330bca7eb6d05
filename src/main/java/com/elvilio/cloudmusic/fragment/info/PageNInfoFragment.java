/*
 * Lays out one channel section as swipeable pages. The section's items are cut into pages of
 * mPageMaxCount, each page becomes an ItemInfoFragment grid with mColumnCount columns, and the
 * pages are hosted in a ViewPager with a circle indicator. initBase can override the column and
 * page sizes from arguments, and initData then reads the section from the "extraData" argument.
 * The title bar shows the section's title and "more" labels and icons, and clicking it reports the
 * section's more-jump through notifyItemClick.
 */
package com.elvilio.cloudmusic.fragment.info;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elvilio.cloudmusic.R;
import com.elvilio.musiclibrary.adapter.SimplePagerAdapter;
import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.fragment.BaseFragment;
import com.elvilio.cloudmusic.utils.ItemScreen;
import com.elvilio.cloudmusic.view.CirclePageIndicator;
import com.elvilio.cloudmusic.view.CommonItemTitle;

import java.util.ArrayList;
import java.util.List;

public class PageNInfoFragment extends BaseFragment implements ItemScreen {
    public static final String ACTION_COLUMN_COUNT = "ColumnCount";
    public static final String ACTION_PAGE_MAX_COUNT = "PageMaxCount";

    private ViewPager viewPager;
    private CirclePageIndicator circlePageIndicator;
    private CommonItemTitle commonItemTitle;

    private int mColumnCount = 5;
    /**
     * Computed once from the default column count, so it stays 5 (one row) unless PageMaxCount is
     * also passed; passing only ColumnCount = 4 still gives pages of 5.
     */
    private int mPageMaxCount = mColumnCount * 1;

    @Override
    protected void initBase() {
        if (getArguments() != null) {
            // -1 marks a missing key so the defaults stay; any other value, 0 included, replaces
            // them.
            int columnCount = getArguments().getInt(ACTION_COLUMN_COUNT, -1);
            int pageMaxCount = getArguments().getInt(ACTION_PAGE_MAX_COUNT, -1);
            if (columnCount != -1) {
                mColumnCount = columnCount;
            }

            if (pageMaxCount != -1) {
                mPageMaxCount = pageMaxCount;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_page_n_dpagelib;
    }

    @Override
    protected void initView() {
        commonItemTitle = (CommonItemTitle) findViewById(R.id.item_title);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.circle_page_indicator);
    }

    @Override
    protected void initData() {
        // extraData must hold an InformationList; a null value throws at getDataList.
        final ChannelInfoBean.InformationList informationList = (ChannelInfoBean.InformationList)
                getArguments().getSerializable("extraData");
        List<Fragment> list = getItemInfoFragment(
                (ArrayList<ChannelInfoBean.DataList>) informationList.getDataList(),
                informationList.getId()
        );

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        SimplePagerAdapter pagerAdapter = new SimplePagerAdapter(getChildFragmentManager());
        pagerAdapter.setList(list);
        viewPager.setAdapter(pagerAdapter);

        circlePageIndicator.setViewPager(viewPager);

        // The indicator is shown only when the items overflow one page: with pages of 5, five
        // items hide it and six show it.
        if (informationList.getDataList() == null || informationList.getDataList().size() <= mPageMaxCount) {
            circlePageIndicator.setVisibility(View.GONE);
        } else {
            circlePageIndicator.setVisibility(View.VISIBLE);
        }

        commonItemTitle.setCardLeftText(informationList.getTitle());
        commonItemTitle.setCardLeftImage(informationList.getTitleIconPath());
        commonItemTitle.setCardRightText(informationList.getMoreTitle());
        commonItemTitle.setCardRightImage(informationList.getMoreIconPath());

        commonItemTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemClick(new ItemClickModel(informationList.getId(), informationList.getMoreJumpType(),
                        informationList.getMoreJumpValue(), v));
            }
        });
    }

    @Override
    protected void initListener() {
    }

    private List<Fragment> getItemInfoFragment(ArrayList<ChannelInfoBean.DataList> dataList,
                                               String parentId) {
        List<Fragment> fragments = new ArrayList<>();
        // A null list becomes empty so the size and slicing calls below have a list to work on.
        if (dataList == null)
            dataList = new ArrayList<>(0);

        // One ItemInfoFragment is built per page index up to getPageCount's result. Each gets its
        // slice from getListByPageIndex, copied into a new ArrayList because newInstance takes an
        // ArrayList and stores it in the Bundle as Serializable. All pages share the section id as
        // their parent id.
        int size = getPageCount(dataList.size(), mPageMaxCount);
        for (int i = 0; i < size; i++) {
            Fragment itemInfoFragment = ItemInfoFragment.newInstance(mColumnCount,
                    new ArrayList<>(getListByPageIndex(dataList, i, mPageMaxCount)), parentId);
            fragments.add(itemInfoFragment);
        }

        return fragments;
    }

    @Override
    public String getItemTag() {
        return "page_1";
    }
}
