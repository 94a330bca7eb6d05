/*
 * Throttles commands to one per 500 ms. A call sends at once if the interval has passed; otherwise
 * the newest command waits for a single delayed post on the main looper.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 命令发送过滤: 拖动时产生的大量命令只按间隔发送, 间隔内只保留最新的一条.
 */
public class CommandSendFilter {

    /** 两条命令之间的最小间隔, 同 CommonUtil 的命令间隔 */
    private static final long COMMAND_INTERVAL = 500;

    private static CommandSendFilter mInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPendingRunnable;
    /**
     * Starting one interval in the past makes the very first call send immediately.
     */
    private long mLastSendTime = -COMMAND_INTERVAL;

    private final Runnable mSendRunnable = new Runnable() {
        @Override
        public void run() {
            Runnable runnable = mPendingRunnable;
            mPendingRunnable = null;
            if (runnable != null) {
                mLastSendTime = SystemClock.uptimeMillis();
                runnable.run();
            }
        }
    };

    private CommandSendFilter() {
    }

    public static CommandSendFilter getInstance() {
        if (mInstance == null) {
            mInstance = new CommandSendFilter();
        }
        return mInstance;
    }

    /**
     * 间隔已过则立即发送, 否则替换等待中的命令, 到间隔时发送
     */
    public void setRunnable(Runnable runnable) {
        // Only the first call in a wait schedules the post, and later calls just replace the
        // pending runnable. Example: with the last send at 1000, a call at 1200 gets wait 300, a
        // call at 1400 replaces it, and at 1500 only the 1400 command runs.
        boolean waiting = mPendingRunnable != null;
        mPendingRunnable = runnable;
        if (!waiting) {
            long wait = mLastSendTime + COMMAND_INTERVAL - SystemClock.uptimeMillis();
            if (wait <= 0) {
                mSendRunnable.run();
            } else {
                mHandler.postDelayed(mSendRunnable, wait);
            }
        }
    }

    /** 丢弃等待中的命令 */
    public void cancel() {
        mHandler.removeCallbacks(mSendRunnable);
        mPendingRunnable = null;
    }
}
