/*
 * Builds three pages in initView: ColorLampFragment, the cloud music fragment taken from the
 * host's MusicLibraryHelper, and InterestFragment. The ViewPager and the bottom RadioGroup stay in
 * step. Checking a button selects its page, and selecting a page checks its button, tells the
 * music fragment whether it has focus, and notifies the host. The host activity must implement
 * ICloudMusicActivity.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.frags;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.elvilio.musiclibrary.adapter.SimplePagerAdapter;
import com.elvilio.musiclibrary.extra.ExtraDefine;
import com.elvilio.musiclibrary.manager.cloud.ICloudMusicActivity;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的三页: 调色灯(0), 音乐库(1), 更多功能(2), 由底部导航切换.
 * The host activity hands out the music library (ICloudMusicActivity) and hears page changes
 * (OnMainPageChangeListener).
 */
public class MainFragment extends BaseFragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    /** 当前显示的页 */
    public static int mPagerItem = 0;

    /**
     * The index of each button is its page index, and mTitles is read with the same index. This
     * order must match the page list built in initView.
     */
    private static final int[] NAV_IDS = {R.id.rb_main_lamp, R.id.rb_main_music, R.id.rb_main_interest};

    private ViewPager mViewPager;
    private RadioGroup mNavGroup;
    private String[] mTitles;
    private MusicLibraryHelper mMusicLibraryHelper;
    private ExtraDefine.CloudMusicFragment mCloudMusicFragment;

    public interface OnMainPageChangeListener {
        void onMainPageChanged(int position, String title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initBase() {
        // Every newly created fragment starts on page 0. A rebuilt view of the same fragment
        // returns to the page last selected.
        mPagerItem = 0;
        mTitles = getResources().getStringArray(R.array.main_page_titles);
        // This throws a ClassCastException unless the host implements ICloudMusicActivity. The
        // music fragment is fetched once here and reused for every view.
        mMusicLibraryHelper = ((ICloudMusicActivity) getActivity()).getMusicLibraryHelper();
        mCloudMusicFragment = mMusicLibraryHelper.getCloudMusicFragment();
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.viewPager);
        mNavGroup = findViewById(R.id.rg_main_nav);
        List<Fragment> pages = new ArrayList<Fragment>();
        pages.add(new ColorLampFragment());
        pages.add(mCloudMusicFragment.getFragment());
        pages.add(new InterestFragment());
        SimplePagerAdapter adapter = new SimplePagerAdapter(getChildFragmentManager());
        adapter.setList(pages);
        // With three pages, the limit of 2 keeps every page alive while the user switches between
        // them.
        mViewPager.setOffscreenPageLimit(pages.size() - 1);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        mNavGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        mViewPager.setCurrentItem(mPagerItem);
        // 主界面已就绪: 推送的歌曲此时才能切到音乐页
        mMusicLibraryHelper.onFragmentReady(this);
    }

    public ExtraDefine.CloudMusicFragment getCloudMusicFragment() {
        return mCloudMusicFragment;
    }

    /**
     * Only the page is set here. The navigation follows through onPageSelected.
     */
    public void gotoMusicFragment() {
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The round trip ends here because re-checking the button that is already checked does not
        // fire this listener again.
        for (int i = 0; i < NAV_IDS.length; i++) {
            if (NAV_IDS[i] == checkedId) {
                mViewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The static field remembers the page for the next time the view is built.
        mPagerItem = position;
        mNavGroup.check(NAV_IDS[position]);
        // The music fragment gains focus on page 1 and loses it on every other page.
        mCloudMusicFragment.onFocusChange((ICloudMusicActivity) getActivity(), position == 1);
        // The host hears of page changes only if it implements OnMainPageChangeListener. Otherwise
        // nothing is sent.
        if (getActivity() instanceof OnMainPageChangeListener) {
            ((OnMainPageChangeListener) getActivity()).onMainPageChanged(position, mTitles[position]);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
