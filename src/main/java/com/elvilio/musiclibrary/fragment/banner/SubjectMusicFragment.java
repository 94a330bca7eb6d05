/*
 * Shows a subject's songs under the shared header, using data that was already loaded.
 * getSubFragment reads the response from the arguments into a field and passes it, with requestId,
 * to SubjectMusicListFragment. initView then builds header info from that field's name, image and
 * description and renders it. The field is assigned only in getSubFragment, so that call must come
 * before initView.
 */
package com.elvilio.musiclibrary.fragment.banner;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elvilio.musiclibrary.bean.newbanner.SubjectMusicResponse;
import com.elvilio.musiclibrary.view.header.IAlbumHeaderInfo;

public class SubjectMusicFragment extends BaseHeaderFragment {

    private SubjectMusicResponse subjectMusicResponse;

    public static SubjectMusicFragment getInstance(SubjectMusicResponse response, String requestId) {
        SubjectMusicFragment fragment = new SubjectMusicFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("extra_data", response);
        bundle.putString("requestId",requestId);//SubjectMusicListFragment用这个id组成列表标签
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        //初始化headerView,这个headerView是在父类定义的一个headerView
        final SubjectMusicResponse.Data subjectData =
                subjectMusicResponse.getContent().getData();
        // The header shows only the name, image and description; the three attribute lines return
        // null and the count passed is 0.
        renderTitle(new IAlbumHeaderInfo() {

            @Override
            public String getHeaderAlbumTitle() {
                return subjectData.getName();
            }

            @Override
            public String getHeaderImageUrl() {
                return subjectData.getImgPath();
            }

            @Override
            public String getHeaderAttr1(Context context) {
                return null;
            }

            @Override
            public String getHeaderAttr2(Context context) {
                return null;
            }

            @Override
            public String getHeaderAttr3(Context context) {
                return null;
            }

            @Override
            public String getHeaderDescription(Context context) {
                return subjectData.getDescription();
            }

        }, 0);
    }

    /**
     * 设置子Fragment
     *
     * @return
     */
    @Override
    protected Fragment getSubFragment() {
        // Caching the response here is what lets initView build the header afterwards.
        subjectMusicResponse = (SubjectMusicResponse) getArguments().getSerializable("extra_data");
        //获取传过来的requestId,传给子Fragment
        String requestId = getArguments().getString("requestId");
        return SubjectMusicListFragment.newInstance(subjectMusicResponse, requestId);
    }

}
