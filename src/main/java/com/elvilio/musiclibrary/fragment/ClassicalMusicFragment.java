/*
 * Album screen: an instance built with an album id requests that album's tracks through
 * ContentTask, reorders and converts them, and hands them to a ClassicalMusicListFragment while
 * the header shows the album details. getSubFragment creates the list fragment that the request
 * callback later refreshes, so the callback relies on it having already run.
 */
package com.elvilio.musiclibrary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.converter.Converter;
import com.elvilio.musiclibrary.bean.newbanner.MusicListResponse;
import com.elvilio.musiclibrary.fragment.banner.BaseHeaderFragment;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.net.retrofit.ContentTask;
import com.elvilio.musiclibrary.view.header.SimpleAlbumHeaderInfo;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ClassicalMusicFragment extends BaseHeaderFragment {

    private ClassicalMusicListFragment classicalMusicFrag;

    public static ClassicalMusicFragment getInstance(String albumId) {
        ClassicalMusicFragment fragment = new ClassicalMusicFragment();
        Bundle data = new Bundle(1);
        // Stored with putSerializable and read back with getString in initData, which works
        // because the value is a String.
        data.putSerializable("albumId", albumId);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classical_music_fragment_musiclib;
    }

    @Override
    protected void initData() {
        super.initData();
        headerView.getDescriptionTitle().setVisibility(View.VISIBLE);
        setDescriptionText("HelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHello");
        // Precondition: the fragment was made through getInstance, otherwise the arguments are
        // null.
        final String albumId = getArguments().getString("albumId");
        new ContentTask(getContext()) {
            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle handle) {
                return handle.getAlbumAudioList(albumId, 1, 50);
            }

            @Override
            protected void onRequestSuccess(String data) {
                // A null result from a failed parse leaves the screen unchanged.
                MusicListResponse response = BaseFragment.parse(data, MusicListResponse.class);
                if (response != null) {
                    MusicListResponse.Page page = response.getContent().getPage();
                    List<com.elvilio.musiclibrary.bean.newbanner.Music> orginMusicList = page.getList();
                    // move the first entry without a publish time to the front
                    int index = 0;
                    // Example: publish times "2001", "", "1999" stop the loop at index 1, so the
                    // second track moves to the front; if every track has a time, the loop ends at
                    // the list size, which is clamped to the last track, and that track is moved.
                    for (com.elvilio.musiclibrary.bean.newbanner.Music itemMusic : orginMusicList) {
                        if (TextUtils.isEmpty(itemMusic.getPublishtime())) {
                            break;
                        }
                        index++;
                    }
                    if (index >= orginMusicList.size()) {
                        index = orginMusicList.size() - 1;
                    }
                    // For an empty list the clamp gives -1, so the move has to stay behind this
                    // check.
                    if (!orginMusicList.isEmpty()) {
                        orginMusicList.add(0, orginMusicList.remove(index));
                    }
                    // Each server track is converted to the app's Music model before the list
                    // fragment is refreshed.
                    classicalMusicFrag.refreshClassicalMusic(
                            CommonManager.parseToList(new Converter<com.elvilio.musiclibrary.bean.newbanner.Music, com.elvilio.musiclibrary.bean.Music>() {
                                @Override
                                public com.elvilio.musiclibrary.bean.Music convert(com.elvilio.musiclibrary.bean.newbanner.Music music) {
                                    com.elvilio.musiclibrary.bean.Music itemMusic = new com.elvilio.musiclibrary.bean.Music();
                                    itemMusic.setId(music.getId());
                                    itemMusic.setPicpath_l(music.getImgUrl());
                                    itemMusic.setPath(music.getAudioUrl());
                                    itemMusic.setName(music.getName());
                                    itemMusic.setTitle(music.getArtist());
                                    itemMusic.setClassname(music.getArtist());
                                    itemMusic.setChineseintroduction(music.getDescription());
                                    itemMusic.setPublishtime(getPublishtime(music.getPublishtime()));
                                    // A song of the server, so it is listed with the downloaded music.
                                    itemMusic.setSourceType(1);
                                    return itemMusic;
                                }
                            }
                            , orginMusicList));

                    MusicListResponse.Album album = response.getContent().getAlbum();
                    // The header gets the album fields plus the page's count.
                    renderAlbum(album, page.getCount());
                }
            }
        }.exec();
    }

    /**
     * Keeps only the text before the first dash, so "1985-03-01" becomes "1985"; with no dash the
     * whole string is kept, and null or empty input gives "".
     */
    private String getPublishtime(String orginTime) {
        String result = "";
        if (!TextUtils.isEmpty(orginTime)) {
            int len = orginTime.indexOf("-");
            if (len != -1) {
                result = orginTime.substring(0, len);
            } else {
                result = orginTime;
            }
        }

        return result;
    }

    @Override
    protected Fragment getSubFragment() {
        // Stored so the request callback can push the converted list into it.
        classicalMusicFrag = new ClassicalMusicListFragment();
        return classicalMusicFrag;
    }

    private void renderAlbum(MusicListResponse.Album album, int count) {
        SimpleAlbumHeaderInfo info = new SimpleAlbumHeaderInfo();
        info.setAlbumTitle(album.getName());
        info.setAlbumImageUrl(album.getImgUrl());
        info.setDescription(album.getDescription());
        // The count fills the format placeholder of the episode-number string resource.
        String textNumber = String.format(getResources().getString(R.string.text_number_n_episode), count);
        info.setAttr3(textNumber);
        renderTitle(info, count);
    }
}
