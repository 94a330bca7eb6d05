/*
 * Shows a phone-music page, a downloaded-music page, or both, depending on which page types 0 and
 * 1 appear in the argument array. The pages sit in a ViewPager under a RadioGroup tab row whose
 * button ids are page indices. Checking a button moves the pager, and selecting a page checks its
 * button. initBase builds the page and title lists that initView then reads. Playback callbacks go
 * to each page that itself implements SimpleMusicPlayListener.
 */
package com.elvilio.musiclibrary.fragment.new_music;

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

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.SimplePagerAdapter;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.fragment.DownloadedMusicFragment;
import com.elvilio.musiclibrary.fragment.PhoneMusicFragment;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.manager.PageStackManager;
import com.elvilio.musiclibrary.media.SimpleMusicPlayListener;
import com.elvilio.musiclibrary.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

public class MyMusicDetailFragment extends BaseFragment implements SimpleMusicPlayListener,PageStackManager.PageStackListener {
    private List<Fragment> fragments;
    private List<String> fragmentTitles;
    private SimplePagerAdapter simplePagerAdapter;
    private RadioGroup topNavRg;
    private ViewPager viewPager;
    /**
     * Argument keys: the array lists which page types to show, and the index is a position in the
     * built page list, not a page type.
     */
    public static final String EXTRA_SHOW_PAGE_ARRAY = "extraShowPageArray";
    public static final String EXTRA_OPEN_PAGE_INDEX = "openPageIndex";
    private static final String TAG = MyMusicDetailFragment.class.getSimpleName();
    /**
     * Page types to show, read in initBase and searched by existPage.
     */
    private int[] mShowPageArr;
    public static MyMusicDetailFragment newInstance(int[] showPageArr,int openPageIndex) {
        Bundle args = new Bundle();
        args.putIntArray(EXTRA_SHOW_PAGE_ARRAY, showPageArr);
        args.putInt(EXTRA_OPEN_PAGE_INDEX,openPageIndex);
        MyMusicDetailFragment fragment = new MyMusicDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_music_detail_musiclib;
    }

    @Override
    protected void initBase() {
        // Pages are added in a fixed order, phone first and then downloaded, so an argument array
        // of {1, 0} still puts phone music at index 0.
        fragments = new ArrayList<>();
        fragmentTitles = new ArrayList<String>();
        mShowPageArr = getArguments().getIntArray(EXTRA_SHOW_PAGE_ARRAY);
        if (existPage(0)) {
            fragments.add(new PhoneMusicFragment());
            fragmentTitles.add(getResources().getString(R.string.text_phone_music));
        }
        if (existPage(1)) {
            fragments.add(new DownloadedMusicFragment());
            fragmentTitles.add(getResources().getString(R.string.tip_downloaded));
        }
        Log.i(TAG,"initBase() "+fragments+"   fragmentTitles = "+fragmentTitles);
    }

    private boolean existPage(int pageType) {
        // A page type exists when getIndexByArray gives anything other than -1, that is, when it
        // appears in mShowPageArr.
        int index = CommonManager.getIndexByArray(mShowPageArr, pageType);
        return index != -1 ? true : false;
    }

    @Override
    protected void initView() {

        // Defaults to the first page when the argument is absent.
        int defaultIndex = getArguments().getInt(EXTRA_OPEN_PAGE_INDEX, 0);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        simplePagerAdapter = new SimplePagerAdapter(getChildFragmentManager());
        simplePagerAdapter.setList(fragments);
        viewPager.setAdapter(simplePagerAdapter);
        // A limit of 2 covers both possible pages, so neither is recreated on switching.
        viewPager.setOffscreenPageLimit(2);
        topNavRg = (RadioGroup) findViewById(R.id.rg_top_nav);
        initTopNav(topNavRg,defaultIndex);
        // Attached after initTopNav has already checked the default button, so that initial check
        // does not move the pager; setCurrentItem at the end does it explicitly.
        topNavRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId equals the page index because initTopNav set each button's id to its
                // position; the dividers have no id set.
                viewPager.setCurrentItem(checkedId);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                Log.i(TAG,"initBase() viewPager.onPageSelected item "+position);
                ((RadioButton) topNavRg.findViewById(position)).setChecked(true);
            }
        });
        // Shows the requested page; the page-change listener above then checks the matching
        // button.
        viewPager.setCurrentItem(defaultIndex);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onMusicProgress(long duration, long currentDuration, int percent) {
        // Forwards the progress to every page that implements SimpleMusicPlayListener; the two
        // methods below fan out the same way.
        int count = fragments.size();
        for (int i = 0; i < count; i ++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SimpleMusicPlayListener) {
                ((SimpleMusicPlayListener) fragment).onMusicProgress(duration, currentDuration, percent);
            }
        }
    }

    @Override
    public void onMusicPlayStateChange(boolean isPlaying) {
        int count = fragments.size();
        for (int i = 0; i < count; i ++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SimpleMusicPlayListener) {
                ((SimpleMusicPlayListener) fragment).onMusicPlayStateChange(isPlaying);
            }
        }
    }

    @Override
    public void onMusicChange() {
        int count = fragments.size();
        for (int i = 0; i < count; i ++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SimpleMusicPlayListener) {
                ((SimpleMusicPlayListener) fragment).onMusicChange();
            }
        }
    }

    /**
     * With zero or one title the tab row is hidden and no buttons are built.
     */
    private void initTopNav(RadioGroup topNavRg,int defaultPosition) {
        int size = fragmentTitles.size();
        if (size <= 1) {
            topNavRg.setVisibility(View.GONE);
        } else {
            topNavRg.removeAllViews();
            Log.i(TAG,"initTopNav() defaultPosition = "+defaultPosition+"   size = "+topNavRg.getChildCount());

            int leftPadding = PixelUtil.dp2px(1, getContext());
            int screen_width = getResources().getDisplayMetrics().widthPixels;
            // Width splits the screen among the tabs after the 1 dp dividers: with 1080 px, 2 tabs
            // and 1 dp = 3 px, each tab gets (1080 - 3) / 2 = 538 px.
            int width = (screen_width - (size - 1) * leftPadding) / size;
            int padding = PixelUtil.dp2px(12, getContext());
            for (int i = 0; i < size; i++) {
                // A divider goes before every button except the first, so n tabs get n - 1
                // dividers.
                if (i > 0) {
                    // divider between tabs
                    View lineView = new View(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            leftPadding, LinearLayout.LayoutParams.MATCH_PARENT);
                    topNavRg.addView(lineView, params);
                }
                RadioButton tempButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.my_music_nav_rb_musiclib, topNavRg, false);
                tempButton.setPadding(0, padding, 0, padding);
                tempButton.setBackgroundResource(R.drawable.cmr_selector_list_item);
                tempButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                tempButton.setText(fragmentTitles.get(i));
                tempButton.setId(i);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                topNavRg.addView(tempButton, params);
            }
            // Checks the requested tab before initView attaches its checked-change listener.
            topNavRg.check(defaultPosition);
        }
    }
}
