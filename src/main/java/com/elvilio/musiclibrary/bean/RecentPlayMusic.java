package com.elvilio.musiclibrary.bean;

/**
 * The last track played by the lamp app: the track, when it played and its play type; the duration
 * played is the record's own.
 */
public class RecentPlayMusic extends Music {
    /**
     * The track played is held here, apart from the fields this record inherits from Music.
     */
    private Music music;
    /**
     * Kept as the text received.
     */
    private String play_date;
    private int play_type;

    public Music getMusic() {
        return music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public String getPlay_date() {
        return play_date;
    }

    public int getPlay_type() {
        return play_type;
    }

    public void setPlay_type(int play_type) {
        this.play_type = play_type;
    }
}
