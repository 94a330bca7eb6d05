/*
 * Shows one search tab per source list that has sources, with each page held in a ViewPager: a
 * list with several sources gets a SearchPageFragment, and a list with exactly one gets a
 * SearchItemFragment. initBase builds the fragments list, and initView builds the pager adapter
 * and the tab buttons from that list. A RadioGroup of generated buttons mirrors the pager:
 * checking a button moves the pager, and selecting a page checks the button whose id equals the
 * page index. The last keyword passed to onStartSearch is kept in mSearchKeyWord and sent to the
 * current page, and again to each page as it is selected, so pages that were not visible get the
 * search when shown.
 */
package com.elvilio.musiclibrary.fragment.search;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.SimplePagerAdapter;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.fragment.new_music.SearchFragment;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchMultiPageFragment extends BaseFragment implements SearchFragment.OnSearchListener {
    /**
     * Argument key for the serializable list of source lists that initBase reads back.
     */
    public static final String EXTRA_SEARCH_SOURCE_LIST = "extraSearchSourceList";


    private String mSearchKeyWord;
    private ViewPager viewPager;
    private SimplePagerAdapter simplePagerAdapter;
    private RadioGroup topNavRg;
    private List<Fragment> fragments;
    private List<ChannelInfoBean.SearchSourceList> searchSourceLists;


    /**
     * Puts the layout id and the source lists into the arguments Bundle, so a fragment recreated
     * by the system gets the same data back.
     */
    public static SearchMultiPageFragment newInstance(int replaceLayoutId, ArrayList<ChannelInfoBean.SearchSourceList> data) {
        Bundle args = new Bundle();
        args.putInt("replaceLayoutId", replaceLayoutId);
        args.putSerializable(EXTRA_SEARCH_SOURCE_LIST, data);
        SearchMultiPageFragment fragment = new SearchMultiPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBase() {
        // The arguments must hold a non-null list, because the loop below iterates it directly.
        searchSourceLists = (List<ChannelInfoBean.SearchSourceList>) getArguments().getSerializable(EXTRA_SEARCH_SOURCE_LIST);
        fragments = new ArrayList<>();
        // Empty source lists are skipped, so the fragments list can be shorter than
        // searchSourceLists; initTopNav skips the same lists so tab indexes match page indexes.
        for (ChannelInfoBean.SearchSourceList itemSource : searchSourceLists) {
            // Copied into an ArrayList because SearchPageFragment.newInstance takes an ArrayList.
            ArrayList<ChannelInfoBean.SearchSources> searchSourcesList = new ArrayList<>(itemSource.getSearchSources());
            if (searchSourcesList.size() > 1) {
                fragments.add(SearchPageFragment.newInstance(getReplaceLayoutId(), searchSourcesList));
            } else if (searchSourcesList.size() == 1) {
                // The only source is shown directly, with its title turned off.
                SearchItemFragment searchItemFragment = SearchItemFragment.newInstance(getReplaceLayoutId(), searchSourcesList.get(0), false);
                fragments.add(searchItemFragment);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_multi_page_musiclib;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        simplePagerAdapter = new SimplePagerAdapter(getChildFragmentManager());
        simplePagerAdapter.setList(fragments);
        viewPager.setAdapter(simplePagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so their fragments keep
        // their results while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        topNavRg = (RadioGroup) findViewById(R.id.rg_top_nav);
        initTopNav(topNavRg);
        topNavRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is a page index because initTopNav gives the buttons the ids 0 to n-1.
                viewPager.setCurrentItem(checkedId);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Checks the button whose id matches the page, which makes the radio listener set the
            // pager to the same index, then sends the stored keyword, if there is one, to the
            // newly shown page.
            @Override
            public void onPageSelected(int item) {
                ((RadioButton) topNavRg.findViewById(item)).setChecked(true);
                if (mSearchKeyWord != null) {
                    searchPageByIndex(item, mSearchKeyWord);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With only one page the tab bar is hidden and the page fills the view.
        if (fragments.size() == 1) {
            topNavRg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Builds one button per source list that has sources, using a running index so button ids and
     * drawables line up with the fragments list rather than with searchSourceLists.
     */
    private void initTopNav(RadioGroup topNavRg) {
        topNavRg.removeAllViews();
        int size = fragments.size();
        // One background drawable per page, picked by index rather than by i.
        int[] rbDrawables = CommonManager.getRadioButtonDrawables(size);
        int screenSize = getResources().getDisplayMetrics().widthPixels;
        // The divisor is at least 3, so few tabs do not stretch across the screen. On a
        // 1080-pixel-wide screen, 2 tabs give 1080 / 3 = 360 and 4 tabs give 1080 / 4.5 = 240.
        int width = (int) (screenSize / Math.max(size + 0.5, 3));
        int padding = PixelUtil.dp2px(5, getActivity());
        int index = 0;
        for (int i = 0; i < searchSourceLists.size(); i++) {
            if (searchSourceLists.get(i).getSearchSources().isEmpty()) {
                continue;
            }
            RadioButton tempButton = (RadioButton) LayoutInflater.from(getActivity())
                    .inflate(R.layout.inner_music_nav_rb_musiclib, topNavRg, false);
            tempButton.setBackgroundResource(rbDrawables[index]);
            tempButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            tempButton.setPadding(0, padding, 0, padding);
            tempButton.setText(searchSourceLists.get(i).getTitle());
            tempButton.setId(index);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            topNavRg.addView(tempButton, params);
            index++;
        }
        // Runs before initView attaches the checked-change listener, so this marks the first tab
        // without calling setCurrentItem.
        topNavRg.check(0);
    }

    /**
     * Returns true when pageIndex is out of range or the page does not listen for searches.
     * Otherwise it returns the page's own result, and it never forces a refresh.
     */
    private boolean searchPageByIndex(int pageIndex, String keyword) {
        Log.i("searchTAG", "SearchMultiFragment searchPageByIndex() keyword = " + keyword + " pageIndex = " + pageIndex
                + "   fragments = " + fragments);
        boolean success = true;
        if (fragments.size() > pageIndex) {
            Fragment fragment = fragments.get(pageIndex);
            if (fragment instanceof SearchFragment.OnSearchListener) {
                success &= ((SearchFragment.OnSearchListener) fragment).onStartSearch(keyword, false);
            }
        }
        return success;
    }


    @Override
    public boolean onStartSearch(String keyWords, boolean forceRefresh) {
        Log.v("searchTAG", "SearchMultiFragment onStartSearch() keyword = " + keyWords + " mSearchKeyWord = "
                + mSearchKeyWord + "   forceRefresh = " + forceRefresh);
        boolean success = false;
        // A search runs only when keyWords is not the same reference as the stored keyword, or
        // when forceRefresh is true. Otherwise the method returns false without touching any page.
        if (keyWords != mSearchKeyWord || forceRefresh) {
            mSearchKeyWord = keyWords;
            success = searchPageByIndex(viewPager.getCurrentItem(), keyWords);
        }
        return success;
    }

    /**
     * Only valid after initView has created viewPager.
     */
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

}
