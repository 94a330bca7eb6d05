/*
 * Stand-in for the lamp maker's Bluetooth SDK (the lamp is a device these machines lack): playback of
 * the songs on the emulated lamp's card or USB disk. A plain emulation, not the maker's protocol: the
 * commands move the lamp's player and the registered listeners hear it on the main thread.
 */
package com.zenvaria.lib.bluetooth.managers;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceMusicSongEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BluetoothDeviceMusicManager {

    public interface IBluetoothDeviceMusicManager {
        void play();

        void pause();

        void next();

        void previous();

        /** @param index 1-based song number */
        void select(int index);

        /** 1 playing, 2 paused. */
        int getCurrentPlayState();

        BluetoothDeviceMusicSongEntity getCurrentSong();

        int getCurrentSongDuration();

        int getCurrentSongCurrentPosition();

        /** 0 list, 1 single, 3 shuffle. */
        void setLoopMode(int loopMode);

        int getCurrentLoopMode();

        int getSongSize();

        /** @param start 1-based number of the first song */
        void getSongList(int start, int count, OnBluetoothDeviceMusicSongListChangedListener listener);

        void setOnBluetoothDeviceMusicLoopModeChangedListener(OnBluetoothDeviceMusicLoopModeChangedListener listener);

        void setOnBluetoothDeviceMusicPlayStateChangedListener(OnBluetoothDeviceMusicPlayStateChangedListener listener);

        void setOnBluetoothDeviceMusicSongChangedListener(OnBluetoothDeviceMusicSongChangedListener listener);
    }

    public interface OnBluetoothDeviceMusicLoopModeChangedListener {
        void onBluetoothDeviceMusicLoopModeChanged(int loopMode);
    }

    public interface OnBluetoothDeviceMusicPlayStateChangedListener {
        void onBluetoothDeviceMusicPlayStateChanged(int state);
    }

    public interface OnBluetoothDeviceMusicSongChangedListener {
        void onBluetoothDeviceMusicSongChanged(BluetoothDeviceMusicSongEntity song);
    }

    public interface OnBluetoothDeviceMusicSongListChangedListener {
        void onBluetoothDeviceMusicSongListChanged(List<BluetoothDeviceMusicSongEntity> list);
    }

    /** The player of one medium: its songs, the current one, play state, position and loop mode. */
    static class MediumPlayer implements IBluetoothDeviceMusicManager {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final List<BluetoothDeviceMusicSongEntity> mSongs = new ArrayList<>();
        private int mCurrent = 1;
        private int mPlayState = 2;
        private int mLoopMode;
        private long mPlayedMillis;
        private long mStartedAt;
        private OnBluetoothDeviceMusicLoopModeChangedListener mLoopModeListener;
        private OnBluetoothDeviceMusicPlayStateChangedListener mPlayStateListener;
        private OnBluetoothDeviceMusicSongChangedListener mSongListener;

        MediumPlayer(String medium, int count) {
            for (int i = 1; i <= count; i++) {
                mSongs.add(new BluetoothDeviceMusicSongEntity(i, medium + " song " + i, medium));
            }
        }

        @Override
        public void play() {
            if (mPlayState != 1) {
                mStartedAt = SystemClock.elapsedRealtime();
                setPlayState(1);
            }
        }

        @Override
        public void pause() {
            if (mPlayState == 1) {
                mPlayedMillis += SystemClock.elapsedRealtime() - mStartedAt;
                setPlayState(2);
            }
        }

        @Override
        public void next() {
            select(mLoopMode == 3 ? new Random().nextInt(mSongs.size()) + 1 : mCurrent % mSongs.size() + 1);
        }

        @Override
        public void previous() {
            select(mCurrent == 1 ? mSongs.size() : mCurrent - 1);
        }

        @Override
        public void select(int index) {
            if (index >= 1 && index <= mSongs.size()) {
                mCurrent = index;
                mPlayedMillis = 0;
                mStartedAt = SystemClock.elapsedRealtime();
                final BluetoothDeviceMusicSongEntity song = getCurrentSong();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSongListener != null) {
                            mSongListener.onBluetoothDeviceMusicSongChanged(song);
                        }
                    }
                });
                if (mPlayState != 1) {
                    setPlayState(1);
                }
            }
        }

        @Override
        public int getCurrentPlayState() {
            return mPlayState;
        }

        @Override
        public BluetoothDeviceMusicSongEntity getCurrentSong() {
            return mSongs.get(mCurrent - 1);
        }

        /** Each song of the emulation lasts 3 to 4 minutes. */
        @Override
        public int getCurrentSongDuration() {
            return (180 + mCurrent * 7 % 60) * 1000;
        }

        @Override
        public int getCurrentSongCurrentPosition() {
            long played = mPlayedMillis + (mPlayState == 1 ? SystemClock.elapsedRealtime() - mStartedAt : 0);
            return (int) Math.min(played, getCurrentSongDuration());
        }

        @Override
        public void setLoopMode(final int loopMode) {
            mLoopMode = loopMode;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoopModeListener != null) {
                        mLoopModeListener.onBluetoothDeviceMusicLoopModeChanged(loopMode);
                    }
                }
            });
        }

        @Override
        public int getCurrentLoopMode() {
            return mLoopMode;
        }

        @Override
        public int getSongSize() {
            return mSongs.size();
        }

        @Override
        public void getSongList(int start, int count, final OnBluetoothDeviceMusicSongListChangedListener listener) {
            int from = Math.max(0, start - 1);
            final List<BluetoothDeviceMusicSongEntity> list =
                    new ArrayList<>(mSongs.subList(Math.min(from, mSongs.size()), Math.min(from + count, mSongs.size())));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBluetoothDeviceMusicSongListChanged(list);
                }
            });
        }

        @Override
        public void setOnBluetoothDeviceMusicLoopModeChangedListener(OnBluetoothDeviceMusicLoopModeChangedListener listener) {
            mLoopModeListener = listener;
        }

        @Override
        public void setOnBluetoothDeviceMusicPlayStateChangedListener(OnBluetoothDeviceMusicPlayStateChangedListener listener) {
            mPlayStateListener = listener;
        }

        @Override
        public void setOnBluetoothDeviceMusicSongChangedListener(OnBluetoothDeviceMusicSongChangedListener listener) {
            mSongListener = listener;
        }

        private void setPlayState(final int state) {
            mPlayState = state;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayStateListener != null) {
                        mPlayStateListener.onBluetoothDeviceMusicPlayStateChanged(state);
                    }
                }
            });
        }
    }
}
