/*
 * Shows a paged list of Ximalaya albums for the album id passed in the arguments, and opens a
 * detail page when an album is tapped. `newInstance` packs the title, album id and replace layout
 * id into the arguments. `initBase` reads the id back and subscribes to broadcast code 8. Each
 * page request converts the SDK albums into clickable items and hands them, with the total page
 * count, to the base paging logic. Tapping an item's option chip flips the album's stored flag in
 * `AlbumDao` and sends broadcast code 8. Every listening list, including this one, then redraws
 * its current items.
 */
package com.elvilio.musiclibrary.fragment.new_music.fm;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.MyAlbum;
import com.elvilio.musiclibrary.bean.search.XimalayaAlbumSearchInfo;
import com.elvilio.musiclibrary.db.AlbumDao;
import com.elvilio.musiclibrary.fragment.common.BaseNetFragment;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.manager.ConverterManager;
import com.elvilio.musiclibrary.manager.CustomBroadcast;
import com.elvilio.musiclibrary.manager.RecentPlayManager;
import com.elvilio.musiclibrary.manager.cloud.ICloudMusicActivity;
import com.elvilio.musiclibrary.net.XimalayaSDKUtils;
import com.elvilio.musiclibrary.view.MusicTitleView;
import com.elvilio.musiclibrary.view.common.AlbumItemView;
import com.elvilio.musiclibrary.view.common.datainterface.IAlbumClickable;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

import java.util.Map;

public class FmAlbumListFragment extends BaseNetFragment implements CustomBroadcast.CustomBroadcastReceiver {

    /**
     * Argument keys written by `newInstance` and read back in `initBase` and `initView`.
     */
    private static final String EXTRA_TITLE_TEXT = "extraTitleText";
    private static final String EXTRA_ALBUM_ID = "extraAlbumId";
    /**
     * Set from the arguments in `initBase`; every page request in `onLoadingData` queries albums
     * for this id.
     */
    private String albumId;

    public static FmAlbumListFragment newInstance(int replaceLayoutId, String title, String albumId) {

        Bundle args = new Bundle();
        // Stored under a literal key rather than a constant, next to the title and album id.
        args.putInt("replaceLayoutId", replaceLayoutId);
        args.putString(EXTRA_TITLE_TEXT, title);
        args.putString(EXTRA_ALBUM_ID, albumId);

        FmAlbumListFragment fragment = new FmAlbumListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBase() {
        super.initBase();
        // `albumId` must be set before `onLoadingData` runs, since each request passes it to the
        // SDK.
        albumId = getArguments().getString(EXTRA_ALBUM_ID);
        // Paired with the unregister call in `onDestroy`; code 8 is the same code that
        // `collectAlbum` sends after changing the store flag.
        registerCustomBroadcast(8, this);
    }

    @Override
    protected void initView() {
        super.initView();
        MusicTitleView titleView = (MusicTitleView) findViewById(R.id.titleView);
        titleView.setTitleText(getArguments().getString(EXTRA_TITLE_TEXT));
    }

    @Override
    protected void initData() {
        super.initData();
        loadFirstPage();
        addToPageStackManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCustomBroadcast(8, this);
    }

    @Override
    public void onLoadingData(final int pageIndex) {
        // `pageIndex` is final so the async callback can report which page the result belongs to.
        XimalayaSDKUtils.getXimalayaAlbums(getActivity(), albumId, pageIndex, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList albumList) {
                // Albums go through the album-to-clickable converter, and the SDK's total page
                // count is passed on with the page index.
                onLoadSuccess(CommonManager.parseToList(new ConverterManager.AlbumToAlbumClickAbleConverter(), albumList.getAlbums())
                        , pageIndex, albumList.getTotalPage());
            }

            @Override
            public void onError(int i, String s) {
                // The failure is reported first, then the Ximalaya manager is initialized again
                // with this fragment's context.
                onLoadFailure();
                CommonManager.initXimalayaManager(FmAlbumListFragment.this.getContext());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fm_album_list_musiclib;
    }

    @Override
    public View getRecyclerItemView() {
        return new AlbumItemView(getContext());
    }

    @Override
    public void onItemClick(View v, int position) {
        // Only taps on the option chip toggle collection; taps on other child views of the row are
        // ignored here.
        if (v.getId() == R.id.iv_chip_opt) {
            Object object = adapterDatas.get(position);
            if (object instanceof IAlbumClickable) {
                collectAlbum(getContext(), (IAlbumClickable) object);
            }
        }
    }

    @Override
    public void onItemClick(int position, Object data) {
        super.onItemClick(position, data);
        if (data instanceof IAlbumClickable) {
            IAlbumClickable albumClickable = (IAlbumClickable) data;
            MyAlbum myAlbum = CommonManager.parseAlbumableToMyAlbum(albumClickable);
            RecentPlayManager.setPrepareRecentAlbum(albumClickable);
            // The detail page gets the converted album plus its introduction text and opens in the
            // same replace layout.
            FmAlbumDetailFragment albumDetailFragment = FmAlbumDetailFragment.newInstance(getReplaceLayoutId(), myAlbum, myAlbum.getAlbumintroduce());
            startFragment(albumDetailFragment);
        }
    }

    /**
     * Toggles the stored state: if the DAO already holds the album id as stored, it is saved with
     * store false, otherwise with store true. It is static, so other classes can call it with any
     * context. The broadcast is only sent when that context is an `ICloudMusicActivity`.
     */
    public static void collectAlbum(Context context, IAlbumClickable albumClickable) {
        MyAlbum myAlbum = CommonManager.parseAlbumableToMyAlbum(albumClickable);
        AlbumDao albumdao = AlbumDao.getInstance(context);
        if (albumdao.isStore(myAlbum.getId())) {
            myAlbum.setStore(false);
        } else {
            myAlbum.setStore(true);
        }
        // Search results carry a track count, which is copied onto the album as a string before
        // saving.
        if (albumClickable instanceof XimalayaAlbumSearchInfo.XimalayaAlbum) {
            XimalayaAlbumSearchInfo.XimalayaAlbum ximalayaAlbum = (XimalayaAlbumSearchInfo.XimalayaAlbum) albumClickable;
            myAlbum.setMusicCount(String.valueOf(ximalayaAlbum.getMusicCount()));
        }
        // One write covers both directions of the toggle.
        albumdao.insertOrUpdateStore(myAlbum);
        // 通知更新收藏数据
        if (context instanceof ICloudMusicActivity) {
            // Without this notification the lists would keep drawing the old stored state.
            CustomBroadcast.notifyCustomBroadcastReceiver((ICloudMusicActivity) context
                    , 8, null);
        }
    }

    @Override
    public void onCBCReceiver(int bcCode, Map<String, Object> data) {
        super.onCBCReceiver(bcCode, data);
        if (bcCode == 8) {
            // Redraws the same data list so that each row can pick up its changed stored state.
            recyclerAdapter.notifyDataChanged(adapterDatas);
        }
    }
}
