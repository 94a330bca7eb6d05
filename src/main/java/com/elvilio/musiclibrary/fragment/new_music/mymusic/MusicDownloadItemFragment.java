/*
 * Lists the download, local, TF card and USB drive music rows of "my music", each with a song
 * count, and opens the matching page on a tap. initBase subscribes to custom broadcasts 5, 17 and
 * 18, to device plug and count notices from DeviceNotifyImpl and to the parent's page refresh;
 * onDestroy removes all of them. Counts reach the rows from three sources that all end in
 * setCountText: the asynchronous download and local queries started in onRefreshPage, the
 * broadcasts, and the device callbacks. onRefreshPage runs once from initData and again whenever
 * MusicMyMusicFragment refreshes its children.
 */
package com.elvilio.musiclibrary.fragment.new_music.mymusic;

import android.os.Bundle;
import android.view.View;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.download.MusicDownloadManager;
import com.elvilio.musiclibrary.extra.DeviceCallbackImpl;
import com.elvilio.musiclibrary.extra.DeviceNotifyImpl;
import com.elvilio.musiclibrary.extra.ExtraDefine;
import com.elvilio.musiclibrary.fragment.BaseWrapFragment;
import com.elvilio.musiclibrary.fragment.new_music.MyMusicDetailWrapFragment;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.manager.CustomBroadcast;
import com.elvilio.musiclibrary.media.MusicCallback;
import com.elvilio.musiclibrary.media.OwnPlayer;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.view.new_music.ClickMoreItemView;

import java.util.List;
import java.util.Map;

/**
 * desc:我的音乐的下载、本地、TF卡、U盘的布局
 */
