package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player.core;

/**
 * A group of tracks added to a {@link Playlist} at once. The playlist asks for the tracks each
 * time it needs them.
 */
public interface Album {

    /**
     * Called again on every size() and getSelectedTrack(), so a changed array shifts what the
     * selected index points to.
     */
    Track[] getTracks();
}
