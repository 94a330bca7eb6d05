/*
 * Holds two static album slots: a prepared album set ahead of time and the current one.
 * setCurrentRecentAlbum() with no argument promotes the prepared album. The prepared slot must
 * therefore be filled first, or current becomes whatever it holds, possibly null.
 */
package com.elvilio.musiclibrary.manager;

import com.elvilio.musiclibrary.view.common.datainterface.IAlbumClickable;

public class RecentPlayManager {

	private static RecentAlbum prepareRecentAlbum;

	/**
	 * Adapts an IAlbumClickable to RecentAlbum by forwarding each getter at call time, so the
	 * values follow the wrapped object.
	 */
	public static class RecentAlbumClickAble implements RecentAlbum {
		private IAlbumClickable albumClickable;

		public RecentAlbumClickAble(IAlbumClickable albumClickable) {
			this.albumClickable = albumClickable;
		}

		@Override
		public String getRecentAlbumId() {
			return albumClickable.getAlbumId();
		}

		@Override
		public String getRecentAlbumName() {
			return albumClickable.getAlbumName();
		}

		@Override
		public String getRecentAlbumImagePath() {
			return albumClickable.getAlbumImagePath();
		}

		@Override
		public String getRecentAlbumDescription() {
			return albumClickable.getAlbumDescription();
		}

	}

	public static RecentAlbum getPrepareRecentAlbum() {
		return prepareRecentAlbum;
	}

	public static void setPrepareRecentAlbum(RecentAlbum prepareRecentAlbum) {
		RecentPlayManager.prepareRecentAlbum = prepareRecentAlbum;
	}

	public static void setPrepareRecentAlbum(IAlbumClickable albumClickable) {
		RecentPlayManager.prepareRecentAlbum = new RecentAlbumClickAble(
				albumClickable);
	}

	private static RecentAlbum currentRecentAlbum;

	public static RecentAlbum getCurrentRecentAlbum() {
		return currentRecentAlbum;
	}

	public static void setCurrentRecentAlbum(RecentAlbum currentRecentAlbum) {
		RecentPlayManager.currentRecentAlbum = currentRecentAlbum;
	}

	/**
	 * Copies only the reference, so a later change to the prepared slot does not change current.
	 */
	public static void setCurrentRecentAlbum() {
		RecentPlayManager.currentRecentAlbum = prepareRecentAlbum;
	}

	public interface RecentAlbum {
		public String getRecentAlbumId();

		public String getRecentAlbumName();

		public String getRecentAlbumImagePath();

		public String getRecentAlbumDescription();
	}
}
