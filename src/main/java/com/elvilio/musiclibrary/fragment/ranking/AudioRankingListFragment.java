/*
 * Lists the songs of one ranking without making a network request. The song list already held in
 * the passed response is reported to the base audio list fragment as a single loaded page.
 * Arguments are read in initBase, the first page is requested in initData, and each row is drawn
 * with a RankingAudioItemView.
 */
package com.elvilio.musiclibrary.fragment.ranking;

import android.os.Bundle;
import android.view.View;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.newbanner.Music;
import com.elvilio.musiclibrary.bean.newbanner.SubjectMusicResponse;
import com.elvilio.musiclibrary.fragment.common.BaseAudioNetFragment;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.utils.PixelUtil;
import com.elvilio.musiclibrary.view.common.RankingAudioItemView;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 排行榜歌曲列表
 */
public class AudioRankingListFragment extends BaseAudioNetFragment {
    /**
     * Prefix of the list tag. getAudioListTag appends the request id, so each request id gets its
     * own tag.
     */
    public static final String TAG_AUDIO_RANKING_LIST = "AudioRankingList";
    private SubjectMusicResponse subjectMusicResponse;
    private String mRequestId;

    public static AudioRankingListFragment newInstance(SubjectMusicResponse subjectMusicResponse, String requestId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("subjectMusicResponse", subjectMusicResponse);
        bundle.putString("requestId", requestId);
        AudioRankingListFragment fragment = new AudioRankingListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBase() {
        super.initBase();
        subjectMusicResponse = (SubjectMusicResponse) getArguments().getSerializable("subjectMusicResponse");
        mRequestId = getArguments().getString("requestId");
        // The divider line width is one dp converted to pixels for the current screen density.
        mDivLineWidth = PixelUtil.dp2px(1, getContext());
    }

    @Override
    protected void initData() {
        super.initData();
        loadFirstPage();
    }

    @Override
    protected void onRequestSuccess(int requestCode, String response) {

    }

    @Override
    public void onLoadingData(int page) {
        // The page number is ignored. The whole list from the response is passed at once with the
        // values 1 and 1, so every call reports the same songs.
        List<Music> data = subjectMusicResponse.getContent().getData().getList();
        onLoadSuccess(data, 1, 1);
    }

    @Override
    public Call<ResponseBody> getCall(CloudMusicHandle handle, int page) {
        // Returns no call, because the songs come from the response already held rather than from
        // a request.
        return null;
    }

    @Override
    protected String getAudioListTag() {
        // For a request id of "7" this gives "AudioRankingList7". A null request id gives
        // "AudioRankingListnull".
        return TAG_AUDIO_RANKING_LIST + mRequestId;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_audio_net_musiclib;
    }

    @Override
    public View getRecyclerItemView() {
        return new RankingAudioItemView(getContext());
    }
}
