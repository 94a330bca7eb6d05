/*
 * Builds the "my music" screen: a pager of child pages with a generated row of radio-button tabs,
 * plus a header that shows the signed-in user or a prompt to log in. initBase picks the page list
 * from the cloud preference, the language and an FM resource flag. initView binds the pager, tabs
 * and header views, and initData fills the header. Tabs and page swipes drive each other through
 * button ids that equal page indexes. The header is refreshed when local broadcast 12 arrives, and
 * clicking it opens either the user info page or the login page.
 */
package com.elvilio.musiclibrary.fragment.new_music.mymusic;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorbedex.umengsocial.utils.UserInfoManager;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.SimplePagerAdapter;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.fragment.new_music.mymusic.login.LoginExpandFragment;
import com.elvilio.musiclibrary.fragment.new_music.mymusic.login.UserInfoBaseFragment;
import com.elvilio.musiclibrary.fragment.new_music.mymusic.login.UserInfoFragment;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.manager.TitleStyleManager;
import com.elvilio.musiclibrary.utils.CloudMusicPreference;
import com.elvilio.musiclibrary.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyMusicFragment extends BaseFragment implements TitleStyleManager.ITitleController {

    /**
     * Key under which the child pages are registered with the base class, notified on tab changes
     * and removed in onDestroy.
     */
    private static final String PAGE_LAYER_TAG = MyMusicFragment.class.getSimpleName();

    private boolean supportCloudMusic = false;                      //是否支持在线音乐

    private List<String> fragmentTitles;                            //fragments的title数组

    /**
     * Kept parallel to fragmentTitles: index i is both the pager position and the tab whose id is
     * i.
     */
    private List<Fragment> fragments;

    private ViewPager viewPager;

    private UserInfoManager userInfoManager;

    private ImageView ivHeadLogo;
    private TextView tvUserName;
    private TextView tvUserToLoginTip;


    @Override protected void initBase() {

        // The cloud preference is read once, each time initBase runs.
        supportCloudMusic = CloudMusicPreference.getIntance(getContext()).getCloud();
        fragments = new ArrayList<>();
        fragmentTitles = new ArrayList<>();
        // The music page is added first, so it is index 0 and the default tab.
        fragments.add(MusicMyMusicFragment.newInstance(supportCloudMusic));
        fragmentTitles.add(getResources().getString(R.string.text_music));
        // FM is added only when cloud music is on, CommonManager reports a Chinese locale and
        // cmr_enable_fm is true; otherwise there is a single page and initTopNav hides the tabs.
        if (supportCloudMusic && CommonManager.isZhLanguage(getContext()) && getContext().getResources().getBoolean(R.bool.cmr_enable_fm)) {
            fragments.add(new FMMyMusicFragment());
            fragmentTitles.add(getResources().getString(R.string.text_fm));
        }
        // Paired with removeChildrenPage in onDestroy under the same tag.
        addChildrenPage(PAGE_LAYER_TAG, fragments);
    }

    @Override
    public void onDestroy() {
        // Unregisters the pages before the base fragment is torn down.
        removeChildrenPage(PAGE_LAYER_TAG);
        super.onDestroy();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_my_music_musiclib;
    }

    @Override protected void initView() {

        // Depends on fragments and fragmentTitles, which initBase fills.
        viewPager = (ViewPager) findViewById(R.id.viewPager_my_music);

        // Uses the child manager because the pages are nested inside this fragment.
        SimplePagerAdapter adapter = new SimplePagerAdapter(getChildFragmentManager());

        adapter.setList(fragments);

        viewPager.setAdapter(adapter);

        final RadioGroup topNavRg = (RadioGroup) findViewById(R.id.rg_top_nav_my_music);

        initTopNav(topNavRg);

        // checkedId is a page index, because initTopNav gives each button the id i.
        topNavRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                viewPager.setCurrentItem(checkedId);
                notifyPageChange(PAGE_LAYER_TAG, checkedId);
            }
        });

        // Keeps the tabs in step when the user swipes, the reverse of the tab listener above.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //选择相应的页面后，将顶部的RadioButton相应的选择
                ((RadioButton) topNavRg.findViewById(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Must run before initData, because updateUserLoginInfo reads userInfoManager and the
        // header views set here.
        initUserManager();
    }

    @Override
    protected void initData() {
        updateUserLoginInfo();
    }

    @Override
    protected int[] getRegisterLocalBroadcast() {
        // Subscribes only to code 12, which onCBCReceiver handles.
        return new int[] {12};
    }

    @Override
    public void onCBCReceiver(int bcCode, Map<String, Object> data) {
        super.onCBCReceiver(bcCode, data);
        // Skips the refresh when the fragment is detached from its activity.
        if (bcCode == 12 && getActivity() != null) {
            updateUserLoginInfo();
        }
    }

    private void initTopNav(RadioGroup topNavRg) {

        int pageNum = fragments.size();

        if (pageNum <= 1) {
            //只有一个页面的时候，不显示顶部的导航
            topNavRg.setVisibility(View.GONE);
        } else {
            // One background drawable per page, indexed by i below.
            int rbDrawables[] = CommonManager.getRadioButtonDrawables(pageNum);

            //每个RadioButton的宽度为屏幕宽度除以max(pageNum+0.5, 3)
            int totalWidth = this.getResources().getDisplayMetrics().widthPixels;
            // Each tab gets the screen width divided by at least 3; with 1080 px and 2 pages,
            // max(2.5, 3) = 3 gives 360 px, and with 4 pages 1080 / 4.5 = 240 px.
            int perWidth = (int) (totalWidth/Math.max(pageNum+0.5, 3));
            int padding = PixelUtil.dp2px(5, getActivity());

            for (int i = 0; i < pageNum; i++) {
                RadioButton tempButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.inner_music_nav_rb_musiclib, topNavRg, false);
                tempButton.setBackgroundResource(rbDrawables[i]);
                // A transparent drawable hides the radio circle, leaving only the text and
                // background.
                tempButton.setButtonDrawable(new ColorDrawable(0));
                tempButton.setPadding(0, padding, 0, padding);
                tempButton.setText(fragmentTitles.get(i));
                // Ties the tab to its page index so both listeners can map ids to positions.
                tempButton.setId(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(perWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                topNavRg.addView(tempButton, params);
            }

            // This runs before initView attaches the change listener, so the first check neither
            // moves the pager nor notifies the pages.
            topNavRg.check(0);
        }
    }

    @Override
    public int getTitleCurrentIndex() {
        return 0;
    }

    @Override
    public List<TitleStyleManager.ITitleController> getChildrenController() {
        // Reports no nested title controllers.
        return null;
    }

    @Override
    public int getTitleControlType() {
        return 1;
    }


    /**
     * Login state is checked at click time, so the target page matches the state at that moment
     * rather than at setup.
     */
    private void initUserManager() {
        userInfoManager = UserInfoManager.getInstance(getContext());
        View.OnClickListener loginClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoManager.hasLogin()) {
                    startFragment(new UserInfoBaseFragment());
                } else {
                    startFragment(new LoginExpandFragment());
                }
            }
        };
        ivHeadLogo = (ImageView) findViewById(R.id.iv_head_logo);
        tvUserName = (TextView) findViewById(R.id.tv_click_to_login);
        tvUserToLoginTip = (TextView) findViewById(R.id.tv_to_login_tip);

        //设置点击事件
        ivHeadLogo.setOnClickListener(loginClickListener);
        tvUserName.setOnClickListener(loginClickListener);
    }

    /**
     * Switches all three header views between the user's details and the login prompt, so repeated
     * calls leave no stale icon or tip.
     */
    private void updateUserLoginInfo() {
        if (userInfoManager.hasLogin()) {
            //已经登录
            //更新用户信息
            UserInfoFragment.setHeadLogo(ivHeadLogo, userInfoManager.getUserLogo());
            tvUserName.setText(userInfoManager.getUserName());
            // The icon always comes from getVipDrawable, which loads only the ic_user_vip_none
            // image.
            tvUserName.setCompoundDrawables(null, null, getVipDrawable(), null);//设置vip图标
            tvUserToLoginTip.setVisibility(View.GONE);
        } else {
            ivHeadLogo.setImageResource(R.mipmap.img_login_headshot);
            tvUserName.setText(R.string.text_click_to_login);
            tvUserName.setCompoundDrawables(null, null, null, null);//清除vip图标
            tvUserToLoginTip.setVisibility(View.VISIBLE);
        }
    }

    private Drawable getVipDrawable() {
        Drawable drawable;
        // From API 21, the theme-aware overload of getDrawable is used.
        if(Build.VERSION.SDK_INT >= 21) {
            drawable = getContext().getResources().getDrawable(R.mipmap.ic_user_vip_none, getContext().getTheme());
        } else {
            drawable = getContext().getResources().getDrawable(R.mipmap.ic_user_vip_none);
        }
        //setCompoundDrawables需要设置边界才能显示
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
