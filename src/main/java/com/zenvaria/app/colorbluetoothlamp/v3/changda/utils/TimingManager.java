/*
 * Runs one shared once-a-second countdown for any number of tagged tasks. addTask stores a
 * TimingTask under its tag and starts a java.util.Timer if none is running. Each tick calls
 * nextSecond on every task, drops tasks that have reached zero, and cancels the timer once the map
 * is empty, so a later addTask starts it again. Each TimingTask holds its remaining milliseconds
 * and passes progress or stop events to its registered ProgressCallbacks, which run on the Timer's
 * background thread.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimingManager {
    private static final String TAG = TimingManager.class.getSimpleName();
    private static TimingManager mInstance;

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Keyed by tag; adding under an existing tag replaces the old task without calling its
     * destroy. The concurrent map lets the timer thread iterate and remove entries while other
     * threads add or delete tasks.
     */
    private Map<String, TimingTask> timingTaskMap = new ConcurrentHashMap<>();

    private TimingManager() {
    }

    public static TimingManager getInstance() {
        if (mInstance == null) {
            mInstance = new TimingManager();
        }
        return mInstance;
    }

    public synchronized void addTask(String tag, TimingTask timingTask) {
        timingTaskMap.put(tag, timingTask);
        // Starts a timer only when none exists, so adding tasks while one is running does not
        // reset the tick phase.
        if (mTimer == null) {
            start();
        }
    }

    public TimingTask deleteTask(String tag) {
        TimingTask timingTask = timingTaskMap.remove(tag);
        if (timingTask != null) {
            timingTask.destroy();
        }
        // Stopping once the last task leaves keeps the timer thread from ticking with nothing to
        // count.
        if (timingTaskMap.isEmpty()) {
            stop();
        }
        return timingTask;
    }

    public TimingTask getTask(String tag) {
        return timingTaskMap.get(tag);
    }

    public synchronized void start() {
        // Cancelling any previous timer first keeps at most one timer ticking. The first tick
        // fires one second after start, then once per second.
        stop();
        Log.i(TAG, "start()");
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                TimingManager.this.run();
            }
        };
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    public void run() {
        // A task removed by deleteTask between reading the keys and calling get() comes back as
        // null and is skipped.
        for (String key : timingTaskMap.keySet()) {
            TimingTask timingTask = timingTaskMap.get(key);
            if (timingTask == null) {
                continue;
            }
            boolean isStop = timingTask.nextSecond();
            if (isStop) {
                // Finished tasks are removed without destroy, so their callback lists stay intact;
                // onProgressStop has already been delivered by nextSecond.
                timingTaskMap.remove(key);
            }
        }
        // This block holds the same lock as addTask. A task added concurrently therefore either
        // keeps the map non-empty here, or sees mTimer as null afterwards and restarts the timer.
        synchronized (this) {
            if (timingTaskMap.isEmpty()) {
                stop();
            }
        }
    }

    public synchronized void stop() {
        Log.i(TAG, "stop()");

        if (mTimerTask != null) {
            mTimerTask.cancel();
        }

        if (mTimer != null)
            mTimer.cancel();
        mTimer = null;
        mTimerTask = null;
    }

    public interface ProgressCallback {
        void onProgressChange(int remindTime, int extraNumber);

        void onProgressStop();
    }

    public static class TimingTask {
        /**
         * Copy-on-write, so callbacks may add or remove themselves while events are being
         * delivered.
         */
        private List<ProgressCallback> progressCallbackList = new CopyOnWriteArrayList<>();
        private int remindTime;
        private int extraNumber;

        public TimingTask(int time) {
            this.remindTime = time;
        }

        public void addCallback(ProgressCallback progressCallback) {
            // Removing before adding keeps each callback registered only once and moves a re-added
            // callback to the end of the list.
            progressCallbackList.remove(progressCallback);
            progressCallbackList.add(progressCallback);
        }

        public void removeCallback(ProgressCallback progressCallback) {
            progressCallbackList.remove(progressCallback);
        }

        public void onProgressChange(int remindTime, int extraNumber) {
            if (!progressCallbackList.isEmpty()) {
                for (ProgressCallback progressCallback : progressCallbackList) {
                    progressCallback.onProgressChange(remindTime, extraNumber);
                }
            }
        }

        public void onProgressStop() {
            if (!progressCallbackList.isEmpty()) {
                for (ProgressCallback progressCallback : progressCallbackList) {
                    progressCallback.onProgressStop();
                }
            }
        }

        /**
         * Each call subtracts 1000 ms. A start of 2500 reports 1500 and then 500, and on the third
         * call reaches -500 and reports stop. A start of 1000 or less stops on the first tick with
         * no progress event. Returning true tells the manager to drop the task.
         */
        public boolean nextSecond() {
            boolean isStop = false;
            remindTime = remindTime - 1000;

            if (remindTime <= 0) {
                onProgressStop();
                isStop = true;
            } else {
                onProgressChange(remindTime, extraNumber);
            }
            return isStop;
        }

        public int getRemindTime() {
            return remindTime;
        }

        public void setRemindTime(int remindTime) {
            this.remindTime = remindTime;
        }

        public int getExtraNumber() {
            return extraNumber;
        }

        public void setExtraNumber(int extraNumber) {
            this.extraNumber = extraNumber;
        }

        /**
         * Clears only the callbacks; the remaining time and extra number are kept.
         */
        public void destroy() {
            progressCallbackList.clear();
        }
    }
}
