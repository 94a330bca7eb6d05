/*
 * Player screen built on BaseActivity: it fixes the layout, binds the player controls, the
 * playlist drawer and a pager whose page list holds a MusicProgressView, and routes clicks to
 * handlers that subclasses can override. Subclasses supply the list adapter and the IPlayerManager
 * through two abstract factories, which initBase calls before any later hook uses them. Playback
 * actions go through that IPlayerManager, while the rhythm toggle keeps its own checked state and
 * sends an effect value to DeviceCallbackImpl. The download and volume hooks are empty here, and
 * initVolume and initRhythmCheck let subclasses seed the controls with device values.
 */
package com.elvilio.musiclibrary.activity;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvilio.cloudmusic.view.CirclePageIndicator;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.SimpleMusicListAdapter;
import com.elvilio.musiclibrary.extra.DeviceCallbackImpl;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryManager;
import com.elvilio.musiclibrary.view.MusicProgressView;
import com.elvilio.musiclibrary.view.MusicTitleView;
import com.elvilio.musiclibrary.widget.SeekArc;
import com.elvilio.musiclibrary.widget.SlidingLayer;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("Convert2Diamond")
public abstract class BaseMusicPlayerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected static final String TAG = BaseMusicPlayerActivity.class.getSimpleName();

    /**
     * Supplied by getPlayerManager in initBase; initData and every playback handler dereference
     * it, so it must not be null.
     */
    protected IPlayerManager iPlayerManager;
    protected SimpleMusicListAdapter mAdapter;

    // 播放控制
    protected CirclePageIndicator mPageIndicator;
    protected TextView musicNameTv;
    protected TextView artistTv;
    protected TextView durationTv;
    protected ImageView playBtn;
    protected ImageView playmodeBtn;
    protected LinearLayout mRhythmLayout;
    protected TextView musicRhythmTv;
    protected ImageView mAnimImageView;
    protected ImageView downloadIv;
    protected SeekBar volumeSeekBar;
    protected View coverMusicView;
    protected MusicProgressView progressLayout;
    // 歌单
    protected SlidingLayer playListLayer;
    protected ListView playListLv;
    protected ViewPager mViewPager;
    protected ViewGroup rootMusicView;
    protected MusicTitleView titleView;
    /**
     * Image resource for the play mode, read in initData and shown on playmodeBtn.
     */
    protected int currentModeRes;
    /**
     * List index passed to skipTo when resuming; onPlayStateClick raises negative values to 0.
     */
    protected int currentPosition;

    /**
     * Pages served by MyPagerAdapter; initData adds the progress view to this list.
     */
    protected List<View> contentPageViews = new ArrayList<View>();
    protected AnimationDrawable rhythmAnim;
    /**
     * Rhythm toggle state; clicks flip it, and initRhythmCheck sets it from an effect value.
     */
    private boolean rhythmViewChecked = false;

    /**
     * 初始化基础类，加载基础类方法以及初始化Adapter
     */
    @Override
    public void initBase() {
        mAdapter = getMusicListAdapter();
        iPlayerManager = getPlayerManager();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_player_musiclib;
    }

    /**
     * 初始化UI绑定，绑定XML中的VIEW
     */
    @Override
    public void initUI() {
        rootMusicView = (ViewGroup) findViewById(R.id.music_play_activity_root);
        coverMusicView = findViewById(R.id.view_cover_play_activity);
        playListLayer = (SlidingLayer) findViewById(R.id.playlist_layer);
        playListLv = (ListView) findViewById(R.id.play_list);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mPageIndicator = (CirclePageIndicator) findViewById(R.id.pageIndicator);
        titleView = (MusicTitleView) findViewById(R.id.titleView);
        musicNameTv = (TextView) findViewById(R.id.tv_music_name);
        artistTv = (TextView) findViewById(R.id.tv_artist);
        durationTv = (TextView) findViewById(R.id.tv_duration2);
        playBtn = (ImageView) findViewById(R.id.iv_play_state);
        playmodeBtn = (ImageView) findViewById(R.id.iv_play_mode);
        mRhythmLayout = (LinearLayout) findViewById(R.id.linearlayout_rhythm);
        mAnimImageView = (ImageView) findViewById(R.id.imageview_anim);
        musicRhythmTv = (TextView) findViewById(R.id.tv_music_rhythm);
        downloadIv = (ImageView) findViewById(R.id.iv_downlaod);
        volumeSeekBar = (SeekBar) findViewById(R.id.seekbar_vol);
    }

    /**
     * 初始化数据，更新UI数据和网络数据的拉取
     */
    @Override
    public void initData() {

        // Relies on initBase having run first, since mAdapter and iPlayerManager come from it.
        playListLv.setAdapter(mAdapter);

        // Created here, before initListener attaches the seek-arc listener to it.
        progressLayout = new MusicProgressView(this);

        contentPageViews.add(progressLayout);

        mViewPager.setAdapter(new MyPagerAdapter());
        mPageIndicator.setViewPager(mViewPager);

        currentModeRes = iPlayerManager.getCurrentModeImgRes();
        playmodeBtn.setImageResource(currentModeRes);
    }

    /**
     * 初始化监听
     */
    @Override
    public void initListener() {
        playListLv.setOnItemClickListener(this);
        progressLayout.setOnSeekArcChangeListener(getOnSeekArcChangeListener());

        titleView.setOnClickListener(this);
        mRhythmLayout.setOnClickListener(this);
        downloadIv.setOnClickListener(this);

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only drags by the user change the device volume; a setProgress call from
                // initVolume does not reach setDeviceVolume.
                if (fromUser) {
                    setDeviceVolume(progress);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open playlist drawer and leaves the screen only when the drawer is
        // already closed.
        if (playListLayer.isOpened()) {
            playListLayer.closeLayer(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    /**
     * Dispatches by view id to the protected on*Click methods so subclasses can override single
     * actions; ids not listed here are ignored.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.left_btn) {
            onLeftBtnClick();
        } else if (viewId == R.id.iv_play_state) {
            onPlayStateClick();
        } else if (viewId == R.id.iv_next) {
            onNextClick();
        } else if (viewId == R.id.iv_pre) {
            onPreClick();
        } else if (viewId == R.id.iv_play_mode) {
            onPlayModeClick();
        } else if (viewId == R.id.iv_playlist) {
            onPlaylistClick();
        } else if (viewId == R.id.hide_btn) {
            onHideBtnClick();
        } else if (viewId == R.id.linearlayout_rhythm) {
            onLayoutRhythmClick();
        } else if (viewId == R.id.iv_downlaod) {
            onDownloadClick(view);
        }
    }

    /**
     * Returns false when the view's tag already reads true, and true after it marks the tag, swaps
     * the icon and calls downloadAudio. The tag makes a second click on the same view only show a
     * toast.
     */
    protected boolean onDownloadClick(View view) {
        boolean result = true;
        MusicLibraryManager.umengClickEvent(this, "song_download");
        if (view.getTag() != null && Boolean.valueOf(view.getTag().toString())) {
            showToast(R.string.tip_exist_in_the_download_list);
            result = false;
        } else {
            view.setTag(true);
            downloadIv.setImageResource(R.mipmap.btn_music_download_pressed);
            showToast(R.string.text_has_already_been_added_to_the_download_list);
            downloadAudio(view);
        }
        return result;
    }

    protected void onLayoutRhythmClick() {
        // The new state is used both to send the effect command and to redraw the view.
        rhythmViewChecked = !rhythmViewChecked;
        sendEffectCommand();
        updateRhythmView();
    }

    private void updateRhythmView() {
        if (rhythmViewChecked) {
            musicRhythmTv.setTextColor(getResources().getColor(R.color.cmr_music_rhythm_checked));
            mRhythmLayout.setBackgroundResource(R.drawable.cmr_cb_bg_active);
            mAnimImageView.setImageResource(R.drawable.cmr_ic_music_rhythm);
            setAnimSelected(true);
        } else {
            musicRhythmTv.setTextColor(getResources().getColor(R.color.cmr_music_rhythm_unchecked));
            mRhythmLayout.setBackgroundResource(R.drawable.cmr_cb_bg_inactive);
            mAnimImageView.setImageResource(R.drawable.cmr_ic_music_rhythm_close);
            setAnimSelected(false);
        }
    }

    protected void sendEffectCommand() {
        if (rhythmViewChecked) {
            // Checked sends effect 3 and unchecked sends 0, the same values that initRhythmCheck
            // reads back.
            DeviceCallbackImpl.getInstance().setEffect(3);
        } else {
            DeviceCallbackImpl.getInstance().setEffect(0);
        }
    }

    protected void onHideBtnClick() {
        playListLayer.closeLayer(true);
    }

    protected void onPlaylistClick() {
        MusicLibraryManager.umengClickEvent(this, "song_playlist");
        showPlaylist();
    }

    protected void onPlayModeClick() {
        MusicLibraryManager.umengClickEvent(this, "song_play_sequence");
        iPlayerManager.nextPlayMode();
    }

    protected void onPreClick() {
        MusicLibraryManager.umengClickEvent(this, "song_previous_song");
        List audioList = iPlayerManager.getAudioList();
        // With exactly one track, previous restarts it at 0 ms and resumes it if paused; a null
        // list or any other size goes to prev().
        if (audioList != null && audioList.size() == 1) {
            iPlayerManager.seekTo(0);
            if (!iPlayerManager.isPlaying()) {
                iPlayerManager.play();
            }
        } else {
            iPlayerManager.prev();
        }
    }

    protected void onNextClick() {
        MusicLibraryManager.umengClickEvent(this, "song_next_song");
        List audioList = iPlayerManager.getAudioList();
        // Same single-track rule as onPreClick: the track restarts at 0 ms instead of calling
        // next().
        if (audioList != null && audioList.size() == 1) {
            iPlayerManager.seekTo(0);
            if (!iPlayerManager.isPlaying()) {
                iPlayerManager.play();
            }
        } else {
            iPlayerManager.next();
        }
    }

    protected void onPlayStateClick() {
        MusicLibraryManager.umengClickEvent(this, "song_pause");
        if (iPlayerManager.isPlaying()) {
            iPlayerManager.pause();
        } else {
            // Resuming skips to currentPosition after raising negative values to 0; for example,
            // -1 becomes 0, so the first track plays.
            currentPosition = Math.max(currentPosition, 0);
            iPlayerManager.skipTo(currentPosition);
        }
    }

    protected void onLeftBtnClick() {
        finish();
    }

    protected void showPlaylist() {
        if (playListLayer.isOpened()) {
            playListLayer.closeLayer(true);
        } else {
            playListLayer.openLayer(true);
        }
    }

    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count follows contentPageViews, which holds the progress view added in
            // initData.
            return contentPageViews.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            container.addView(contentPageViews.get(position));
            // The page view itself is returned as the key object, which is why isViewFromObject
            // compares identity.
            return contentPageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view from the container; the view stays in contentPageViews.
            container.removeView((View) object);
        }
    }

    protected abstract SimpleMusicListAdapter getMusicListAdapter();

    protected abstract IPlayerManager getPlayerManager();

    protected void initRhythmCheck(int effect) {
        // Only effect 3 counts as checked; any other value unchecks the toggle, and the view is
        // redrawn in both cases.
        if (effect == 3) {
            rhythmViewChecked = true;
        } else {
            rhythmViewChecked = false;
        }
        updateRhythmView();
    }

    protected void setAnimSelected(boolean isRhythm) {
        if (isRhythm) {
            Drawable drawable = mAnimImageView.getDrawable();
            // A drawable that is not an animation is swapped for the rhythm animation, which is
            // cached in rhythmAnim and started only if it is not already running.
            if (!(drawable instanceof AnimationDrawable)) {
                mAnimImageView.setImageResource(R.drawable.cmr_anim_rhythm);
                rhythmAnim = (AnimationDrawable) mAnimImageView.getDrawable();
            }
            if (rhythmAnim != null && !rhythmAnim.isRunning()) {
                rhythmAnim.start();
            }
        } else {
            mAnimImageView.setImageResource(R.drawable.cmr_ic_music_rhythm_close);
        }
    }

    protected void changePlaybtn() {
        int resId;
        // While playing, the button shows cmr_selector_btn_play; while paused, it shows
        // cmr_selector_btn_pause.
        if (iPlayerManager.isPlaying()) {
            resId = R.drawable.cmr_selector_btn_play;
        } else {
            resId = R.drawable.cmr_selector_btn_pause;
        }
        playBtn.setImageResource(resId);
    }

    /**
     * Empty hook, called from onDownloadClick after the view has been tagged and its icon swapped.
     */
    protected void downloadAudio(View view) {

    }

    /**
     * Empty hook that receives the seek bar progress, 0 to 31, from user drags only.
     */
    protected void setDeviceVolume(int progress) {

    }

    protected void initVolume(boolean enableVolume, int currentVolume) {
        if (!enableVolume) {
            // INVISIBLE hides the volume row but keeps its space in the layout.
            findViewById(R.id.volume_layout).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.volume_layout).setVisibility(View.VISIBLE);
            // The bar range is 0 to 31, and currentVolume is passed through without any scaling.
            volumeSeekBar.setMax(31);
            volumeSeekBar.setProgress(currentVolume);
        }
    }

    protected SeekArc.OnSeekArcChangeListener getOnSeekArcChangeListener() {
        return new MusicProgressView.SimpleSeekArcChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                // Dividing by 1000 and multiplying back leaves the arc progress unchanged; for
                // example, progress 45000 gives 45.0, then 45000 ms for seekTo.
                iPlayerManager.seekTo((int) (((float) seekArc.getProgress() / 1000.0F) * 1000.0F));
            }
        };
    }

}
