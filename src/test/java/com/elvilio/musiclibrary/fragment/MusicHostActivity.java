/*
 * onCreate gives a root container the id the tab fragment is placed into, builds the library
 * helper, hands it the configuration and calls its onCreate. It then commits the music tab's
 * fragment and tells the tab it has focus. Back presses go to the helper first, and onDestroy
 * shuts down the helper and its music player before the activity. The configuration reads
 * serverUrl each time it is asked, so a test that changes serverUrl has to do so before the helper
 * asks for the addresses.
 */
package com.elvilio.musiclibrary.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.elvilio.musiclibrary.extra.ExtraDefine;
import com.elvilio.musiclibrary.manager.cloud.ICloudMusicActivity;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryHelper;
import com.elvilio.musiclibrary.manager.cloud.impl.BaseMusicConfiguration;

/**
 * The music tab's host as the lamp app's main screen sets it up: the library helper with a
 * configuration whose cloud addresses point at the test's server, and the tab's root page.
 */
public class MusicHostActivity extends FragmentActivity implements ICloudMusicActivity {
    /** The test server's base address, ending in "/". */
    public static String serverUrl = "http://127.0.0.1:9/";

    /**
     * Created in onCreate, then used by back handling, teardown and getMusicLibraryHelper.
     */
    private MusicLibraryHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // The tab fragment is placed into this id below, so the root needs it before the commit.
        root.setId(android.R.id.custom);
        setContentView(root);
        helper = new MusicLibraryHelper(this);
        // Only four values are overridden with fixed test values; every other setting comes from
        // BaseMusicConfiguration.
        helper.setMusicConfiguration(new BaseMusicConfiguration() {
            @Override
            public String getXimalayaSecretKey() {
                return "test-secret";
            }

            @Override
            public String getClickEventCollectAppId() {
                return "test-app";
            }

            @Override
            public String getBaseCloudMusicUrl() {
                return serverUrl + "cloudmusic/";
            }

            @Override
            public String getBaseMusicEnableUrl() {
                return serverUrl + "cloudmusic/api/getModuleState";
            }
        });
        // The configuration is already in place when helper.onCreate runs and when the tab
        // fragment is fetched.
        helper.onCreate();
        ExtraDefine.CloudMusicFragment musicTab = helper.getCloudMusicFragment();
        // commitNow adds the fragment at once, before onFocusChange tells the tab it is focused.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.custom, musicTab.getFragment()).commitNow();
        musicTab.onFocusChange(this, true);
    }

    @Override
    public void onBackPressed() {
        // The helper may handle the back press itself. The activity's own back handling runs only
        // when the helper returns false.
        if (!helper.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The helper and its music player are torn down before super.onDestroy.
        helper.onDestroy();
        helper.destroyMusicPlayer(getApplicationContext());
        super.onDestroy();
    }

    @Override
    public MusicLibraryHelper getMusicLibraryHelper() {
        return helper;
    }
}
