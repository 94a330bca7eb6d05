/*
 * Gives an activity access to the MusicLibraryHelper behind its music pages.
 */
package com.elvilio.musiclibrary.manager.cloud;

public interface ICloudMusicActivity {

    MusicLibraryHelper getMusicLibraryHelper();
}
