/*
 * Drives the music player screen: it registers with the shared PlayerManager and with
 * DeviceNotifyImpl for effect, volume and A2DP events, then fills the playlist adapter and the
 * now-playing views from the manager's current track. Setup runs through the base class hooks
 * initBase, initUI, initData and initListener, and the later hooks rely on the managers that
 * initBase stores. A static nested listener holds the activity weakly and routes start, pause,
 * progress, track and playlist events into updateUI and updateAdapter. Album art drives both the
 * record image and, when a resource flag allows, a rendered page background.
 */
package com.elvilio.musiclibrary.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.SimpleMusicListAdapter;
import com.elvilio.musiclibrary.adapter.XimalayaSimpleTracksAdapter;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.bean.MyAlbum;
import com.elvilio.musiclibrary.db.MusicDao;
import com.elvilio.musiclibrary.db.realm.helper.RecentPlayAlbumHelper;
import com.elvilio.musiclibrary.db.realm.helper.RecentPlayMusicHelper;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayAlbumTable;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayMusicTable;
import com.elvilio.musiclibrary.download.MusicDownloadManager;
import com.elvilio.musiclibrary.extra.DeviceCallbackImpl;
import com.elvilio.musiclibrary.extra.DeviceNotifyImpl;
import com.elvilio.musiclibrary.fragment.new_music.fm.FmAlbumDetailFragment;
import com.elvilio.musiclibrary.fragment.search.SearchItemFragment;
import com.elvilio.musiclibrary.manager.RecentPlayManager;
import com.elvilio.musiclibrary.media.IMusicPlayerActivity;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.media.SimplePlayListener;
import com.elvilio.musiclibrary.media.XimalayaPlayer;
import com.elvilio.musiclibrary.utils.IDownloadChange;
import com.elvilio.musiclibrary.utils.ImageUtil;
import com.elvilio.musiclibrary.utils.MusicLoader;
import com.elvilio.musiclibrary.utils.StringFormatUtil;
import com.elvilio.musiclibrary.view.MusicProgressView;

import java.lang.ref.WeakReference;
import java.util.List;

