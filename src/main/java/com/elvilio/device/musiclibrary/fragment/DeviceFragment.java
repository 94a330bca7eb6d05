/*
 * Hosts one ViewPager page per storage type in the show-page array passed as an argument, with a
 * radio-button tab bar on top. Each tab's view id equals its page index, which lets a checked tab
 * move the pager and a selected page check its tab. Selecting a page asks the proxy for that
 * page's device mode and tells the page to reload. A mode change reported by the proxy is mapped
 * back to a page the same way. Mode-to-page mapping uses the parallel PAGE_ORDER_ARRAY and
 * PAGE_MODE_ARRAY of DeviceWrapFragment.
 */
package com.elvilio.device.musiclibrary.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.utils.PixelUtil;
import com.elvilio.device.musiclibrary.DeviceMusicProxy;
import com.elvilio.device.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.SimplePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceFragment extends com.elvilio.musiclibrary.fragment.BaseFragment
        implements DeviceMusicProxy.ModeChangeCallback {
    private static final String TAG = DeviceFragment.class.getSimpleName();

    public static final String EXTRA_SHOW_PAGE_ARRAY = "extraShowPageArray";
    // 标识 page 配置
    public static final String EXTRA_OPEN_PAGE_INDEX = "openPageIndex";

    private DeviceMusicProxy mDeviceMusicProxy;

    private SimplePagerAdapter simplePagerAdapter;
    private ViewPager viewPager;
    private RadioGroup topNavRg;

    private List<Fragment> fragments;
    private List<String> fragmentTitles;

    /**
     * Page types in display order. fragments is built in PAGE_ORDER_ARRAY order, so fragments[i]
     * matches mShowPageArr[i] when this array keeps that order, as DeviceWrapFragment's
     * getShowPage does.
     */
    private int[] mShowPageArr;

    public static DeviceFragment newInstance(int[] showPageArr, int openPageIndex) {
        Bundle args = new Bundle();
        args.putIntArray(EXTRA_SHOW_PAGE_ARRAY, showPageArr);
        args.putInt(EXTRA_OPEN_PAGE_INDEX, openPageIndex);
        DeviceFragment fragment = new DeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_music_devicelib;
    }

    @Override
    protected void initBase() {
        mDeviceMusicProxy = DeviceMusicProxy.getInstance(getContext());

        // Removed again in onDestroy.
        mDeviceMusicProxy.addModeChangeCallback(this);

        fragments = new ArrayList<>();
        fragmentTitles = new ArrayList<>();

        // Arguments must come from newInstance; there is no null check.
        mShowPageArr = getArguments().getIntArray(EXTRA_SHOW_PAGE_ARRAY);
        if (existPage(DeviceWrapFragment.PAGE_TYPE_TF_CARD_MUSIC)) {
            fragments.add(new TFCardMusicFragment());
            fragmentTitles.add(getResources().getString(R.string.text_device_tf_card_music));
        }
        if (existPage(DeviceWrapFragment.PAGE_TYPE_U_DISK_MUSIC)) {
            fragments.add(new UDiskMusicFragment());
            fragmentTitles.add(getResources().getString(R.string.text_device_u_disk_music));
        }
        Log.i(TAG, "initBase() " + fragments + "   fragmentTitles = " + fragmentTitles);
    }

    private boolean existPage(int pageType) {
        // -1 means the type is absent, as the rest of this code treats it.
        return CommonManager.getIndexByArray(mShowPageArr, pageType) != -1;
    }


    @Override
    protected void initView() {
        int defaultIndex = getArguments().getInt(EXTRA_OPEN_PAGE_INDEX, 0);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // init viewPager
        simplePagerAdapter = new SimplePagerAdapter(getChildFragmentManager());
        simplePagerAdapter.setList(fragments);
        viewPager.setAdapter(simplePagerAdapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);

        topNavRg = (RadioGroup) findViewById(R.id.rg_top_nav);
        initTopNav(topNavRg, defaultIndex);

        topNavRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 切换viewpage
                viewPager.setCurrentItem(checkedId);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int item) {
                // The lookup by position works because initTopNav gives each button its index as
                // its id; the dividers get no id.
                RadioButton radioButton = topNavRg.findViewById(item);
                radioButton.setChecked(true);
                // The mapped mode's manager is requested first, then the page is told to reload.
                alertModeByItem(item);
                ((OnDevicePageChangeListener) fragments.get(item)).onDevicePagePositionChange(item);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // ViewPager does not report a page it is already on, so opening at index 0 fires no
        // onPageSelected.
        viewPager.setCurrentItem(defaultIndex);
    }

    private void alertModeByItem(int item) {
        // The page type maps to its slot in PAGE_ORDER_ARRAY, and that slot picks the mode: U
        // disk, type 1, gives slot 1 and mode 2.
        int pageType = mShowPageArr[item];
        int pageMode = DeviceWrapFragment.PAGE_MODE_ARRAY[CommonManager.getIndexByArray(DeviceWrapFragment.PAGE_ORDER_ARRAY, pageType)];
        // Modes other than 1 and 2 request no manager.
        switch (pageMode) {
            case 1:
                mDeviceMusicProxy.getBluetoothDeviceMusicManager(1);
                break;
            case 2:
                mDeviceMusicProxy.getBluetoothDeviceMusicManager(2);
                break;
        }
    }
    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        mDeviceMusicProxy.removeModeChangeCallback(this);
        super.onDestroy();
    }

    @Override
    public void onModeChange(int mode) {
        // This reverses alertModeByItem: mode 2 gives slot 1, type 1, then that type's position in
        // the shown pages, which is 0 when only the U disk shows.
        int modeIndex = CommonManager.getIndexByArray(DeviceWrapFragment.PAGE_MODE_ARRAY, mode);
        if (modeIndex != -1) {
            int pageType = DeviceWrapFragment.PAGE_ORDER_ARRAY[modeIndex];
            int pageIndex = CommonManager.getIndexByArray(mShowPageArr, pageType);
            if (pageIndex != -1) {
                RadioButton radioButton = topNavRg.findViewById(pageIndex);
                // With at most one page initTopNav adds no buttons, so the lookup can return null.
                if (radioButton != null) {
                    radioButton.setChecked(true);
                }
                // The lamp is now in this page's mode, so the page loads its own songs.
                ((OnDevicePageChangeListener) fragments.get(pageIndex)).onDevicePagePositionChange(pageIndex);
            }
        }

    }

    private void initTopNav(RadioGroup topNavRg, int defaultIndex) {
        int size = fragmentTitles.size();
        // With zero or one page the tab bar is hidden and no buttons are built.
        if (size <= 1) {
            topNavRg.setVisibility(View.GONE);
        } else {
            topNavRg.removeAllViews();
            int leftPadding = (int) PixelUtil.dp2px(1, getContext());

            int screenSize = getResources().getDisplayMetrics().widthPixels;

            // The divider widths are taken out first: a 1080 px screen, 2 pages and a 3 px divider
            // give (1080 - 3) / 2 = 538 px per tab.
            int width = (screenSize - (size - 1) * leftPadding) / size;

            int padding = (int) PixelUtil.dp2px(12, getContext());

            for (int i = 0; i < size; i++) {
                // Each button after the first gets a 1dp divider before it.
                if (i > 0) {
                    View lineView = new View(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            leftPadding, LinearLayout.LayoutParams.MATCH_PARENT);

                    topNavRg.addView(lineView, params);
                }

                RadioButton tempButton =
                        (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.my_music_nav_rb_musiclib, topNavRg, false);

                tempButton.setPadding(0, padding, 0, padding);
                tempButton.setBackgroundResource(R.drawable.cmr_selector_list_item);
                tempButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

                tempButton.setText(fragmentTitles.get(i));
                // The id doubles as the page index used by both listeners.
                tempButton.setId(i);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                topNavRg.addView(tempButton, params);
            }

            topNavRg.check(defaultIndex);
        }
    }

    public interface OnDevicePageChangeListener {
        void onDevicePagePositionChange(int index);
    }

    public int getCurrentShowPageType() {
        // Returns -1 until both the array and the pager exist, or if the current item lies outside
        // the array.
        return mShowPageArr != null && viewPager != null && mShowPageArr.length > viewPager.getCurrentItem() ? mShowPageArr[viewPager.getCurrentItem()] : -1;
    }
}
