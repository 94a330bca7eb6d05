package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player.core;

/**
 * The playing side of a track: its length and how far it has been played.
 */
public interface Playable {

    int getDuration();

    int getProgress();
}
