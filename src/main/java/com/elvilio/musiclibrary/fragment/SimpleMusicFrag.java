package com.elvilio.musiclibrary.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.IMusicListAdapter;
import com.elvilio.musiclibrary.adapter.expand.SlideExpandableListAdapter;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.media.MusicCallback;
import com.elvilio.musiclibrary.media.PlayerManager;

import java.util.List;

/**
 * Base for the track lists in a ListView (id music_list_lv): subclasses load their tracks in
 * onLoadPlayList and hand them to onLoadMusic; a tap plays the list from the tapped row, and the
 * row of the track the player is on for this list is marked, found by getFilter.
 */
public abstract class SimpleMusicFrag extends MusicBaseFragment implements MusicCallback,
        AdapterView.OnItemClickListener {

    protected ListView musicListLv;
    protected SlideExpandableListAdapter wrapAdapter;
    protected int prePosition = -1;
    protected boolean userClick;

    /**
     * Must return the same adapter on every call. The selection and playing marks go to whatever
     * this returns, while the list shows the adapter wired up in initView.
     */
    public abstract IMusicListAdapter getAdapter();

    public abstract PlayerManager.PlayType getPlayType();

    public abstract void onLoadPlayList();

    /**
     * The adapter the list shows, wrapping getAdapter() so a row can slide open; null shows the
     * plain adapter.
     */
    public SlideExpandableListAdapter getWrapAdapter() {
        // Called once, in initView. Returning null shows getAdapter() unwrapped and makes
        // closeExpandableAdapter do nothing.
        return new SlideExpandableListAdapter(getAdapter());
    }

    /**
     * The value that tells the playing track's row apart.
     */
    public String getFilter(Music music) {
        // Rows match on this value. A null never matches, and with duplicates the first row wins.
        return music.getId();
    }

    @Override
    protected void initBase() {
    }

    @Override
    protected void initView() {
        musicListLv = (ListView) findViewById(R.id.music_list_lv);
        // Made here, since some subclasses build their adapter after onCreate.
        wrapAdapter = getWrapAdapter();
        musicListLv.setAdapter(wrapAdapter != null ? wrapAdapter : getAdapter());
        musicListLv.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        onLoadPlayList();
    }

    public void closeExpandableAdapter() {
        if (wrapAdapter != null) {
            wrapAdapter.collapseLastOpen();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        userClick = true;
        // Collapses any open row before the player starts.
        closeExpandableAdapter();
        // prePosition keeps setSelected from running again for the row already marked.
        if (position != prePosition) {
            prePosition = position;
            getAdapter().setSelected(position);
        }
        startMusicPlayerActivity(getActivity(), getAdapter().getMusicList(), position, getPlayType(), getPlayListTag());
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoading(int index, int pager, List<? extends Music> musicList) {
    }

    @Override
    public void onLoadCancel(int state, int requestCode, List<? extends Music> musicList) {
    }

    @Override
    public void onLoadMusic(List<? extends Music> musics, int preIndex) {
        if (getAdapter() == null) {
            return;
        }
        getAdapter().setMusicList(musics);
        // Saved so that tapping the preselected row does not select it again; -1 means no row.
        prePosition = preIndex;
        getAdapter().setSelected(preIndex);
        // Marked as playing only when the player runs this fragment's list. getPlayListTag() must
        // not be null here.
        getAdapter().setPlaying(isOwnListPlaying());
    }

    private boolean isOwnListPlaying() {
        return getPlayListTag().equals(playerManager.getPlayListTag()) && playerManager.isPlaying();
    }

    /**
     * Marks the row of the player's current track, or none when the player is on another list.
     */
    private void updateSelected() {
        IMusicListAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        // Stays -1, clearing the mark, when the player has no track, is on another list, or finds
        // no matching row.
        int index = -1;
        Music current = playerManager.getCurrentMusic();
        if (current != null && getPlayListTag().equals(playerManager.getPlayListTag())) {
            String filter = getFilter(current);
            List<? extends Music> list = adapter.getMusicList();
            for (int i = 0; i < list.size(); i++) {
                if (filter != null && filter.equals(getFilter(list.get(i)))) {
                    index = i;
                    break;
                }
            }
        }
        prePosition = index;
        adapter.setSelected(index);
        adapter.setPlaying(index != -1 && playerManager.isPlaying());
    }

    @Override
    public void onMusicStart(String symbolId) {
        // Every player callback recomputes the mark from the player's own state; symbolId is not
        // read.
        updateSelected();
    }

    @Override
    public void onMusicPause(String symbolId) {
        updateSelected();
    }

    @Override
    public void onMusicChange(String symbolId) {
        updateSelected();
    }

    @Override
    public void onPlayListChange(String oldTag, String newTag) {
        updateSelected();
    }
}
