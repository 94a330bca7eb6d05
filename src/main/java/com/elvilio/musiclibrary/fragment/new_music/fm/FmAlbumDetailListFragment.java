/*
 * Loads an album's tracks page by page from the Ximalaya SDK, converts them to playable items for
 * the base list, and passes the title, cover and episode count to the parent
 * `FmAlbumDetailFragment`. When a music id argument is given, tracks are collected in `mTrackList`
 * and further pages are requested until the track with that id appears. The collected list and the
 * track's index are then handed to `PlayerManager`. Taps on a row open the track screen, and the
 * row's chip button queues a download. Row selection is refreshed after music changes, and the
 * whole list after download changes reported through the activity listener.
 */
package com.elvilio.musiclibrary.fragment.new_music.fm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.bean.MyAlbum;
import com.elvilio.musiclibrary.bean.converter.Converter;
import com.elvilio.musiclibrary.db.MusicDao;
import com.elvilio.musiclibrary.db.realm.helper.DownloadedFMAlbumHelper;
import com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable;
import com.elvilio.musiclibrary.download.MusicDownloadManager;
import com.elvilio.musiclibrary.fragment.common.BaseAudioTagFragment;
import com.elvilio.musiclibrary.fragment.search.SearchItemFragment;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.manager.ConverterManager;
import com.elvilio.musiclibrary.manager.RecentPlayManager;
import com.elvilio.musiclibrary.media.IMusicPlayerActivity;
import com.elvilio.musiclibrary.media.ModeReadyManager;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.net.XimalayaSDKUtils;
import com.elvilio.musiclibrary.utils.IDownloadChange;
import com.elvilio.musiclibrary.view.common.MusicItemView;
import com.elvilio.musiclibrary.view.common.datainterface.BaseAlbumClickable;
import com.elvilio.musiclibrary.view.common.datainterface.IAlbumItemViewRender;
import com.elvilio.musiclibrary.view.common.datainterface.IAudioPlayable;
import com.elvilio.musiclibrary.view.header.SimpleAlbumHeaderInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情内容拉取列表，子Fragment
 */

public class FmAlbumDetailListFragment extends BaseAudioTagFragment implements IDownloadChange {

    private MyAlbum mAlbum;
    /**
     * Tracks collected across pages. Tracks are added only when a music id was given, and the list
     * is passed to the player together with the target index.
     */
    private List<Track> mTrackList;
    private MusicDao musicDao;
    private MusicDownloadManager downloadManager;
    /**
     * Set only in `initBase` when `musicId` is non-empty, and cleared once the target track is
     * found.
     */
    private boolean isAutoLoadingMode = false;

    private String musicId;

    public static final String EXTRA_ALBUM = "extraAlbum";
    public static final String EXTRA_MUSIC_ID = "extraMusicId";

