/*
 * Plays one video, fetched by the id passed in the "videoID" intent extra, in a SuperVideoPlayer
 * while music playback through PlayerManager is paused. initData requests the video data, parses
 * it into videoData and starts playback. The lifecycle methods keep videoData and lastPlayProgress
 * up to date so that playback resumes at the saved position after a pause or a recreation.
 * playVideo uses videoPlayer, so initUI must have run before any of these paths reach it. The
 * activity listens to DeviceNotifyImpl from initBase until onDestroy, and it closes itself when
 * that listener fires.
 */
package com.elvilio.musiclibrary.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.tedcoder.wkvideoplayer.model.Video;
import com.android.tedcoder.wkvideoplayer.model.VideoUrl;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.newbanner.VideoResponse;
import com.elvilio.musiclibrary.extra.DeviceNotifyImpl;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.net.retrofit.ContentTask;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class VideoActivity extends BaseActivity implements DeviceNotifyImpl.NotA2DPExistListener {
    private static final String TAG = "VideoTAG";

    private SuperVideoPlayer videoPlayer;
    /**
     * Stays null until the request succeeds or state is restored. Each lifecycle path checks it
     * before playing.
     */
    private VideoResponse.Data videoData;
    /**
     * Playback position in the units returned by getCurrentPosition. It starts at 0, so the first
     * load plays from the beginning.
     */
    private int lastPlayProgress = 0;

    private DeviceNotifyImpl deviceNotifyImpl;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_musiclib;
    }

    @Override
    public void initBase() {
        // Stops any audio held by the shared player so that it does not play over the video's
        // sound.
        PlayerManager.getInstance(getApplicationContext()).pause();

        deviceNotifyImpl = DeviceNotifyImpl.getInstance();
        // Registered here and removed in onDestroy. Without that removal, the singleton would keep
        // a reference to a finished activity.
        deviceNotifyImpl.addNotA2DPExistListener(this);
    }

    @Override
    public void initUI() {
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setVideoPlayCallback(mVideoPlayCallback);
    }

    @Override
    public void initData() {
        final String videoID = getIntent().getStringExtra("videoID");
        new ContentTask(this, true, false) {
            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle handle) {
                return handle.getBannerVideo(videoID);
            }

            @Override
            protected void onRequestSuccess(String data) {
                // An empty body or a failed parse leaves videoData null, so nothing plays and
                // onResume will not retry.
                if (!TextUtils.isEmpty(data)) {
                    VideoResponse response = BaseActivity.parse(data, VideoResponse.class);
                    if (response != null) {
                        videoData = response.getContent().getData();
                        playVideo(videoData, lastPlayProgress);
                    }
                }
            }
        }.exec();
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Data is read back from the same key under which onSaveInstanceState wrote it. When that
        // method had no videoData, the key is absent and this returns null.
        videoData = (VideoResponse.Data) savedInstanceState.getSerializable("videoData");
        Log.i(TAG, "onRestoreInstanceState() " + videoData);
        if (videoData != null) {
            lastPlayProgress = savedInstanceState.getInt("lastPlayProgress");
            playVideo(videoData, lastPlayProgress);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The position is captured before the null check, so lastPlayProgress is updated even when
        // nothing is saved.
        lastPlayProgress = videoPlayer.getCurrentPosition();
        Log.i(TAG, "onSaveInstanceState() " + videoData + "   lastPlayProgress = " + lastPlayProgress);
        if (videoData != null) {
            // putSerializable only accepts Serializable values, so VideoResponse.Data must
            // implement it for this call to compile.
            outState.putSerializable("videoData", videoData);
            outState.putInt("lastPlayProgress", lastPlayProgress);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");
        // The video is reloaded at the position recorded in onPause, so a return from the
        // background continues where it stopped.
        if (videoData != null) {
            playVideo(videoData, lastPlayProgress);
        }
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause()");
        // The position must be read before pausePlay, so that onResume can seek back to it.
        lastPlayProgress = videoPlayer.getCurrentPosition();
        videoPlayer.pausePlay(true);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        deviceNotifyImpl.removeNotA2DPExistListener(this);
        super.onDestroy();
    }

    /**
     * Wraps the single video path in a one-entry URL list labelled "720P" inside a one-entry video
     * list, because loadMultipleVideo takes lists. seekTime is passed as the last argument to
     * start at the saved position.
     */
    private void playVideo(VideoResponse.Data data, int seekTime) {
        Log.i(TAG, "playVideo() " + data + "   seekTime = " + seekTime);
        String videoUri = data.getVideoPath();
        videoPlayer.setAutoHideController(true);

        Video video = new Video();
        VideoUrl videoUrl = new VideoUrl();
        videoUrl.setFormatName("720P");
        videoUrl.setFormatUrl(videoUri);

        ArrayList<VideoUrl> urlList = new ArrayList<VideoUrl>();
        urlList.add(videoUrl);

        video.setVideoName(data.getName());
        video.setVideoUrl(urlList);
        ArrayList<Video> videoArrayList = new ArrayList<>();
        videoArrayList.add(video);
        videoPlayer.loadMultipleVideo(videoArrayList, 0, 0, seekTime);
    }

    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {

        @Override
        public void onCloseVideo() {
            videoPlayer.close();
            finish();
        }

        @Override
        public void onSwitchPageType() {
            // Any orientation other than landscape, including the initial unspecified one, counts
            // as portrait. The first toggle from a fresh start therefore goes to landscape with
            // the EXPAND page type.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                videoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                videoPlayer.setPageType(MediaController.PageType.EXPAND);
            }

        }

        @Override
        public void onPlayFinish() {

        }
    };

    @Override
    public void onNotA2DPExist() {
        // The listener callback ends the video screen outright.
        finish();
    }
}
