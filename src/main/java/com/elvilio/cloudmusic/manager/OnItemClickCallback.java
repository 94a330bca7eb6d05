/*
 * Contract through which a listener receives the ItemClickModel built for a clicked item.
 */
package com.elvilio.cloudmusic.manager;

import com.elvilio.cloudmusic.bean.ItemClickModel;

public interface OnItemClickCallback {
	void onItemClick(ItemClickModel model);
}
