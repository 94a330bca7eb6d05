/*
 * Shows the header of an album detail page and hosts the track list as its child fragment. The
 * factory methods put the album, description, an optional music id and the flags into the
 * arguments. `getSubFragment` reads the album from those arguments and builds the
 * `FmAlbumDetailListFragment` child. That child calls `renderTitle` back with the real title,
 * cover and track count. `myAlbum` is assigned only in `getSubFragment`, so `initData`,
 * `renderTitle` and the collect handlers depend on it having run first. The collect button toggles
 * the album's stored state in `AlbumDao` and keeps the header icon in step with it.
 */
package com.elvilio.musiclibrary.fragment.new_music.fm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.MyAlbum;
import com.elvilio.musiclibrary.db.AlbumDao;
import com.elvilio.musiclibrary.fragment.banner.BaseHeaderFragment;
import com.elvilio.musiclibrary.manager.RecentPlayManager;
import com.elvilio.musiclibrary.media.IMusicPlayerActivity;
import com.elvilio.musiclibrary.view.header.IAlbumHeaderInfo;
import com.elvilio.musiclibrary.view.header.SimpleAlbumHeaderInfo;

public class FmAlbumDetailFragment extends BaseHeaderFragment implements View.OnClickListener {

    /**
     * Read from the "extra_data" argument in `getSubFragment`; the other methods dereference it
     * without a null check.
     */
    private MyAlbum myAlbum;

    private SimpleAlbumHeaderInfo albumHeaderInfo;
    private AlbumDao albumDao;
    /**
     * Starts at 0, so the collect button stays invisible until `renderTitle` reports a positive
     * count; it is also saved as the music count string when the album is collected.
     */
    private int audioCount;

    /**
     * Delegates with an empty music id, so the child list does not auto-load; "hide" is never
     * stored, so `getBoolean` returns false and the right button stays visible.
     */
    public static FmAlbumDetailFragment newInstance(int replaceLayoutId, MyAlbum myAlbum, String descriptionText) {
        return newInstance(replaceLayoutId, myAlbum, descriptionText, true);
    }

    public static FmAlbumDetailFragment newInstance(int replaceLayoutId, MyAlbum myAlbum,
                                                    String descriptionText, boolean addToPageStackManager) {
        return newInstance(replaceLayoutId, myAlbum, descriptionText, "", addToPageStackManager);
    }

