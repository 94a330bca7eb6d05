package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the Ximalaya open SDK's play list control (not served): the play list of
 * XmPlayerManager, its current index, and the play mode that picks the track after or before it.
 */
public class XmPlayListControl {

    public enum PlayMode {
        /** in list order, stopping after the last track */
        PLAY_MODEL_LIST,
        /** the current track again and again */
        PLAY_MODEL_SINGLE_LOOP,
        /** in list order, the first track again after the last */
        PLAY_MODEL_LIST_LOOP,
        /** a track picked at random */
        PLAY_MODEL_RANDOM
    }

    private final List<Track> tracks = new ArrayList<>();
    private final Random random = new Random();
    private int currentIndex = -1;
    private PlayMode playMode = PlayMode.PLAY_MODEL_LIST;

    /** Takes a copy of the list; an index outside it leaves no current track. */
    public void setPlayList(List<Track> list, int index) {
        tracks.clear();
        if (list != null) {
            tracks.addAll(list);
        }
        setCurrentIndex(index);
    }

    public void setCurrentIndex(int index) {
        currentIndex = getTrack(index) != null ? index : -1;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public Track getTrack(int index) {
        return index >= 0 && index < tracks.size() ? tracks.get(index) : null;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
    }

    /**
     * The index of the track that the play mode puts after (step 1) or before (step -1) the
     * current one, or -1 if there is none.
     */
    public int step(int step) {
        if (currentIndex < 0) {
            return -1;
        }
        int size = tracks.size();
        switch (playMode) {
            case PLAY_MODEL_SINGLE_LOOP:
                return currentIndex;
            case PLAY_MODEL_RANDOM:
                return random.nextInt(size);
            case PLAY_MODEL_LIST_LOOP:
                return (currentIndex + step + size) % size;
            default:
                return getTrack(currentIndex + step) != null ? currentIndex + step : -1;
        }
    }
}
