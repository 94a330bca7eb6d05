/*
 * Drives an intro screen that plays one experience track at a time and lets the user rate its
 * timed sections. On setup it creates the player, shows a tip dialog and fetches a track list over
 * the network. The current track's description is parsed into Trace rows shown in a RecyclerView.
 * Player callbacks update the time labels, seek bar, highlighted row and buffering ring, and
 * auto-scroll the list unless it was touched in the last 10 seconds. When a track completes or the
 * user finishes, the ratings are averaged, reset and shown in a score dialog, and play time is
 * sent as analytics events.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.BaseActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.IntroActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.dialog.ExperienceFinishDialog;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.dialog.ExperienceSoundScoreDialog;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.dialog.ExperienceSoundTipDialog;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.net.ExperienceEntity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.net.IntroContentTask;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.net.IntroHandle;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player.SimpleMediaPlayer;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player.TrackEntity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player.core.Track;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.frags.BaseFragment;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.NetworkState;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.PageDurationHelper;
import com.elvilio.musiclibrary.utils.PixelUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.LVCircularRing;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.TitleView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.elvilio.musiclibrary.bean.converter.Converter;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.elvilio.musiclibrary.utils.StringFormatUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * One onClick serves both the title view and the play-state icon; only the iv_play_state and
 * right_btn1 ids are acted on.
 */
