/*
 * Hosts the music page: it reads the saved cloud switch and cached channel list from preferences,
 * drops channels not meant for display, and puts a MusicFragment built from the result into the
 * wrap root container. Each focus rereads the switch, refetches the channel list at most once per
 * interval, and asks the server for the switch state. A successful switch reply is saved and runs
 * the same focus logic again without a further switch query. Channel replies that differ from the
 * cache, or forced ones, rebuild the child fragment. It also keeps a small downloading banner in
 * step with the download count, and hands title and search handling to the current MusicFragment.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.cloudmusic.bean.ChannelListBean;
import com.elvilio.cloudmusic.bean.Result;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.elvilio.cloudmusic.net.PageContentTask;
import com.elvilio.cloudmusic.net.PageNetHelper;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.extra.ExtraDefine;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.manager.CustomBroadcast;
import com.elvilio.musiclibrary.manager.PageChangeManager;
import com.elvilio.musiclibrary.manager.PageStackManager;
import com.elvilio.musiclibrary.manager.TitleStyleManager;
import com.elvilio.musiclibrary.manager.cloud.ICloudMusicActivity;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryManager;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.net.retrofit.ContentTask;
import com.elvilio.musiclibrary.utils.CloudMusicPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class WrapMusicFragment extends BaseFragment implements TitleStyleManager.ITitleController,
        CustomBroadcast.CustomBroadcastReceiver, ExtraDefine.CloudMusicFragment {
    /**
     * Replaced on every refreshMusicFrag call; the title controller methods and onSearchBtnClick
     * call it directly, so they need initView to have run first.
     */
    private MusicFragment musicFragment;

    /**
     * #查询云音乐的开关设置有效的请求间隔
     */
    private int queryCloudMusicMinSpace = 600_000;

    /**
     * Millisecond time of the last periodic channel request. It starts at 0, so the first focus
     * with cloud on always passes the interval check. With the default 600_000 ms (ten minutes), a
     * second focus 300_000 ms later is skipped.
     */
    private long lastRequestTime;

    /**
     * #保存当前是云音乐还是已下载音乐状态
     */
    private boolean plugCloud;

    /**
     * #频道列表
     */
    private List<ChannelListBean.Channel> channelList;

    // # 下载中单个布局
    public View layoutDownloadingMusic;
    public TextView tvDownloadingTip;
    /**
     * While true the banner stays hidden whatever the count; it is set in openDownloadingPage and
     * cleared by broadcast code 13.
     */
    public boolean downloadingFragmentIsShow = false;

    @Override
    protected void initBase() {
        // Links this fragment to the activity; onDestroy clears the link again with null.
        cloudMusicActivity.setWrapMusicFragment(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_wrap_music_musiclib;
    }

    @Override
    protected void initView() {
        // # 13：下载中页面返回
        registerCustomBroadcast(13, this);
        // The cached channel list is only parsed when cloud is on and a cache exists, so the first
        // page shows cached data before any network reply.
        plugCloud = preference.getCloud();
        if (plugCloud) {
            String content = preference.getChannelList();
            if (content != null) {
                ChannelListBean bean = GsonHelper.fromJson(content, ChannelListBean.class);
                channelList = bean.getContent().getList();
            }
        }
        // channelList may still be null here, and then the child fragment gets null instead of a
        // list.
        refreshMusicFrag();

        //保存所有子Fragment，在适合的时机进行被触发
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(this);
        addChildrenPage(PageChangeManager.class.getSimpleName(), fragmentList);

        // Runs the focus logic once at startup, including the switch query.
        onMusicPageFocus(true);
        layoutDownloadingMusic = findViewById(R.id.layout_downloading_tip);
        tvDownloadingTip = (TextView) findViewById(R.id.tv_downloading_music_tip);
        layoutDownloadingMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownloadingPage();
            }
        });
    }

    /**
     * #根据频道状态刷新页面
     */
    private void refreshMusicFrag() {
        //# 过滤掉不需要显示的频道
        channelList = getVisibleChannel(channelList);
        // Hands the child a fresh ArrayList holding the filtered channels rather than this field's
        // list; null stays null.
        musicFragment = MusicFragment.newInstance(plugCloud, channelList == null ? null : new ArrayList<>(channelList));
        // commitAllowingStateLoss lets the replace go through even after the state was saved, as
        // can happen when a network reply lands late, at the cost of the change not being
        // restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_music_wrap_root, musicFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterCustomBroadcast(13, this);
    }

    public void openDownloadingPage() {
        // The flag is set before the banner is hidden, so count updates that arrive while the
        // downloading page is open keep it hidden.
        downloadingFragmentIsShow = true;
        startFragment(new DownloadingFragment());
        layoutDownloadingMusic.setVisibility(View.GONE); // # 进入DownloadingFragment 后要隐藏 单个单个布局
    }

    public void updateDownloadingMusicCount(int musicCount) {
        // Example: count 3 with the page closed shows the banner; count 0, or any count while the
        // page is open, hides it.
        if (musicCount == 0 || downloadingFragmentIsShow) { // # 个数为零或 DownloadingFragment 已经显示时隐藏 单个项目布局
            if (layoutDownloadingMusic.getVisibility() == View.VISIBLE) {
                layoutDownloadingMusic.setVisibility(View.GONE);
            }
        } else {
            if (layoutDownloadingMusic.getVisibility() != View.VISIBLE) {
                layoutDownloadingMusic.setVisibility(View.VISIBLE);
            }
        }
        // Keeps the last count on the tip view so the broadcast handler can apply it again later.
        tvDownloadingTip.setTag(musicCount);
        // getResources needs an attached fragment, so the text is only updated while added.
        if (isAdded()) {
            tvDownloadingTip.setText(String.format(getResources().getString(R.string.tip_n_task_downloading), musicCount));
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cloudMusicActivity.setWrapMusicFragment(null);
    }

    /**
     * #发起查询实际的频道信息，则更新对应视图
     *
     * @param queryCloudMusicEnable 是否需要查询音乐开关的状态
     */
    private void onMusicPageFocus(boolean queryCloudMusicEnable) {
        if (preference == null) {
            // Fetches the preference instance lazily when the base class has not set it yet.
            preference = CloudMusicPreference.getIntance(getActivity());
        }

        boolean tempSupportCloud = preference.getCloud();

        if (tempSupportCloud) {
            //# 距上次请求超过最小间隔时刷新频道信息
            if (System.currentTimeMillis() - lastRequestTime > queryCloudMusicMinSpace) {
                lastRequestTime = System.currentTimeMillis();
                // Not forced, so the reply only rebuilds the page when its text differs from the
                // cached list.
                queryChannelMusic(false);
            }
        }

        // When the saved switch differs from the page state: switching on forces a channel request
        // whose reply rebuilds the page and sets plugCloud; switching off rebuilds the local page
        // at once. If the interval check above also passed, two channel requests go out in one
        // call.
        if (plugCloud != tempSupportCloud) {
            if (tempSupportCloud) {
                //需要刷新频道信息
                queryChannelMusic(true);
            } else {
                plugCloud = false;
                refreshMusicFrag();
            }
        }

        // The switch reply calls back with false, so a reply never starts another switch query.
        if (queryCloudMusicEnable) {
            queryCloudMusicEnable();
        }
    }

    /**
     * #查询云音乐开关
     */
    public void queryCloudMusicEnable() {
        new ContentTask(getContext(), false, false) {
            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle instance) {
                String baseMusicEnableUrl = MusicLibraryManager.getBaseMusicEnableUrl();
                return instance.queryCloudMusicEnable(baseMusicEnableUrl,
                        "1",
                        MusicLibraryManager.getQueryCloudMusicEnablePackage(WrapMusicFragment.this.getContext()),
                        "1",
                        MusicLibraryManager.getQueryCloudMusicEnableVersionName(WrapMusicFragment.this.getContext()));
            }

            @Override
            protected void onRequestSuccess(String content) {
                Log.i("MainFrag", "onRequestSuccess content = " + content);
                // The reply is only used while attached and non-empty; the switch is saved as true
                // when the text contains "true" anywhere, otherwise false.
                if (getActivity() != null && !TextUtils.isEmpty(content)) {
                    preference.saveCloud(content.contains("true"));
                    onMusicPageFocus(false);
                }
            }
        }.exec();
    }

    /**
     * #请求频道列表信息
     */
    private void queryChannelMusic(boolean forceUpdate) {
        requestChannelList(MusicLibraryManager.getRequestChannelPackageName(getContext()),
                MusicLibraryManager.getRequestChannelLanguage(getContext()), forceUpdate);
    }

    private void requestChannelList(final String packageName, final String language, final boolean forceUpdate) {
        Log.i("MainFrag", "requestChannelList() packageName = " + packageName + "      language = " + language);
        new PageContentTask(getContext()) {
            @Override
            public Call<ResponseBody> getCall(PageNetHelper instance) {
                return instance.getChannelList(packageName, language);
            }

            @Override
            protected void onRequestSuccess(String content) {
                // The cache is written and the page rebuilt when there is no cache, the text
                // changed or the update is forced; an identical reply without force changes
                // nothing.
                if (preference.getChannelList() == null || !preference.getChannelList().equals(content) || forceUpdate) {
                    Log.i("MainFrag", "requestChannelList() onRequestSuccess content = " + content);
                    preference.saveChannelList(content);
                    ChannelListBean bean = GsonHelper.fromJson(content, ChannelListBean.class);
                    channelList = bean.getContent().getList();
                    // Fields and cache are updated even when detached; only the fragment
                    // transaction needs isAdded.
                    plugCloud = true;
                    if (isAdded()) {
                        refreshMusicFrag();
                    }
                }
            }

            @Override
            protected void onRequestFailure(Result result) {
                super.onRequestFailure(result);
                Log.w("MainFrag", "onRequestFailure() status = " + result);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                Log.w("MainFrag", "onFailure()", t);
            }
        }.exec();
    }

    /**
     * #接管底部搜索按钮点击事件
     *
     * @return 跳转搜索页面成功
     */
    public boolean onSearchBtnClick() {
        // Returns false when the current page has no channel info or no search path, leaving the
        // click to the caller.
        ChannelInfoBean channelInfoBean = musicFragment.getCurrentPageChannelInfoBean();
        if (channelInfoBean != null) {
            ChannelInfoBean.Content content = channelInfoBean.getContent();
            if (!TextUtils.isEmpty(content.getChannel().getSearchPath())) {
                List<ChannelInfoBean.SearchSourceList> searchSourceList = content.getSearchSourceList();
                final SearchFragment searchFragment = SearchFragment.newInstance(R.id.fragment_music_wrap_root,
                        new ArrayList<>(searchSourceList), content.getChannel().getSearchMessage());
                startFragment(searchFragment);
                return true;
            }
        }
        return false;
    }

    @Override
    public int getTitleCurrentIndex() {
        return musicFragment.getTitleCurrentIndex();
    }

    @Override
    public List<TitleStyleManager.ITitleController> getChildrenController() {
        return musicFragment.getChildrenController();
    }

    @Override
    public int getTitleControlType() {
        return musicFragment.getTitleControlType();
    }

    @Override
    public void onCBCReceiver(int bcCode, Map<String, Object> data) {
        super.onCBCReceiver(bcCode, data);
        // Re-applies the stored count with the flag cleared, so the banner comes back as it was
        // before the downloading page opened.
        if (bcCode == 13) {
            if (isAdded()) {
                Log.i("DownloadTAG", "onCBCReceiver() bcCode = CODE_DOWNLOADING_FRAGMENT_BACK");
                // # 进入DownloadingFragment 后要隐藏 单个布局，在 退出后 显示 单个布局，
                // # 这样可以保证状态和进入前状态是同步的
                downloadingFragmentIsShow = false;
                updateDownloadingMusicCount((int) tvDownloadingTip.getTag());
            }
        }
    }

    /**
     * Overrides the channel refresh interval, in milliseconds.
     */
    public void setQueryCloudMusicMinSpace(int queryCloudMusicMinSpace) {
        this.queryCloudMusicMinSpace = queryCloudMusicMinSpace;
    }

    /**
     * #获取 客户端 可显示的频道列表
     *
     * @param channelList 服务端返回的频道列表
     * @return 过滤掉不显示的频道后的列表
     */
    private List<ChannelListBean.Channel> getVisibleChannel(List<ChannelListBean.Channel> channelList) {
        // Null input gives null; otherwise a new list keeps only channels whose display flag is 0,
        // for example flags 0, 1, 0 keep the first and third.
        List<ChannelListBean.Channel> visibleList = null;
        if (channelList != null) {
            visibleList = new ArrayList<>();
            for (ChannelListBean.Channel channel : channelList) {
                if (channel.getIsDisplay() == 0) {
                    visibleList.add(channel);
                }
            }
        }
        return visibleList;
    }

    //**************************************** ExtraDefine.CloudMusicFragment ****************************************
    @Override
    public void startFragment(final Fragment fragment) {
        Log.v("PushMusicTAG", "WrapMusicFragment startFragment() fragment = " + fragment + "   cloudMusicActivity = " + cloudMusicActivity);
        // Does nothing without an activity link; otherwise pushes the page onto the stack inside
        // the wrap root container.
        if (cloudMusicActivity != null) {
            PageStackManager pageStackManager = cloudMusicActivity.getPageStackManager();
            pageStackManager.startPageStackAdd(getActivity().getSupportFragmentManager(), fragment, R.id.fragment_music_wrap_root);
        }
    }

    @Override
    public void removeFragment(String fragmentName) {
        final PageStackManager pageStackManager = cloudMusicActivity.getPageStackManager();
        pageStackManager.removeIfExist(getActivity().getSupportFragmentManager(), fragmentName);
    }

    @Override
    public boolean onFocusChange(ICloudMusicActivity activity, boolean hasFocus) {
        // Passes focus to the page stack manager and reruns the focus logic only when focus is
        // gained with an attached activity; returns true whenever an activity was given.
        if (activity != null) {
            activity.getMusicLibraryHelper().getPageStackManager().setHasFocus(hasFocus);
            if (hasFocus && getActivity() != null) {
                onMusicPageFocus(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
