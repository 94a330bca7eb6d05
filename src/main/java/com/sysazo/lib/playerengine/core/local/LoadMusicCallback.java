package com.sysazo.lib.playerengine.core.local;

import java.util.List;

/**
 * Result of {@link LocalPlayer#getLocalPlaylist}; called on the scanning thread.
 */
public interface LoadMusicCallback {
    /**
     * The list is empty, never null, when nothing matches or the query returns no cursor.
     */
    void onLoadMusic(List<PlaylistEntity> list);
}