    public static FmAlbumDetailListFragment newInstance(int replaceLayoutId, MyAlbum album, String musicId) {
        Bundle args = new Bundle();
        args.putInt("replaceLayoutId", replaceLayoutId);
        args.putSerializable(EXTRA_ALBUM, album);
        args.putString(EXTRA_MUSIC_ID, musicId);
        FmAlbumDetailListFragment fragment = new FmAlbumDetailListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBase() {
        super.initBase();
        mAlbum = (MyAlbum) getArguments().getSerializable(EXTRA_ALBUM);
        musicId = getArguments().getString(EXTRA_MUSIC_ID);
        if (!TextUtils.isEmpty(musicId)) {
            isAutoLoadingMode = true;
        }
        musicDao = MusicDao.getDao(getActivity());
        downloadManager = MusicDownloadManager.getInstance(getActivity());
        mTrackList = new ArrayList<>();
        // Registers with the activity so that `onDownloadChange` can refresh the rows when a
        // download starts.
        if (getActivity() instanceof IMusicPlayerActivity) {
            ((IMusicPlayerActivity) getActivity()).setDownloadChangeListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_audio_net_musiclib;
    }

    @Override
    protected void initData() {
        super.initData();
        loadFirstPage();
        mTrackList.clear();
    }

    // 分页加载专辑音频，自动模式下会继续加载直到找到 musicId 对应的音频
    @Override
    public void onLoadingData(final int pageIndex) {
        Log.w("ximaAlbumListTag", "onLoadingData() pageIndex = " + pageIndex + "   musicId = " + musicId);
        // Requests one page of this album's tracks; the results and follow-up requests are all
        // handled in the callback.
        XimalayaSDKUtils.getXimalayaAlbumMusics(mAlbum.getId(), pageIndex, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                // The callback can arrive after the fragment has left its activity, and in that
                // case the page is dropped.
                if (getContext() == null || !isAdded()) {
                    return;
                }
                Log.i("ximaAlbumListTag", "onSuccess() pageIndex = " + pageIndex + "   musicId = "
                        + musicId  + "   isAutoLoadingMode = " + isAutoLoadingMode);
                renderTitleView(trackList);
                ArrayList<IAudioPlayable> audioPlayables =
                        CommonManager.parseToList(new ConverterManager.TrackToAudioPlayAbleConverter(),
                                trackList.getTracks());
                // The total page count is passed so the base list knows whether more pages exist.
                onLoadSuccess(audioPlayables, pageIndex, trackList.getTotalPage());


                // Auto mode trace: if page 1 lacks the id and `totalPage` is 3, page 2 is
                // requested and this call returns before `onMusicChange`. If the id is found at
                // combined index 25, the mode is cleared and the player gets `mTrackList` with
                // index 25. If the last page is reached without a match, the code falls through
                // and the mode stays on.
                if (isAutoLoadingMode) {
                    mTrackList.addAll(trackList.getTracks());
                    int index = FmAlbumDetailListFragment.getTrackIdIndex(mTrackList, musicId);
                    Log.i("ximaAlbumListTag", "onSuccess() index = " + index
                            + "   total = " + trackList.getTotalPage() + "   pageIndex = " + pageIndex);
                    if (index == -1) {
                        // The next page is requested only while its index does not exceed
                        // `totalPage`.
                        if (pageIndex + 1 <= trackList.getTotalPage()) {
                            onLoadingData(pageIndex + 1);
                            return;
                        }
                    } else {
                        isAutoLoadingMode = false;
                        PlayerManager playerManager = PlayerManager.getInstance(getContext());
                        Log.i("ximaAlbumListTag", "onSuccess() ximalayaList=" + (playerManager.getXimalayaMusicList() == null ?
                                "null" : playerManager.getXimalayaMusicList().size()));
                        // When a Ximalaya list already exists, it is replaced at the found index.
                        // Pause is then called if nothing was playing before the switch.
                        if (playerManager.getXimalayaMusicList() != null) {
                            boolean isPlaying = playerManager.isPlaying();
                            Log.i("ximaAlbumListTag", "onSuccess() isPlaying = " + isPlaying);
                            playerManager.setXimalayaTrackList(mTrackList, index);
                            if (!isPlaying) {
                                playerManager.pause();
                            }
                        } else {
                            // When there is no Ximalaya list yet, a new one is set with this
                            // album's tag so that `onMusicChange` can match it.
                            playerManager.setMusicList(mTrackList, index, true, getListenPlayListTag());
                        }
                    }
                } else if (!TextUtils.isEmpty(musicId)) {
                    mTrackList.addAll(trackList.getTracks());
                    int currentPosition = PlayerManager.getInstance(getContext()).getCurrentPosition();
                    boolean isPlaying = playerManager.isPlaying();
                    Log.i("ximaAlbumListTag", "onSuccess() else if isPlaying = " + isPlaying);
                    PlayerManager.getInstance(getContext())
                            .setMusicList(mTrackList, currentPosition, false, getListenPlayListTag());
                    if (!isPlaying) {
                        playerManager.pause();
                    }
                }

                // Refreshes the row highlight after every page that is not followed by an
                // automatic next-page request.
                onMusicChange("");

            }

            @Override
            public void onError(int i, String s) {
                onLoadFailure();
                // Reports the failure to the base list, then reinitialises the Ximalaya manager
                // before any later request.
                CommonManager.initXimalayaManager(getContext());
            }
        });
    }

