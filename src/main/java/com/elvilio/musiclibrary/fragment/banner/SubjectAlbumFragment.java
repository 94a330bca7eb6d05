/*
 * Lists the albums of a subject response already fetched elsewhere and opens a detail page for the
 * tapped album. getInstance packs the response, a container layout id and a title flag into the
 * arguments. initView wires the ListView and title bar. initData reads the response back, sets
 * ranking mode for style 3, sets the title and fills the adapter. onItemClick picks the detail
 * page from the album's code.
 */
package com.elvilio.musiclibrary.fragment.banner;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.BannerAlbumAdapter;
import com.elvilio.musiclibrary.bean.MyAlbum;
import com.elvilio.musiclibrary.bean.newbanner.Album;
import com.elvilio.musiclibrary.bean.newbanner.SubjectAlbumResponse;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.fragment.new_music.fm.FmAlbumDetailFragment;
import com.elvilio.musiclibrary.view.MusicTitleView;

import java.util.ArrayList;
import java.util.List;

public class SubjectAlbumFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Album code that routes a tap to FmAlbumDetailFragment instead of AlbumFragment.
     */
    private static final String CODE_XIMALAYA = "ximalaya";
    private static final String TAG = SubjectAlbumFragment.class.getSimpleName();

    private ListView contentListView;
    private MusicTitleView titleView;
    private BannerAlbumAdapter mBannerAlbumAdapter;

    public static SubjectAlbumFragment getInstance(int replaceLayoutId, SubjectAlbumResponse subjectAlbumResponse, boolean titleViewShow) {
        SubjectAlbumFragment fragment = new SubjectAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("replaceLayoutId", replaceLayoutId);
        bundle.putBoolean("titleVisible", titleViewShow);
        // Stored as Serializable, so SubjectAlbumResponse must be serializable to travel in the
        // arguments.
        bundle.putSerializable("subjectAlbumResponse", subjectAlbumResponse);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SubjectAlbumFragment getInstance(int replaceLayoutId, SubjectAlbumResponse subjectAlbumResponse) {
        return getInstance(replaceLayoutId, subjectAlbumResponse, true);
    }

    @Override
    protected void initBase() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_banner_category_musiclib;
    }

    @Override
    protected void initView() {
        contentListView = (ListView) findViewById(R.id.listview_album_detail_list);
        contentListView.setOnItemClickListener(this);
        titleView = (MusicTitleView) findViewById(R.id.titleView);
//        设置是否显示标题栏
        if (getArguments().getBoolean("titleVisible", true)) {
            titleView.setVisibility(View.VISIBLE);
        }
        //添加到PageStackManager中
        addToPageStackManager();
    }

    @Override
    protected void initData() {
        SubjectAlbumResponse subjectAlbumResponse = (SubjectAlbumResponse) getArguments().getSerializable("subjectAlbumResponse");
        // The adapter starts empty and is attached even when the response is null, leaving an
        // empty list rather than none.
        mBannerAlbumAdapter = new BannerAlbumAdapter(getContext(),new ArrayList<Album>());
        // Style 3 switches the adapter into ranking mode; the null check short-circuits before
        // getContent is reached.
        if (subjectAlbumResponse != null && subjectAlbumResponse.getContent().getData().getStyle() == 3){
            mBannerAlbumAdapter.setRanking(true);
        }
        contentListView.setAdapter(mBannerAlbumAdapter);
        // With no response, the title keeps the layout's default and the list stays empty.
        if (subjectAlbumResponse != null) {
            String titleTxt = subjectAlbumResponse.getContent().getData().getName();
            titleView.setTitleText(titleTxt);
            List<Album> albumList = subjectAlbumResponse.getContent().getData().getList();
            initDatas(albumList);
        }

    }

    private void initDatas(List<Album> dataBean) {
        mBannerAlbumAdapter.setDataAndNotify(dataBean);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows come from mBannerAlbumAdapter, so each item is cast to Album.
        Album item = (Album) parent.getItemAtPosition(position);
        // Calling equals on the constant makes a null code fall through to the AlbumFragment
        // branch.
        if (CODE_XIMALAYA.equals(item.getCode())) {
            MyAlbum myAlbum = new MyAlbum();
            // Copies the banner album's id, name, cover and description into the MyAlbum shape
            // that FmAlbumDetailFragment takes; the description is also passed on its own.
            myAlbum.setId(item.getId());
            myAlbum.setName(item.getName());
            myAlbum.setCoverpath_l(item.getImgUrl());
            myAlbum.setAlbumintroduce(item.getDescription());
            FmAlbumDetailFragment fmAlbumDetailFragment = FmAlbumDetailFragment.newInstance(
                    getReplaceLayoutId(), myAlbum, item.getDescription());
            startFragment(fmAlbumDetailFragment);
        } else {
            // Every other code opens AlbumFragment with the id only, so its header begins with
            // DEFAULT_FILL_TEXT.
            AlbumFragment albumFragment = AlbumFragment.getInstance(item.getId());
            startFragment(albumFragment);
        }
    }
}
