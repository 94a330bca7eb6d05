package com.sysazo.lib.playerengine.api;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表: the track addresses (local paths or URLs) in play order and the selected index.
 */
public class Playlist {
    private final List<String> trackUris = new ArrayList<String>();
    /**
     * 0 until select is called.
     */
    private int selectedIndex;

    public void addTrackUri(String uri) {
        trackUris.add(uri);
    }

    /**
     * No range check here; getTrackUri returns null for an index outside the list.
     */
    public void select(int index) {
        selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * @return the address at index, or null when the index is outside the list
     */
    public String getTrackUri(int index) {
        return index >= 0 && index < trackUris.size() ? trackUris.get(index) : null;
    }

    public int size() {
        return trackUris.size();
    }
}
