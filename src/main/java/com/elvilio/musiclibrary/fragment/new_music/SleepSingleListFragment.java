/*
 * Header page for one audio-type sleep subject: the header shows the subject's name, image and
 * description with no extra attributes, and the sub fragment below lists the subject's audio.
 * getSubFragment reads the subject from the arguments into pageList, and the header callbacks read
 * pageList only when they are called, so they rely on getSubFragment having already run.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elvilio.musiclibrary.bean.cloud.SubjectManageInfo;
import com.elvilio.musiclibrary.fragment.banner.BaseHeaderFragment;
import com.elvilio.musiclibrary.view.header.IAlbumHeaderInfo;

public class SleepSingleListFragment extends BaseHeaderFragment {

    private SubjectManageInfo.PageList pageList;
    private static final String EXTRA_DATA = "ExtraData";

    /**
     * The bundle is sized for its one entry, the subject itself.
     */
    public static SleepSingleListFragment getInstance(SubjectManageInfo.PageList pageList) {
        SleepSingleListFragment fragment = new SleepSingleListFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable(EXTRA_DATA, pageList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        renderTitle(new IAlbumHeaderInfo() {
            @Override
            public String getHeaderAlbumTitle() {
                return pageList.getName();
            }

            @Override
            public String getHeaderImageUrl() {
                return pageList.getImgPath();
            }

            // The three attribute lines are left empty for this header.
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
                return pageList.getDescription();
            }
        }, 0);
    }

    @Override
    protected Fragment getSubFragment() {
        // The only place pageList is assigned; the same subject is handed to the list page.
        pageList = (SubjectManageInfo.PageList) getArguments().getSerializable(EXTRA_DATA);
        return SleepSingleListListFragment.newInstance(pageList);
    }
}
