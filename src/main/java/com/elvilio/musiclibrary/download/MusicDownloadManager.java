/*
 * Wraps a shared DownloadEngine so that each download task is keyed by a Music id, keeping the
 * MusicDao rows, downloaded files and the system MediaStore in step. A download inserts the Music
 * into the database before queueing its task. When the engine reports status 4, the stored Music
 * gets its file path and the file is handed to the media scanner, whose completion fans out to the
 * registered media listeners. Every engine status and error is also forwarded to the download
 * listeners. Deletion removes the engine task, then the file, then the database row and MediaStore
 * entry, while many public methods start their own background-priority thread and post query
 * results through a main-looper Handler.
 */
package com.elvilio.musiclibrary.download;

import android.Manifest;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.sysazo.lib.downloader.DownloadEngine;
import com.sysazo.lib.downloader.DownloadInfo;
import com.sysazo.lib.downloader.DownloadTask;
import com.sysazo.lib.downloader.DownloadTaskListener;
import com.sysazo.lib.playerengine.util.PermissionHelper;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.db.MusicDao;
import com.elvilio.musiclibrary.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载管理器
 */
public class MusicDownloadManager {
    /**
     * Application context, so the singleton does not keep a reference to an Activity passed to
     * getInstance.
     */
    private Context context;
    private static MusicDownloadManager instance;
    private MusicDao musicDao;
    private DownloadEngine downloadEngine;
    /**
     * Plain list iterated by index inside engine callbacks; it changes only through
     * addDownloadListener, removeDownloadListener and destroy.
     */
    private List<DownloadListener> downloadListeners;
    /**
     * Bound to the main looper; delivers query callbacks and the post-deletion media notification
     * on the UI thread.
     */
    private Handler handler;
    /**
     * Copy-on-write, so registration can change while onScanCompleted is walking it.
     */
    private List<MediaScannerConnection.OnScanCompletedListener> scanCompletedListeners;

    /**
     * Configures the engine before any task exists: files go to FileUtil's download path, progress
     * updates use an interval of 300, and UniqType.UniqId makes the task id the key used by pause,
     * toggle and delete. downloadEngineListener is already non-null here because field
     * initializers run before the constructor body.
     */
    private MusicDownloadManager(Context context) {
        this.context = context.getApplicationContext();
        downloadEngine = DownloadEngine.getInstance(context);
        downloadEngine.setDownloadPath(FileUtil.getDownloadpath(context));
        downloadEngine.setUpdateInterval(300);
        downloadEngine.setUniqType(DownloadEngine.UniqType.UniqId);
        downloadEngine.setOnDownloadListener(downloadEngineListener);

        musicDao = MusicDao.getDao(context);
        handler = new Handler(Looper.getMainLooper());
        downloadListeners = new ArrayList<>(3);
        scanCompletedListeners = new CopyOnWriteArrayList<>();
    }


