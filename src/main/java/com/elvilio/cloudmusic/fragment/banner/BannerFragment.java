/*
 * Builds a carousel of banner pages from a JSON list passed in the arguments under "bannerList".
 * An entry becomes an ad page when it is flagged as an ad and the ad SDK has been initialized;
 * otherwise it becomes an image page. The pages go into a pager adapter, the pager scrolls by
 * itself, and a circle indicator follows it. initData uses the pager and indicator that initView
 * looks up.
 */
package com.elvilio.cloudmusic.fragment.banner;

import android.support.v4.app.Fragment;

import com.elvilio.cloudmusic.R;
import com.elvilio.musiclibrary.adapter.SimplePagerAdapter;
import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.cloudmusic.fragment.BaseFragment;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.elvilio.cloudmusic.utils.CloudPreferences;
import com.elvilio.cloudmusic.view.CirclePageIndicator;
import com.elvilio.cloudmusic.widget.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播 Fragment
 */

public class BannerFragment extends BaseFragment {

    private CirclePageIndicator mIndexView;
    private AutoScrollViewPager viewPager;

    private List<ChannelInfoBean.BannerList> bannerList;

    @Override
    protected void initBase() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_banner_cloud_dpagelib;
    }

    @Override
    protected void initView() {
        viewPager = (AutoScrollViewPager) findViewById(R.id.viewPager_banner_cloud);
        viewPager.setAutoScroll(true, 5 * 1000);
        mIndexView = (CirclePageIndicator) findViewById(R.id.circle_page_indicator);
    }

    @Override
    protected void initData() {
        String bannerStr = getArguments().getString("bannerList");
        bannerList = GsonHelper.fromJsonArray(bannerStr, ChannelInfoBean.BannerList.class);

        // This flag is read once, so every ad entry in the list is judged by the same value.
        boolean hasInitAdsSdk = CloudPreferences.getInstance(getActivity().getApplicationContext()).hasInitAdsSdk();//是否初始化Ads SDK


        SimplePagerAdapter adapter = new SimplePagerAdapter(getChildFragmentManager());
        int count = bannerList.size();
        List<Fragment> fragmentList = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ChannelInfoBean.BannerList banner = bannerList.get(i);
            // An entry with isAd 1 falls back to an image page when the SDK is not initialized, so
            // the page count always equals the list size. For example, three entries whose middle
            // one is an ad, with no SDK, give three image pages.
            if (banner.getIsAd() == 1 && hasInitAdsSdk) {//广告BannerResp布局
                AdsBannerFragment fragment = new AdsBannerFragment();
                fragmentList.add(fragment);
            } else {//Banner布局
                // The list index is passed as the page position.
                NewBannerFragment fragment = NewBannerFragment.getInstance(banner, i);
                fragmentList.add(fragment);
            }
        }
        adapter.setList(fragmentList);
        viewPager.setAdapter(adapter);
        // Scrolling starts only after the adapter is set, and the indicator is bound last, to the
        // already filled pager.
        viewPager.startScroll();
        mIndexView.setViewPager(viewPager);
    }

    @Override
    protected void initListener() {

    }
}
