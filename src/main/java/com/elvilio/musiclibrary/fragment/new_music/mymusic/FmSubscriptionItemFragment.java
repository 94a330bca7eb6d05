/*
 * Shows the radio download entry of the FM part of "my music" and opens the downloaded album page
 * when it is tapped. initBase subscribes to custom broadcast 5 and, when the parent is an
 * FMMyMusicFragment, to that parent's page refresh callbacks; onDestroy undoes both with the same
 * checks. initView binds both rows, initData fills the download row, and initListener makes only
 * the download row clickable, so onClick acts on that row alone.
 */
package com.elvilio.musiclibrary.fragment.new_music.mymusic;

import android.view.View;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.fragment.BaseWrapFragment;
import com.elvilio.musiclibrary.fragment.new_music.FMDownloadedAlbumFragment;
import com.elvilio.musiclibrary.manager.CustomBroadcast;
import com.elvilio.musiclibrary.view.new_music.ClickMoreItemView;

import java.util.Map;

/**
 * desc: 我的音乐的电台下载和订阅，下载界面
 */
public class FmSubscriptionItemFragment extends BaseWrapFragment  implements FMMyMusicFragment.OnPageRefreshListener,
        CustomBroadcast.CustomBroadcastReceiver
{
//下载
    private ClickMoreItemView downloadView;
//订阅
    private ClickMoreItemView subscriptionView;

    /**
     * Bean rendered into the download row and returned by getClickMoreBean, so callers see the
     * same icon, text and count that initDownloadView set.
     */
    private ClickMoreItemView.ClickMoreBean clickMoreBean = new ClickMoreItemView.ClickMoreBean();

    @Override
    protected void initBase()      //注册自定义广播，在CustomBroadcast监听器类中重写的onCBCReceiver方法中处理
    {
        registerCustomBroadcast(5,this);
        // The listener is added only when the parent is an FMMyMusicFragment; hosted anywhere
        // else, this page gets no refresh callbacks.
        if (getParentFragment()instanceof FMMyMusicFragment)
        {
            //添加页面刷新的监听器
            ((FMMyMusicFragment) getParentFragment()).addOnPageRefreshListener(this);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_music_fm_subcription_item_musiclib;
    }

    @Override
    protected void initView() {
        downloadView = (ClickMoreItemView) findViewById(R.id.click_more_item_view_download);
        subscriptionView = (ClickMoreItemView) findViewById(R.id.click_more_item_view_subscription);
    }

    @Override
    protected void initData() {
        initDownloadView();
        onRefreshPage();
    }

    @Override
    protected void initListener()
    {
        downloadView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        unregisterCustomBroadcast(5,this);
        // Same parent check as in initBase, so the parent's listener list does not keep a
        // reference to this destroyed fragment.
        if (getParentFragment() instanceof FMMyMusicFragment)
        {
            ((FMMyMusicFragment) getParentFragment()).removeOnPageRefreshListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.click_more_item_view_download)
        {
            //点击下载布局
            clickMoreItemViewDownload();
        }
    }

    public void clickMoreItemViewDownload()
    {
        // Passing getReplaceLayoutId lets the album page be shown in the same container this page
        // uses.
        startFragment(FMDownloadedAlbumFragment.newInstance(getReplaceLayoutId()));
    }

    @Override
    public void onRefreshPage()
    {
        refreshDownloadCount();
    }

    private void refreshDownloadCount()
    {

    }

    private void initDownloadView()
    {
        clickMoreBean.iconId = R.mipmap.ic_music_mymusic_radio_download;
        clickMoreBean.content =getResources().getString(R.string.text_download_fm);
        // A single space instead of a number leaves the count area of the row blank.
        clickMoreBean.count = " ";
    //设置点击更多布局的内容
        downloadView.renderItem(clickMoreBean);
    }

    public ClickMoreItemView.ClickMoreBean getClickMoreBean() {
        return clickMoreBean;
    }

    private void initSubscriptionView()
    {
        ClickMoreItemView.ClickMoreBean clickMoreBean = new ClickMoreItemView.ClickMoreBean();
        clickMoreBean.iconId = R.mipmap.ic_music_mymusic_radio_subscibe;
        clickMoreBean.content =getResources().getString(R.string.text_subscription_fm);
        clickMoreBean.count = " ";
        clickMoreBean.moreVisible = false;
        subscriptionView.renderItem(clickMoreBean);
    }

    @Override
    public void onCBCReceiver(int bcCode, Map<String, Object> data)
    {
        super.onCBCReceiver(bcCode, data);
        // Broadcasts that arrive while the fragment is detached are ignored, so no view work runs
        // without a host.
        if (isAdded())
        {
            if (bcCode == 5)
            {
                refreshDownloadCount();
            }

        }
    }
}
