/*
 * Playlist.getSelectedTrack makes a new entry on each call, so the engine compares their tracks,
 * not the entries.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player.core;

/**
 * One place in a {@link Playlist}.
 */
public class PlaylistEntry {

    private final Track track;

    public PlaylistEntry(Track track) {
        this.track = track;
    }

    public Track getTrack() {
        return track;
    }
}