    @Override
    public View getRecyclerItemView() {
        return new MusicItemView(getContext());
    }

    /**
     * Only the row's chip button starts a download; other views are ignored here.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.iv_chip_opt) {
            Object data = adapterDatas.get(position);
            if (data instanceof IAudioPlayable) {
                downloadAudio((IAudioPlayable) data);
            }
        }
    }

    /**
     * A row tap casts the item to `XimalayaSearchAudio` and records its album as the current
     * recent album. It turns every adapter item into a `Track`. It then opens the track screen at
     * the tapped position with a `MyAlbum` rebuilt from the clickable, whose tag is the tapped
     * audio id.
     */
    @Override
    public void onItemClick(int position, Object data) {
        if (data instanceof IAudioPlayable) {
            SearchItemFragment.XimalayaSearchAudio ximalayaSearchAudio
                    = (SearchItemFragment.XimalayaSearchAudio) data;
            BaseAlbumClickable albumClickable = ximalayaSearchAudio.getAlbumClickable();
            RecentPlayManager.setCurrentRecentAlbum(albumClickable);
            ArrayList<Track> trackArrayList = CommonManager.parseToList(new Converter<SearchItemFragment.XimalayaSearchAudio, Track>() {
                @Override
                public Track convert(SearchItemFragment.XimalayaSearchAudio ximalayaSearchAudio) {
                    return ximalayaSearchAudio.getTrack();
                }
            }, adapterDatas);
            MyAlbum myAlbum = new MyAlbum();
            myAlbum.setId(albumClickable.getAlbumId());
            myAlbum.setName(albumClickable.getAlbumName());
            myAlbum.setAlbumintroduce(albumClickable.getAlbumDescription());
            myAlbum.setCoverpath_l(albumClickable.getAlbumImagePath());
            myAlbum.setTag(ximalayaSearchAudio.getAudioId());
            Bundle bundle = new Bundle();
            bundle.putSerializable("extraMusicTable", myAlbum);
            ModeReadyManager.startTrackActivity(getActivity(), bundle
                            , trackArrayList , position, true, getListenPlayListTag());
        }
    }

    /**
     * A row is highlighted only when the play type is Ximalaya, the player's list tag equals this
     * album's id, and the current position is within the item count. For example, position 5 with
     * 3 items clears the selection.
     */
    @Override
    public void onMusicChange(String musicSymbol) {
        super.onMusicChange(musicSymbol);
        if (recyclerAdapter != null) {
            if (PlayerManager.getPlayType() == PlayerManager.PlayType.Ximalaya &&
                    (playerManager.getPlayListTag() != null &&
                            playerManager.getPlayListTag().equals(getListenPlayListTag()))) {
                int position = playerManager.getCurrentPosition();
                if (position < recyclerAdapter.getItemCount()) {
                    recyclerAdapter.setSingleSelected(position);
                    return;
                }
            }
            recyclerAdapter.notifyCancelSelected();
        }
    }

    /**
     * 设置标题
     */
    private void renderTitleView(TrackList trackList) {
        // Runs only when the parent is an `FmAlbumDetailFragment` and this fragment is added. The
        // total count is used both for the episode text and for the count that controls the
        // parent's collect button.
        if (getParentFragment() instanceof FmAlbumDetailFragment && isAdded()) {
            SimpleAlbumHeaderInfo albumHeaderInfo = new SimpleAlbumHeaderInfo();
            albumHeaderInfo.setAlbumTitle(trackList.getAlbumTitle());
            albumHeaderInfo.setAlbumImageUrl(trackList.getCoverUrlLarge());
            String episodeText = String.format(getResources()
                    .getString(R.string.text_number_n_episode), trackList.getTotalCount());
            albumHeaderInfo.setAttr3(episodeText);
            ((FmAlbumDetailFragment) getParentFragment())
                    .renderTitle(albumHeaderInfo, trackList.getTotalCount());
        }
    }

