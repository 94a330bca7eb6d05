/*
 * Hosts a third-party music platform page. The platform comes from the arguments; its entrance
 * name becomes the title and its content URL is loaded by an embedded WebviewFragment. When
 * DeviceNotifyImpl reports onNotA2DPExist, the web page is reloaded and this page is popped from
 * the page stack. If that happens while the page is paused, needBackPage defers the pop until the
 * next onResume.
 */
package com.elvilio.musiclibrary.fragment;

import android.os.Bundle;
import android.view.View;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.MusicPlatformsResponse;
import com.elvilio.musiclibrary.extra.DeviceNotifyImpl;
import com.elvilio.musiclibrary.manager.cloud.ICloudMusicHelper;
import com.elvilio.musiclibrary.view.MusicTitleView;

public class WebViewMusicFragment extends BaseFragment implements DeviceNotifyImpl.NotA2DPExistListener {
    public static final String EXTRA_ENTITY = "entity";
    private MusicPlatformsResponse.MusicPlatform platform;
    private WebviewFragment webviewFragment;
    private DeviceNotifyImpl deviceNotifyImpl;
    /**
     * isResumed follows onResume and onPause; needBackPage records a pop request that arrived
     * while paused.
     */
    private boolean isResumed = false;
    private boolean needBackPage = false;

    public static WebViewMusicFragment getInstance(MusicPlatformsResponse.MusicPlatform entity) {
        WebViewMusicFragment fragment = new WebViewMusicFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable(EXTRA_ENTITY, entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle args = getArguments();
        if (args != null)
            platform = (MusicPlatformsResponse.MusicPlatform) args.getSerializable(EXTRA_ENTITY);
        MusicTitleView musicTitleView = (MusicTitleView) findViewById(R.id.titleView);
        musicTitleView.setTitleText(platform.entrance_name);
        musicTitleView.setLeftBtnImageRes(R.drawable.cmr_btn_back_exit);
        webviewFragment = WebviewFragment.getInstance(platform.contenturl);
        // The web page goes into the container through the child fragment manager, so it is
        // destroyed together with this page.
        getChildFragmentManager().beginTransaction().replace(R.id.third_platform_music_layout, webviewFragment).commit();
        addToPageStackManager();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_third_platform_music_musiclib;
    }

    @Override
    public void initBase() {
    }

    @Override
    public void initData() {
        deviceNotifyImpl = DeviceNotifyImpl.getInstance();
        // Added in initData and removed in onDestroyView.
        deviceNotifyImpl.addNotA2DPExistListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left button reloads the web page; the superclass then handles the click as well.
        if (id == R.id.left_btn) {
            if (webviewFragment != null) {
                webviewFragment.reloadWebView();
            }
        }
        super.onClick(v);
    }

    @Override
    public void onDestroyView() {
        if (deviceNotifyImpl != null) {
            deviceNotifyImpl.removeNotA2DPExistListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onNotA2DPExist() {
        if (webviewFragment != null) {
            webviewFragment.reloadWebView();
        }
        // The reload happens at once, even when the pop itself is deferred.
        popupCurrentPage();
    }

    private void popupCurrentPage() {
        if (isResumed) {
            if (cloudMusicActivity != null){
                ICloudMusicHelper musicLibraryHelper = cloudMusicActivity;
                // Pops the activity's back stack only when the page stack manager reports that it
                // popped a page.
                if (musicLibraryHelper.getPageStackManager().popupPage(true)){
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        } else {
            // Defer the pop until the page is resumed again
            needBackPage = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // The flag is cleared before retrying; since isResumed is now true, popupCurrentPage pops
        // at once and does not defer again.
        if (needBackPage) {
            needBackPage = false;
            popupCurrentPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }
}