public class ExperienceSoundFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = ExperienceSoundFragment.class.getSimpleName();

    private SimpleMediaPlayer simpleMediaPlayer;

    private TextView tvMusicTitle;
    private TextView tvMusicArtist;
    private TextView tvMusicDesc;
    private ImageView ivPlayState;
    private LVCircularRing lvCircularRing;
    private TextView tvMusicProgress;
    private SeekBar seekBarMusicProgress;
    private TextView tvMusicTotal;
    private RecyclerView rvTrace;

    private ExperienceSoundTipDialog tipDialog;
    private ExperienceSoundScoreDialog scoreDialog;

    private TraceListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Wall-clock time in ms of the last touch on the trace list. It starts at 0, so auto-scroll is
     * allowed until the first touch.
     */
    private long lastTouchRvTime;
    /**
     * Progress of the current track in ms, taken from onProgressChange. It is zeroed by
     * renderPlayUI and by collectPlayDuration.
     */
    private int currentTrackProgress = 0;
    /**
     * Set by renderPlayUI and cleared by collectPlayDuration, so one track's play time is reported
     * at most once until a track is rendered again.
     */
    private String currentTrackName = null;

    private PageDurationHelper pageDurationHelper;

    /**
     * The progress listener is attached before any track list exists. Playback begins only from
     * the tip dialog's button or a later fetch with playNow true.
     */
    @Override
    protected void initBase() {
        //初始化播放器
        simpleMediaPlayer = new SimpleMediaPlayer(getContext());
        simpleMediaPlayer.setProgressListener(progressListener);

        showTipDialog();

        // Tracks time on this page under the "ui_music_test" key and is driven by onResume,
        // onPause and onDestroyView below.
        pageDurationHelper = new PageDurationHelper(this, "ui_music_test");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intro_experience_sound;
    }

    @Override
    protected void initView() {
        TitleView titleView = findViewById(R.id.titleView);
        // Status-bar padding is applied only on API 17 and up. The cast requires the host activity
        // to be a BaseActivity.
        if (Build.VERSION.SDK_INT >= 17) {
            titleView.getRootView().setPadding(0, ((BaseActivity) getActivity()).getStatusBarHeight(), 0, 0);
        }
        titleView.setOnClickListener(this);

        tvMusicTitle = findViewById(R.id.tv_music_title);
        tvMusicArtist = findViewById(R.id.tv_music_artist);
        tvMusicDesc = findViewById(R.id.tv_music_desc);
        ivPlayState = findViewById(R.id.iv_play_state);
        lvCircularRing = findViewById(R.id.lv_circular_ring);
        ivPlayState.setOnClickListener(this);
        tvMusicProgress = findViewById(R.id.tv_music_progress);
        seekBarMusicProgress = findViewById(R.id.seek_bar_music_progress);
        tvMusicTotal = findViewById(R.id.tv_music_total);
        rvTrace = findViewById(R.id.recyclerView);

        // Only the release of the thumb seeks, so dragging does not seek on every step.
        seekBarMusicProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar value is per-mille of the duration, as set in onProgressChange (30 s of
                // 120 s gives 250), and that same value is passed to seekToPercent.
                simpleMediaPlayer.seekToPercent(seekBar.getProgress());
            }
        });

        findViewById(R.id.btn_finish_audio_trying).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFinishDialog();
            }
        });

        // Returning false keeps the RecyclerView's own scrolling and item clicks working; the
        // listener only records the touch time.
        rvTrace.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.v(TAG, "rvTrace onTouch()");
                lastTouchRvTime = System.currentTimeMillis();
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        pageDurationHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        pageDurationHelper.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageDurationHelper.onDestroy();
    }

    @Override
    protected void initData() {
        // The immutable empty list is replaced in renderPlayUI through setSelectedIndex(list, -1).
        adapter = new TraceListAdapter(getContext(), Collections.EMPTY_LIST) {
            @Override
            protected void onItemClick(Trace trace, int position) {
                super.onItemClick(trace, position);
                // Trace time is in seconds and the player seeks in ms: time 75 seeks to 75000.
                int progress = trace.getTime();
                Log.v(TAG, "onItemClick()   progress = " + progress);
                simpleMediaPlayer.seekToTime(progress * 1000);
            }
        };
        layoutManager = new LinearLayoutManager(getContext());
        rvTrace.setLayoutManager(layoutManager);
        rvTrace.setAdapter(adapter);

        // The first fetch loads the track without starting it. The tip dialog's button later calls
        // play.
        requestNetworkMusics(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_state:
                // A missing current track means the fetch has failed or not yet finished, so fetch
                // again and play on success.
                if (simpleMediaPlayer.getCurrentTrack() == null) {
                    requestNetworkMusics(true);

                } else {
                    simpleMediaPlayer.toggle();
                }
                break;
            case R.id.right_btn1:
                // Reports the skipped track's play time before next(), because rendering the next
                // track zeroes the progress.
                collectPlayDuration(currentTrackName, currentTrackProgress);
                simpleMediaPlayer.next();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the ring animation before the player is released.
        updateBuffering(false);

        collectPlayDuration(currentTrackName, currentTrackProgress);
        Log.d(TAG, "onDestroy()");
        simpleMediaPlayer.release();
    }

    /**
     * Called when the network returns. It pops the no-network fragment that the tip dialog put on
     * the child back stack, then refetches and plays at once.
     */
    public void onIncomingNetwork() {
        Log.v(TAG, "onIncomingNetwork() count = " + getChildFragmentManager().getBackStackEntryCount());
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
        }
        requestNetworkMusics(true);
    }

    /**
     * Each callback returns early once the fragment is detached from its activity. Progress and
     * duration arrive in ms: progress 65000 of 200000 shows 325 on the bar and looks up the row
     * for second 65.
     */
    private SimpleMediaPlayer.ProgressListener progressListener = new SimpleMediaPlayer.ProgressListener() {
        @Override
        public void onProgressChange(int progress, int duration, boolean isBuffering) {
            if (getActivity() == null) {
                return;
            }
            String progressText = StringFormatUtil.formatDuration(progress);
            String durationText = StringFormatUtil.formatDuration(duration);

            currentTrackProgress = progress;

            tvMusicProgress.setText(progressText);
            tvMusicTotal.setText(durationText);
            seekBarMusicProgress.setProgress(progress * 1000 / duration);

            updateViewScroll(progress);
            updateBuffering(isBuffering);
        }

        @Override
        public boolean onPlayComplete(Track track) {
            if (getActivity() == null) {
                return true;
            }
            // The completed track's name is read from the callback argument, not from
            // currentTrackName.
            collectPlayDuration(track.getTrackName(), currentTrackProgress);

            // calcSummaryScore also zeroes every grade, so the next track or the next play starts
            // unrated.
            float summaryScore = calcSummaryScore(adapter.traceList);
            Log.v(TAG, "onPlayComplete() track = " + track + "   summaryScore = " + summaryScore);
            showScoreDialog(summaryScore);
            return false;
        }

        @Override
        public void onPlayChange(Track track) {
            if (getActivity() == null) {
                return;
            }
            Log.v(TAG, "onPlayChange() track = " + track);

            // Shows the new track's text and traces and resets its progress. The ring stays on
            // until a progress or buffering callback reports otherwise.
            renderPlayUI(track);

            updateBuffering(true);
        }

        @Override
        public void onPlayStart() {
            if (getActivity() == null) {
                return;
            }
            ivPlayState.setImageResource(R.mipmap.guide_icon_music_pause);
        }

        @Override
        public void onPlayPause() {
            if (getActivity() == null) {
                return;
            }
            ivPlayState.setImageResource(R.mipmap.guide_icon_music_play);
        }

        @Override
        public void onBufferingChange(boolean isBuffering) {
            updateBuffering(isBuffering);
        }
    };

    /**
     * Ending the trial pauses playback, reports play time so far and shows the average of the
     * ratings given.
     */
    private void showFinishDialog() {
        ExperienceFinishDialog finishDialog = new ExperienceFinishDialog(getActivity()) {
            @Override
            protected void onFinishExperience() {
                simpleMediaPlayer.pause();

                collectPlayDuration(currentTrackName, currentTrackProgress);

                float summaryScore = calcSummaryScore(adapter.traceList);
                Log.v(TAG, "onFinishExperience()   summaryScore = " + summaryScore);
                showScoreDialog(summaryScore);
            }
        };
        finishDialog.show();
    }

    /**
     * A single tip dialog is kept and reused. Because it cannot be cancelled, the user must press
     * its button to continue.
     */
    private void showTipDialog() {
        Log.v(TAG, "showTipDialog() tipDialog = " + tipDialog);
        if (tipDialog == null) {
            tipDialog = new ExperienceSoundTipDialog(getContext()) {
                @Override
                protected void onClickKnow() {
                    if (getActivity() == null) {
                        return;
                    }
                    // Without a network, NoneNetworkIntroFragment is put into the tip container on
                    // the "TipStack" back stack, and onIncomingNetwork later pops it.
                    if (NetworkState.isAvailable(getContext())) {
                        simpleMediaPlayer.play();

                    } else {
                        getChildFragmentManager().beginTransaction()
                                .replace(R.id.layout_experience_sound_tip, new NoneNetworkIntroFragment())
                                .addToBackStack("TipStack")
                                .commit();
                    }
                }
            };
            tipDialog.setCancelable(false);
        }
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    public void showScoreDialog(float summaryScore) {
        // The analytics event fires only when the average is above 0, meaning at least one section
        // got a rating.
        if (summaryScore > 0f) {
            //打分界面弹出
            MobclickAgent.onEvent(getActivity(), "guide_score");
        }
        // The dialog is built lazily. Its dismiss listener clears the field, so the next call
        // builds a fresh dialog.
        if (scoreDialog == null) {
            scoreDialog = new ExperienceSoundScoreDialog(getContext()) {
                @Override
                protected void onScoreFinish() {
                    if (getActivity() == null) {
                        return;
                    }
                    // Scoring done moves the player to its next track.
                    simpleMediaPlayer.next();
                }

                @Override
                protected void onGotoMainActivity() {
                    if (getActivity() == null) {
                        return;
                    }
                    ((IntroActivity) getActivity()).onClickNextStep(2);
                }
            };
            scoreDialog.setCancelable(false);
            // The rating is set again before each show, so a dialog that still exists shows the
            // new score.
            scoreDialog.setRatingBar(summaryScore);
            scoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    scoreDialog = null;
                }
            });
        }
        if (!scoreDialog.isShowing()) {
            scoreDialog.setRatingBar(summaryScore);
            scoreDialog.show();
        }
    }

    /**
     * Fetches the experience track list. A start shows the ring, and each failure path hides it
     * through onRequestMusicFailure. On success only index 0 is rendered, while the whole list
     * goes to the player.
     */
    private void requestNetworkMusics(final boolean playNow) {
        new IntroContentTask(getActivity(), false) {
            @Override
            public Call<ResponseBody> getCall(IntroHandle confHandle) {
                return confHandle.getExperienceMusicList("be1a7076723d4b938679b3fd14d39952");
            }

///////////////////////////////////////////////////////////////////////////////////////////////////
// Http方法回调

            @Override
            protected void onHttpStart() {
                super.onHttpStart();

                updateBuffering(true);
            }

            @Override
            protected void onRequestSuccess(String content) {
                ExperienceEntity entity = GsonHelper.fromJson(content, ExperienceEntity.class);
                if (entity == null) {
                    onRequestMusicFailure(false, "数据解析异常！");

                } else {
                    // Any status other than "0" is treated as a server-side failure.
                    if (!"0".equals(entity.getContent().getResult().getStatus())) {
                        onRequestMusicFailure(false, "数据异常！");

                    } else {
                        List<ExperienceEntity.Music> musicList = entity.getContent().getData().getList();
                        // A null or empty list counts as failure, which also lets
                        // playMusicByPlayer read index 0.
                        if (musicList == null || musicList.size() <= 0) {
                            onRequestMusicFailure(false, "没有资源！");

                        } else {
                            playMusicByPlayer(musicList, 0, playNow);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                onRequestMusicFailure(true, "网络请求失败！");
            }
        }.exec();
    }

    /**
     * Only logs the reason and stops the buffering ring; playback state and dialogs are left as
     * they are.
     */
    private void onRequestMusicFailure(boolean networkProblem, String desc) {
        Log.w(TAG, "onRequestMusicFailure() message = " + desc);

        updateBuffering(false);
    }

    /**
     * Converts ms to whole seconds and highlights the row whose time range holds it. When no row
     * matches (-1), the highlight stays as it was.
     */
    private void updateViewScroll(long progress) {

        int position = getScrollIndex(adapter.traceList, progress / 1000);
        if (position != -1) {
            adapter.setSelectedIndex(position);

            // Scrolls only when the row sits at or beyond the first or last visible position, and
            // no touch happened in the last 10000 ms. For example, a touch 4 s ago blocks
            // scrolling.
            if (position <= layoutManager.findFirstVisibleItemPosition() || position >= layoutManager.findLastVisibleItemPosition()) {
                //用户10秒内未触摸列表时，滚动到当前播放的位置
                if (System.currentTimeMillis() - lastTouchRvTime > 10000) {
                    layoutManager.smoothScrollToPosition(rvTrace, null, position);
                }
            }
        }
    }

    /**
     * Each row covers the half-open range from its time to the next row's time, and the last row
     * has no upper bound. With times 0, 30, 90: second 45 gives 1, second 120 gives 2. If the
     * first time is 10, second 5 gives -1. Times are expected in ascending order; otherwise the
     * first matching range wins.
     */
    private int getScrollIndex(List<Trace> traceList, long progress) {
        int size = traceList.size();
        for (int i = 0; i < size; i++) {
            Trace trace = traceList.get(i);
            int minStartTime = trace.getTime();
            int maxStartTime = i + 1 >= size ? Integer.MAX_VALUE : traceList.get(i + 1).getTime();
            if (progress >= minStartTime && progress < maxStartTime) {
                return i;
            }
        }
        return -1;
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
// 播放器相关的方法

    private void playMusicByPlayer(List<ExperienceEntity.Music> musicList, int playIndex, boolean playNow) {
        List<TrackEntity> trackList = parseMusicList(musicList);

        renderPlayUI(trackList.get(playIndex));

        simpleMediaPlayer.setTrackList(trackList, playIndex, playNow);
    }

    /**
     * Maps each server entry to a TrackEntity field by field. The description carries the JSON
     * that renderPlayUI reads.
     */
    private List<TrackEntity> parseMusicList(List<ExperienceEntity.Music> musicList) {
        return CommonManager.parseToList(new Converter<ExperienceEntity.Music, TrackEntity>() {
            @Override
            public TrackEntity convert(ExperienceEntity.Music value) {
                TrackEntity entity = new TrackEntity();
                entity.setTrackName(value.getName());
                entity.setTrackArtist(value.getArtist());
                entity.setTrackAudioUrl(value.getAudioUrl());
                entity.setTrackDescription(value.getDescription());
                entity.setTrackImage(value.getImgUrl());
                return entity;
            }
        }, musicList);
    }

    /**
     * Resets the progress display and tracking fields for a new track, then reads the trace list
     * from the description as JSON with "abstract" and "musicList" keys. If the description is
     * missing or malformed, an exception is logged and the previous abstract and trace list stay
     * on screen; a trace list that cannot be parsed shows none.
     */
    private void renderPlayUI(Track track) {
        tvMusicTitle.setText(track.getTrackName());
        tvMusicArtist.setText(track.getTrackArtist());

        // The new track's name is recorded, and its progress restarts at 0 for the next
        // collectPlayDuration.
        currentTrackName = track.getTrackName();
        currentTrackProgress = 0;

        tvMusicProgress.setText("00:00");
        tvMusicTotal.setText("00:00");
        seekBarMusicProgress.setProgress(0);

        try {
            JSONObject json = new JSONObject(track.getTrackDescription());
            String musicDesc = json.getString("abstract");
            tvMusicDesc.setText(musicDesc);
            String listJson = json.getString("musicList");
            List<Trace> now = GsonHelper.fromJsonArray(listJson, Trace.class);
            // Index -1 leaves no row highlighted until the first progress callback selects one.
            // The list is replaced and always redrawn.
            adapter.setSelectedIndex(now != null ? now : Collections.<Trace>emptyList(), -1);
            if (now != null && now.size() > 0) {
                // Jumps back to the top for the new trace list, with no animation.
                rvTrace.scrollToPosition(0);
            }

        } catch (Exception e) {
            Log.w(TAG, "renderPlayUI() JSONException", e);
        }
    }


    /**
     * Last state applied to the ring, so repeated calls with the same value do nothing. While the
     * ring view is still null, calls are ignored and the state is not recorded.
     */
    private boolean currentHasBuffering = false;
    private void updateBuffering(boolean buffering) {
        if (currentHasBuffering == buffering || lvCircularRing == null) {
            return;
        }
        currentHasBuffering = buffering;

        if (buffering) {
            lvCircularRing.setVisibility(View.VISIBLE);
            lvCircularRing.startAnim();
        } else {
            lvCircularRing.setVisibility(View.INVISIBLE);
            lvCircularRing.stopAnim();
        }
    }

    /**
     * Sends one analytics event when there is a name and positive progress. Progress is cut to
     * whole seconds and turned back into ms, so 65432 is sent as "65000". The name and progress
     * are cleared in every case, so a second call reports nothing.
     */
    private void collectPlayDuration(String name, int duration) {
        Log.v(TAG, "collectPlayDuration() trackName = " + name + "   duration = " + duration);
        if (!TextUtils.isEmpty(name) && duration > 0) {
            int times = duration / 1000;
            Map<String, String> map = new HashMap<>();
            map.put("name", name);
            map.put("duration", "4");
            map.put("__ct__", String.valueOf(times * 1000));
            MobclickAgent.onEvent(getActivity(), "music_single", map);
            Log.d("PageDurationHelper", "collectPlayDuration() trackName = " + name + "   duration = " + times);
        }
        currentTrackName = null;
        currentTrackProgress = 0;
    }

    /**
     * Averages only grades above 0, and the loop resets every grade to 0 in place. Grades 4, 0 and
     * 3 give 3.5; calling again right away returns 0.
     */
    protected float calcSummaryScore(List<Trace> traceList) {
        float total = 0;
        int count = 0;
        for (Trace trace : traceList) {
            Log.v(TAG, "calcSummaryScore() grade = " + trace.getGrade());
            if (trace.getGrade() > 0f) {
                total += trace.getGrade();
                count++;
            }
            trace.setGrade(0f);
        }
        Log.v(TAG, "calcSummaryScore() total = " + total + "   totalNumber = " + count);
        return count > 0 ? total / count : 0;
    }

    /**
     * The fragment reads traceList directly and overrides onItemClick in initData to seek. Each
     * row's position is kept in its view tag, which onClick reads.
     */
    public class TraceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        private LayoutInflater inflater;
        /**
         * This starting list is always replaced by the constructor argument.
         */
        private List<Trace> traceList = new ArrayList<>(1);
        private int selectedIndex = -1;

        public TraceListAdapter(Context context, List<Trace> traceList) {
            this.inflater = LayoutInflater.from(context);
            this.traceList = traceList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = inflater.inflate(R.layout.item_intro_try_audio, parent, false);
            rootView.setOnClickListener(this);
            return new ViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bindHolder(traceList.get(position), position);
            // Stores the position for onClick. It is refreshed on every bind, so recycled views
            // report the row they now show.
            viewHolder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return traceList.size();
        }


        /**
         * Redraws only when the index changes, so per-tick progress updates within one row cause
         * no rebinds.
         */
        public void setSelectedIndex(int selectedItem) {
            if (selectedIndex != selectedItem) {
                selectedIndex = selectedItem;
                notifyDataSetChanged();
            }
        }

        /**
         * Always redraws, because the list itself has been replaced.
         */
        public void setSelectedIndex(List<Trace> traceList, int selectedItem) {
            this.traceList = traceList;
            if (selectedIndex != selectedItem) {
                selectedIndex = selectedItem;
            }
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            Integer position = (Integer) v.getTag();
            onItemClick(traceList.get(position), position);
        }

        protected void onItemClick(Trace trace, int selectedItem) {
            Log.v(TAG, "onItemClick() position = " + selectedItem + "   trace = " + trace);
        }

        /**
         * Formats seconds as zero-padded mm:ss with no cap on minutes: 125 gives "02:05", and 6000
         * gives "100:00".
         */
        private String parseTime(int seconds) {
            int minute = seconds / 60;
            int second = seconds % 60;
            return (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTime;
            private View viewDot;
            private TextView tvTitle;
            private TextView tvDescription;
            private SimpleRatingBar ratingBar;
            private TextView tvScoreText;
            private TextView tvScore;

            public ViewHolder(View itemView) {
                super(itemView);

                tvTime = itemView.findViewById(R.id.tv_time);
                viewDot = itemView.findViewById(R.id.view_dot);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvDescription = itemView.findViewById(R.id.tv_description);
                ratingBar = itemView.findViewById(R.id.ratingBar);
                ratingBar.setOnRatingBarChangeListener(onRatingBarChangeListener);
                tvScoreText = itemView.findViewById(R.id.tv_score_text);
                tvScore = itemView.findViewById(R.id.tv_score);
            }

            /**
             * Only user changes are stored. Calls to setRating from bindHolder pass fromUser false
             * and are ignored. The tag keyed tag_is_playing holds this row's score view, and
             * tag_is_showall holds its position, both set in bindHolder.
             */
            SimpleRatingBar.OnRatingBarChangeListener onRatingBarChangeListener = new SimpleRatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                    if (fromUser && simpleRatingBar.getTag(R.id.tag_is_playing) != null) {
                        TextView tvScore = (TextView) simpleRatingBar.getTag(R.id.tag_is_playing);
                        int position = (int) simpleRatingBar.getTag(R.id.tag_is_showall);
                        Log.v(TAG, "onRatingChanged() rating = " + rating + "   tvScore = " + tvScore + "   position = " + position);
                        tvScore.setText(IntroActivity.getGradeText(getContext(), rating));
                        // The rating is written into the shared Trace, and calcSummaryScore later
                        // reads it from there.
                        traceList.get(position).setGrade(rating);
                    }
                }
            };

            /**
             * Holders are recycled, so both branches set every colour, size and star style.
             * Otherwise a row highlighted earlier would keep its look.
             */
            public void bindHolder(Trace trace, int position) {
                tvTime.setText(parseTime(trace.getTime()));
                tvTitle.setText(trace.getSoundDes());
                tvDescription.setText(trace.getFeelDes());
                ratingBar.setRating(trace.getGrade());
                ratingBar.setTag(R.id.tag_is_playing, tvScore);
                ratingBar.setTag(R.id.tag_is_showall, position);
                tvScore.setText(IntroActivity.getGradeText(getContext(), trace.getGrade()));

                if (selectedIndex == position) {
                    viewDot.setBackgroundResource(R.drawable.shape_dot_try_audio_selected);
                    tvTime.setTextColor(0xFFE69B37);
                    tvTitle.setTextColor(0xFFE69B37);
                    tvDescription.setTextColor(0xFF0085CC);
                    tvScore.setTextColor(0xFF0078BB);
                    tvScoreText.setTextColor(0xFF0078BB);
                    // The highlighted row takes its sizes in pixels from dimension resources.
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.intro_sound_item_font_title));
                    tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.intro_sound_item_font_description));
                    tvScoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.intro_sound_item_font_score_text));
                    tvScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.intro_sound_item_font_score));
                    ratingBar.setStarSize(getResources().getDimensionPixelSize(R.dimen.intro_sound_item_rating_bar));
                    ratingBar.setBorderColor(0xFFFE9521);
                    ratingBar.setFillColor(0xFFFE9521);
                    ratingBar.setPressedFillColor(0XFFFE9521);
                    ratingBar.setPressedBorderColor(0XFFFE9521);
                } else {
                    viewDot.setBackgroundResource(R.drawable.shape_dot_try_audio_normal);
                    tvTime.setTextColor(0xFFB4B4B4);
                    tvTitle.setTextColor(0xFFB4B4B4);
                    tvDescription.setTextColor(0xFFB4B4B4);
                    tvScore.setTextColor(0xFFB4B4B4);
                    tvScoreText.setTextColor(0xFFB4B4B4);
                    // setTextSize(float) uses sp units, and star size is converted from 20 dp.
                    tvTitle.setTextSize(12);
                    tvDescription.setTextSize(10);
                    tvScoreText.setTextSize(10);
                    tvScore.setTextSize(10);
                    ratingBar.setStarSize(PixelUtil.dp2px(20, getContext()));
                    ratingBar.setBorderColor(0xFFB4B4B4);
                    ratingBar.setFillColor(0xFFB4B4B4);
                    ratingBar.setPressedFillColor(0XFFB4B4B4);
                    ratingBar.setPressedBorderColor(0XFFB4B4B4);
                }
            }
        }
    }

    /**
     * One timed section of a track, filled by Gson from the description's "musicList" JSON. time
     * is in seconds from the start of the track, and grade is the user's star rating, where 0
     * means not rated.
     */
    public class Trace {

        private int time;
        private String soundDes;
        private String feelDes;
        private float grade;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getSoundDes() {
            return soundDes;
        }

        public void setSoundDes(String soundDes) {
            this.soundDes = soundDes;
        }

        public String getFeelDes() {
            return feelDes;
        }

        public void setFeelDes(String feelDes) {
            this.feelDes = feelDes;
        }

        public float getGrade() {
            return grade;
        }

        public void setGrade(float grade) {
            this.grade = grade;
        }
    }

}
