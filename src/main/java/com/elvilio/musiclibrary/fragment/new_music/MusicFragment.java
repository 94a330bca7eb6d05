/*
 * Builds the music screen as a ViewPager of pages with a matching row of RadioButtons in the title
 * bar. When the net argument is true, there is one ChannelMusicFragment per channel passed to
 * newInstance, and a MyMusicFragment always comes last. Radio button ids equal page indices, so
 * button clicks move the pager and page selection checks the button. Page changes also notify the
 * child page layer and refresh the title's left icon; that refresh follows the ITitleController
 * chain down to the deepest current controller. The fragment listens to MusicDownloadManager from
 * initBase until onDestroy, and reports the unfinished-download count to a parent
 * WrapMusicFragment through onCallback; initData uses the pager, so it must run after initView.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.cloudmusic.bean.ChannelListBean;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.SimplePagerAdapter;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.db.MusicDao;
import com.elvilio.musiclibrary.download.MusicDownloadManager;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.fragment.new_music.fm.FmAlbumDetailListFragment;
import com.elvilio.musiclibrary.fragment.new_music.mymusic.MyMusicFragment;
import com.elvilio.musiclibrary.manager.TitleStyleManager.ITitleController;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryManager;
import com.elvilio.musiclibrary.utils.IUpdateSearchIcon;
import com.elvilio.musiclibrary.utils.PixelUtil;
import com.elvilio.musiclibrary.utils.WebViewManager;
import com.elvilio.musiclibrary.view.MusicMainTitleView;
import com.elvilio.musiclibrary.view.common.datainterface.BaseAlbumClickable;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 音乐页面
 *
 */