public class MusicDownloadItemFragment extends BaseWrapFragment implements MusicMyMusicFragment.OnPageRefreshListener,
        CustomBroadcast.CustomBroadcastReceiver, ExtraDefine.DeviceNotify {

    /**
     * Argument key shared with MusicMyMusicFragment, which puts the same flag into its
     * FragmentData for this page.
     */
    public static final String EXTRA_SUPPORT_CLOUD = "supportCloud";

    private ClickMoreItemView downloadView;
    private ClickMoreItemView localView;
    private ClickMoreItemView uDiskView;
    private ClickMoreItemView tfCardView;
    protected PlayerManager playerManager; //播放音频的管理类
    private boolean supportCloud;     //是否支持云音乐，不支持时隐藏下载音乐布局

    /**
     * initBase reads the flag back with getArguments().getBoolean, so the fragment needs an
     * arguments bundle; without one, getArguments returns null and initBase throws.
     */
    public static MusicDownloadItemFragment newInstance(boolean supportCloud) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_SUPPORT_CLOUD, supportCloud);
        MusicDownloadItemFragment fragment = new MusicDownloadItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBase() {
        registerCustomBroadcast(5, this);           //注册下载数目广播
        registerCustomBroadcast(17, this);    //注册TF卡广播
        registerCustomBroadcast(18, this);    //注册U盘广播
        DeviceNotifyImpl.getInstance().addDeviceNotify(this);                              //设备变化监听器
        playerManager = PlayerManager.getInstance(getActivity());
        if (getParentFragment() instanceof MusicMyMusicFragment) {
            ((MusicMyMusicFragment) getParentFragment()).addOnPageRefreshListener(this);  //具体实现看MusicMyMusicFragment
        }
        supportCloud = getArguments().getBoolean(EXTRA_SUPPORT_CLOUD);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_music_music_download_item_musiclib;
    }

    @Override
    protected void initView() {
        downloadView = (ClickMoreItemView) findViewById(R.id.click_more_item_view_download);
        localView = (ClickMoreItemView) findViewById(R.id.click_more_item_view_local);
        tfCardView = (ClickMoreItemView) findViewById(R.id.click_more_item_view_tf_card);
        uDiskView = (ClickMoreItemView) findViewById(R.id.click_more_item_view_u_disk);
    }

    @Override
    protected void initData()
    {
        initDownloadView();       //实现UI界面
        initLocal();
        initTFCard();
        initUDisk();
        // onRefreshPage runs after the four rows are rendered, so the counts it writes replace the
        // initial "0" and blank values.
        onRefreshPage();
    }

    @Override
    protected void initListener() {
        downloadView.setOnClickListener(this);
        localView.setOnClickListener(this);
        tfCardView.setOnClickListener(this);
        uDiskView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        unregisterCustomBroadcast(5, this);
        unregisterCustomBroadcast(17, this);
        unregisterCustomBroadcast(18, this);
        DeviceNotifyImpl.getInstance().removeDeviceNotify(this);
        if (getParentFragment() instanceof MusicMyMusicFragment)
        {
            ((MusicMyMusicFragment) getParentFragment()).removeOnPageRefreshListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Both music rows open MyMusicDetailWrapFragment, differing only in the int passed, and
        // then call changeToA2dp with true; the device rows hand the click to DeviceCallbackImpl
        // instead.
        if (id == R.id.click_more_item_view_download)
        {
            startFragment(MyMusicDetailWrapFragment.newInstance(1));    //下载音乐
            CommonManager.changeToA2dp(getContext(), true); //设置蓝牙
        }
        else if (id == R.id.click_more_item_view_local)
        {
            startFragment(MyMusicDetailWrapFragment.newInstance(0));   //本地音乐
            CommonManager.changeToA2dp(getContext(), true);
        }
        else if (id == R.id.click_more_item_view_tf_card)//点击TF卡
        {
            DeviceCallbackImpl.getInstance().onTFCardViewClick();  // @see DeviceCallbackImpl
        }
        else if (id == R.id.click_more_item_view_u_disk) //点击U盘
        {
            DeviceCallbackImpl.getInstance().onUDiskViewClick();
        }
    }

    @Override
    public void onRefreshPage()       //实现数据，和布局显示,界面加载时，也会执行一次
    {
        // Plug state is read again on every refresh, so a plug change missed while the page was
        // covered still shows or hides the device rows.
        notifyTFCardPlugChange(DeviceCallbackImpl.getInstance().isTFCardPlug());  //该处根据不同的状态，做的相应的处理
        notifyUDiskPlugChange(DeviceCallbackImpl.getInstance().isUDiskPlug());
        // This branch only ever hides the row, so the flag read once in initBase decides whether
        // the download row is shown.
        if (!supportCloud) {
            downloadView.setVisibility(View.GONE);   //下载音乐布局隐藏
        }
        refreshDownloadCount();     //下载音乐数目显示

        //本地音乐模块
        boolean isLocalCountZero = localView.getCountByText() == 0;
        // The local list is queried when an OwnPlayer instance already exists or the row still
        // shows zero; on first load the text is "0", so the query runs even when isEmptyInstance
        // reports true.
        if (!OwnPlayer.isEmptyInstance() || isLocalCountZero) {
            OwnPlayer ownPlayer = OwnPlayer.getInstance(getContext().getApplicationContext());
            ownPlayer.getLocalMusics(new MusicCallback() {
                @Override
                public void onLoadStart() {

                }

                @Override
                public void onLoading(int hasLoad, int totalCount, List<? extends Music> currentPageMusics) {

                }

                @Override
                public void onLoadMusic(List<? extends Music> allMusics, int indexOf) {
                //实现数据，和布局显示
                    int localCount = allMusics == null ? 0 : allMusics.size();
                    localView.setCountText(String.valueOf(localCount));
                }

                @Override
                public void onLoadCancel(int hasLoad, int totalCount, List<? extends Music> currentPageMusics) {

                }
            }, false);
        }
    }

    private void refreshDownloadCount()
    {
        // The count is written only when the manager calls back, so the row keeps its previous
        // text until then; a null list is shown as 0.
        MusicDownloadManager.getInstance(getActivity()).getAllFinishedDownloadMusics(1, null, new MusicDownloadManager.Callback() {
            @Override
            public void onCallback(List<Music> musics)
            {
                int count = musics == null ? 0 : musics.size();
                downloadView.setCountText(String.valueOf(count));
            }
        });
    }

    private void initDownloadView()
    {
        ClickMoreItemView.ClickMoreBean clickMoreBean = new ClickMoreItemView.ClickMoreBean();
        clickMoreBean.iconId = R.mipmap.ic_music_mymusic_radio_download;   //布局中的图标显示
        clickMoreBean.content =getResources().getString(R.string.text_download_music); //布局中的文字内容显示
        clickMoreBean.count = "0";   //布局中的数字显示
    //设置布局中的数据
        downloadView.renderItem(clickMoreBean);
    }

    private void initLocal()
    {
        ClickMoreItemView.ClickMoreBean clickMoreBean = new ClickMoreItemView.ClickMoreBean();
        clickMoreBean.iconId = R.mipmap.ic_music_mymusic_radio_local;
        clickMoreBean.content =getResources().getString(R.string.text_local_music);
        // The local row starts at "0", not blank, which is what makes onRefreshPage run its first
        // local query.
        clickMoreBean.count = "0";
        localView.renderItem(clickMoreBean);
    }

    private void initTFCard()
    {
        ClickMoreItemView.ClickMoreBean clickMoreBean = new ClickMoreItemView.ClickMoreBean();
        clickMoreBean.iconId = R.mipmap.ic_music_mymusic_radio_tf;
        clickMoreBean.content =getResources().getString(R.string.text_device_tf_card_music);
        // Device rows start with a blank count that broadcast 17 or 18, or a device count
        // callback, fills in later.
        clickMoreBean.count = " ";
        tfCardView.renderItem(clickMoreBean);
    }

    private void initUDisk()
    {
        ClickMoreItemView.ClickMoreBean clickMoreBean = new ClickMoreItemView.ClickMoreBean();
        clickMoreBean.iconId = R.mipmap.ic_mymusic_radio_usb;
        clickMoreBean.content =getResources().getString(R.string.text_device_u_disk_music);
        clickMoreBean.count = " ";
        uDiskView.renderItem(clickMoreBean);
    }

    @Override
    public void onCBCReceiver(int bcCode, Map<String, Object> data) //广播操作
    {
        super.onCBCReceiver(bcCode, data);
        // Only code 5 is gated by isAdded; codes 17 and 18 instead check that the row view and the
        // data map are non-null before writing the parsed count.
        if (isAdded() && bcCode == 5) //显示布局下载的数目
        {
            refreshDownloadCount();   //刷新下载的数目
        } else if (bcCode == 17)  //显示布局TF卡的数目
        {
            if (tfCardView != null && data != null)
            {
            //获取TF卡中的音乐数量
                int count = CustomBroadcast.DeviceMusicCountParser.getMusicCount(data);
            //设置TF的数量
                tfCardView.setCountText(String.valueOf(count));
            }
        } else if (bcCode == 18)  //显示布局U盘的数目
        {
            if (uDiskView != null && data != null)
            {
                // Same parsing as the TF card branch, applied to the USB drive row.
                int count = CustomBroadcast.DeviceMusicCountParser.getMusicCount(data);
                uDiskView.setCountText(String.valueOf(count));
            }
        }
    }

    //TF卡插拔
    @Override
    public void notifyTFCardPlugChange(boolean isPlugIn)
    {
        // The row fields stay null until initView runs, so each device callback checks its row
        // before touching it.
        if (tfCardView != null)
        {
            if (isPlugIn)
            {
                //TF卡插入后，设置在在界面上，相应区域就需要可见
                tfCardView.setVisibility(View.VISIBLE);
            } else
            {
                // Clearing the text to a space on removal means a reinserted card shows no old
                // count until a new one is reported.
                tfCardView.setVisibility(View.GONE);
                tfCardView.setCountText(" ");
            }
        }
    }

    //U盘插拔
    @Override
    public void notifyUDiskPlugChange(boolean isPlugIn)
    {
        if (uDiskView != null)
        {
            if (isPlugIn)
            {
            //U盘插入后，设置在在界面上，相应区域就需要可见
                uDiskView.setVisibility(View.VISIBLE);
            } else
            {
                // Same rule as for the TF card: the USB drive row is hidden and its old count
                // cleared.
                uDiskView.setVisibility(View.GONE);
                uDiskView.setCountText(" ");
            }
        }
    }

    @Override
    public void notifyTFCardAudioCount(int count) //TF卡的音乐数目
    {
        if (tfCardView != null)
        {
            // Writes to the same text as broadcast 17, so whichever of the two arrives last
            // decides the shown count.
            tfCardView.setCountText(String.valueOf(count));
        }
    }

    @Override
    public void notifyUDiskAudioCount(int count)//U盘的音乐数目
    {
        if (uDiskView != null)
        {
            uDiskView.setCountText(String.valueOf(count));
        }
    }

    /**
     * The remaining DeviceNotify callbacks have no effect on this page.
     */
    @Override
    public void notifyEffectChanged(int index)
    {

    }

    @Override
    public void notifyDeviceVolumeChange(int volume)
    {

    }

    @Override
    public void notifyDeviceVolumeEnableChange()
    {

    }

    @Override
    public void notifyExistNotA2DP()
    {

    }
}
