/*
 * Create and destroy hooks that MusicLibraryHelper uses to set up and release shared state.
 */
package com.elvilio.musiclibrary.manager.cloud;

public interface ICloudMusicActivityRecyc {

    void onCreate();

    void onDestroy();
}