public class MusicFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,MusicDownloadManager.DownloadListener,
        MusicDownloadManager.Callback, ITitleController, IUpdateSearchIcon {

    /**
     * Tag under which the pages are registered by addChildrenPage, notified by notifyPageChange
     * and removed in onDestroyView; it takes WrapMusicFragment's simple name, not this class's.
     */
    private static final String PAGE_LAYER_TAG = WrapMusicFragment.class.getSimpleName();
    private static final String TAG = MusicFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back in initView.
     */
    private static final String NET = "net";
    private static final String CHANNEL_DATA= "channelData";
    private MusicMainTitleView titleView;
    private ViewPager viewPager;
    private RadioGroup topNavRg;

    /**
     * Number of channel pages; it stays 0 when net is false or no channel list was passed, and it
     * sizes the pager's offscreen limit.
     */
    private int mCloudPageCount = 0;

    /**
     * Raw list used both as Fragments (adapter, getCurrentPageChannelInfoBean) and as
     * ITitleControllers (getChildrenController), so each page added must be both.
     */
    private List fragments;
    private SimplePagerAdapter adapter;
    private List<String> fragmentTitles;
    private boolean net;
    private MusicDownloadManager downloadManager;
    /**
     * Works because initTopNav gives each button the id of its page index; the check skips a
     * redundant setCurrentItem when the page is already shown.
     */
    private View.OnClickListener mRadioButtonClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            int item = v.getId();
            if(viewPager.getCurrentItem() != item) {
                viewPager.setCurrentItem(item);
            }
        }
    };
    /**
     * When true, the left button always gets the default nav drawable and its click always goes to
     * MusicLibraryManager.onMainTitleLeftBtnClick.
     */
    private boolean hasChannelSearchItem;

    public static MusicFragment newInstance(boolean net, ArrayList<ChannelListBean.Channel> channelList) {
        MusicFragment frag = new MusicFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(NET, net);
        bundle.putSerializable(CHANNEL_DATA,channelList);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected void initBase() {
        // The SDK's CommonRequest is initialised only when a key is available; otherwise the step
        // is skipped.
        String xmlySecretKey = MusicLibraryManager.getXimalayaSecretKey();
        if (xmlySecretKey != null) {
            CommonRequest.getInstanse().init(getActivity(), xmlySecretKey);
        }
        downloadManager = MusicDownloadManager.getInstance(getActivity());
        // Paired with removeDownloadListener in onDestroy, so this fragment keeps receiving status
        // changes while its view is rebuilt.
        downloadManager.addDownloadListener(MusicFragment.this);
        hasChannelSearchItem = getContext().getResources().getBoolean(R.bool.cmr_has_channel_search_item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_music_musiclib;
    }

    /**
     * Returns null when the shown page is not a ChannelMusicFragment, for example the last "mine"
     * page; it needs initView to have run.
     */
    public ChannelInfoBean getCurrentPageChannelInfoBean() {
        int currentItem = viewPager.getCurrentItem();
        Fragment fragment = (Fragment) fragments.get(currentItem);
        if (fragment instanceof ChannelMusicFragment) {
            return ((ChannelMusicFragment) fragment).getChannelInfoBean();
        }
        return null;
    }

    @Override
    protected void initView() {
        net = getArguments().getBoolean(NET);
        fragments = new ArrayList();
        fragmentTitles = new ArrayList<String>();
        if (net) {
            ArrayList<ChannelListBean.Channel> channelData = (ArrayList<ChannelListBean.Channel>) getArguments().getSerializable(CHANNEL_DATA);
            // Example: with 3 channels, pages 0 to 2 are channels, page 3 is MyMusicFragment, and
            // mCloudPageCount is 3.
            mCloudPageCount = channelData==null? 0 : channelData.size();
            if(channelData!=null && channelData.size()>0) {
                int i = 0;
                for (ChannelListBean.Channel channel : channelData) {
                    // The running counter i passes each channel's position in the list.
                    fragments.add(ChannelMusicFragment.newInstance(channel, i ++, -1));
                    fragmentTitles.add(channel.getName());
                }
            }
        }
        // Added whether or not net is set, so the list always holds at least this page.
        fragments.add(new MyMusicFragment());
        fragmentTitles.add(getContext().getResources().getString(R.string.text_mine));




        adapter = new SimplePagerAdapter(getChildFragmentManager());
        adapter.setList(fragments);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        //the view cache in memory number
        viewPager.setOffscreenPageLimit(mCloudPageCount+2);
        viewPager.setAdapter(adapter);

        titleView = (MusicMainTitleView) findViewById(R.id.titleView_main);
        titleView.setOnClickListener(this);
        setRightStateTv(titleView.getRightStateIv());
        initTitlePaddingTop(titleView.getRootLayout());

        topNavRg =  (RadioGroup) titleView.findViewById(R.id.rg_music);
        initTopNav();

        // Registers the pages under PAGE_LAYER_TAG; onDestroyView undoes this before the view is
        // destroyed.
        addChildrenPage(PAGE_LAYER_TAG, fragments);
        //添加到PageStackManager
        addToPageStackManager();
    }

    /**
     * Recurses through getChildrenController().get(getTitleCurrentIndex()) until it reaches a
     * controller whose children list is null, and returns that leaf. Example: this fragment on
     * page 2 returns page 2 itself when that page reports no children.
     */
    private ITitleController getCurrentTitleType(ITitleController iTitleController) {
        if (iTitleController.getChildrenController() != null) {
            int titleCurrentIndex = iTitleController.getTitleCurrentIndex();
            ITitleController currentController = iTitleController.getChildrenController().get(titleCurrentIndex);
            return getCurrentTitleType(currentController);
        }
        return iTitleController;
    }

    @Override
    public void onDestroyView() {
        removeChildrenPage(PAGE_LAYER_TAG);
        super.onDestroyView();
    }

    /**
     * Detaches the listener and clears old buttons and checks first, so the tab row can be rebuilt
     * from the current fragment list.
     */
    private void initTopNav() {
        int size = fragments.size();
        topNavRg.setOnCheckedChangeListener(null);
        topNavRg.removeAllViews();
        topNavRg.clearCheck();

        int screen_width = getResources().getDisplayMetrics().widthPixels;
        // The width is divided by size + 1, so one slot stays unused: 1080 px with 4 pages gives
        // 216 px per button and 216 px left over.
        int width = screen_width / (size + 1);
        int padding = PixelUtil.dp2px(5,getActivity());
        for (int i = 0; i < size; i++) {
            RadioButton tempButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.title_music_nav_rb_musiclib, topNavRg, false);
            tempButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            tempButton.setPadding(0, padding, 0, padding);
            tempButton.setText(fragmentTitles.get(i));
            // The id doubles as the page index that mRadioButtonClickListener and onPageSelected
            // rely on.
            tempButton.setId(i);
            tempButton.setOnClickListener(mRadioButtonClickListener);
            initTitleFont(tempButton);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            topNavRg.addView(tempButton, params);
        }

        // Selects the first tab, matching the pager's initial page 0.
        topNavRg.check(0);
    }

    @Override
    protected void initData() {
        // The listener is attached only after initView has created the pager. The two calls after
        // it set the initial left icon and ask for the unfinished-download count.
        viewPager.addOnPageChangeListener(this);
        onTitleFocusChange();
        refreshUnFinishDownloadCount();
    }

    @Override
    public void onDestroy() {
        downloadManager.removeDownloadListener(this);
        super.onDestroy();
    }

    @Override
    protected int[] getRegisterLocalBroadcast() {
        // onCBCReceiver below acts only on code 11 itself, after passing every code to super.
        int[] types = {
                11,
                7
        };
        return types;
    }

    /**
     * Type 2 without a channel search item: for a ChannelMusicFragment with channel info, the icon
     * is the channel's search path, falling back to the app's secondary navigation path. Glide
     * loads it into the left button. Any other controller, or no usable path, ends in
     * setLeftBtnImageRes(-1); other types get the default selector.
     */
    public void onTitleFocusChange() {
        final ITitleController iTitleController = getCurrentTitleType(this);
        if(iTitleController.getTitleControlType() == 2&&!hasChannelSearchItem){
            if (iTitleController instanceof ChannelMusicFragment) {
                ChannelInfoBean channelInfoBean = ((ChannelMusicFragment) iTitleController).getChannelInfoBean();
                if(channelInfoBean != null) {
                    String iconPath = channelInfoBean.getContent().getChannel().getSearchPath();
                    Log.i(TAG, "onTitleFocusChange() iconPath = " + iconPath);
                    if(TextUtils.isEmpty(iconPath)){
                        //获取导航栏二级图标
                        iconPath = channelInfoBean.getContent().getApp().getSecondaryNavigationPath();
                    }
                    if(!TextUtils.isEmpty(iconPath)) {
                        Glide.with(getContext()).load(iconPath)
                                .placeholder(-1).crossFade().into(titleView.getLeftBtn());
                        // Returning here stops the fallback image below from replacing the Glide
                        // load.
                        return;
                    }
                }
            }
            titleView.setLeftBtnImageRes(-1);
        }else{
            titleView.setLeftBtnImageRes(R.drawable.cmr_selector_btn_nav);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int item) {
        ((RadioButton)topNavRg.findViewById(item)).setChecked(true);
        notifyPageChange(PAGE_LAYER_TAG, item);
        onTitleFocusChange();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.left_btn) {
            // Same condition as onTitleFocusChange, so the click matches the icon being shown.
            int titleControlType = getCurrentTitleType(this).getTitleControlType();
            if (titleControlType == 2&&!hasChannelSearchItem) {
                boolean execSuccess = false;
                // execSuccess stays false when the parent is not a WrapMusicFragment or its
                // handler returns false, and then the manager's default handler runs.
                if (getParentFragment() instanceof WrapMusicFragment) {
                    execSuccess = ((WrapMusicFragment) getParentFragment()).onSearchBtnClick();
                }
                if (!execSuccess) {
                    MusicLibraryManager.onMainTitleLeftBtnClick(getContext());
                }
            }
            else{
                MusicLibraryManager.onMainTitleLeftBtnClick(getContext());
            }
        } else if (viewId == R.id.right_btn) {
            MusicLibraryManager.onTitleRightBtnClick(getActivity());

        }
    }
    /**
     * Status 3 or 4 triggers a recount of unfinished downloads. Status 4 also loads the Music by
     * key; a source type of 2 saves its album details via FmAlbumDetailListFragment. Broadcast 5
     * is sent on every status 4, found or not.
     */
    @Override
    public void onStatusChange(String key, String path, long length, long current, long speed, int status, int downloadType) {
        //方便统计多任务的剩余任务
        if(status == 3||status == 4){
            refreshUnFinishDownloadCount();
        }
        if(status == 4){
           Music music = MusicDao.getDao(getContext()).queryById(key);
            if (music != null) {
                if (music.getSourceType() == 2) {
                    BaseAlbumClickable baseAlbumClickable = new BaseAlbumClickable();
                    baseAlbumClickable.setAlbumId(music.getAlbumId());
                    baseAlbumClickable.setAlbumName(music.getClassname());
                    baseAlbumClickable.setAlbumImagePath(music.getAlbumCoverpath());
                    FmAlbumDetailListFragment.saveXimalayaAlbum(getContext(),baseAlbumClickable);
                    Log.i("DownloadMusicTAG", "onStatusChange() SOURCE_TYPE_XIMALAYA "+baseAlbumClickable);

                }
            }
               notifyCustomBroadcast(5, null);
        }
    }
    /**
     * Passes this fragment as the Callback, so the result comes back through onCallback; the null
     * check covers calls before initBase.
     */
    private void refreshUnFinishDownloadCount() {
        if (downloadManager != null) {
            downloadManager.getAllUnFinishDownloadMusics(this);
        }
    }
    @Override
    public void onError(String key, String filePath, int downloadType, Throwable t) {
    }
    /**
     * A null or empty list is reported as 0; nothing is reported when the parent is not a
     * WrapMusicFragment.
     */
    @Override
    public void onCallback(List<Music> musics) {
        if (getParentFragment() instanceof WrapMusicFragment) {
            if (musics != null && musics.size() > 0) {
                ((WrapMusicFragment) getParentFragment()).updateDownloadingMusicCount(musics.size());
            } else {
                ((WrapMusicFragment) getParentFragment()).updateDownloadingMusicCount(0);
            }
        }
    }
    /**
     * 返回显示的页面
     *
     * @return 显示的页面
     */
    @Override
    public int getTitleCurrentIndex() {
        // Returns 0 before initView creates the pager.
        return viewPager!=null?viewPager.getCurrentItem():0;
    }

    @Override
    public List<ITitleController> getChildrenController() {
        // Returns the live page list unchecked, so getCurrentTitleType indexes straight into the
        // pager's pages.
        return fragments;
    }

    @Override
    public int getTitleControlType() {
        // The value 2 is the one onTitleFocusChange and onClick test against.
        return 2;
    }

    /**
     * 滚动到页面的顶部
     *
     * @param index 要滚动的页面下标
     */
    @Override
    public void onPageTop(int index) {
        Log.i(TAG, "onPageTop() index = " + index);
        // Clears the web view open flag, then re-notifies the page layer with the current page.
        WebViewManager.getInstance().setWebViewOpen(false);
        notifyPageChange(PAGE_LAYER_TAG, getTitleCurrentIndex());
    }

    @Override
    public void onCBCReceiver(int bcCode, Map<String, Object> data) {
        super.onCBCReceiver(bcCode, data);
        switch (bcCode) {
            case 11:
                refreshUnFinishDownloadCount();
                break;
        }
    }

    /**
     * 更新搜索的Icon
     */
    @Override
    public void onUpdateSearchIcon() {
        onTitleFocusChange();
    }
}
