/*
 * Lists the audio of one sleep subject from data already held in the arguments, with no network
 * request: onLoadingData hands the subject's audio list to the base class as a single page, and
 * getCall returns null. The subject is read in initBase, and both loading and the list tag depend
 * on it.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.os.Bundle;
import android.util.Log;

import com.elvilio.musiclibrary.bean.cloud.SubjectManageInfo;
import com.elvilio.musiclibrary.fragment.common.BaseAudioNetFragment;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SleepSingleListListFragment extends BaseAudioNetFragment {

    private SubjectManageInfo.PageList pageList;

    public static SleepSingleListListFragment newInstance(SubjectManageInfo.PageList pageList) {

        Bundle args = new Bundle();

        args.putSerializable("extra_data", pageList);
        SleepSingleListListFragment fragment = new SleepSingleListListFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBase() {
        super.initBase();
        // Key matches the one newInstance writes.
        pageList = (SubjectManageInfo.PageList) getArguments().getSerializable("extra_data");
    }

    @Override
    public void onLoadingData(int pageIndex) {
        if (pageList != null) {
            List<SubjectManageInfo.AudioList> audioList = pageList.getAudioList();
            // Reported as page 1 of 1 total, whatever pageIndex was asked for, so any call yields
            // the same full list.
            onLoadSuccess(audioList, 1, 1);
        } else {
            Log.e("MusicErrorTag", "SleepSingleListListFragment onLoadingData() pageList is Empty!");
        }
    }

    @Override
    public Call<ResponseBody> getCall(CloudMusicHandle handle, int pageIndex) {
        return null;
    }

    @Override
    protected void onRequestSuccess(int pageIndex, String content) {

    }

    @Override
    protected String getAudioListTag() {
        // One tag per subject id, so lists of different subjects are kept apart.
        return "SleepSingleListListFragment_" + pageList.getId();
    }
}
