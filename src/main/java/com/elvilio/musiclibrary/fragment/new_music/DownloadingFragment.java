/*
 * Hosts the download list as a child fragment and passes download changes on as a tip-update
 * broadcast. initView places DownloadingMusicFragment into the root layout and registers for
 * custom broadcast code 12, and onDestroyView unregisters it. Each code-12 event, and each click
 * on the left button, sends code 13 with no data.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.util.Log;
import android.view.View;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.fragment.DownloadingMusicFragment;
import com.elvilio.musiclibrary.manager.CustomBroadcast;

import java.util.Map;

/**
 *所有下载管理
 */
public class DownloadingFragment extends BaseFragment implements CustomBroadcast.CustomBroadcastReceiver {
    private DownloadingMusicFragment downloadingMusicFragment;

    @Override
    protected void initBase() {
        // The child fragment is created here and only put into the layout once initView runs.
        downloadingMusicFragment = new DownloadingMusicFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_downloading_musiclib;
    }

    @Override
    protected void initView() {
        getChildFragmentManager().beginTransaction().replace(R.id.layout_downloading_root, downloadingMusicFragment)
                .commit();

        // 12: download state broadcast
        registerCustomBroadcast(12, this);
    }

    @Override
    protected void initData() {
        addToPageStackManager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This unregistration pairs with the registration in initView, so no code-12 events arrive
        // once the view is gone.
        unregisterCustomBroadcast(12, this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.left_btn) {
            // The tip-update broadcast goes out before the base class handles the same click.
            updateDownloadTipUI();
        }
        super.onClick(view);
    }

    /**
     * 通知对应的fragment更新tip
     */
    private void updateDownloadTipUI() {
        Log.i("DownloadTAG","updateDownloadTipUI() getParentFragment() = "+getParentFragment());
        // 13: tip update broadcast
        notifyCustomBroadcast(13, null);
    }

    @Override
    public void onCBCReceiver(int bcCode, Map<String, Object> data) {
        super.onCBCReceiver(bcCode, data);
        // Only code 12 triggers a tip update; every other code is left to the base handling.
        if (bcCode == 12) {
            updateDownloadTipUI();
        }
    }
}