    /**
     * A non-empty `musicId` makes the child list keep loading pages until it finds the track with
     * that id.
     */
    public static FmAlbumDetailFragment newInstance(int replaceLayoutId, MyAlbum myAlbum,
                                                    String descriptionText, String musicId,
                                                    boolean addToPageStackManager) {
        Bundle args = new Bundle();
        args.putInt("replaceLayoutId", replaceLayoutId);
        args.putSerializable("extra_data", myAlbum);
        args.putString("descriptionText", descriptionText);
        args.putString("musicId", musicId);
        args.putBoolean("addToPageStackManager", addToPageStackManager);
        FmAlbumDetailFragment fragment = new FmAlbumDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the five-argument variant, but also stores "hide" so `initView` can make the right
     * button invisible.
     */
    public static FmAlbumDetailFragment newInstance(int replaceLayoutId, MyAlbum myAlbum,
                                                    String descriptionText, String musicId,
                                                    boolean addToPageStackManager, boolean hide) {
        Bundle args = new Bundle();
        args.putInt("replaceLayoutId", replaceLayoutId);
        args.putSerializable("extra_data", myAlbum);
        args.putString("descriptionText", descriptionText);
        args.putString("musicId", musicId);
        args.putBoolean("addToPageStackManager", addToPageStackManager);
        args.putBoolean("hide", hide);
        FmAlbumDetailFragment fragment = new FmAlbumDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBase() {
        super.initBase();
        albumDao = AlbumDao.getInstance(getContext().getApplicationContext());
    }

    @Override
    protected void initView() {
        super.initView();
        if (getArguments().getBoolean("addToPageStackManager")) {
            addToPageStackManager();
        }
        // If "hide" is true the button is `INVISIBLE`; if it is false or absent, the button is
        // `VISIBLE`.
        setRightBtVisible(getArguments().getBoolean("hide") ? View.INVISIBLE : View.VISIBLE);
        headerView.setCollectListener(this);
    }

    @Override
    protected void initData() {
        albumHeaderInfo = new SimpleAlbumHeaderInfo();
        albumHeaderInfo.setAlbumTitle(myAlbum.getName());
        albumHeaderInfo.setDescription(getArguments().getString("descriptionText"));
        // First render uses whatever `audioCount` holds, normally 0, so the collect button starts
        // hidden.
        renderTitle(albumHeaderInfo, audioCount);
        collectIconVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored state on each resume so the icon reflects changes made while this
        // page was not in front.
        refreshCollect();
    }

    @Override
    protected Fragment getSubFragment() {
        myAlbum = (MyAlbum) getArguments().getSerializable("extra_data");
        FmAlbumDetailListFragment albumDetailFragment = FmAlbumDetailListFragment.
                newInstance(getReplaceLayoutId(), myAlbum, getArguments().getString("musicId"));
        return albumDetailFragment;
    }

    /**
     * Called by the child list after each page load with the album title, cover and total count.
     * When the album has no `getRecentAlbumName` value but the header has a title, the title and
     * cover are copied into `myAlbum`, which is then registered through
     * `RecentPlayManager.setPrepareRecentAlbum`.
     */
    @Override
    public void renderTitle(IAlbumHeaderInfo albumHeaderInfo, int audioCount) {
        super.renderTitle(albumHeaderInfo, audioCount);
        this.audioCount = audioCount;
        collectIconVisible();
        if (TextUtils.isEmpty(myAlbum.getRecentAlbumName())
                && !TextUtils.isEmpty(albumHeaderInfo.getHeaderAlbumTitle())) {
            Log.d("AlbumTitleTAG", "renderTitle() album = " + myAlbum);
            myAlbum.setName(albumHeaderInfo.getHeaderAlbumTitle());
            myAlbum.setCoverpath_l(albumHeaderInfo.getHeaderImageUrl());
            RecentPlayManager.setPrepareRecentAlbum(myAlbum);
        }
    }

    @Override
    public void onClick(View view) {
        // The left button goes straight to the activity's back handling, and the base click
        // handler is skipped.
        if (view.getId() == R.id.left_btn && getActivity() instanceof IMusicPlayerActivity) {
            ((IMusicPlayerActivity) getActivity()).onBackPressed();
        } else {
            super.onClick(view);
            if (view.getId() == R.id.iv_collection) {
                collectAlbum(myAlbum, String.valueOf(audioCount));
            }
        }
    }

    /**
     * Toggles collection state. The lookup uses `getAlbumItemAlbumId`, but removal uses
     * `getRecentAlbumId`. When the album is not stored, it is marked as stored with `musicNum` and
     * inserted or updated. Afterwards the icon is refreshed and custom broadcast 8 is sent with
     * null data.
     */
    public void collectAlbum(MyAlbum myAlbum, String musicNum) {
        boolean isCollected = albumDao.isStore(myAlbum.getAlbumItemAlbumId());
        if (!isCollected) {
            myAlbum.setStore(true);
            myAlbum.setMusicCount(musicNum);
            albumDao.insertOrUpdateStore(myAlbum);
        } else {
            albumDao.delete(myAlbum.getRecentAlbumId());
        }
        refreshCollect();
        notifyCustomBroadcast(8, null);
    }

    /**
     * Chooses the pressed or normal collect image from the current `AlbumDao` state rather than a
     * cached flag.
     */
    private void refreshCollect() {
        boolean isCollected = albumDao.isStore(myAlbum.getAlbumItemAlbumId());
        if (isCollected) {
            headerView.setCollectImageResource(R.mipmap.btn_music_collect_pressed);
        } else {
            headerView.setCollectImageResource(R.mipmap.btn_music_collect_normal);
        }
    }

    /**
     * For example, a count of 0 hides the button and 12 shows it.
     */
    private void collectIconVisible() {
        if(audioCount>0) {
            headerView.setCollectBtnVisible(View.VISIBLE);
        } else {
            headerView.setCollectBtnVisible(View.INVISIBLE);
        }
    }
}
