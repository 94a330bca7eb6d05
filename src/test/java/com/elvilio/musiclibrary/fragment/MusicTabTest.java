/*
 * Drives the music tab of MusicHostActivity under Robolectric. Tests click real views and then
 * check PlayerManager, the download manager, local stores and the requests a LocalServer received.
 * The server answers each API path with canned JSON, and its address is put into
 * MusicHostActivity.serverUrl before the activity is built. Background work is awaited with
 * LocalServer.await conditions, and main-looper tasks are run with idle. The helpers find
 * fragments breadth-first across nested fragment managers, lay out lists at a phone size so their
 * rows exist, and search view trees depth-first for an exact text.
 */
package com.elvilio.musiclibrary.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.dorbedex.umengsocial.retrofit.LocalServer;
import com.dorbedex.umengsocial.utils.UserInfoManager;
import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.activity.MusicPlayerActivity;
import com.elvilio.musiclibrary.activity.VideoActivity;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.bean.MyAlbum;
import com.elvilio.musiclibrary.db.AlbumDao;
import com.elvilio.musiclibrary.db.realm.helper.RecentPlayMusicHelper;
import com.elvilio.musiclibrary.db.realm.helper.SceneRecentHelper;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayMusicTable;
import com.elvilio.musiclibrary.download.MusicDownloadManager;
import com.elvilio.musiclibrary.extra.DeviceCallbackImpl;
import com.elvilio.musiclibrary.extra.DeviceNotifyImpl;
import com.elvilio.musiclibrary.extra.ExtraDefine;
import com.elvilio.musiclibrary.fragment.banner.AlbumFragment;
import com.elvilio.musiclibrary.fragment.banner.AlbumListFragment;
import com.elvilio.musiclibrary.fragment.new_music.ChannelMusicFragment;
import com.elvilio.musiclibrary.fragment.new_music.LingxinAlbumListFragment;
import com.elvilio.musiclibrary.fragment.new_music.SceneFragment;
import com.elvilio.musiclibrary.fragment.new_music.SearchFragment;
import com.elvilio.musiclibrary.fragment.new_music.WrapMusicFragment;
import com.elvilio.musiclibrary.fragment.new_music.fm.FmAlbumDetailListFragment;
import com.elvilio.musiclibrary.fragment.new_music.fm.FmAlbumListFragment;
import com.elvilio.musiclibrary.fragment.new_music.mymusic.FMMyMusicFragment;
import com.elvilio.musiclibrary.fragment.new_music.mymusic.MusicDownloadItemFragment;
import com.elvilio.musiclibrary.fragment.new_music.mymusic.MyMusicFragment;
import com.elvilio.musiclibrary.fragment.new_music.mymusic.login.UserInfoFragment;
import com.elvilio.musiclibrary.fragment.new_music.mymusic.login.UserInfoNicknameFragment;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.elvilio.musiclibrary.utils.SharedPrefsStrListUtil;
import com.sysazo.lib.playerengine.core.local.LocalPlayerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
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
        // The cloud switch answers false by default, so the tab starts without cloud channels;
        // tests that need them re-answer this path with true.
        server.answer("/cloudmusic/api/getModuleState", "false");
        // Must be set before buildActivity, because the activity reads the server address while it
        // is being built.
        MusicHostActivity.serverUrl = server.url();
        // Code that checks the external storage state sees it as mounted; the local-music and
        // download paths in these tests depend on this.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(MusicHostActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // DeviceCallbackImpl is a process-wide instance, so the proxy callback installed by the
        // scene test is cleared here and cannot reach later tests.
        DeviceCallbackImpl.getInstance().setDeviceCallback(null);
        // Runs the activity through pause, stop and destroy so its fragments and listeners are
        // torn down before the server stops.
        controller.pause().stop().destroy();
        server.stop();
    }

    /** An FM category lists the catalogue's albums; an album opens its tracks, and a track plays the album in the player. */
    @Test
    public void fmAlbumOpensAndPlaysItsTracks() {
        // Pushes the FM album list for category "2" into the wrap root container; find() then
        // idles so the fragment is attached before its view is read.
        activity.getMusicLibraryHelper().startPageStackAdd(FmAlbumListFragment.newInstance(R.id.fragment_music_wrap_root, "Music", "2"));
        List<View> albums = rows(find(FmAlbumListFragment.class).getView());
        assertEquals("[Evening Piano, Morning Jazz]", titles(albums).toString());

        albums.get(0).performClick();
        List<View> tracks = rows(find(FmAlbumDetailListFragment.class).getView());
        assertEquals("[Nocturne in Blue, Quiet Rain, Candle Light]", titles(tracks).toString());

        tracks.get(1).performClick();
        // Runs tasks that are already due without moving the clock forward, which is enough for
        // the click to reach PlayerManager.
        idle(0);
        PlayerManager player = PlayerManager.getInstance(activity);
        assertEquals(PlayerManager.PlayType.Ximalaya, PlayerManager.getPlayType());
        // The play-list tag and position 1 match the album that was opened and the second track
        // that was tapped.
        assertEquals("101", player.getPlayListTag());
        assertEquals(1, player.getCurrentPosition());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), started.getComponent().getClassName());
    }

    /** With the cloud switch on, the tab gets the server's channels before "Mine"; a channel's single-track item plays that track. */
    @Test
    public void cloudChannelsComeInAndATrackItemPlays() throws Exception {
        String song = server.url() + "song-1.mp3";
        // ShadowMediaPlayer only prepares sources it has info for; this one lasts 2000 ms and
        // prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(2000, 0));
        server.answer("/cloudmusic/api/getModuleState", "{\"content\":true}");
        // Two channels come back, but the second has isDisplay 1; the tab count of 2 below (this
        // channel plus "Mine") shows that such a channel is left out.
        server.answer("/cloudmusic/api/getchannellist", "{\"content\":{\"result\":{\"success\":true},\"list\":["
                + "{\"code\":\"music\",\"id\":\"1\",\"isDisplay\":0,\"name\":\"Songs\"},{\"code\":\"x\",\"id\":\"2\",\"isDisplay\":1,\"name\":\"Hidden\"}]}}");
        server.answer("/cloudmusic/api/getchannelinformation", "{\"content\":{\"result\":{\"success\":true},"
                + "\"channel\":{\"code\":\"music\",\"id\":\"1\",\"navigationStyle\":\"page_six\"},"
                + "\"cardList\":[{\"id\":\"c1\",\"title\":\"Hot songs\",\"styleSign\":\"l_small_1\",\"cardBlockList\":["
                + "{\"id\":\"i1\",\"title\":\"Song one\",\"jumpType\":\"1\",\"jumpValue\":\"song-1\"}]}]}}");
        server.answer("/cloudmusic/api/getaudio", "{\"content\":{\"data\":{\"id\":\"song-1\",\"name\":\"Song one\",\"audioUrl\":\"" + song + "\"}}}");

        ((ExtraDefine.CloudMusicFragment) find(WrapMusicFragment.class)).onFocusChange(activity, true);
        // Polls until the card item's title is on screen, which needs the channel list, channel
        // details and layout to have finished.
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return text(activity.getWindow().getDecorView(), "Song one") != null;
            }
        });
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.rg_music);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Songs", ((TextView) tabs.getChildAt(0)).getText().toString());

        View item = text(activity.getWindow().getDecorView(), "Song one");
        // Climbs from the title text to the RecyclerView's direct child, which is the view that
        // takes the item click.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        final PlayerManager player = PlayerManager.getInstance(activity);
        // The player's tag becomes the track name only after the audio request is answered, so the
        // test waits for it.
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return "Song one".equals(player.getPlayListTag());
            }
        });
        assertEquals(song, player.getCurrentMusic().getPath());
        // Clicking a card item also sends a visit-statistics request; the full request list is the
        // failure message.
        assertTrue(server.requests.toString(), server.requests.toString().contains("/cloudmusic/api/getVisitCardStatistical?"));
        assertDownloadedFromThePlayer("/song-1.mp3", song);
    }

    /** "Local" lists the media store's songs; a tap plays the list from that song, marks its row, records it as recently played, and the player screen names it. */
    @Test
    public void phoneMusicPlaysFromTheTappedSongAndIsRecorded() throws Exception {
        // Registers the media store provider from LocalPlayerTest, so the local song list is read
        // from it.
        Robolectric.setupContentProvider(LocalPlayerTest.MediaProvider.class, MediaStore.AUTHORITY);
        // Three songs are given media info, including one under /storage/usb; the count of 3 below
        // shows that it is listed as well.
        for (String path : new String[]{"/sdcard/Music/a.mp3", "/sdcard/Music/b.mp3", "/storage/usb/c.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(200000, 0));
        }
        // The "local" entry in the download items page opens PhoneMusicFragment.
        find(MusicDownloadItemFragment.class).getView().findViewById(R.id.click_more_item_view_local).performClick();
        final ListView list = (ListView) find(PhoneMusicFragment.class).getView();
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        });
        List<View> songs = listRows(list);
        assertEquals("Beta", ((TextView) songs.get(1).findViewById(R.id.song_name_tv)).getText().toString());

        // Clicks the second row, at position 1 with id 1, as a user tap would.
        list.performItemClick(songs.get(1), 1, 1);
        // Lets 100 ms of main-looper time pass so preparing and starting the player run.
        idle(100);
        PlayerManager player = PlayerManager.getInstance(activity);
        assertTrue(player.isPlaying());
        assertEquals("phone_music", player.getPlayListTag());
        assertEquals("/sdcard/Music/b.mp3", player.getCurrentMusic().getPath());
        // Rows are fetched again after the click so the play-state icons reflect the new layout.
        songs = listRows(list);
        assertEquals(View.VISIBLE, songs.get(1).findViewById(R.id.iv_state).getVisibility());
        assertEquals(View.INVISIBLE, songs.get(0).findViewById(R.id.iv_state).getVisibility());
        // Only one song has been played, so the first type-1 recent entry must be that song.
        List<RecentPlayMusicTable> recent = RecentPlayMusicHelper.getInstance(activity).findAllByType(1);
        assertEquals("/sdcard/Music/b.mp3", recent.get(0).getMusicPath());

        Intent started = shadowOf(activity).getNextStartedActivity();
        // Builds the player screen from the intent the tap started, to check that the screen names
        // the playing song.
        MusicPlayerActivity screen = Robolectric.buildActivity(MusicPlayerActivity.class, started).setup().get();
        assertEquals("Beta", ((TextView) screen.findViewById(R.id.tv_music_name)).getText().toString());
    }

    /** A classical album lists its introduction first, then its tracks; a row's play button plays in place and its download button saves the track. */
    @Test
    public void classicalAlbumPlaysInPlaceAndDownloads() throws Exception {
        final String song = server.url() + "m2.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The ten-byte body is the content downloaded for this track; its length is checked at the
        // end.
        server.answer("/m2.mp3", "0123456789");
        // The list holds the track "Sonata.mp3" with a publish-time range, and a second entry
        // named like the album. The test expects the album-named entry to be shown first as the
        // introduction, the track's ".mp3" suffix to be dropped, and only the start of the range
        // ("1781") to be shown.
        server.answer("/cloudmusic/api/getalbumaudiolist", "{\"content\":{\"result\":{\"success\":true},\"page\":{\"list\":["
                + "{\"id\":\"m2\",\"name\":\"Sonata.mp3\",\"audioUrl\":\"" + song + "\",\"publishtime\":\"1781-1783\",\"description\":\"Allegro\"},"
                + "{\"id\":\"m1\",\"name\":\"Mozart\",\"audioUrl\":\"" + server.url() + "m1.mp3\",\"description\":\"About Mozart\"}],"
                + "\"pageNo\":1,\"totalPage\":1,\"count\":2},\"album\":{\"name\":\"Mozart\",\"description\":\"Works\"}}}");
        // Granted up front, because the download button needs write access to storage.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        activity.getMusicLibraryHelper().startPageStackAdd(ClassicalMusicFragment.getInstance("a1"));
        final ListView list = (ListView) find(ClassicalMusicListFragment.class).getView();
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // The last request must match exactly, including the query and the trailing space in the
        // form LocalServer records.
        assertEquals("/cloudmusic/api/getalbumaudiolist?id=a1&pageno=1&pagesize=50 ", server.requests.get(server.requests.size() - 1));
        List<View> rows = listRows(list);
        assertEquals("Introduce", ((TextView) rows.get(0).findViewById(R.id.tv_classical_publishtime)).getText().toString());
        assertEquals("Sonata", ((TextView) rows.get(1).findViewById(R.id.tv_classical_music_name)).getText().toString());
        assertEquals("1781", ((TextView) rows.get(1).findViewById(R.id.tv_classical_publishtime)).getText().toString());

        // The row's own play button plays in place; position 1 counts the introduction row as
        // position 0.
        rows.get(1).findViewById(R.id.iv_play_state).performClick();
        idle(100);
        PlayerManager player = PlayerManager.getInstance(activity);
        assertEquals("ClassicalMusicListFragment", player.getPlayListTag());
        assertEquals(1, player.getCurrentPosition());
        // The row's play button is marked as playing through its tag_is_playing tag, not only by
        // its image.
        assertEquals(Boolean.TRUE, listRows(list).get(1).findViewById(R.id.iv_play_state).getTag(R.id.tag_is_playing));

        listRows(list).get(1).findViewById(R.id.iv_download).performClick();
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return downloaded("m2") != null;
            }
        });
        // The saved file holds the 10 bytes the server answered for the track.
        assertEquals(10, new File(downloaded("m2").getLocalPath()).length());
    }

    /** A song of a cloud album, downloaded from the player screen, is listed among the downloaded songs. */
    @Test
    public void cloudAlbumSongDownloadedFromThePlayerIsListed() throws Exception {
        String song = server.url() + "m3.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(2000, 0));
        server.answer("/cloudmusic/api/getalbumaudiolist", "{\"content\":{\"result\":{\"success\":true},\"page\":{\"list\":["
                + "{\"id\":\"m3\",\"name\":\"Lullaby\",\"audioUrl\":\"" + song + "\"}],\"pageNo\":1,\"totalPage\":1,\"count\":1},\"album\":{\"name\":\"Night\"}}}");
        // AlbumFragment for album "a2" hosts an AlbumListFragment, which shows the tracks.
        activity.getMusicLibraryHelper().startPageStackAdd(AlbumFragment.getInstance("a2"));
        final View page = find(AlbumListFragment.class).getView();
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                // One row appears once the single-track album list has been answered and laid out.
                return rows(page).size() == 1;
            }
        });
        rows(page).get(0).performClick();
        idle(100);
        assertDownloadedFromThePlayer("/m3.mp3", "m3");
    }

    /** Opens the player screen the page started, taps its download button and waits for the song among the downloaded songs. */
    private void assertDownloadedFromThePlayer(String file, final String id) throws Exception {
        // The file path is answered before the click, so the download started from the player
        // screen gets a 10-byte body.
        server.answer(file, "0123456789");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The page must have started the player screen; otherwise there is no download button to
        // press.
        assertEquals(MusicPlayerActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(MusicPlayerActivity.class, started).setup().get().findViewById(R.id.iv_downlaod).performClick();
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return downloaded(id) != null;
            }
        });
    }

    /** The finished download of this id among the songs the downloaded-songs pages list (source type 1), or null. */
    private Music downloaded(String id) {
        // Scans all finished downloads; null comes back when no entry has this id.
        for (Music music : MusicDownloadManager.getInstance(activity).getAllFinishedDownloadMusics(1, null)) {
            if (music.getId().equals(id)) {
                return music;
            }
        }
        return null;
    }

    /** A search asks every source of the tab: the FM catalogue and a server's address with the keyword; it is kept in the history, and an FM result plays. */
    @Test
    public void searchAsksEachSourceAndPlaysAResult() throws Exception {
        // Stands in for the second search source; the source's url gets the keyword and the paging
        // query appended.
        server.answer("/search", "{\"page\":{\"list\":[{\"id\":\"c9\",\"name\":\"Rain Song\",\"path\":\"" + server.url() + "c9.mp3\"}],\"pageNo\":1,\"totalPage\":1}}");
        ArrayList<ChannelInfoBean.SearchSourceList> tabs = new ArrayList<>();
        // The tab has two sources: one identified by its code, and a cloud source whose url ends
        // in "keyword=".
        tabs.add(GsonHelper.fromJson("{\"title\":\"All\",\"searchSources\":[{\"sign\":1,\"code\":\"ximalaya_audio_zh\",\"title\":\"FM\"},"
                + "{\"sign\":1,\"code\":\"cloudmusic_audio_zh\",\"title\":\"Cloud\",\"url\":\"" + server.url() + "search?keyword=\"}]}",
                ChannelInfoBean.SearchSourceList.class));
        activity.getMusicLibraryHelper().startPageStackAdd(SearchFragment.newInstance(R.id.fragment_music_wrap_root, tabs, "Search"));
        EditText keyword = (EditText) find(SearchFragment.class).getView().findViewById(R.id.et_keyword);
        // The keyword has surrounding spaces; the request and the stored history both show "rain",
        // so the keyword is trimmed before use.
        keyword.setText(" rain ");
        // The editor's search action starts the search in both sources.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                View page = find(SearchFragment.class).getView();
                return text(page, "Rain Song") != null && text(page, "Quiet Rain") != null;
            }
        });
        // The keyword is followed by page 1 and a limit of 10.
        assertTrue(server.requests.contains("/search?keyword=rain&page=1&limit=10 "));
        // The trimmed keyword is stored once under "SearchHistoryKeys".
        assertEquals("[rain]", SharedPrefsStrListUtil.getStrListValue(activity, "SearchHistoryKeys").toString());

        View row = text(find(SearchFragment.class).getView(), "Quiet Rain");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle(100);
        PlayerManager player = PlayerManager.getInstance(activity);
        // The tag joins a prefix with the trimmed keyword, and the play type shows that the result
        // came from the FM source.
        assertEquals("ximalaya_rain", player.getPlayListTag());
        assertEquals(PlayerManager.PlayType.Ximalaya, PlayerManager.getPlayType());
    }

    /** A scene sets the lamp's effect, plays its songs, opens the player (a song downloaded there is listed) and is kept as recent, which adds the Recent tab. */
    @Test
    public void sceneSetsTheLampEffectAndPlays() throws Exception {
        final List<Integer> effects = new ArrayList<>();
        // A dynamic proxy stands for the device callback and records every setEffect argument.
        // Boolean methods return true only when their name starts with "change", so a "change..."
        // query succeeds. Int methods return 0, and all other methods return null.
        DeviceCallbackImpl.getInstance().setDeviceCallback((ExtraDefine.DeviceCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{ExtraDefine.DeviceCallback.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("setEffect")) {
                            effects.add((Integer) args[0]);
                        }
                        return method.getReturnType() == boolean.class ? (Object) method.getName().startsWith("change")
                                : method.getReturnType() == int.class ? (Object) 0 : null;
                    }
                }));
        String song = server.url() + "rain.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // One category and one scene; the scene carries a lamp value and one song, whose id "r1"
        // is used for the download check.
        server.answer("/cloudmusic/api/getsightcategory", "{\"content\":{\"result\":{\"success\":true},"
                + "\"categoryList\":[{\"id\":\"7\",\"name\":\"Sleep\"}],\"page\":{\"totalPage\":1,\"list\":["
                + "{\"id\":\"s1\",\"name\":\"Rainy night\",\"lamp\":\"1\",\"musics\":[{\"id\":\"r1\",\"name\":\"Rain\",\"url\":\"" + song + "\"}]}]}}}");
        // Opens the scene page for "3"; the single setEffect call below carries 3.
        activity.getMusicLibraryHelper().startPageStackAdd(SceneFragment.newInstance("3"));
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return text(activity.getWindow().getDecorView(), "Rainy night") != null;
            }
        });
        View scene = text(activity.getWindow().getDecorView(), "Rainy night");
        while (!(scene.getParent() instanceof RecyclerView)) {
            scene = (View) scene.getParent();
        }
        // Tapping the scene sets the lamp effect and starts its songs.
        scene.performClick();
        idle(100);

        assertEquals("[3]", effects.toString());
        PlayerManager player = PlayerManager.getInstance(activity);
        assertEquals(SceneFragment.TAG, player.getPlayListTag());
        assertEquals(song, player.getCurrentMusic().getPath());
        assertDownloadedFromThePlayer("/rain.mp3", "r1");
        // The tapped scene is stored as the most recent.
        assertEquals("s1", SceneRecentHelper.getInstance(activity).findAll().get(0).getId());
        final ViewPager pager = (ViewPager) find(SceneFragment.class).getView().findViewById(R.id.viewPager);
        // Once a recent scene exists, the pager gains a page, going from 1 to 2, and the new page
        // is first and titled "Recent".
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter().getCount() == 2;
            }
        });
        assertEquals(activity.getString(R.string.text_recent), pager.getAdapter().getPageTitle(0).toString());
    }

    /** In Chinese, "Mine" gets an FM page: it lists the subscribed FM albums, and its top row stays over the list as it scrolls. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void fmMinePageListsSubscribedAlbumsInChinese() throws Exception {
        // A subscribed album stored locally is what the FM "Mine" page lists.
        MyAlbum album = new MyAlbum();
        album.setId("a7");
        album.setName("晚安钢琴");
        album.setStore(true);
        AlbumDao.getInstance(activity).insertOrUpdateStore(album);
        server.answer("/cloudmusic/api/getModuleState", "{\"content\":true}");
        // An empty channel list leaves "Mine" as the only tab content to check.
        server.answer("/cloudmusic/api/getchannellist", "{\"content\":{\"result\":{\"success\":true},\"list\":[]}}");
        ((ExtraDefine.CloudMusicFragment) find(WrapMusicFragment.class)).onFocusChange(activity, true);
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return text(activity.getWindow().getDecorView(), "晚安钢琴") != null;
            }
        });
        View page = find(FMMyMusicFragment.class).getView();
        // Runs twice, scrolling 0 and then 100 pixels, and relays out the page at 480 by 200 each
        // time. The list is taller than this page, so the top row's visibility is checked after a
        // real scroll.
        for (int scroll = 0; scroll <= 100; scroll += 100) {
            ((RecyclerView) page.findViewById(R.id.recyclerView_fm)).scrollBy(0, scroll);
            page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 480, 200);
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.recyclervView_fm_top).getVisibility());
    }

    /** A list asks the next page when it settles on its last row, asks again after a refused page, and stops at the last page. */
    @Test
    public void listPagesAtItsEndAndRetriesARefusedPage() throws Exception {
        final String path = "/cloudmusic/api/getcategoryalbumlistNew";
        // totalPage 2 means one more page may be asked for after the first, and none after that.
        String page = "{\"content\":{\"result\":{\"success\":true},\"page\":{\"totalPage\":2,\"list\":[{\"id\":\"al1\",\"name\":\"Album one\"}]}}}";
        server.answer(path, page);
        activity.getMusicLibraryHelper().startPageStackAdd(LingxinAlbumListFragment.newInstance("c5", "Albums", "1"));
        final View list = find(LingxinAlbumListFragment.class).getView();
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list).size() == 1;
            }
        });
        // An empty reply stands for a refused page: one request is made, and no row is added.
        server.answer(path, "");
        scrollToEnd(list, path, 1);
        assertEquals(1, rows(list).size());
        // With the page restored, the next fling asks again and adds the same album a second time.
        server.answer(path, page);
        scrollToEnd(list, path, 1);
        assertEquals("[Album one, Album one]", titles(rows(list)).toString());
        // The second page was the last, so a further fling must make no request at all.
        scrollToEnd(list, path, 0);
        // The retried request asked for page 2 with a page size of 10.
        assertTrue(server.requests.contains(path + "?id=c5&pagesize=10&pageno=2 "));
    }

    /** Flings the list to its end and checks the number of page requests it makes, letting the replies land. */
    private void scrollToEnd(View page, final String path, final int asks) throws Exception {
        // Requests are counted before the fling, so only the ones this scroll causes are compared.
        final int before = count(path);
        ((RecyclerView) page.findViewById(R.id.recyclerView)).fling(0, 3000);
        // Two seconds of looper time let the fling settle on the last row.
        idle(2000);
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return count(path) == before + asks;
            }
        });
        // Sleeping and idling in turns gives late replies and any extra requests time to appear,
        // so the check that follows catches a second request.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertEquals(before + asks, count(path));
    }

    /**
     * Counts recorded requests whose text starts with the path, whatever query follows it.
     */
    private int count(String path) {
        int count = 0;
        for (String request : server.requests) {
            count += request.startsWith(path) ? 1 : 0;
        }
        return count;
    }

    /** A logged-in user's header opens the profile; the nickname page refuses a blank name and saves a new one to the user server. */
    @Test
    public void profileNicknameIsSavedToTheUserServer() throws Exception {
        // Profile updates go to a separate user server, not the music API server.
        final LocalServer userServer = LocalServer.userServer();
        userServer.answer("/api/user_updateuser", "{\"code\":\"10000\",\"result\":{\"head\":\"\"}}");
        UserInfoManager user = UserInfoManager.getInstance(activity);
        // A saved id, token and nickname make the header act as logged in, so the click opens the
        // profile instead of a login page.
        user.saveUserId("7");
        user.saveUserToken("t0k");
        user.saveUserNickName("Old");
        find(MyMusicFragment.class).getView().findViewById(R.id.tv_click_to_login).performClick();
        View profile = find(UserInfoFragment.class).getView();
        assertEquals("Old", ((TextView) profile.findViewById(R.id.tvUsername)).getText().toString());

        profile.findViewById(R.id.layoutNickname).performClick();
        View nickname = find(UserInfoNicknameFragment.class).getView();
        EditText name = (EditText) nickname.findViewById(R.id.etUsername);
        assertEquals("Old", name.getText().toString());
        // A name of only spaces is refused with a toast and no request.
        name.setText("  ");
        nickname.findViewById(R.id.rightClickView).performClick();
        assertEquals(activity.getString(R.string.username_cannot_empty), ShadowToast.getTextOfLatestToast());
        // The trailing space is trimmed: the request and the header both show "New".
        name.setText("New ");
        nickname.findViewById(R.id.rightClickView).performClick();
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return userServer.requests.size() == 1;
            }
        });
        // The request is form-encoded, so the nickname appears as a field followed by "&".
        assertTrue(userServer.requests.get(0), userServer.requests.get(0).contains("nick_name=New&"));
        profile = find(UserInfoFragment.class).getView();
        assertEquals("New", ((TextView) profile.findViewById(R.id.tvUsername)).getText().toString());
        // Clears the saved user so later tests start logged out.
        user.clearUserInfo();
    }

    /**
     * A pushed video item opens the video screen, which asks the server for the video, turns the screen for the full
     * view and back, keeps its place when turned, and closes when a device without Bluetooth audio shows up.
     */
    @Test
    public void videoItemOpensTheVideoScreen() throws Exception {
        server.answer("/cloudmusic/api/getvideo", "{\"content\":{\"data\":{\"name\":\"Clip\",\"videoPath\":\"" + server.url() + "v1.mp4\"}}}");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "v1.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ItemClickModel item = new ItemClickModel();
        // Link type "3" is handled as a video, and the value becomes the "videoID" extra;
        // triggerMusic returns true when it has handled the item.
        item.setLinkType("3");
        item.setValue("v1");
        assertTrue(new ChannelMusicFragment.ChannelMusicTrigger().triggerMusic(activity, item, "-1"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("v1", started.getStringExtra("videoID"));
        ActivityController<VideoActivity> videoScreen = Robolectric.buildActivity(VideoActivity.class, started).setup();
        LocalServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests.contains("/cloudmusic/api/getvideo?id=v1 ");
            }
        });
        // Waits for up to 300 rounds until playback passes 5000 ms, so the position kept across
        // recreation can be told apart from a restart.
        for (int i = 0; i < 300 && videoPosition(videoScreen) < 5000; i++) {
            Thread.sleep(10);
            idle(100);
        }
        // The "Full" control asks for landscape and "Shrink" asks for portrait again.
        text(videoScreen.get().getWindow().getDecorView(), "Full").performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, videoScreen.get().getRequestedOrientation());
        text(videoScreen.get().getWindow().getDecorView(), "Shrink").performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, videoScreen.get().getRequestedOrientation());

        // Recreating stands in for turning the device; the loop then waits for up to 300 rounds
        // while the latest dialog is still showing.
        videoScreen.recreate();
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        idle(100);
        // Playback resumes from at least 5000 ms, so the position survived the recreation.
        assertTrue(videoPosition(videoScreen) >= 5000);
        // A notice that a device without Bluetooth audio is present makes the video screen finish.
        DeviceNotifyImpl.getInstance().notifyExistNotA2DP();
        assertTrue(videoScreen.get().isFinishing());
        videoScreen.pause().stop().destroy();
    }

    private static int videoPosition(ActivityController<VideoActivity> videoScreen) {
        return ((SuperVideoPlayer) videoScreen.get().findViewById(R.id.video_player)).getCurrentPosition();
    }

    /**
     * Moves the main looper's clock forward by the given time and runs every task that falls due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Idles first so pending fragment transactions commit. It then walks fragment managers
     * breadth-first, adding each child manager to the list it is looping over. The first fragment
     * of the type wins, and an AssertionError is thrown when there is none.
     */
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
    private static List<View> rows(View page) {
        // A list has no child views until it is measured and laid out; 480 by 2000 is tall enough
        // for the short lists used here.
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 2000);
        // Accepts either the RecyclerView itself or a page that contains one with id recyclerView.
        RecyclerView list = page instanceof RecyclerView ? (RecyclerView) page : (RecyclerView) page.findViewById(R.id.recyclerView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * The same layout as rows(), for a ListView; only rows that fit in the 2000-pixel height are
     * returned.
     */
    private static List<View> listRows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given string exactly, or null.
     */
    private static View text(View view, String text) {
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

    private static List<String> titles(List<View> rows) {
        List<String> titles = new ArrayList<>();
        for (View row : rows) {
            // Each row is expected to have a tv_chip_title TextView; a row without one throws a
            // NullPointerException.
            titles.add(((TextView) row.findViewById(R.id.tv_chip_title)).getText().toString());
        }
        return titles;
    }
}
