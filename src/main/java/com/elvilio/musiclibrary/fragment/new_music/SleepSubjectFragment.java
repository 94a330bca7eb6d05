/*
 * Pages through one sleep subject's entries from the server, eight per request, and opens the
 * chosen entry. onLoadingData requests the given page with the device's numeric language tag and
 * reports the parsed entries and total page count to the base list, or a failure; initData
 * triggers the first page. An album-type entry is converted into album cards and opens an album
 * list page; an audio-type entry opens the single-list page, which plays the entry's audio from
 * the data it already holds. The title bar text comes from the arguments and can be hidden.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvilio.cloudmusic.bean.Result;
import com.elvilio.cloudmusic.utils.AlbumCardItemDecoration;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.cloud.CategoryAlbumListNew;
import com.elvilio.musiclibrary.bean.cloud.SubjectManageInfo;
import com.elvilio.musiclibrary.bean.converter.Converter;
import com.elvilio.musiclibrary.fragment.common.BaseNetFragment;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.net.retrofit.ContentTask;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.elvilio.musiclibrary.view.MusicTitleView;
import com.elvilio.musiclibrary.view.new_music.SubjectItemView;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SleepSubjectFragment extends BaseNetFragment {
    public static final String TAG = SleepSubjectFragment.class.getSimpleName();
    /**
     * Number of entries asked for in each page request.
     */
    public static final int PAGE_SIZE = 8;
    public static final String ACTION_SUBJECT_ID = "ActionSubjectId";
    public static final String ACTION_SUBJECT_TITLE = "ActionSubjectTitle";
    public static final String ACTION_SHOW_TITLE = "ActionShowTitle";

    /**
     * Codes compared with an entry's type on click; an entry of any other type opens nothing.
     */
    public static final String TYPE_SUBJECT_AUDIO = "0";
    public static final String TYPE_SUBJECT_ALBUM = "1";
    private String mSubjectId;

    /**
     * Shows the title bar by default.
     */
    public static SleepSubjectFragment newInstance(String subjectId, String title, int replaceId) {
        return newInstance(subjectId, title, replaceId, true);
    }

    public static SleepSubjectFragment newInstance(String subjectId, String title, int replaceId, boolean showTitle) {
        Bundle args = new Bundle();
        args.putString(ACTION_SUBJECT_ID, subjectId);
        args.putString(ACTION_SUBJECT_TITLE, title);
        // Same key SearchFragment uses for its container id.
        args.putInt("replaceLayoutId", replaceId);
        args.putBoolean(ACTION_SHOW_TITLE, showTitle);
        SleepSubjectFragment fragment = new SleepSubjectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBase() {
        super.initBase();
        mSubjectId = getArguments().getString(ACTION_SUBJECT_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subject_item_musiclib;
    }

    @Override
    protected void initView() {
        super.initView();
        MusicTitleView titleView = (MusicTitleView) findViewById(R.id.titleView);
        titleView.setTitleText(getArguments().getString(ACTION_SUBJECT_TITLE));

        // Always present when built through newInstance.
        boolean showTitle = getArguments().getBoolean(ACTION_SHOW_TITLE);
        if (!showTitle)
            titleView.setVisibility(View.GONE);

        addToPageStackManager();
    }

    @Override
    protected void initData() {
        super.initData();
        loadFirstPage();
    }

    @Override
    public void onItemClick(int position, Object data) {
        super.onItemClick(position, data);
        // Only subject entries react to a click, after the base class has handled it.
        if (data instanceof SubjectManageInfo.PageList) {
            SubjectManageInfo.PageList page = (SubjectManageInfo.PageList) data;
            if (TYPE_SUBJECT_ALBUM.equals(page.getType())) {
                ArrayList<CategoryAlbumListNew.CategoryAlbumNew> pageList =
                        CommonManager.parseToList(new Converter<SubjectManageInfo.AlbumList, CategoryAlbumListNew.CategoryAlbumNew>() {
                            @Override
                            public CategoryAlbumListNew.CategoryAlbumNew convert(SubjectManageInfo.AlbumList o) {
                                CategoryAlbumListNew.CategoryAlbumNew newData = new CategoryAlbumListNew.CategoryAlbumNew();
                                newData.setId(o.getId());
                                newData.setName(o.getName());
                                newData.setDescription(o.getDescription());
                                newData.setImgUrl(o.getImgUrl());
                                return newData;
                            }
                        }, page.getAlbumList());


                // The album list page is titled with the entry's name.
                AlbumItemFragment fragment = AlbumItemFragment.newInstance(pageList, page.getName(), getReplaceLayoutId());
                startFragment(fragment);

            } else if (TYPE_SUBJECT_AUDIO.equals(page.getType())) {
                // The entry is passed whole, so its audio list is shown without a further request.
                SleepSingleListFragment fragment = SleepSingleListFragment.getInstance(page);
                startFragment(fragment);

            }
        }
    }

    @Override
    public void onLoadingData(final int pageIndex) {
        new ContentTask(getContext()) {
            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle handle) {
                // Arguments are the language tag, subject id, page size and the requested page
                // index.
                return handle.getSubjectManagementsInformation(CommonManager.getNumLanguageTag(SleepSubjectFragment.this.getContext()),
                        mSubjectId, PAGE_SIZE, pageIndex);
            }

            @Override
            protected void onRequestSuccess(String content) {
                SubjectManageInfo manageInfo = GsonHelper.fromJson(content, SubjectManageInfo.class);
                // An unparsable body or one without a page counts as a failure, so each of the
                // three callbacks ends in onLoadSuccess or onLoadFailure for this page.
                if (manageInfo != null && manageInfo.getPage() != null) {
                    SubjectManageInfo.Page page = manageInfo.getPage();
                    if (page != null) {
                        // The server's total page count tells the base list how many pages exist.
                        onLoadSuccess(page.getList(), pageIndex, page.getTotalPage());
                    } else {
                        onLoadFailure();
                    }
                } else {
                    onLoadFailure();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The base handling runs first, then the list is told this page failed.
                super.onFailure(call, t);
                onLoadFailure();
            }

            @Override
            protected void onRequestFailure(Result status) {
                super.onRequestFailure(status);
                onLoadFailure();
            }
        }.exec();
    }

    @Override
    public View getRecyclerItemView() {
        // Each row is drawn by a subject item view.
        return new SubjectItemView(getContext());
    }

    @NonNull
    @Override
    protected RecyclerView.ItemDecoration getRecyclerItemDecoration() {
        return new AlbumCardItemDecoration(getContext());
    }
}
