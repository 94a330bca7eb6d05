/*
 * One Robolectric test builds rows of the play-list adapter through getView with no recycled view
 * and reads their texts and state icon. The rows are built first for Music entries and then after
 * FM tracks replace them.
 */
package com.elvilio.musiclibrary.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.Music;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XimalayaSimpleTracksAdapterTest {

    /**
     * The classname field is what the row shows as the artist. The test passes "<unknown>" for it
     * and expects the row to show "Unknown".
     */
    private static Music music(String name, String artist) {
        Music music = new Music();
        music.setName(name);
        music.setClassname(artist);
        return music;
    }

    /**
     * Builds a track with only its data id and title set.
     */
    private static Track track(long id, String title) {
        Track track = new Track();
        track.setDataId(id);
        track.setTrackTitle(title);
        return track;
    }

    /**
     * The player's play list shows the phone or cloud songs; once FM tracks are set it shows those
     * instead, and the current row carries the playing mark, animated while it plays.
     */
    @Test
    public void playListShowsSongsThenFmTracksWithThePlayingRow() {
        XimalayaSimpleTracksAdapter adapter = new XimalayaSimpleTracksAdapter(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        adapter.setMusicList(Arrays.asList(music("Song A", "<unknown>"), music("Song B", "Singer")));
        // Marks row 1 as the current row and as playing.
        adapter.setSelected(1, true);

        // Song A is not the current row, so its state icon is INVISIBLE: not shown but still
        // taking its space. Its "<unknown>" artist is shown as "Unknown".
        View first = adapter.getView(0, null, parent);
        assertEquals("Song A", ((TextView) first.findViewById(R.id.song_name_tv)).getText().toString());
        assertEquals("Unknown", ((TextView) first.findViewById(R.id.artist_tv)).getText().toString());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.iv_state).getVisibility());
        // The current, playing row shows the state icon with an AnimationDrawable background.
        View second = adapter.getView(1, null, parent);
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_state).getVisibility());
        assertEquals(true, second.findViewById(R.id.iv_state).getBackground() instanceof AnimationDrawable);

        // Once FM tracks are set, the count follows the three tracks instead of the two songs. Row
        // 2 is marked current with playing false, so its mark has no AnimationDrawable background.
        adapter.setOtherDatas(Arrays.asList(track(1, "Episode 1"), track(2, "Episode 2"), track(3, "Episode 3")));
        adapter.setSelected(2, false);
        assertEquals(3, adapter.getCount());
        View third = adapter.getView(2, null, parent);
        assertEquals("Episode 3", ((TextView) third.findViewById(R.id.song_name_tv)).getText().toString());
        assertEquals(false, third.findViewById(R.id.iv_state).getBackground() instanceof AnimationDrawable);
    }
}
