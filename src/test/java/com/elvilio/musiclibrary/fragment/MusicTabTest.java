package com.elvilio.musiclibrary.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedex.umengsocial.retrofit.LocalServer;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.activity.MusicPlayerActivity;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.db.realm.helper.RecentPlayMusicHelper;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayMusicTable;
import com.elvilio.musiclibrary.download.MusicDownloadManager;
import com.elvilio.musiclibrary.extra.ExtraDefine;
import com.elvilio.musiclibrary.fragment.new_music.ChannelMusicFragment;
import com.elvilio.musiclibrary.fragment.new_music.WrapMusicFragment;
import com.elvilio.musiclibrary.fragment.new_music.fm.FmAlbumDetailListFragment;
import com.elvilio.musiclibrary.fragment.new_music.mymusic.MusicDownloadItemFragment;
import com.sysazo.lib.playerengine.core.local.LocalPlayerTest;
import com.elvilio.musiclibrary.fragment.new_music.fm.FmAlbumListFragment;
import com.elvilio.musiclibrary.media.PlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MusicTabTest {
    private LocalServer server;
    private ActivityController<MusicHostActivity> controller;
    private MusicHostActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        server.answer("/cloudmusic/api/getModuleState", "false");
        MusicHostActivity.serverUrl = server.url();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(MusicHostActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** An FM category lists the catalogue's albums; an album opens its tracks, and a track plays the album in the player. */
    @Test
    public void fmAlbumOpensAndPlaysItsTracks() {
        activity.getMusicLibraryHelper().startPageStackAdd(FmAlbumListFragment.newInstance(R.id.fragment_music_wrap_root, "Music", "2"));
        List<View> albums = rows(find(FmAlbumListFragment.class).getView());
        assertEquals("[Evening Piano, Morning Jazz]", titles(albums).toString());

        albums.get(0).performClick();
        List<View> tracks = rows(find(FmAlbumDetailListFragment.class).getView());
        assertEquals("[Nocturne in Blue, Quiet Rain, Candle Light]", titles(tracks).toString());

        tracks.get(1).performClick();
        idle(0);
        PlayerManager player = PlayerManager.getInstance(activity);
        assertEquals(PlayerManager.PlayType.Ximalaya, PlayerManager.getPlayType());
        assertEquals("101", player.getPlayListTag());
        assertEquals(1, player.getCurrentPosition());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), started.getComponent().getClassName());
    }

    /** With the cloud switch on, the tab gets the server's channels before "Mine"; a channel's single-track item plays that track. */
    @Test
    public void cloudChannelsComeInAndATrackItemPlays() throws Exception {
        String song = server.url() + "song-1.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(2000, 0));
        server.answer("/cloudmusic/api/getModuleState", "{\"content\":true}");
        server.answer("/cloudmusic/api/getchannellist", "{\"content\":{\"result\":{\"success\":true},\"list\":["
                + "{\"code\":\"music\",\"id\":\"1\",\"isDisplay\":0,\"name\":\"Songs\"},{\"code\":\"x\",\"id\":\"2\",\"isDisplay\":1,\"name\":\"Hidden\"}]}}");
        server.answer("/cloudmusic/api/getchannelinformation", "{\"content\":{\"result\":{\"success\":true},"
                + "\"channel\":{\"code\":\"music\",\"id\":\"1\",\"navigationStyle\":\"page_six\"},"
                + "\"cardList\":[{\"id\":\"c1\",\"title\":\"Hot songs\",\"styleSign\":\"l_small_1\",\"cardBlockList\":["
                + "{\"id\":\"i1\",\"title\":\"Song one\",\"jumpType\":\"1\",\"jumpValue\":\"song-1\"}]}]}}");
        server.answer("/cloudmusic/api/getaudio", "{\"content\":{\"data\":{\"id\":\"song-1\",\"name\":\"Song one\",\"audioUrl\":\"" + song + "\"}}}");

        ((ExtraDefine.CloudMusicFragment) find(WrapMusicFragment.class)).onFocusChange(activity, true);
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return text(activity.getWindow().getDecorView(), "Song one") != null;
            }
        });
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.rg_music);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Songs", ((TextView) tabs.getChildAt(0)).getText().toString());

        View item = text(activity.getWindow().getDecorView(), "Song one");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        final PlayerManager player = PlayerManager.getInstance(activity);
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return "Song one".equals(player.getPlayListTag());
            }
        });
        assertEquals(song, player.getCurrentMusic().getPath());
        assertEquals(MusicPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.requests.toString(), server.requests.toString().contains("/cloudmusic/api/getVisitCardStatistical?"));
    }

    /** "Local" lists the media store's songs; a tap plays the list from that song, marks its row, records it as recently played, and the player screen names it. */
    @Test
    public void phoneMusicPlaysFromTheTappedSongAndIsRecorded() throws Exception {
        Robolectric.setupContentProvider(LocalPlayerTest.MediaProvider.class, MediaStore.AUTHORITY);
        for (String path : new String[]{"/sdcard/Music/a.mp3", "/sdcard/Music/b.mp3", "/storage/usb/c.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(200000, 0));
        }
        find(MusicDownloadItemFragment.class).getView().findViewById(R.id.click_more_item_view_local).performClick();
        final ListView list = (ListView) find(PhoneMusicFragment.class).getView();
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        });
        List<View> songs = listRows(list);
        assertEquals("Beta", ((TextView) songs.get(1).findViewById(R.id.song_name_tv)).getText().toString());

        list.performItemClick(songs.get(1), 1, 1);
        idle(100);
        PlayerManager player = PlayerManager.getInstance(activity);
        assertTrue(player.isPlaying());
        assertEquals("phone_music", player.getPlayListTag());
        assertEquals("/sdcard/Music/b.mp3", player.getCurrentMusic().getPath());
        songs = listRows(list);
        assertEquals(View.VISIBLE, songs.get(1).findViewById(R.id.iv_state).getVisibility());
        assertEquals(View.INVISIBLE, songs.get(0).findViewById(R.id.iv_state).getVisibility());
        List<RecentPlayMusicTable> recent = RecentPlayMusicHelper.getInstance(activity).findAllByType(1);
        assertEquals("/sdcard/Music/b.mp3", recent.get(0).getMusicPath());

        Intent started = shadowOf(activity).getNextStartedActivity();
        MusicPlayerActivity screen = Robolectric.buildActivity(MusicPlayerActivity.class, started).setup().get();
        assertEquals("Beta", ((TextView) screen.findViewById(R.id.tv_music_name)).getText().toString());
    }

    /** A classical album lists its introduction first, then its tracks; a row's play button plays in place and its download button saves the track. */
    @Test
    public void classicalAlbumPlaysInPlaceAndDownloads() throws Exception {
        final String song = server.url() + "m2.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(2000, 0));
        server.answer("/m2.mp3", "0123456789");
        server.answer("/cloudmusic/api/getalbumaudiolist", "{\"content\":{\"result\":{\"success\":true},\"page\":{\"list\":["
                + "{\"id\":\"m2\",\"name\":\"Sonata.mp3\",\"audioUrl\":\"" + song + "\",\"publishtime\":\"1781-1783\",\"description\":\"Allegro\"},"
                + "{\"id\":\"m1\",\"name\":\"Mozart\",\"audioUrl\":\"" + server.url() + "m1.mp3\",\"description\":\"About Mozart\"}],"
                + "\"pageNo\":1,\"totalPage\":1,\"count\":2},\"album\":{\"name\":\"Mozart\",\"description\":\"Works\"}}}");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        activity.getMusicLibraryHelper().startPageStackAdd(ClassicalMusicFragment.getInstance("a1"));
        final ListView list = (ListView) find(ClassicalMusicListFragment.class).getView();
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("/cloudmusic/api/getalbumaudiolist?id=a1&pageno=1&pagesize=50 ", server.requests.get(server.requests.size() - 1));
        List<View> rows = listRows(list);
        assertEquals("Introduce", ((TextView) rows.get(0).findViewById(R.id.tv_classical_publishtime)).getText().toString());
        assertEquals("Sonata", ((TextView) rows.get(1).findViewById(R.id.tv_classical_music_name)).getText().toString());
        assertEquals("1781", ((TextView) rows.get(1).findViewById(R.id.tv_classical_publishtime)).getText().toString());

        rows.get(1).findViewById(R.id.iv_play_state).performClick();
        idle(100);
        PlayerManager player = PlayerManager.getInstance(activity);
        assertEquals("ClassicalMusicListFragment", player.getPlayListTag());
        assertEquals(1, player.getCurrentPosition());
        assertEquals(Boolean.TRUE, listRows(list).get(1).findViewById(R.id.iv_play_state).getTag(R.id.tag_is_playing));

        listRows(list).get(1).findViewById(R.id.iv_download).performClick();
        final MusicDownloadManager downloads = MusicDownloadManager.getInstance(activity);
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return downloads.getAllFinishedDownloadMusics(1, null).size() == 1;
            }
        });
        Music saved = downloads.getAllFinishedDownloadMusics(1, null).get(0);
        assertEquals("m2", saved.getId());
        assertEquals(10, new File(saved.getLocalPath()).length());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T find(Class<T> type) {
        idle(100);
        List<FragmentManager> managers = new ArrayList<>();
        managers.add(activity.getSupportFragmentManager());
        for (int i = 0; i < managers.size(); i++) {
            for (Fragment f : managers.get(i).getFragments()) {
                if (type.isInstance(f)) {
                    return (T) f;
                }
                managers.add(f.getChildFragmentManager());
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The rows a list shows once it is laid out on a phone-sized screen. */
    static List<View> rows(View page) {
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 2000);
        RecyclerView list = page instanceof RecyclerView ? (RecyclerView) page : (RecyclerView) page.findViewById(R.id.recyclerView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static List<View> listRows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static View text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> titles(List<View> rows) {
        List<String> titles = new ArrayList<>();
        for (View row : rows) {
            titles.add(((TextView) row.findViewById(R.id.tv_chip_title)).getText().toString());
        }
        return titles;
    }
}
