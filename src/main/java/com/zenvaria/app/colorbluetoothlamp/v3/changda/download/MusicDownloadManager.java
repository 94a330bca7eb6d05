/*
 * Music downloads are managed through one shared instance that joins a download engine with the
 * music DAO. Public calls start background threads that queue, pause or remove engine tasks keyed
 * by music id. Engine status events update the stored local path, request a media scan, and are
 * then passed on to the registered download listeners. Queries pair each engine task with its DAO
 * record, and the callback forms post their results to the main thread. Deletion removes the
 * engine task, then the local file, then the DAO row and then the MediaStore entry, in that order.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.download;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.MusicDao;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.FileUtil;
import com.sysazo.lib.downloader.DownloadEngine;
import com.sysazo.lib.downloader.DownloadInfo;
import com.sysazo.lib.downloader.DownloadTask;
import com.sysazo.lib.downloader.DownloadTaskListener;
import com.elvilio.musiclibrary.bean.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicDownloadManager {
	/**
	 * Created on the first getInstance call; destroy does not reset it.
	 */
	private static MusicDownloadManager instance;
	private DownloadEngine downloadEngine;
	private List<DownloadListener> downloadListeners;
	private Context context;
	private MusicDao musicDao;
	/**
	 * Bound to the main looper, so callbacks and media-update notices posted through it run on the
	 * UI thread.
	 */
	private Handler handler;
	private List<OnScanCompletedListener> scanCompletedListeners;

	public interface DownloadListener {
		void onError(String url, String filePath, int downloadType,
				Throwable e);// 出错


		void onStatusChange(String url, String filePath, long totalSize,
				long downloadSize, long downloadSpeed, int downloadStatus,
				int downloadType);
	}

	public interface Callback{
		void onCallback(List<Music> list);
	}

	/**
	 * Engine events pass through here first, so when status is 4 the DAO row already holds the new
	 * local path by the time downloadListeners are told.
	 */
	private DownloadTaskListener downloadEngineListener = new DownloadTaskListener() {
		@Override
		public void onStatusChange(String url, String filePath, long totalSize,
				long downloadSize, long downloadSpeed, int downloadStatus,
				int downloadType) {
			Log.v("musicTag", "onStatusChange() url = "+url+"   filePath = "+filePath+"   total = "+totalSize+"   downloadSize = "+downloadSize+"    speed = "+downloadSpeed+"   status = "+downloadStatus);
			switch (downloadStatus) {
			case 4:
				// Tasks are keyed by music id (UniqId), so the id reported as url is looked up
				// here; a record missing from the DAO is not updated.
				Music music = musicDao.queryById(url);
				if (music != null) {
					music.setLocalPath(filePath);
					musicDao.update(music);
				}
				// The scan result comes back through scanCompletedListener, which passes it on to
				// every registered media-update listener.
				MediaScannerConnection.scanFile(context, new String[] { filePath },
						null, scanCompletedListener);
				break;
			}
			if (downloadListeners != null) {
				int size = downloadListeners.size();
				for (int i = 0; i < size; i++) {
					downloadListeners.get(i).onStatusChange(url, filePath,
							totalSize, downloadSize, downloadSpeed,
							downloadStatus, downloadType);
				}
			}
		}

		@Override
		public void onError(String url, String filePath, int downloadType,
				Throwable e) {
			if (downloadListeners != null) {
				int size = downloadListeners.size();
				for (int i = 0; i < size; i++) {
					downloadListeners.get(i).onError(url, filePath,
							downloadType, e);
				}
			}
		}
	};
	/**
	 * Forwards each scan result to scanCompletedListeners in the order they were registered;
	 * deleteFromMedia also calls it, with a null path and uri.
	 */
	private OnScanCompletedListener scanCompletedListener = new OnScanCompletedListener() {
		
		@Override
		public void onScanCompleted(String path, Uri uri) {
			int size = scanCompletedListeners.size();
			for(int i = 0;i<size;i++){
				scanCompletedListeners.get(i).onScanCompleted(path, uri);
			}
		}
	};

	private MusicDownloadManager(Context context) {
		// The application context is stored so the long-lived singleton does not hold on to the
		// passed Activity or Service.
		this.context = context.getApplicationContext();
		downloadEngine = DownloadEngine.getInstance(context);
		downloadEngine.setDownloadPath(FileUtil.getDownloadpath(context));
		downloadEngine.setUpdateInterval(300);
		downloadEngine.setUniqType(DownloadEngine.UniqType.UniqId);
		downloadEngine.setOnDownloadListener(downloadEngineListener);
		musicDao = MusicDao.getDao(context);
		handler = new Handler(Looper.getMainLooper());
		downloadListeners = new ArrayList<MusicDownloadManager.DownloadListener>(
				3);
		scanCompletedListeners = new ArrayList<MediaScannerConnection.OnScanCompletedListener>(2);
	}

	/**
	 * The context argument is used only on the first call; later calls ignore it and return the
	 * existing instance.
	 */
	public static MusicDownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new MusicDownloadManager(context);
		}

		return instance;
	}

	/**
	 * Each unfinished engine task is looked up in the DAO by its id, and tasks with no record are
	 * dropped. Each found record gets a new DownloadInfo that copies the task's size, downloaded
	 * size, speed and status. The DAO queries run on the calling thread.
	 */
	public List<Music> getAllUnFinishDownloadMusics() {
		List<Music> musics = new ArrayList<>();
		List<DownloadTask> tasks = downloadEngine.getAllUnFinishTask();
		int size = tasks.size();
		for (int i = 0; i < size; i++) {
			DownloadTask task = tasks.get(i);
			Music music = musicDao.queryById(task.getId());
			
			if (music != null) {
				DownloadInfo downInfo = new DownloadInfo();
				downInfo.setAttachEntity(music);
				downInfo.setDownloadSize(task.getDownloadSize());
				downInfo.setId(music.getId());
				downInfo.setSpeed(task.getDownloadSpeed());
				downInfo.setStatu(task.getStatus());
				downInfo.setTotalSize(task.getSize());
				Log.i("musicTag", "getAllUnFinishDownloadMusics() downInfo = "+downInfo.toString());
				music.setDownloadInfo(downInfo);
				musics.add(music);
			}
		}

		return musics;
	}
	
	/**
	 * Runs the query on a new background-priority thread and posts the list to the main thread;
	 * with a null callback the query still runs and the result is discarded.
	 */
	public void getAllUnFinishDownloadMusics(final Callback callback) {
		new Thread(new BackgroundRunnable(){
			@Override
			public void run() {
				super.run();
				final List<Music> musics = getAllUnFinishDownloadMusics();
				if (callback != null) {
				    handler.post(new Runnable(){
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
	 * Same pairing as the unfinished query, but over the engine's finished tasks.
	 */
	public List<Music> getAllFinishedDownloadMusics() {
		List<Music> musics = new ArrayList<>();
		List<DownloadTask> tasks = downloadEngine.getAllFinishedTask();
		int size = tasks.size();
		for (int i = 0; i < size; i++) {
			DownloadTask task = tasks.get(i);
			Music music = musicDao.queryById(task.getId());
			
			if (music != null) {
				DownloadInfo downInfo = new DownloadInfo();
				downInfo.setAttachEntity(music);
				downInfo.setDownloadSize(task.getDownloadSize());
				downInfo.setId(music.getId());
				downInfo.setSpeed(task.getDownloadSpeed());
				downInfo.setStatu(task.getStatus());
				downInfo.setTotalSize(task.getSize());
				Log.i("musicTag", "getAllFinishedDownloadMusics() downInfo = "+downInfo.toString());
				music.setDownloadInfo(downInfo);
				musics.add(music);
			}
		}

		return musics;
		
	}
	
	
	public void getAllFinishedDownloadMusics(final Callback callback) {
		new Thread(new BackgroundRunnable(){
			@Override
			public void run() {
				super.run();
				final List<Music> musics = getAllFinishedDownloadMusics();
				if (callback != null) {
				    handler.post(new Runnable(){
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
	  * The download info and the downloaded flag are cleared at once on the caller's thread. The
	  * delete then runs before download on the same worker thread, so the old engine task and DAO
	  * row with this id are gone before insertIfNotExist and addTask create them again.
	  */
	 public void reDownload(final Music entity) {
		 entity.setDownloadInfo(null);
		 entity.setDownloaded(false);
		 new Thread(new BackgroundRunnable(){
				@Override
				public void run() {
					super.run();
					delete(entity, false);
					download(entity);
				}
		 }).start();
	 }


	/**
	 * A null entity is ignored and no thread is started.
	 */
	public  void startDownload(final Music entity) {
		if (entity != null) {
			new Thread(new BackgroundRunnable(){
				@Override
				public void run() {
					super.run();
					download(entity);
				}
			}).start();
		}
	}

	/**
	 * Called here only from worker threads. Makes sure a DownloadInfo exists, stores the record if
	 * it is absent, and queues a task named "<name>.mp3" that carries the music id and download
	 * URL.
	 */
	private void download(Music entity) {
		if (entity.getDownloadInfo() == null) {
			entity.setDownloadInfo(new DownloadInfo());
		}
		musicDao.insertIfNotExist(entity);

		DownloadTask task = new DownloadTask();
		task.setType(3);
		task.setName(entity.getName() + ".mp3");
		task.setId(entity.getId());
		task.setUrl(entity.getDownloadUrl());

		downloadEngine.addTask(task);
	}

	public void pauseDownload(Music music) {
		// The engine task is found by the music id.
		downloadEngine.pause(music.getId());
	}

	/**
	 * Runs on a new thread when async is true, otherwise inline; in both cases the DAO row is
	 * removed by id (what 0).
	 */
	public void delete(final Music music, boolean async) {
		if (async) {
			new Thread(new BackgroundRunnable(){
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
	 * Same steps as delete, but the DAO row is matched by local path (what 1).
	 */
	public void deleteMusicByPath(final Music music,boolean async) {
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
	 * what chooses how the DAO row is found: 0 by id, 1 by local path. Any other value skips the
	 * DAO delete but still removes the task, the file and the media entry.
	 */
	private void delete(final Music music, int what) {
		Log.i("musicTag", "MusicDownMan delete music = "+music.getId()+"   path = "+music.getLocalPath()+"   what = "+what);
			downloadEngine.deleteTask(music.getId());
			
			final String path =  music.getLocalPath();
			if (!TextUtils.isEmpty(path)) {
				File file = new File(path);
				// The boolean result is ignored, so a missing file raises no error.
				file.delete();
			}
			
			// false keeps the DB and media cleanup on the current thread, which is already a
			// worker thread on the async paths.
			deleteFromDBAndMedia(music, what, false);
	}

	private void deleteDBBy(Music music, int what) {
		Log.i("musicTag", "MusicDownMan deleteDBBy()");
		if (what == 0) {
			musicDao.delete(music.getId());
		} else if (what == 1) {
			musicDao.deleteByPath(music.getLocalPath());
		}
	}

	/**
	 * sync true starts a new thread; false runs the cleanup inline.
	 */
	private void deleteFromDBAndMedia(final Music music, final int what,
			boolean sync) {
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

	private void deleteDBAndMedia(final Music music, final int what) {
		Log.i("musicTag", "MusicDownMan deleteDBAndMedia() what = "+what+"   id = "+music.getId()+"   path  = "+music.getLocalPath());
		deleteDBBy(music, what);
		deleteFromMedia(music.getLocalPath());
	}

	/**
	 * Removes the DAO row by id and the media entry on a new thread; the engine task and the file
	 * stay in place.
	 */
	public void deleteFromDBAndMedia(Music music) {
		deleteFromDBAndMedia(music, 0, true);
	}

	private void deleteFromMedia(String path) {
		// 删除指定路径
		try{
		// Deletes MediaStore rows whose _data equals the path; a null path is turned into the text
		// "null" by String.valueOf. A SQLiteException is caught and dropped, and in that case no
		// notice is posted.
		int deleteID = context.getContentResolver()
				.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						"_data = ?", new String[] { String.valueOf(path) });
		Log.i("musicTag", "MusicDownMan deleteFromMedia() deleteID = "+deleteID);
		
		// Listeners get a null path and uri on the main thread as a sign that media changed. After
		// destroy this field is null, so nothing is posted.
		if (scanCompletedListener != null) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					scanCompletedListener.onScanCompleted(null,
							null);
				}
			});
		}
		}catch(SQLiteException e){}
	}

	public void toggleDownload(Music music) {
		// When toggleTask returns false, the status is set to 3 and a new download is started.
		boolean isToggle = downloadEngine.toggleTask(music.getId());
		if (!isToggle) {
			if(music.getDownloadInfo()!=null){
			music.getDownloadInfo().setStatu(3);
			}
			startDownload(music);
		}
	}

	public void addDownloadListener(DownloadListener l) {
		// Removing before adding keeps each listener registered only once and moves it to the end
		// of the list.
		downloadListeners.remove(l);
		downloadListeners.add(l);
	}

	public void removeDownloadListener(DownloadListener l) {
		downloadListeners.remove(l);
	}
	
	public void addMediaUpdateListener(OnScanCompletedListener l){
		// Same remove-then-add rule as for download listeners.
		scanCompletedListeners.remove(l);
		scanCompletedListeners.add(l);
	}

	public void removeMediaUpdateListener(OnScanCompletedListener l){
		scanCompletedListeners.remove(l);
	}
	
	
	/**
	 * Clears both listener lists, pauses every task and closes the DAO. The instance is kept, so a
	 * later getInstance returns this same object.
	 */
	public void destroy(){
		downloadListeners.clear();
		downloadEngine.pauseAll();
		musicDao.close();
		scanCompletedListeners.clear();
		scanCompletedListener = null;
	}
}
