/*
 * Pages through the six backgrounds in PAGE_BACKGROUNDS with a ViewPager and moves
 * IntroductoryIndexView along with the scroll. An inline PagerAdapter builds each page on demand
 * and removes it when the pager drops it. Only the last page shows the go button. Its click clears
 * the first-launch flag in PreferenceUtil, opens MainActivity and finishes this screen, so Back
 * does not return here. The class extends plain Activity rather than BaseActivity, so it is never
 * attached to MySubject.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.PreferenceUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.IntroductoryIndexView;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.IntroductoryView;

/**
 * 首次启动(非简体中文)的功能介绍页; 最后一页的按钮进入主界面, 之后不再显示.
 */
public class IntroductoryActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /** 六页, 与页码指示线的六个位置对应 */
    private static final int[] PAGE_BACKGROUNDS = {R.mipmap.introductory_bg_1, R.mipmap.introductory_bg_2, R.mipmap.introductory_bg_3,
            R.mipmap.introductory_bg_4, R.mipmap.introductory_bg_5, R.mipmap.introductory_bg_6};

    private IntroductoryIndexView mIndexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introductory);
        mIndexView = (IntroductoryIndexView) findViewById(R.id.introductory_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_BACKGROUNDS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key object, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                IntroductoryView page = new IntroductoryView(IntroductoryActivity.this);
                page.setData(PAGE_BACKGROUNDS[position], R.mipmap.introductory_font);
                // With six pages, only position 5 gets the button.
                page.setGoButtonVisible(position == PAGE_BACKGROUNDS.length - 1);
                page.setOnclickListener(IntroductoryActivity.this);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view lets the pager keep only the pages near the current one in the
                // layout.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(this);
        // ViewPager does not call onPageSelected for the first page, so the indicator is set to 0
        // by hand.
        mIndexView.setIndex(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The offset, from 0.0 to 1.0, becomes a percentage; halfway from page 2 to page 3 gives
        // setSeekProgress(2, 50).
        mIndexView.setSeekProgress(position, (int) (positionOffset * 100));
    }

    @Override
    public void onPageSelected(int position) {
        mIndexView.setIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** 最后一页的进入按钮 */
    @Override
    public void onClick(View v) {
        PreferenceUtil.getIntance(this).setFirstLaunch(false);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
