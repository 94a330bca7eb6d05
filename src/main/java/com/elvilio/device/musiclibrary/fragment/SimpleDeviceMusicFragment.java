/*
 * Shows one medium's song list in a ListView, with a progress footer while loading. Rows are
 * selected by tap or by a tag matched against song paths. onLoadStart adds the footer and
 * onLoadCancel removes it. The start, pause and change callbacks all refresh the adapter's
 * selected and playing state, but only when the player's current play type equals this page's
 * getPlayType(). A tap stores the position, marks the row and reports it to the optional
 * item-selected listener.
 */
package com.elvilio.device.musiclibrary.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.elvilio.device.musiclibrary.DeviceAudio;
import com.elvilio.device.musiclibrary.R;
import com.elvilio.device.musiclibrary.adapter.IMusicListAdapter;
import com.elvilio.device.musiclibrary.adapter.SimpleMusicListAdapter;
import com.elvilio.device.musiclibrary.player.DevicePlayerManager;
import com.elvilio.device.musiclibrary.player.MusicCallback;
import com.elvilio.device.musiclibrary.player.PlayType;

import java.util.List;

/**
 * 设备音乐列表页: the song list of one medium with a loading footer while the lamp sends it; the
 * row of the song the lamp plays is highlighted when the player is on this page's list.
 */
public abstract class SimpleDeviceMusicFragment extends DeviceMusicBaseFragment
        implements MusicCallback, AdapterView.OnItemClickListener {

    protected ListView musicListLv;
    protected IMusicListAdapter adapter;
    protected String filterTag;
    /**
     * -1 means no song has been chosen on this page yet.
     */
    protected int prePosition = -1;
    private View footerView;
    private OnItemSelectedListener onItemSelectedListener;

    public abstract PlayType getPlayType();

    public abstract void onLoadPlayList();

    @Override
    protected void initBase() {
        // An adapter already given through setAdapter before initBase is kept, and only a missing
        // one is made.
        if (adapter == null) {
            adapter = new SimpleMusicListAdapter(getContext());
        }
    }

    @Override
    protected void initView() {
        musicListLv = (ListView) findViewById(R.id.lv_device_music);
        // One progress bar is made per view setup and is reused each time the footer is added or
        // removed.
        footerView = new ProgressBar(getContext());
        musicListLv.setAdapter(adapter);
        musicListLv.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        showPlayState();
    }

    protected void addFooterView() {
        // The count check keeps a second load start from adding the same footer twice.
        if (musicListLv != null && musicListLv.getFooterViewsCount() == 0) {
            // isSelectable false keeps the footer from being clicked, so positions reaching
            // onItemClick stay within the songs.
            musicListLv.addFooterView(footerView, null, false);
        }
    }

    protected void removeFooterView() {
        if (musicListLv != null) {
            musicListLv.removeFooterView(footerView);
        }
    }

    /**
     * 选中路径与 tag 相同的歌曲
     */
    protected void selectedByTag(List<DeviceAudio> musics, String tag) {
        // An empty or null tag selects nothing. Otherwise the first song whose path equals the tag
        // is selected and scrolled to, and the method stops there.
        if (!TextUtils.isEmpty(tag)) {
            for (int i = 0; i < musics.size(); i++) {
                if (tag.equals(musics.get(i).getPath())) {
                    prePosition = i;
                    adapter.setSelected(i);
                    musicListLv.setSelection(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // prePosition stores the tapped row before the listener is told, so the listener already
        // sees the new value.
        prePosition = position;
        adapter.setSelected(position);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(position, adapter.getItem(position));
        }
    }

    @Override
    public void onLoadStart() {
        addFooterView();
    }

    @Override
    public void onLoadCancel(int loaded, int total, List<? extends DeviceAudio> list) {
        removeFooterView();
    }

    @Override
    public void onMusicStart(String musicSymbol) {
        showPlayState();
    }

    @Override
    public void onMusicPause(String musicSymbol) {
        showPlayState();
    }

    @Override
    public void onMusicChange(String musicSymbol) {
        showPlayState();
    }

    private void showPlayState() {
        // Pages whose play type differs from the player's leave their highlight untouched, so
        // another list's playing index cannot mark a row here.
        if (adapter != null && DevicePlayerManager.getPlayType() == getPlayType()) {
            adapter.setSelected(playerManager.getCurrentPosition());
            adapter.setPlaying(playerManager.isPlaying());
        }
    }

    public void setFilterTag(String filterTag) {
        this.filterTag = filterTag;
    }

    public void setAdapter(SimpleMusicListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, DeviceAudio audio);
    }
}
