package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表: the tracks of its albums in the order they were added, and the selected index.
 */
public class Playlist {

    private final List<Album> albums = new ArrayList<Album>();
    /**
     * -1 means nothing is selected, and getSelectedTrack returns null until select is called.
     */
    private int selectedIndex = -1;

    public void addTracks(Album album) {
        albums.add(album);
    }

    /**
     * Not checked against size(). An index outside the list makes getSelectedTrack return null.
     */
    public void select(int index) {
        selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Counted again on each call, from the albums' current arrays.
     */
    public int size() {
        int size = 0;
        for (Album album : albums) {
            size += album.getTracks().length;
        }
        return size;
    }

    /**
     * @return the selected entry, or null when the selection is outside the list
     */
    public PlaylistEntry getSelectedTrack() {
        int index = selectedIndex;
        if (index >= 0) {
            // Walks the albums in the order they were added, taking off each length. With albums
            // of 3 and 2 tracks, index 4 is track 1 of the second album.
            for (Album album : albums) {
                Track[] tracks = album.getTracks();
                if (index < tracks.length) {
                    return new PlaylistEntry(tracks[index]);
                }
                index -= tracks.length;
            }
        }
        return null;
    }
}
