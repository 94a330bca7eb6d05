/*
 * Shows a subject's songs straight from the response handed in, with no network call.
 * onLoadingData takes the list from that response and reports it as page 1 of 1. Because of this,
 * the network hooks getCall and onRequestSuccess are left empty. The list tag combines a fixed
 * prefix with requestId.
 */
package com.elvilio.musiclibrary.fragment.banner;

import android.os.Bundle;

import com.elvilio.musiclibrary.bean.newbanner.Music;
import com.elvilio.musiclibrary.bean.newbanner.SubjectMusicResponse;
import com.elvilio.musiclibrary.fragment.common.BaseAudioNetFragment;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.utils.PixelUtil;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 精选集
 */
public class SubjectMusicListFragment extends BaseAudioNetFragment {

    private SubjectMusicResponse subjectMusicResponse;
    private String mRequestId;

    public static SubjectMusicListFragment newInstance(SubjectMusicResponse response, String requestId) {

        Bundle args = new Bundle();
        args.putSerializable("extra_data", response);
        args.putString("requestId", requestId);
        SubjectMusicListFragment fragment = new SubjectMusicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBase() {
        super.initBase();
        subjectMusicResponse = (SubjectMusicResponse)
                getArguments().getSerializable("extra_data");
        //获取requestId
        mRequestId = getArguments().getString("requestId");

        // Divider width is 1dp converted to pixels for the current screen density.
        mDivLineWidth = PixelUtil.dp2px(1.0F, getContext());
    }

    @Override
    public void onLoadingData(int pageIndex) {
        //直接获取列表,然后再把列表传进去
        List<Music> audioList = subjectMusicResponse.getContent().getData().getList();
        // Reporting page 1 of 1 makes the whole list a single page, whatever pageIndex is
        // requested.
        onLoadSuccess(audioList, 1, 1);
    }

    @Override
    @Deprecated
    public Call<ResponseBody> getCall(CloudMusicHandle handle, int pageIndex) {
        return null;
    }

    @Override
    @Deprecated
    protected void onRequestSuccess(int pageIndex, String content) {

    }

    @Override
    protected String getAudioListTag() {
        // For example, requestId "42" gives "SubjectMusicListFragment42"; a null requestId gives
        // "SubjectMusicListFragmentnull" under Java string concatenation.
        return  "SubjectMusicListFragment" + mRequestId;
    }
}
