/*
 * Player screen contract: back-press handling, per-track download changes and registering an
 * IDownloadChange listener.
 */
package com.elvilio.musiclibrary.media;

import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.utils.IDownloadChange;

public interface IMusicPlayerActivity {
    void onBackPressed();

    void onDownloadChange(Music music);

    void setDownloadChangeListener(IDownloadChange downloadChange);
}