public class MusicPlayerActivity extends BaseMusicPlayerActivity
		implements IDownloadChange, IMusicPlayerActivity, DeviceNotifyImpl.DeviceEffectListener,
		DeviceNotifyImpl.DeviceVolumeListener, DeviceNotifyImpl.NotA2DPExistListener {

	/**
	 * Intent extra key; initBase keeps its value only when it is a MyAlbum.
	 */
	public static final String EXTRA_MUSIC_TABLE = "extraMusicTable";
	
	/**
	 * Set through setDownloadChangeListener; downloadAudio notifies it after starting a download,
	 * and when it is null nobody is told.
	 */
	private IDownloadChange	downloadChangeListener;
	private MusicDao musicDao;
	private MyPlayListener playListener;
	/**
	 * Becomes true when the user taps a row other than the current one; once true, updateUI stops
	 * scrolling the list to the playing position.
	 */
	private boolean userClick;
	private MusicDownloadManager downloadManager;
	/**
	 * False until the first updateUI run; while false, each progress callback calls
	 * updateUI(false), so the first tick fills the screen if nothing else has.
	 */
	private boolean update;
	private PlayerManager playerManager;
	/**
	 * Album from the intent, or one built by createAlbum from the most recent album row; when
	 * non-null, initAlbumPlayList shows its detail fragment.
	 */
	private MyAlbum myAlbum;
	
	/**
	 * Last image passed to updatePlateAndListbg while rendering is enabled, kept so the
	 * global-layout listener can render the background again after each layout pass.
	 */
	private Bitmap mRenderLoadedImage;
	private DeviceCallbackImpl deviceCallback;
	private DeviceNotifyImpl deviceNotifyImpl;

	@Override
	public void initBase() {
		super.initBase();
		
		playerManager = PlayerManager.getInstance(getApplicationContext());
		deviceCallback = DeviceCallbackImpl.getInstance();
		deviceNotifyImpl = DeviceNotifyImpl.getInstance();
		deviceNotifyImpl.addNotA2DPExistListener(this);
		playListener = new MyPlayListener(this);
		playerManager.addPlayListener(playListener);
		musicDao = MusicDao.getDao(this);
		downloadManager = MusicDownloadManager.getInstance(this);
		// The instanceof test also rejects a missing extra, which leaves myAlbum null.
		if(getIntent().getSerializableExtra(EXTRA_MUSIC_TABLE) instanceof MyAlbum){
			myAlbum = (MyAlbum) getIntent().getSerializableExtra(EXTRA_MUSIC_TABLE);
		}
		DeviceNotifyImpl.getInstance().addDeviceEffectListener(this);
	}
	
	@Override
	public void initUI() {
		super.initUI();
		TextView playListTitleTv = (TextView) findViewById(R.id.tv_play_list_title);
		initTitleFont(playListTitleTv);
		initTitlePaddingTop((ViewGroup)findViewById(R.id.layout_music_play_list_title_root));
	}
	
	@Override
	public void initData() {
		super.initData();
		
		// Order matters here: initForType may start an asynchronous local load whose callback
		// refreshes the adapter, and updateUI(true) forces the first fill regardless of the update
		// flag.
		initRhythmLayoutVisible();
		initForType();
		updateUI(true);
		initAlbumPlayList();
		updateAdapter();
		this.onDeviceVolumeEnableChange();

	}
	
	@Override
	public void initListener() {
		super.initListener();
		
		DeviceNotifyImpl.getInstance().addDeviceVolumeListener(this);
		
		// The layout listener is added only when this resource flag is true, and it renders again
		// on every global layout.
		if (getResources().getBoolean(R.bool.cmr_album_render_background_is_show)) {
			rootMusicView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							Log.v(TAG, "rootMusicView onGlobalLayout()");
							updatePlateAndListbg(mRenderLoadedImage);
						}
					});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the current device effect so the rhythm controls match it when the screen
		// returns.
		initRhythmCheck(DeviceCallbackImpl.getInstance().getEffect());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.v("ximaAlbumListTag", "MusicPlayerActivity onNewIntent()...");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DeviceNotifyImpl.getInstance().removeDeviceVolumeListener(this);
		playerManager.removePlayListener(playListener);
		deviceNotifyImpl.removeNotA2DPExistListener(this);
		DeviceNotifyImpl.getInstance().removeDeviceEffectListener(this);
	}

	@Override
	protected IPlayerManager getPlayerManager() {
		return PlayerManager.getInstance(getApplicationContext());
	}
	
	@Override
	protected SimpleMusicListAdapter getMusicListAdapter() {
		return new XimalayaSimpleTracksAdapter(this);
	}
	
	@Override
	public void onDeviceEffectChange(int select) {
		initRhythmCheck(select);
	}
	
	@Override
	public void setDownloadChangeListener(IDownloadChange l) {
		this.downloadChangeListener = l;
	}

	@Override
	public void onDownloadChange(Music music) {
		updateDownloadIcon(music);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		Log.d(TAG, "onItemClick currentPosition = "+currentPosition);
		// Tapping the current row toggles play and pause in place; any other row records the user
		// click, moves currentPosition and asks the manager to skip there.
		if (currentPosition == position) {
			playerManager.toggle();
			mAdapter.setSelected(position, !playerManager.isPlaying());
		} else{
			userClick = true;
			currentPosition = position;
			mAdapter.setSelected(currentPosition, true);
			playerManager.skipTo(position);
		}
	}
	
	@Override
	protected void downloadAudio(View v) {
		super.downloadAudio(v);
		Music music = (Music)v.getTag(R.id.attach_data);
		if (music != null) {
			// For Ximalaya playback the track is tagged with album data before download. If the
			// active playlist tag equals the search list tag, the album comes from the search
			// result at the player's current position, bounds-checked against the list size;
			// otherwise it is the current recent album.
			if (playerManager.isTargetType(PlayerManager.PlayType.Ximalaya)) {
				RecentPlayManager.RecentAlbum recentAlbum = null;
				List<SearchItemFragment.XimalayaSearchAudio> searchAudios = SearchItemFragment.sPlayXimalayaSearchAudio;
				if(SearchItemFragment.sPlayXimalayaListTag != null && SearchItemFragment.sPlayXimalayaListTag.equals(playerManager.getPlayListTag()) && searchAudios != null){
					int position = playerManager.getCurrentPosition();
					if (position >= 0 && position < searchAudios.size()) {
						recentAlbum = searchAudios.get(position).getAlbumClickable();
					}
				} else {
					recentAlbum = RecentPlayManager.getCurrentRecentAlbum();
				}
				if (recentAlbum != null) {
					// Source type 2 and the album id, name and cover are written only when an
					// album was found.
					music.setSourceType(2);
					music.setAlbumId(recentAlbum.getRecentAlbumId());
					music.setClassname(recentAlbum.getRecentAlbumName());
					music.setAlbumCoverpath(recentAlbum.getRecentAlbumImagePath());
				}
			}
			// The download starts whether or not album data was attached.
			downloadManager.startDownloadSync(music);
			if (downloadChangeListener != null) {
				downloadChangeListener.onDownloadChange(music);
			}
		}
	}

	@Override
	protected void showPlaylist() {
		super.showPlaylist();
		mAdapter.setSelected(currentPosition, playerManager.isPlaying());
	}
	
	private void initRhythmLayoutVisible(){
		if (DeviceCallbackImpl.getInstance().getEffect() != -1) {
			mRhythmLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Three cases: an album from the intent, the newest recent album when isXimalayaPlaying is
	 * true, or hiding the expandable list.
	 */
	protected void initAlbumPlayList() {
		if (myAlbum != null) {
			replaceFMAlbumView(myAlbum);
		} else if (isXimalayaPlaying()) {
			List<RecentPlayAlbumTable> albumTables = RecentPlayAlbumHelper.getInstance(getApplicationContext())
					.findAll();
			// Uses the first row that findAll returns; an empty table leaves the list area and the
			// download button as they are.
			if (albumTables.size() > 0) {
				RecentPlayAlbumTable albumTable = albumTables.get(0);
				createAlbum(albumTable);
				replaceFMAlbumView(albumTable);
				downloadIv.setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.layout_expand_list).setVisibility(View.GONE);
		}
	}

	/**
	 * The album tag is the id of the track now playing, or, when none is loaded, the last recently
	 * played track id stored for that album.
	 */
	private void createAlbum(RecentPlayAlbumTable albumTable) {
		myAlbum = new MyAlbum();
		myAlbum.setId(albumTable.getAlbumId());
		myAlbum.setAlbumintroduce(albumTable.getAlbumDescription());
		Music music = playerManager.getCurrentMusic();
		if (music != null) {
			String musicId = music.getId();
			myAlbum.setTag(musicId);
		} else {
			RecentPlayMusicTable musicTable = RecentPlayMusicHelper.getInstance(getApplicationContext()).findLastByAlbumId(albumTable.getAlbumId());
			myAlbum.setTag(musicTable.getMusicId());
		}
		myAlbum.setName(albumTable.getAlbumName());
		myAlbum.setCoverpath_l(albumTable.getAlbumImageUrl());
	}

	/**
	 * && binds tighter than ||, so this is true when the player is a XimalayaPlayer whose playlist
	 * tag is null or lacks the "ximalaya_" prefix, or when no play type is set and the last stored
	 * play type is 2. For example, a XimalayaPlayer with tag "ximalaya_search" and play type null
	 * with last type 1 gives false.
	 */
	private boolean isXimalayaPlaying() {
		return playerManager.getIPlayer() instanceof XimalayaPlayer && (playerManager.getPlayListTag() == null || !playerManager.getPlayListTag().startsWith("ximalaya_"))
				|| (null == PlayerManager.getPlayType() && preference.getLastPlayType() == 2);
	}
	
	/**
	 * Records the album as the current recent album, which downloadAudio reads later; myAlbum must
	 * already be set, which is why createAlbum runs first in the recent-album branch.
	 */
	private void replaceFMAlbumView(RecentPlayManager.RecentAlbum album) {
		RecentPlayManager.setCurrentRecentAlbum(album);
		FmAlbumDetailFragment fragment = FmAlbumDetailFragment.newInstance(R.id.layout_expand_list,
				myAlbum, myAlbum.getAlbumintroduce(), myAlbum.getTag(), false, true);
		getSupportFragmentManager().beginTransaction().replace(R.id.layout_expand_list, fragment).commit();
	}

	protected void updateAdapter() {
		PlayerManager.PlayType type = PlayerManager.getPlayType();
		// The cast holds because getMusicListAdapter always returns a XimalayaSimpleTracksAdapter.
		if (type != null && type == PlayerManager.PlayType.Ximalaya) {
			((XimalayaSimpleTracksAdapter) mAdapter).setOtherDatas(playerManager.getXimalayaMusicList());
		} else {
			mAdapter.setMusicList(playerManager.getMusicList());
		}
	}

	/**
	 * Net and Ximalaya types show the download button; with no type set, local music is loaded and
	 * the adapter is refreshed in the completion callback; other types change nothing.
	 */
	protected void initForType() {
		PlayerManager.PlayType type = PlayerManager.getPlayType();
		if (type != null
				&& (type == PlayerManager.PlayType.Net || type == PlayerManager.PlayType.Ximalaya)) {
			downloadIv.setVisibility(View.VISIBLE);
		} else if (null == type) {
			playerManager.loadLocalMusic(null, true, new Runnable() {
				
				@Override
				public void run() {
					updateAdapter();
				}
			});
		}
	}

	/**
	 * Without force, this runs only while update is still false, so repeated progress ticks do not
	 * redraw the whole screen.
	 */
	protected void updateUI(boolean force) {
		if (!update || force) {
			update = true;
			Music music = playerManager.getCurrentMusic();
			currentPosition = playerManager.getCurrentPosition();
			changePlaybtn();
			updateUI(music, currentPosition);
		}
	}

	/**
	 * A null track still updates the list selection and scroll position.
	 */
	protected void updateUI(Music music, int position) {
		if (music != null) {
			updateDownloadIcon(music);
			String title = music.getName();
			// Falls back to the English name when the name is empty.
			if(TextUtils.isEmpty(title)){
				title = music.getName_en();
			}
			musicNameTv.setText(title);
			String artist = music.getArtist();
			// The literal "<unknown>" artist is replaced by the localized string; an empty artist
			// leaves the previous text on screen.
			if ("<unknown>".equals(artist)) {
				artist = getResources().getString(R.string.text_unknown);
			}
			if(!TextUtils.isEmpty(artist)){
				artistTv.setText(artist);
			}
			titleView.setTitleText(title);
			
			updateMusicImage(music);
			
		}
		mAdapter.setSelected(position, playerManager.isPlaying());
		if (!userClick) {
			playListLv.setSelection(position);
		}
	}
	
	/**
	 * Image sources in order: a large picture path, the album id, then the default record image. A
	 * path such as "#Local#Music#12_a" becomes "12_a" and is loaded as local album 12.
	 */
	protected void updateMusicImage(Music music) {
		if (!TextUtils.isEmpty(music.getPicpath_l())) {
			String imagePath = music.getPicpath_l();
			Log.i(TAG, "updateMusicImage() imagePath = "+imagePath);
			if (imagePath.startsWith("#Local#Music#")) {
				imagePath = imagePath.replace("#Local#Music#", "");
				renderLocalMusicImage(imagePath);
			} else {
				progressLayout.updateMusicImage(imagePath,
						new MusicProgressView.OnLoadingCompleteCallback() {
							
							@Override
							public void onLoadingComplete(Bitmap loadedImage) {
								updatePlateAndListbg(loadedImage);
							}
						});
			}
		} else if (!TextUtils.isEmpty(music.getAlbumId())) {
			renderLocalMusicImage(music.getAlbumId());
		} else {
			progressLayout.updateMusicImage(R.mipmap.img_record);
			updatePlateAndListbg(null);
		}
		// Runs for every branch so the record's animation state follows playback.
		progressLayout.playStateChange(playerManager.isPlaying());
	}

	/**
	 * Shows the default record when no bitmap is found; the background is reset in that case
	 * because a null bitmap reaches updatePlateAndListbg.
	 */
	protected void renderLocalMusicImage(String albumText) {
		Bitmap bitmap = getMusicLocalBitmap(albumText);
		if (bitmap != null) {
			progressLayout.updateMusicImage(bitmap);
		} else {
			progressLayout.updateMusicImage(R.mipmap.img_record);
		}
		updatePlateAndListbg(bitmap);
	}

	/**
	 * Takes the trimmed text before the first underscore as an integer album id, e.g. " 57_x"
	 * gives 57; non-numeric text throws, which is caught and yields null.
	 */
	protected Bitmap getMusicLocalBitmap(String albumText) {
		Bitmap bitmap = null;
		try {
			String albumID = albumText.trim().split("_")[0];
			bitmap = MusicLoader.getImage(this, Integer.valueOf(albumID));
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * The attach_data tag carries the Music that downloadAudio reads back from the clicked view,
	 * while the plain tag holds whether the track already exists in the database.
	 */
	protected void updateDownloadIcon(Music music) {
		boolean exist = musicDao.exist(music.getId());
		downloadIv.setTag(R.id.attach_data, music);
		downloadIv.setTag(Boolean.valueOf(exist));
		if (exist) {
			downloadIv.setImageResource(R.mipmap.btn_music_download_pressed);
		} else {
			downloadIv.setImageResource(R.mipmap.btn_music_download_normal);
		}
	}

	/**
	 * Static with a weak reference, so the manager's listener list does not keep a finished
	 * activity alive; each callback does nothing once the activity has been collected.
	 */
	private static class MyPlayListener extends SimplePlayListener {

		private WeakReference<MusicPlayerActivity> ref;

		public MyPlayListener(MusicPlayerActivity act) {
			super(null);
			this.ref = new WeakReference<MusicPlayerActivity>(act);
		}

		@Override
		public void onMusicStart(String musicId) {
			MusicPlayerActivity act = ref.get();
			if (act != null) {
				act.mAdapter.setSelected(act.playerManager.getCurrentPosition(),
						true);
				act.playBtn.setImageResource(R.drawable.cmr_selector_btn_play);
				act.progressLayout.playStateChange(true);
			}
		}

		@Override
		public void onMusicPause(String musicId) {
			MusicPlayerActivity act = ref.get();
			if (act != null) {
				act.mAdapter.setSelected(act.playerManager.getCurrentPosition(),
						false);
				act.playBtn
						.setImageResource(R.drawable.cmr_selector_btn_pause);
				act.progressLayout.playStateChange(false);
			}
		}

		@Override
		public void onMusicProgress(String musicId, long max, long progress,
				int percent) {
			MusicPlayerActivity act = ref.get();
			if (act != null) {
				
				// With progress 65000 and max 200000, the label shows both values formatted by
				// formatDuration and joined by "/".
				String durationStr = StringFormatUtil.formatDuration(progress);
				String amountStr = StringFormatUtil.formatDuration(max);
				act.durationTv.setText(durationStr + "/" + amountStr);
				
				act.progressLayout.updateProgress(max, progress, percent);
				if (!act.update) {
					act.updateUI(false);
				}
			}
		}

		@Override
		public void onMusicChange(String musicId) {
			MusicPlayerActivity act = ref.get();
			if (act != null) {
				act.updateUI(true);
			}
		}

		@Override
		public void onMusicBuffering(String musicId, int percent) {
			MusicPlayerActivity act = ref.get();
			// The buffering toast appears only when buffering reports 0 percent, not on each later
			// update.
			if (act != null && percent == 0) {
				act.showToast(R.string.tip_buffering);
			}
		}

		@Override
		public void onLoopModeChanged(int mode) {
			MusicPlayerActivity act = ref.get();
			if (act != null) {
				act.updatePlayMode(mode);
			}
		}

		@Override
		public void onPlayListChange(String oldPlayTag, String newPlayTag) {
			MusicPlayerActivity act = ref.get();
			if (act != null) {
				Log.d("", ">>onPlayListChange");
				// The adapter is refreshed before the UI so the selection set by updateUI applies
				// to the new list.
				act.updateAdapter();
				act.updateUI(true);
			}
		}

	}

	@Override
	public void onDeviceVolumeChange(int progress) {
		volumeSeekBar.setProgress(progress);
	}

	@Override
	public void onDeviceVolumeEnableChange() {
		// Called at the end of initData and on device events, so the volume bar always reflects
		// the device's enable flag and level.
		initVolume(this.deviceCallback.isEnableDeviceVolume(), this.deviceCallback.getCurrentVolume());
	}
	
	@Override
	protected void setDeviceVolume(int progress) {
		super.setDeviceVolume(progress);
		// The base class handles the call first, then the value is forwarded to the device.
		this.deviceCallback.setDeviceVolume(progress);
	}
	
	@TargetApi(16)
	private void updatePlateAndListbg(Bitmap loadedImage) {
		// When the flag is false nothing changes and mRenderLoadedImage keeps its old value.
		boolean isRender = getResources().getBoolean(R.bool.cmr_render_play_music_activity_background);
		if (isRender) {
			mRenderLoadedImage = loadedImage;
			if (loadedImage != null) {
				// A null result from the renderer falls back to the default page background, as
				// does a null source image.
				Bitmap bgBmp = ImageUtil.renderBackground(rootMusicView, loadedImage, 8, -1);
				if (bgBmp != null) {
					BitmapDrawable bgDrawable = new BitmapDrawable(getResources(), bgBmp);
					// setBackground exists from API 16; older devices use the deprecated
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT >= 16) {
						rootMusicView.setBackground(bgDrawable);
					} else {
						rootMusicView.setBackgroundDrawable(bgDrawable);
					}
					coverMusicView.setVisibility(View.VISIBLE);
				} else {
					initPageBackground();
				}
			} else {
				initPageBackground();
			}
		}
	}

	/**
	 * Restores the resource background and hides the cover overlay shown over rendered art.
	 */
	private void initPageBackground() {
		rootMusicView.setBackgroundResource(R.drawable.cmr_music_page_background);
		coverMusicView.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onNotA2DPExist() {
		// Closes the player as soon as the device reports that no A2DP connection exists.
		finish();
	}
	
	/**
	 * Updates the mode icon and shows a toast built from the mode's text resource; both resources
	 * come from the manager for the given mode.
	 */
	private void updatePlayMode(int loopMode) {
		int imageId = playerManager.getModeImgRes(loopMode);
		int textId = playerManager.getModeTextRes(loopMode);
		playmodeBtn.setImageResource(imageId);
		showToast(String.format(getString(R.string.text_has_been_switched_to), getString(textId)));
	}

}