    /**
     * Linear scan that compares each track's data id, written as a decimal string, with `id`. For
     * example, ids [10, 42] with "42" give 1. It returns the first match, or -1 when nothing
     * matches, including when the list is empty or `id` is null.
     */
    public static int getTrackIdIndex(List<Track> trackTempList, String id) {
        int index = -1;
        int totalSize = trackTempList.size();
        for (int imusic = 0; imusic < totalSize; imusic++) {
            long currentDateId = trackTempList.get(imusic).getDataId();
            String currentIdStr = String.valueOf(currentDateId);
            if (currentIdStr.equals(id)) {
                index = imusic;
                break;
            }
        }
        return index;
    }

    /**
     * 下载
     */
    private void downloadAudio(IAudioPlayable track) {
        // Source type, album id and cover come from `mAlbum` first. For a `XimalayaSearchAudio`,
        // they are replaced by the values of its album clickable, which also supplies the class
        // name.
        Music music = new CommonManager.AudioPlayableConverter().convert(track);
        music.setSourceType(2);
        music.setAlbumId(mAlbum.getId());
        music.setAlbumCoverpath(mAlbum.getCoverpath_l());
        if (track instanceof SearchItemFragment.XimalayaSearchAudio) {
            SearchItemFragment.XimalayaSearchAudio ximalayaSearchAudio
                    = (SearchItemFragment.XimalayaSearchAudio) track;
            music.setSourceType(2);
            music.setAlbumId(ximalayaSearchAudio.getAlbumClickable().getRecentAlbumId());
            music.setClassname(ximalayaSearchAudio.getAlbumClickable().getRecentAlbumName());
            music.setAlbumCoverpath(ximalayaSearchAudio.getAlbumClickable().getRecentAlbumImagePath());
        }
        download(music);
    }

    /**
     * Copies the album's id, title and image into a `DownloadedFMAlbumTable` row. Because it is
     * stored with `insertOrUpdateByID`, saving the same album again updates its row.
     */
    public static void saveXimalayaAlbum(Context context, IAlbumItemViewRender albumItemViewRender) {
        DownloadedFMAlbumTable downloadedFMAlbumTable = new DownloadedFMAlbumTable();
        downloadedFMAlbumTable.setAlbumID(albumItemViewRender.getAlbumItemAlbumId());
        downloadedFMAlbumTable.setAlbumName(albumItemViewRender.getAlbumItemTitle());
        downloadedFMAlbumTable.setAlbumImageUrl(albumItemViewRender.getAlbumItemImagePath());
        DownloadedFMAlbumHelper.getInstance(context).insertOrUpdateByID(downloadedFMAlbumTable);
    }

    private void download(Music music) {
        String toast;
        // Duplicates are detected by music id. A new id starts the download, notifies the activity
        // and shows the "added" toast; a known id only shows the "already in list" toast.
        if (!musicDao.exist(music.getId())) {
            toast = getString(R.string.text_has_already_been_added_to_the_download_list);
            downloadManager.startDownloadSync(music);
            if (getActivity() instanceof IMusicPlayerActivity) {
                ((IMusicPlayerActivity) getActivity()).onDownloadChange(music);
            }
        } else {
            toast = getString(R.string.tip_exist_in_the_download_list);
        }
        showToast(toast);
    }

    @Override
    public String getListenPlayListTag() {
        // The album id serves as the play list tag that `onMusicChange` compares with the player's
        // tag; it is null when no album was passed.
        return mAlbum != null ? mAlbum.getId() : null;
    }

    @Override
    public void onDownloadChange(Music music) {
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

}
