/*
 * Hosts the songs side of "my music" as a list of two child fragments, recent play and the
 * download/local/device rows, described as FragmentData and shown through a MultiTypeAdapter set
 * up in initView and filled in initData. The child fragments add themselves to
 * mOnPageRefreshListenerList from their own initBase and remove themselves in onDestroy. This page
 * asks all of them to refresh when it becomes the current page again or when custom broadcast 1 or
 * 2 arrives.
 */
package com.elvilio.musiclibrary.fragment.new_music.mymusic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.shizhefei.view.multitype.MultiTypeView;
import com.shizhefei.view.multitype.provider.FragmentData;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.manager.CustomBroadcast;
import com.elvilio.musiclibrary.manager.PageChangeListener;
import com.elvilio.musiclibrary.manager.PageChangeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * desc: 音乐模块的我的音乐界面
 */
public class MusicMyMusicFragment extends BaseFragment implements PageChangeListener, CustomBroadcast.CustomBroadcastReceiver {

    /**
     * Same key string as MusicDownloadItemFragment.EXTRA_SUPPORT_CLOUD; newInstance stores the
     * flag under it and initBase reads it back.
     */
    private static final String EXTRA_SUPPORT_CLOUD = "supportCloud";

    private ArrayList<FragmentData> adapterData;
    private MultiTypeAdapter<FragmentData> multiTypeStateAdapter;  //MultiTypeAdapter: 多类型适配器

    private List<OnPageRefreshListener> mOnPageRefreshListenerList = new ArrayList<>();//页面刷新监听器

    public static MusicMyMusicFragment newInstance(boolean supportCloud) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_SUPPORT_CLOUD, supportCloud);
        MusicMyMusicFragment fragment = new MusicMyMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBase() {

        // Needs the arguments set by newInstance; without them getArguments returns null and this
        // line throws.
        boolean supportCloud = getArguments().getBoolean(EXTRA_SUPPORT_CLOUD);

        //List集合
        adapterData = new ArrayList<>();
        // List order is display order: recent play first, then the download rows.
        FragmentData musicRecentPlayItemFragmentData = new FragmentData(MusicRecentPlayItemFragment.class, "MusicRecentPlayItemFragment");
        adapterData.add(musicRecentPlayItemFragmentData); //最近播放
        FragmentData musicDownloadItemFragmentData = new FragmentData(MusicDownloadItemFragment.class, "MusicDownloadItemFragment");
        musicDownloadItemFragmentData.putBoolean(MusicDownloadItemFragment.EXTRA_SUPPORT_CLOUD, supportCloud);
        musicDownloadItemFragmentData.putInt("replaceLayoutId", getReplaceLayoutId());
        adapterData.add(musicDownloadItemFragmentData);//下载音乐

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_music_music_musiclib;
    }

    @Override
    protected void initView() {
        MultiTypeView recyclerView = (MultiTypeView) findViewById(R.id.recyclerView_music);
        ItemBinderFactory itemBinderFactory = new ItemBinderFactory(getChildFragmentManager());
        multiTypeStateAdapter = new MultiTypeAdapter<>(itemBinderFactory);
        recyclerView.setAdapter(multiTypeStateAdapter);
    }

    @Override
    protected void initData() {
        // The child fragments, and so the entries of mOnPageRefreshListenerList, only come into
        // being after this call binds adapterData to the adapter.
        multiTypeStateAdapter.notifyDataChanged(adapterData, true);
    }

    @Override
    protected int[] getRegisterLocalBroadcast() {
        // These are the same codes, 1 and 2, that onCBCReceiver reacts to.
        return new int[]{1, 2};
    }

    @Override
    public void startFragment(Fragment fragment) {
        // Pages opened from this page are pushed onto the activity's page stack instead of taking
        // the default startFragment path.
        cloudMusicActivity.startPageStackAdd(fragment);
    }

    @Override
    public void onPageChange(boolean cover, int superStackId, PageChangeManager.PageBean pageBean) //页面切换时回调，当前页面时刷新
    {
        Log.i("MusicMyMusicTg", "onPageChange() isCurrentPage = " + cover + "   layerCount = " + superStackId);
        // The log labels cover as whether this is the current page; children refresh only then,
        // and only while an activity is attached.
        if (cover && getActivity() != null)
        {
            notifyOnPageRefreshListener();
        }
    }

    @Override
    public void onCBCReceiver(int bcCode, Map<String, Object> data)  //数据刷新时
    {
        super.onCBCReceiver(bcCode, data);
        if ((bcCode == 1 || bcCode == 2)
                && getActivity() != null)
        {
            notifyOnPageRefreshListener();
        }
    }

    public void addOnPageRefreshListener(OnPageRefreshListener onPageRefreshListener)
    {
        mOnPageRefreshListenerList.add(onPageRefreshListener);
    }

    public void removeOnPageRefreshListener(OnPageRefreshListener onPageRefreshListener)
    {
        mOnPageRefreshListenerList.remove(onPageRefreshListener);
    }

    public void notifyOnPageRefreshListener()
    {
        // Listeners are called in the order they were added, and null entries are skipped.
        for (OnPageRefreshListener itemPageRefreshListener : mOnPageRefreshListenerList)
        {
            if (itemPageRefreshListener != null)
            {
                itemPageRefreshListener.onRefreshPage();    //界面刷新
            }
        }
    }


    /**
     * Implemented by the child item fragments, which call addOnPageRefreshListener on this parent
     * when they start.
     */
    public interface OnPageRefreshListener
    {
        void onRefreshPage();
    }

}