    /**
     * Creates the single instance on the first call; the context passed on later calls is ignored.
     */
    public static MusicDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new MusicDownloadManager(context);
        }
        return instance;
    }

    /**
     * 获取所有下载中的歌曲
     */
    public List<Music> getAllUnFinishDownloadMusics() {
        List<Music> musics = new ArrayList<>();
        // Each unfinished engine task is joined with its Music row by id, and tasks with no row
        // are skipped. The first exception ends the loop, so the list returned holds only what was
        // gathered before it.
        List<DownloadTask> tasks = downloadEngine.getAllUnFinishTask();
        for (int i = 0, size = tasks.size(); i < size; i++) {
            try {
                DownloadTask task = tasks.get(i);
                Music music = musicDao.queryById(task.getId());
                if (music != null) {
                    // A fresh DownloadInfo is attached to the Music, carrying the task's current
                    // size, speed and status.
                    DownloadInfo downInfo = new DownloadInfo();
                    downInfo.setAttachEntity(music);
                    downInfo.setDownloadSize(task.getDownloadSize());
                    downInfo.setId(music.getId());
                    downInfo.setSpeed(task.getDownloadSpeed());
                    downInfo.setStatu(task.getStatus());
                    downInfo.setTotalSize(task.getSize());
                    Log.i("musicTag", "getAllUnFinishDownloadMusics() downInfo = " + downInfo.toString());
                    music.setDownloadInfo(downInfo);
                    musics.add(music);
                }
            } catch (Exception e) {
                break;
            }
        }
        return musics;
    }

    /**
     * 获取所有下载中的歌曲
     */
    public void getAllUnFinishDownloadMusics(final Callback callback) {
        // Runs the query on a new background-priority thread and posts the list to the main
        // thread; with a null callback the query still runs but its result is dropped.
        new Thread(new BackgroundRunnable() {
            @Override
            public void run() {
                super.run();
                final List<Music> musics = getAllUnFinishDownloadMusics();
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCallback(musics);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 获取所有下载成功的歌曲
     *
     * @param sourceType 只检索这个来源
     * @param albumID    只检索这专辑id
     */
    public List<Music> getAllFinishedDownloadMusics(int sourceType, String albumID) {
        List<Music> musics = new ArrayList<>();
        List<DownloadTask> tasks = downloadEngine.getAllFinishedTask();
        for (int i = 0, size = tasks.size(); i < size; i++) {
            try {
                DownloadTask task = tasks.get(i);
                // Unlike the unfinished query, the row must also match sourceType and albumID, so
                // tasks whose Music lies outside that filter are left out.
                Music music = musicDao.queryByIdAndType(task.getId(), sourceType, albumID);
                if (music != null) {
                    DownloadInfo downInfo = new DownloadInfo();
                    downInfo.setAttachEntity(music);
                    downInfo.setDownloadSize(task.getDownloadSize());
                    downInfo.setId(music.getId());
                    downInfo.setSpeed(task.getDownloadSpeed());
                    downInfo.setStatu(task.getStatus());
                    downInfo.setTotalSize(task.getSize());
                    Log.i("musicTag", "getAllFinishedDownloadMusics() downInfo = " + downInfo);
                    music.setDownloadInfo(downInfo);
                    musics.add(music);
                }
            } catch (Exception e) {
                break;
            }
        }
        return musics;
    }

    /**
     * 获取所有下载成功的歌曲
     *
     * @param sourceType 只检索这个来源
     * @param albumID    只检索这专辑id
     */
    public void getAllFinishedDownloadMusics(final int sourceType, final String albumID, final Callback callback) {
        // Same threading as the unfinished variant: the query runs off the main thread and the
        // callback, if any, runs on the main thread.
        new Thread(new BackgroundRunnable() {
            @Override
            public void run() {
                super.run();
                final List<Music> musics = getAllFinishedDownloadMusics(sourceType, albumID);
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCallback(musics);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 删除专辑下载的歌曲
     */
    public void deleteDownloadMusicsByAlbumId(final int sourceType, final String albumID) {
        new Thread(new BackgroundRunnable() {
            @Override
            public void run() {
                super.run();
                // Reuses the album-filtered finished list, then deletes each entry on this same
                // thread by id (what 0), removing its task, file, row and media entry.
                List<Music> musics = getAllFinishedDownloadMusics(sourceType, albumID);
                if (musics != null && musics.size() > 0) {
                    for (Music music : musics) {
                        delete(music, false);
                    }
                }
            }
        }).start();
    }

    /**
     * 重新下载
     */
    public void reDownload(final Music entity) {
        // Reset on the caller's thread before the worker starts, so the entity reads as not
        // downloaded at once.
        entity.setDownloadInfo(null);
        entity.setDownloaded(false);
        new Thread(new BackgroundRunnable() {
            @Override
            public void run() {
                super.run();
                // Delete must come first: the new task shares the same id, so deleting afterwards
                // would remove the fresh task and row.
                delete(entity, false);
                download(entity);
            }
        }).start();
    }

    /**
     * 异步下载 非调度
     *
     * @param entity Music
     */
    public void startDownload(final Music entity) {
        // A null entity is ignored; otherwise queueing runs on its own thread because download
        // writes to the database.
        if (entity != null) {
            new Thread(new BackgroundRunnable() {
                @Override
                public void run() {
                    super.run();
                    download(entity);
                }
            }).start();
        }
    }

    /**
     * 同步下载，调用者处于别的后台线程中
     *
     * @param entity
     */
    public void startDownloadSync(final Music entity) {
        // Runs on the caller's thread with no new thread, so the database insert and queueing
        // finish before return.
        if (entity != null) {
            download(entity);
        }
    }

    /**
     * Queues only inside the storage-permission check; defaultRun does nothing, so on that path no
     * row is inserted and no task is added.
     */
    private void download(final Music entity) {
        PermissionHelper.check(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.Runnable<Void>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public Void run() {
                // Makes sure the entity carries a DownloadInfo before it is inserted.
                if (entity.getDownloadInfo() == null) {
                    entity.setDownloadInfo(new DownloadInfo());
                }
                // Inserted before queueing so that the engine's status callback can find the row
                // by id.
                musicDao.insertIfNotExist(entity);
                DownloadTask task = new DownloadTask();
                task.setType(3);
                task.setName(entity.getName() + ".mp3");
                // The task id equals the Music id; pause, toggle, delete and the status callback
                // all reach tasks and rows through this value.
                task.setId(entity.getId());
                task.setUrl(entity.getDownloadUrl());
                downloadEngine.addTask(task);
                return null;
            }

            @Override
            public Void defaultRun() {
                return null;
            }
        });
    }

    /**
     * 停止下载
     */
    public void pauseDownload(Music music) {
        downloadEngine.pause(music.getId());
    }

    /**
     * 删除下载的音乐
     * 同步删除，如果在主线程中处理会造成卡顿，所以增加async参数，可以让调用方自己选择
     *
     * @param async true 异步删除
     *              false 同步删除
     */
    public void delete(final Music music, boolean async) {
        // true moves the whole delete to a new thread; false runs the file, database and
        // MediaStore work on the caller's thread.
        if (async) {
            new Thread(new BackgroundRunnable() {
                @Override
                public void run() {
                    super.run();
                    delete(music, 0);
                }
            }).start();
        } else {
            delete(music, 0);
        }
    }

    /**
     * Same as delete, but passes what 1 so the database row is removed by local path instead of
     * id; the engine task is still removed by id.
     */
    public void deleteMusicByPath(final Music music, boolean async) {
        if (async) {
            new Thread(new BackgroundRunnable() {
                @Override
                public void run() {
                    super.run();
                    delete(music, 1);
                }
            }).start();
        } else {
            delete(music, 1);
        }
    }

    /**
     * 删除下载任务
     */
    private void delete(final Music music, int what) {
        Log.i("musicTag", "MusicDownMan delete music = " + music.getId() + "   path = " + music.getLocalPath() + "   what = " + what);
        downloadEngine.deleteTask(music.getId());
        String localPath = music.getLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            // The result of File.delete is ignored, so a missing or undeletable file does not stop
            // the database and MediaStore cleanup.
            File file = new File(localPath);
            file.delete();
        }
        // false keeps this step on the current thread, so everything is done before delete
        // returns.
        deleteFromDBAndMedia(music, what, false);
    }

    /**
     * 从数据库中删除
     */
    private void deleteDBBy(final Music music, int type) {
        Log.i("musicTag", "MusicDownMan deleteDBBy()");
        // 0 deletes by id and 1 by local path; any other value leaves the database untouched.
        if (type == 0) {
            musicDao.delete(music.getId());
        } else if (type == 1) {
            musicDao.deleteByPath(music.getLocalPath());
        }
    }

    /**
     * 删除数据库和媒体库里的数据，sync为true时在后台线程中执行
     */
    private void deleteFromDBAndMedia(final Music music, final int what, boolean sync) {
        // true starts a background thread; false runs inline.
        if (sync) {
            new Thread(new BackgroundRunnable() {
                @Override
                public void run() {
                    super.run();
                    deleteDBAndMedia(music, what);
                }
            }).start();
        } else {
            deleteDBAndMedia(music, what);
        }
    }

    /**
     * 同步删除数据库和媒体库里的数据
     *
     * @param what 如何删除
     * @see com.elvilio.musiclibrary.db.MusicDao
     */
    private void deleteDBAndMedia(final Music music, final int what) {
        Log.i("musicTag", "MusicDownMan deleteDBAndMedia() what = " + what + "   id = " + music.getId() + "   path  = " + music.getLocalPath());
        // Uses the Music's local path, so the MediaStore row removed matches the file deleted
        // earlier.
        deleteDBBy(music, what);
        deleteFromMedia(music.getLocalPath());
    }

    /**
     * 异步删除数据库和媒体库里的数据
     */
    public void deleteFromDBAndMedia(Music music) {
        // Clears only the database row (by id) and the MediaStore entry, on a new thread; the
        // engine task and the file stay.
        deleteFromDBAndMedia(music, 0, true);
    }

    /**
     * 从媒体库删除
     */
    private void deleteFromMedia(String path) {
        try {
            // Removes MediaStore audio rows whose DATA column equals the path and returns how many
            // were removed; String.valueOf turns a null path into the text "null".
            int deleteID = context.getContentResolver()
                    .delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Audio.Media.DATA + " = ?", new String[]{String.valueOf(path)});
            Log.i("musicTag", "MusicDownMan deleteFromMedia() deleteID = " + deleteID);
            // Posting onScanCompleted(null, null) lets media listeners refresh after a deletion as
            // they do after a scan; after destroy the field is null and nothing is posted.
            if (scanCompletedListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scanCompletedListener.onScanCompleted(null, null);
                    }
                });
            }
        } catch (SQLiteException e) {
            // 媒体库删除失败时忽略
        }
    }

    /**
     * 开始或暂停下载
     */
    public void toggleDownload(Music music) {
        // When toggleTask returns false, the Music's DownloadInfo status is set to 3 if present,
        // and a fresh download is queued on a new thread.
        boolean isToggle = downloadEngine.toggleTask(music.getId());
        if (!isToggle) {
            if (music.getDownloadInfo() != null)
                music.getDownloadInfo().setStatu(3);
            startDownload(music);
        }
    }


    /**
     * 添加下载监听器
     */
    public void addDownloadListener(DownloadListener listener) {
        // Removing first keeps at most one entry per listener and moves a re-added one to the end
        // of the notification order.
        downloadListeners.remove(listener);
        downloadListeners.add(listener);
    }

    /**
     * 移除下载监听器
     */
    public void removeDownloadListener(DownloadListener listener) {
        downloadListeners.remove(listener);
    }

    /**
     * 添加媒体库更新监听器
     */
    public void addMediaUpdateListener(MediaScannerConnection.OnScanCompletedListener listener) {
        // Same remove-then-add rule as for download listeners.
        scanCompletedListeners.remove(listener);
        scanCompletedListeners.add(listener);
    }

    /**
     * 移除媒体库更新监听器
     */
    public void removeMediaUpdateListener(MediaScannerConnection.OnScanCompletedListener listener) {
        scanCompletedListeners.remove(listener);
    }

    /**
     * 退出销毁
     */
    public void destroy() {
        // Clears the download listeners before pausing all tasks and closes the DAO. Setting
        // scanCompletedListener to null means later scans pass no callback and later MediaStore
        // deletions post no notification.
        downloadListeners.clear();
        downloadEngine.pauseAll();
        musicDao.close();
        scanCompletedListeners.clear();
        scanCompletedListener = null;
    }


    /**
     * Field initializer, run before the constructor hands this object to the engine.
     */
    private DownloadTaskListener downloadEngineListener = new DownloadTaskListener() {


        public void onStatusChange(String url, String filePath, long total,
                                   long downloadSize, long speed, int status, int downType) {
            Log.v("musicTag", "onStatusChange() url = " + url + "   filePath = " + filePath + "   total = " + total + "   downloadSize = " + downloadSize + "    speed = " + speed + "   status = " + status);
            // Only status 4 touches storage: the first argument is looked up as a Music id, its
            // local path is set to filePath and saved, and then the file is scanned.
            switch (status) {
                case 4:
                    Music music = musicDao.queryById(url);
                    if (music != null) {
                        music.setLocalPath(filePath);
                        musicDao.update(music);
                        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, scanCompletedListener);
                    }
                    break;
                default:
                    break;
            }
            // Every status, including 4, is forwarded after that update, so listeners see the row
            // already saved with its path.
            if (downloadListeners != null) {
                for (int i = 0, size = downloadListeners.size(); i < size; i++) {
                    DownloadListener listener = downloadListeners.get(i);
                    listener.onStatusChange(url, filePath, total, downloadSize, speed, status, downType);
                }
            }
        }

        // Errors change no stored data; they are only forwarded, in registration order.
        public void onError(String url, String filePath, int downType, Throwable throwable) {
            if (downloadListeners != null) {
                for (int i = 0, size = downloadListeners.size(); i < size; i++) {
                    DownloadListener listener = downloadListeners.get(i);
                    listener.onError(url, filePath, downType, throwable);
                }
            }
        }

    };

    /**
     * Single scanner callback, given to MediaScannerConnection and also invoked with nulls after a
     * MediaStore deletion; it relays to every registered media listener.
     */
    private MediaScannerConnection.OnScanCompletedListener scanCompletedListener = new MediaScannerConnection.OnScanCompletedListener() {

        public void onScanCompleted(String path, Uri uri) {
            // Iterates over a snapshot, so a listener that removes itself inside this loop is safe.
            for (MediaScannerConnection.OnScanCompletedListener listener : scanCompletedListeners) {
                listener.onScanCompleted(path, uri);
            }
        }
    };

    /**
     * Receives query results on the main thread when passed to the asynchronous query methods.
     */
    public interface Callback {
        void onCallback(List<Music> musics);
    }

    /**
     * id receives the value the engine passes as url, which onStatusChange also uses as the Music
     * id.
     */
    public interface DownloadListener {

        /**
         * 下载状态变化
         */
        void onStatusChange(String id, String filePath, long totalSize, long downloadSize, long speed, int statu, int downType);

        /**
         * 任务失败
         */
        void onError(String id, String filePath, int downType, Throwable throwable);
    }
}
