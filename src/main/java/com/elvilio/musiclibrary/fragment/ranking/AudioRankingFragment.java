/*
 * Shows a song ranking page with a collapsible header. The song response and request id from the
 * arguments are passed to an AudioRankingListFragment, which becomes the base class's single pager
 * page. The response's data gives the header title, description and image. The page also registers
 * itself with the page stack manager once its views are set up.
 */
package com.elvilio.musiclibrary.fragment.ranking;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elvilio.musiclibrary.bean.newbanner.SubjectMusicResponse;
import com.elvilio.musiclibrary.view.header.IRankingHeaderInfo;

/**
 * Info: 排行榜歌曲列表
 */
public class AudioRankingFragment extends BaseRankingHeaderFragment {
    private SubjectMusicResponse subjectMusicResponse;

    public static AudioRankingFragment newInstance(SubjectMusicResponse subjectMusicResponse, String requestId) {
        Bundle args = new Bundle();
        args.putSerializable("subjectMusicResponse", subjectMusicResponse);
        args.putString("requestId", requestId);
        AudioRankingFragment fragment = new AudioRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Fragment getSubFragment() {
        // Assigns the field that the header callbacks in initData dereference. The request id is
        // not used here; it is only forwarded to the list fragment, which appends it to its list
        // tag.
        subjectMusicResponse = (SubjectMusicResponse) getArguments().getSerializable("subjectMusicResponse");
        String requestId = getArguments().getString("requestId");
        AudioRankingListFragment listFragment = AudioRankingListFragment.newInstance(subjectMusicResponse, requestId);
        return listFragment;
    }

    @Override
    protected void initData() {
        super.initData();
        renderTitle(new IRankingHeaderInfo() {
            @Override
            public String getName() {
                return subjectMusicResponse.getContent().getData().getName();
            }

            @Override
            public String getDescription() {
                return subjectMusicResponse.getContent().getData().getDescription();
            }

            @Override
            public String getImagePath() {
                return subjectMusicResponse.getContent().getData().getImgPath();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // Registration runs after the base has looked up the header, title bar and pager views and
        // attached the pager adapter.
        addToPageStackManager();
    }
}
