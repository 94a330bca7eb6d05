/*
 * Keeps one process-wide list of observers in the order they attached, and sends connection-state
 * and alarm changes to each of them. Observers that are Activities also act as a stack of open
 * screens: the last attached Activity that is not finishing counts as the top, and the first
 * counts as the bottom. An entry leaves the list only through deleteach.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.listeners;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 观察者模式的主题: 记录打开的界面(按打开的先后), 并把连接状态和闹钟状态通知给它们
 */
public class MySubject implements Subject {

    private static MySubject sSubject;

    private final List<Observer> mObservers = new ArrayList<Observer>();

    private MySubject() {
    }

    /**
     * Synchronized so that two threads calling this for the first time at the same moment still
     * create only one instance.
     */
    public static synchronized MySubject getSubject() {
        if (sSubject == null) {
            sSubject = new MySubject();
        }
        return sSubject;
    }

    @Override
    public void attach(Observer observ) {
        // Attaching the same observer a second time is ignored, so it keeps the position from its
        // first attach.
        if (!mObservers.contains(observ)) {
            mObservers.add(observ);
        }
    }

    @Override
    public void deleteach(Observer observ) {
        mObservers.remove(observ);
    }

    @Override
    public void noticeConnectState() {
        // Iterates over a copy so an observer can attach or detach inside its callback without
        // breaking the loop.
        for (Observer observer : new ArrayList<Observer>(mObservers)) {
            observer.updateConnectState();
        }
    }

    /**
     * 通知闹钟状态: 1 闹钟响起, 其它值闹钟停止
     */
    public void noticeAlarm(int action) {
        for (Observer observer : new ArrayList<Observer>(mObservers)) {
            observer.updateAlarm(action);
        }
    }

    /**
     * 是否只剩这一个界面
     */
    public boolean isOnlyActivity(Activity activity) {
        List<Activity> activities = getLiveActivities();
        return activities.size() == 1 && activities.get(0) == activity;
    }

    /**
     * 最后打开且未结束的界面
     */
    public Activity getTopActivity() {
        List<Activity> activities = getLiveActivities();
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 关闭主界面之上的所有界面. 主界面是最底下的界面: 启动页和引导页在它打开时已经结束.
     */
    public void clearAboveMainActivity() {
        List<Activity> activities = getLiveActivities();
        for (int i = activities.size() - 1; i > 0; i--) {
            activities.get(i).finish();
        }
    }

    private List<Activity> getLiveActivities() {
        List<Activity> activities = new ArrayList<Activity>();
        for (Observer observer : mObservers) {
            // Finishing activities are skipped, so a screen that is closing but has not detached
            // yet does not count.
            if (observer instanceof Activity && !((Activity) observer).isFinishing()) {
                activities.add((Activity) observer);
            }
        }
        return activities;
    }
}
