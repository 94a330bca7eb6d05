/*
 * Shows a network-loaded audio list: it calls loadFirstPage in initData, and each page request
 * runs through a ContentTask whose call and result handling are delegated to subclasses with that
 * page's index. Both the success and the request-failure paths reset mPageBean.isLoading before
 * delegating. Tapping a row converts all adapter items into Music objects and opens the player at
 * that row with the Net play type and this list's tag; the item-view click variant queues a
 * download instead. After each successful load, on a music change and on resume, the adapter's
 * selection follows the player's current position when the player's list tag equals this screen's
 * tag.
 */
package com.elvilio.musiclibrary.fragment.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.elvilio.cloudmusic.bean.Result;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.db.MusicDao;
import com.elvilio.musiclibrary.download.MusicDownloadManager;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.net.retrofit.ContentTask;
import com.elvilio.musiclibrary.utils.PixelUtil;
import com.elvilio.musiclibrary.view.common.MusicItemView;
import com.elvilio.musiclibrary.view.common.datainterface.IAudioPlayable;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public abstract class BaseAudioNetFragment extends BaseAudioTagFragment {

    /**
     * Used only by download to skip music whose id is already stored.
     */
    private MusicDao musicDao;
    private MusicDownloadManager downloadManager;

    @Override
    protected void initBase() {
        super.initBase();
        // Both helpers need the activity, so they are obtained here rather than at construction.
        musicDao = MusicDao.getDao(getActivity());
        downloadManager = MusicDownloadManager.getInstance(getActivity());
        // One dp in pixels, used below as the gap above each row.
        mDivLineWidth = PixelUtil.dp2px(1.0F, getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_audio_net_musiclib;
    }

    @Override
    protected void initData() {
        super.initData();
        loadFirstPage();
    }

    @Override
    protected void setItemDividerLine(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The first row gets no top offset, so gaps appear only between rows and not above the
        // list.
        if (parent.getChildAdapterPosition(view) != 0){
            outRect.top = mDivLineWidth;
        }
    }

    @Override
    public View getRecyclerItemView() {
        return new MusicItemView(getContext());
    }

    @Override
    public void onItemClick(int pos, Object object) {
        if (object instanceof IAudioPlayable) {
            // Every adapter item is converted, not only the tapped one, so the player gets the
            // whole page list; pos is passed unchanged as the start index and relies on the
            // converted list matching adapterDatas position for position.
            ArrayList<Music> musicList = CommonManager.parseToList(new CommonManager.AudioPlayableConverter(), adapterDatas);
            startMusicPlayerActivity(getActivity(), musicList, pos, PlayerManager.PlayType.Net, getAudioListTag());
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        // Items that are not playable are ignored, so a click on any other row type does nothing.
        Object object = adapterDatas.get(pos);
        if (object instanceof IAudioPlayable){
            downloadAudio((IAudioPlayable) object);
        }
    }

    @Override
    public void onLoadingData(final int pageIndex) {
        new ContentTask(getContext()){

            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle cloudMusicHandle) {
                // pageIndex is captured per task, so each request asks for the page it was created
                // for.
                return BaseAudioNetFragment.this.getCall(cloudMusicHandle, pageIndex);
            }

            @Override
            protected void onRequestSuccess(String result) {
                mPageBean.isLoading = false;
                // The subclass receives the raw response body together with the page index it
                // belongs to.
                BaseAudioNetFragment.this.onRequestSuccess(pageIndex, result);
                onMusicChange(""); // 此处的作用是更新该已经在播放音乐的状态
            }

            @Override
            protected void onRequestFailure(Result result) {
                mPageBean.isLoading = false;
                super.onRequestFailure(result);
                // Runs after ContentTask's own failure handling, so subclasses only add to it.
                BaseAudioNetFragment.this.onRequestFailure(result);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onLoadFailure(); // 网络异常走该回调
                super.onFailure(call, t);
            }
        }.setValidResultState(false).exec();
    }

    /**
     * Empty by default; subclasses override it to react to a failed result.
     */
    protected void onRequestFailure(Result result) {
    }

    /**
     * This tag identifies the list to the player and is compared with the player's play list tag
     * in updateMusicStatu.
     */
    protected abstract String getAudioListTag();

    public abstract Call<ResponseBody> getCall(CloudMusicHandle cloudMusicHandle, int pageIndex);

    protected abstract void onRequestSuccess(final int pageIndex, String result);

    @Override
    public String getListenPlayListTag() {
        return getAudioListTag();
    }

    @Override
    public void onMusicChange(String curMusicTag) {
        Log.i("FMAlbumTAG", "onMusicChange() recyclerAdapter = " + recyclerAdapter
                + "   type = " + PlayerManager.getPlayType() + "   playerManager.getPlayListTag() = " + playerManager.getPlayListTag() + "   getListenPlayListTag() = " + getListenPlayListTag()
                + "   curPos = " + playerManager.getCurrentPosition());
        super.onMusicChange(curMusicTag);
        updateMusicStatu();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMusicStatu();
    }

    /**
     * Example: with matching tags, current position 3 and 10 items, row 3 is selected; with
     * position 12, a different tag or no tag, the selection is cleared.
     */
    private void updateMusicStatu() {
        if (recyclerAdapter == null) return;
        // A null player tag counts as no match, so the equals call never runs on null.
        boolean isSameWithPlayList = playerManager.getPlayListTag() != null && playerManager.getPlayListTag().equals(getListenPlayListTag());
        boolean shouldNotify = true;
        if (isSameWithPlayList) {
            int curPos = playerManager.getCurrentPosition();
            if (curPos < recyclerAdapter.getItemCount()) {
                recyclerAdapter.setSingleSelected(curPos);
                shouldNotify = false;
            }
        }
        if (shouldNotify) {
            recyclerAdapter.notifyCancelSelected();
        }
    }

    protected void downloadAudio(IAudioPlayable iAudioPlayable){
        Music music = new CommonManager.AudioPlayableConverter().convert(iAudioPlayable);
        // Marks the converted music as source type 1 before the download is queued.
        music.setSourceType(1);
        download(music);
    }

    protected void download(Music music) {
        String toast;
        // Duplicates are detected by id: an existing entry only shows the "already in list" toast
        // and starts nothing.
        if (!musicDao.exist(music.getId())) {
            downloadManager.startDownload(music);
            toast = getString(R.string.text_has_already_been_added_to_the_download_list);
        } else {
            toast = getString(R.string.tip_exist_in_the_download_list);
        }
        showToast(toast);
    }
}
