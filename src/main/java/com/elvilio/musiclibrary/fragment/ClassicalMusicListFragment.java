/*
 * Shows a list of classical tracks that arrive from outside through refreshClassicalMusic, and
 * keeps the highlighted row in step with PlayerManager on resume and on each refresh. Tapping a
 * row opens the player screen with the whole list as a network playlist, but only after a network
 * check. A row's play button pauses the track, or hands the list to ModeReadyManager. A row's
 * download button queues the track unless MusicDao already has it. The adapter is created by
 * whichever of initView or refreshClassicalMusic runs first, and it is reused after that.
 */
package com.elvilio.musiclibrary.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.ClassicalMusicAdapter;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.db.MusicDao;
import com.elvilio.musiclibrary.download.MusicDownloadManager;
import com.elvilio.musiclibrary.media.ModeReadyManager;
import com.elvilio.musiclibrary.media.PlayerManager;

import java.util.List;

public class ClassicalMusicListFragment extends BaseFragment
            implements ClassicalMusicAdapter.OnItemShowAllButtonClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener
        ,ClassicalMusicAdapter.OnItemPlayButtonClickListener{
    /**
     * Reused once created, so its callbacks and data survive a rebuilt view; the list view only
     * gets it once data is present.
     */
    private ClassicalMusicAdapter musicAdapter;
    private ListView lvClassicalMusic;
    private PlayerManager playerManager;
    private MusicDownloadManager downloadManager;
    private Music currentMusic;
    private MusicDao musicDao;

    /**
     * Last list passed to refreshClassicalMusic, and null until then; row taps and play buttons
     * both hand this list to the player.
     */
    private List<Music> list;
    /**
     * Row last tapped or played; -1 until any row is chosen.
     */
    private int currentPosition = -1;
    /**
     * Passed as the playlist tag whenever this list is handed to the player.
     */
    private String tag = ClassicalMusicListFragment.class.getSimpleName();

    @Override
    protected void initBase() {
        playerManager = PlayerManager.getInstance(getActivity());
        downloadManager = MusicDownloadManager.getInstance(getActivity());
        musicDao = MusicDao.getDao(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classical_music_musiclib;
    }

    @Override
    protected void initView() {
        lvClassicalMusic = (ListView) findViewById(R.id.listview_album_detail_list);
        lvClassicalMusic.setOnItemClickListener(this);
        // The adapter is attached to the list when refreshClassicalMusic runs, so the list stays
        // empty until data arrives; data that came before the list view is attached here.
        if (musicAdapter == null) {
            musicAdapter = new ClassicalMusicAdapter(getActivity());
        } else {
            lvClassicalMusic.setAdapter(musicAdapter);
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Queues the download only when MusicDao has no record with the track's id, and shows a toast
     * for whichever case happened.
     */
    private void download(Music music) {
        String toastStr = "";
        // A network track, so it is listed with the downloaded music.
        music.setSourceType(1);
        if (!musicDao.exist(music.getId())) {
            toastStr = getString(R.string.text_has_already_been_added_to_the_download_list);
            downloadManager.startDownload(music);
        } else {
            toastStr = getString(R.string.tip_exist_in_the_download_list);
        }
        showToast(toastStr);
    }

    /**
     * Stores the new data, makes sure an adapter exists, wires the play, expand and download
     * callbacks, and syncs the highlight; it attaches the adapter only if the list view is already
     * built.
     */
    public void refreshClassicalMusic(List<Music> list) {
        this.list = list;
        if( musicAdapter == null ){
            musicAdapter = new ClassicalMusicAdapter(getActivity());
        }
        if(musicAdapter != null){//赋值
            musicAdapter.setMusicList(this.list);
            musicAdapter.setOnItemPlayButtonClickListener(this);
            musicAdapter.setOnItemShowAllButtonClickListener(this);
            musicAdapter.setOnDownloadButtonClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The clicked button carries its Music under the R.id.attach_data tag.
                            download((Music) view.getTag(R.id.attach_data));
                        }
                    });
        }
        updateUI();
        if (lvClassicalMusic != null) {
            lvClassicalMusic.setAdapter(musicAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    /**
     * Marks the row whose path matches the player's current track, with its playing state; does
     * nothing before both adapter and player exist, or when the player has no current track.
     */
    private void updateUI() {
        if (musicAdapter == null || playerManager == null) {
            return;
        }
        currentMusic = playerManager.getCurrentMusic();
        if(currentMusic != null){
            musicAdapter.setSelected(currentMusic.getPath(),
                    playerManager.isPlaying());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Stored before the network check, so the position is kept even when playback is refused.
        currentPosition = position;
        if(checkNetwork(true)){
            playMusic();
        }
    }

    private void playMusic() {
        startMusicPlayerActivity(getActivity(), list, currentPosition,
                PlayerManager.PlayType.Net, tag);
    }

    @Override
    public void onItemPlayButtonClick(View view, int position, boolean isPrePlaying) {
        // isPrePlaying is the row's state before the click: a playing row is paused, otherwise the
        // list is loaded from this position, and an empty or missing list loads nothing.
        if(isPrePlaying){
            playerManager.pause();
        }else if(list != null && !list.isEmpty()){
            showToast(R.string.tip_buffering);
            ModeReadyManager.setMusicList(getActivity(), list, position, PlayerManager.PlayType.Net,
                    true, tag);
        }
        // The highlight flips either way, e.g. a playing row 3 becomes a paused row 3.
        musicAdapter.setSelected(position, !isPrePlaying);
        currentPosition = position;
    }

    @Override
    public void OnItemShowAllButtonClick(View v, int selectedPosi, boolean flag_show_all) {
        if( musicAdapter != null ){
            // Passes the inverse of the flag, so an expanded row collapses and a collapsed row
            // expands.
            musicAdapter.setSelectedShowPosi(selectedPosi, !flag_show_all);
        }
    }
}
