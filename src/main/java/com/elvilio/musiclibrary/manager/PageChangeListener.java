/*
 * Callback told whether a page is now shown or hidden during a notifyChange pass.
 */
package com.elvilio.musiclibrary.manager;

public interface PageChangeListener {
	public void onPageChange(boolean isShowing, int layerCount,
			PageChangeManager.PageBean parentPage);
}
