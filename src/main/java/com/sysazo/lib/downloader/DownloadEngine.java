/*
 * Single shared download manager. It keeps tasks started in this run in `taskMap`, keyed by their
 * uniq string, and mirrors unfinished and finished tasks in two lists loaded from the database at
 * creation. `addTask` finds or creates a task (memory, then database, then a new record), starts
 * it with `localListener` as its callback, and posts a waiting notice to the main thread.
 * `localListener` is the single funnel for progress: it updates the task, persists on stop, error
 * and completion, moves completed tasks to the finished list, and forwards events to the user
 * listener with progress throttled. `pause`, `toggleTask`, `deleteTask` and `exit` change the task
 * set from outside.
 */
package com.sysazo.lib.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.sysazo.lib.downloader.dao.DownloadTaskDAO;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadEngine {

    /**
     * Passed to every database lookup and stamped on each task so uniq strings are matched by id
     * or by url; the default is `UniqUrl`.
     */
    public static enum UniqType {
        UniqId, UniqUrl
    }

    private static DownloadEngine instance;
    private DownloadTaskDAO dao;
    private DownloadTaskListener mListener;
    /**
     * Holds only tasks started through `addTask` in this engine's lifetime; entries leave on
     * completion, deletion or `exit`, so lookups that miss fall back to the database.
     */
    private Map<String, DownloadTask> taskMap = new LinkedHashMap<String, DownloadTask>();
    private List<DownloadTask> unFinishedTasks = new ArrayList<DownloadTask>();
    private List<DownloadTask> finishedTasks = new ArrayList<DownloadTask>();
    private String path;
    private UniqType uniqType = UniqType.UniqUrl;
    private Handler handler;
    
    private static final long UPDATE_INTERVAL = 1000;
    /**
     * One timestamp shared by all tasks, so the progress throttle is global rather than per task.
     */
    private long preTime;
    private long mUpdateInterval = UPDATE_INTERVAL;

    /**
     * Prefers the external cache dir and falls back to the internal files dir; if both are null,
     * `path` stays null until `setDownloadPath` is called.
     */
    private DownloadEngine(Context context) {
        dao = DownloadTaskDAO.getInstance(context);
        File file = context.getExternalCacheDir();
        if (file == null) {//可能没有内存卡
            file = context.getFilesDir();
        }
        if (file != null) {
            path = file.getAbsolutePath();
        }
        initTasks();
        // Bound to the main looper so posted notifications reach listeners on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Builds the engine on the first call; later context arguments are ignored until `exit` clears
     * the instance.
     */
    public static DownloadEngine getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadEngine(context);
        }
        return instance;
    }

    public void setUniqType(UniqType type) {
        uniqType = type;
    }

    private void initTasks() {
        List<DownloadTask> list = dao.queryAllUnFinishTask();
        unFinishedTasks.addAll(list);

        list = dao.queryAllFinishedTask();
        finishedTasks.addAll(list);

    }

    public void setDownloadPath(String path) {
        this.path = path;
    }

    public void setOnDownloadListener(DownloadTaskListener listener) {
        mListener = listener;
    }

    /**
     * Always queries the database, even when the task is currently held in `taskMap`.
     */
    public DownloadTask getTask(String uniq) {
        return dao.queryDownloadTask(uniq, uniqType);
    }

    /**
     * 获取未完成下载的Task列表
     */
    public List<DownloadTask> getAllUnFinishTask() {
        // Returns the engine's own list, not a copy, so callers see later moves and any edits they
        // make affect the engine.
        return unFinishedTasks;
    }
    
    public List<DownloadTask> getAllFinishedTask() {
        return finishedTasks;
    }
    
    /**
     * A new list each call, unfinished tasks first, then finished ones.
     */
    public List<DownloadTask> getAllTasks(){
        List<DownloadTask> tasks = new ArrayList<DownloadTask>();
        tasks.addAll(unFinishedTasks);
        tasks.addAll(finishedTasks);
        return tasks;
    }

    /**
     * Looks in memory first, then the database, and returns 0 if neither knows the uniq.
     */
    public long getDownloadedSize(String uniq) {
        DownloadTask tempTask = taskMap.get(uniq);
        long size = 0;
        if (tempTask == null) {
            tempTask = dao.queryDownloadTask(uniq, uniqType);
            if (tempTask != null) {
                size = tempTask.getDownloadSize();
            }
        } else {
            size = tempTask.getDownloadSize();
        }
        return size;
    }

    public int getDownloadStatus(String uniq) {
        DownloadTask tempTask = taskMap.get(uniq);
        // Defaults to 3, the status the listener's switch labels waiting, when the uniq is unknown
        // in memory and the database.
        int status = 3;
        if (tempTask == null) {
            tempTask = dao.queryDownloadTask(uniq, uniqType);
            if (tempTask != null) {
                status = tempTask.getStatus();
            }
        } else {
            status = tempTask.getStatus();
        }
        return status;
    }

    public void addTask(DownloadTask task) {
        // Null or invalid tasks are ignored without any notification.
        if (task == null || !task.isValidate()) {
            return;
        }
        task.setUniqType(uniqType);
        final DownloadTask mTask;
        String uniq = task.getUniq();

        DownloadTask tempTask = taskMap.get(uniq);

        if (tempTask == null) { // 内存中没有，查找数据库
            tempTask = dao.queryDownloadTask(uniq, uniqType);

            if (tempTask == null) {// 说明数据库中也没有记录

                tempTask = new DownloadTask();
                tempTask.setTask(task);
                dao.addDownloadTask(tempTask);

            }
            // `indexOf` relies on `DownloadTask` equality; a matching entry loaded at startup is
            // replaced so the list and `taskMap` hold the same object.
            int index = unFinishedTasks.indexOf(tempTask);
            if (index == -1) {
                unFinishedTasks.add(tempTask);
            } else {
                unFinishedTasks.set(index, tempTask);
            }
            taskMap.put(uniq, tempTask);
        }
        // Also reached when the task is already in `taskMap`, so a repeated `addTask` restarts the
        // same object with the caller's settings.
        tempTask.setTask(task);
        tempTask.setStatus(3);
        try {
            // A malformed URL is only logged; the task stays in `taskMap` and the waiting notice
            // below is still posted.
            tempTask.start(path, localListener);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        mTask = tempTask;

        // Posted rather than called directly so `localListener`, and in turn the user listener,
        // run on the main thread; it reports speed 0 and status 3.
        handler.post(new Runnable() {

            @Override
            public void run() {
                localListener.onStatusChange(mTask.getUniq(), mTask.getPath(), mTask.getSize(),
                        mTask.getDownloadSize(), 0, 3, mTask.getType());
            }
        });

    }

    public void deleteTask(String uniq) {
        DownloadTask tempTask = taskMap.get(uniq);
        if (tempTask == null) { // 内存中没有
            tempTask = dao.queryDownloadTask(uniq, uniqType);

        } else {
            // Only tasks held in memory are stopped; database-only tasks have no transfer running
            // in this engine.
            tempTask.stop();
            taskMap.remove(uniq);

        }
        if (tempTask != null) {

            tempTask.setUniqType(uniqType);

            unFinishedTasks.remove(tempTask);
            finishedTasks.remove(tempTask);

            // The downloaded file is removed before the database record; an empty path skips the
            // file and only logs.
            if (!TextUtils.isEmpty(tempTask.getPath())) {
                File file = new File(tempTask.getPath());
                if (file != null && file.exists()) {
                    file.delete();
                }
            } else {
                Log.d("DownloadEngine", "path = null");
            }

            dao.deleteDownloadTask(tempTask);

        }

    }

    public boolean toggleTask(String uniq) {
        boolean status = false;

        DownloadTask tempTask = taskMap.get(uniq);

        if (tempTask != null) {
            // A task is restarted only if it is not running and not already waiting (3); otherwise
            // it is paused.
            if (!tempTask.isRunning() && tempTask.getStatus() != 3) { // 已经停止
                addTask(tempTask);
            } else {
                pause(uniq);
            }

            // True means the uniq was found in `taskMap`, not that its state actually changed.
            status = true;
        }

        return status;
    }

    private void onStatusChange(final String uniq, final DownloadTask task, boolean runOnUiThread){
        if (runOnUiThread) {
            // Reposts itself with false, so the listener call always happens on the main thread in
            // this branch.
            handler.post(new Runnable() {
                
                @Override
                public void run() {
                    onStatusChange(uniq, task, false);
                }
            });
        }
        else{
            if (localListener != null) {
                localListener.onStatusChange(uniq, task.getPath(), task.getSize(),
                        task.getDownloadSize(), task.getDownloadSpeed(), task.getStatus(),
                        task.getType());
            }
            
        }
    }
    public void pause(String uniq, boolean uiThread) {
        DownloadTask tempTask = taskMap.get(uniq);
        if (tempTask != null) {
            tempTask.stop();
            // Status 2 is then routed through `localListener`, which persists it to the database
            // and forwards it.
            tempTask.setStatus(2);
            
            onStatusChange(uniq, tempTask, uiThread);
        }
    }
    public void pause(String uniq) {
       pause(uniq, true);
    }
    /**
     * Pauses every task and notifies the listener on the calling thread.
     */
    public void pauseAll(){
        // Pausing keeps tasks in `taskMap`, since status 2 removes nothing, so iterating the live
        // key set here is not disturbed.
        Set<String> set = taskMap.keySet();
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String uniq = it.next();
            pause(uniq, false);
        }
    }
    
    public void exit(){
        // Pauses first so each stopped state is saved before the maps are cleared; later callbacks
        // then find no task and are dropped.
        pauseAll();
        taskMap.clear();
        unFinishedTasks.clear();
        finishedTasks.clear();
        // The next `getInstance` builds a fresh engine and reloads both lists from the database.
        instance = null;
        mListener = null;
    }

    /**
     * Only tasks in `taskMap` can report running; unknown or completed uniqs give false.
     */
    public boolean isRunning(String url) {
        DownloadTask tempTask = taskMap.get(url);

        if (tempTask != null) {
            return tempTask.isRunning();
        }

        return false;
    }

    public boolean exist(String uniq) {
        DownloadTask tempTask = taskMap.get(uniq);

        if (tempTask != null) {
            return true;
        }

        return false;
    }

    public boolean isDownloadFinished(String uniq) {

        return dao.isFinished(uniq, uniqType);
    }

    private DownloadTaskListener localListener = new DownloadTaskListener() {

        @Override
        public void onStatusChange(String uniq, String filePath, long total,
                long downloadSize, long speed, int status, int downloadType) {
            // Negative totals are dropped before any task state changes.
            if (total < 0) {
                Log.w("DownloadEngine", "file total size = " + total);
                return;
            }

            DownloadTask task = taskMap.get(uniq);
            if (task == null) {
                Log.w("DownloadEngine",
                        "onStatusChange, no task match the uniq!! uniq = "
                                + uniq);
                return;
            }

            // status 6 reports the sizes already recorded on the task
            if (status != 6) {
                task.setSize(total);
                task.setDownloadSize(downloadSize);
            }
            else{
                total = task.getSize();
                downloadSize = task.getDownloadSize();
            }
            // Path and status are recorded for every status, including ones the switch ignores.
            task.setPath(filePath);
            task.setStatus(status);
            
            switch (status) {
            case 1: // downloading
                // The start time is set only on the first progress event, so restarts keep the
                // original time.
                if (task.getStartTime() == 0) {
                    task.setStartTime(System.currentTimeMillis());
                }
                long period = System.currentTimeMillis() - preTime;
                // Example with a 1000 ms interval and the last forward at 5000 ms: an update at
                // 5400 is dropped, while one at 6100, or any update where total equals
                // `downloadSize`, is forwarded.
                if (mListener != null && (period > mUpdateInterval || total == downloadSize)) {
                    preTime = System.currentTimeMillis();
                    mListener.onStatusChange(uniq, filePath, total, downloadSize, speed,
                            status, downloadType);
                }
                
                break;
            case 4: // complete
                task.setFinishTime(System.currentTimeMillis());
                dao.updateDownloadTask(task);

                // After removal, later callbacks for this uniq are dropped, and `isRunning` and
                // `exist` return false.
                taskMap.remove(uniq);
                unFinishedTasks.remove(task);
                finishedTasks.add(task);

                if (mListener != null) {
                    mListener.onStatusChange(uniq, filePath, total, downloadSize,
                            speed, status, downloadType);
                }

                break;
            // Errors are only recorded in memory here; `onError` persists them and notifies the
            // user listener.
            case 5: // error

                break;
            case 2: // stopped
            case 3: // waiting
            case 6:
                //persist the stopped state to db
                if (status == 2) {
                    dao.updateDownloadTask(task);
                }
                // Waiting (3) and status 6 are forwarded without being saved; only stopped is
                // written.
                if (mListener != null) {
                    mListener.onStatusChange(uniq, filePath, total, downloadSize,
                            speed, status, downloadType);
                }
                 
                break;

            default:
                break;

            }

        }

        @Override
        public void onError(String uniq, String filePath, int downloadType,
                Throwable erro) {
            // Ignored if the task was already removed from taskMap, for example after exit or
            // deleteTask.
            DownloadTask task = taskMap.get(uniq);
            if (task == null) {
                Log.w("DownloadEngine", "onError, no task match the uniq!! uniq = " + uniq);
                return;
            }
            task.setPath(filePath);
            task.setStatus(5);
            dao.updateDownloadTask(task);
            
            if (mListener != null) {
                mListener.onError(uniq, filePath, downloadType, erro);
            }

        }
    };

    /**
     * Milliseconds compared against the time since the last forwarded progress event; 0 forwards
     * any event arriving at least 1 ms later.
     */
    public void setUpdateInterval(long interval){
        mUpdateInterval = interval;
    }

}
