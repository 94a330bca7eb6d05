/*
 * Opens the main screen and checks how it responds to the side menu, to mode changes reported by
 * an emulated lamp, to the title's group popup, to back presses and to a spoken wake word. open
 * builds the screen through create to resume and keeps its controller, so that tearDown can pass
 * it to close. close destroys the screen, detaches it from the app-wide lamp listeners and clears
 * the alarm and 2.4G singletons, so that no later test finds state tied to a destroyed screen.
 * idle lets one second of main-looper time pass after each step.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.elvilio.musiclibrary.extra.DeviceCallbackImpl;
import com.elvilio.musiclibrary.extra.ExtraDefine;
import com.elvilio.musiclibrary.fragment.new_music.fm.FmAlbumListFragment;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.download.MusicDownloadManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.frags.ColorLampFragment;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.frags.MainFragment;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.Lamp24GManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.LampAdapterManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceColorLampManager;
import com.zenvaria.lib.timer.Alarms;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        Screens.closeAll();
        close(controller);
        EmulatedLamp.disconnect();
    }

    /**
     * Ends a main screen. The app's process ends with it; here its lamp listeners are taken off by
     * hand, and the phone's alarms, which it opened on this test's application, are let go.
     */
    public static void close(ActivityController<MainActivity> controller) {
        // Taken before destroy, because the listeners below are removed by this same screen
        // object.
        MainActivity main = controller.get();
        controller.pause().stop().destroy();
        BluetoothDeviceManagerProxy.getInstance(RuntimeEnvironment.getApplication()).removeOnModeChangedListener(main);
        CustomApplication.removeLampTypeChange(main);
        MainActivity.isOpenedVoiceInputActivity = false;
        // Static singletons outlive the screen in the test process; clearing them makes the next
        // test create them anew against its own application.
        ReflectionHelpers.setStaticField(Alarms.class, "instance", null);
        ReflectionHelpers.setStaticField(Lamp24GManager.class, "mInstance", null);
    }

    /** The main screen opens on the lamp page, and the side menu's first item opens the device connection screen. */
    @Test
    public void opensOnTheLampPageAndTheMenuOpensDeviceConnection() {
        MainActivity main = open();

        // Page 0 of the pager is the lamp page, checked through the first child fragment of the
        // main fragment.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        MainFragment page = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        assertTrue(page.getChildFragmentManager().getFragments().get(0) instanceof ColorLampFragment);

        ListView menu = (ListView) main.findViewById(R.id.nav_list);
        // Clicks menu position 0 with no view and id 0; the screen it starts is read from the
        // queue of started activities.
        menu.performItemClick(null, 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BluetoothConnectionActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Line-in reported by the lamp opens the line-in screen; a song played from the library switches the lamp back to A2DP first; alarm mode asked for from the feature grid opens the lamp's alarm list. */
    @Test
    public void lampModesReachTheMainScreen() {
        EmulatedLamp.connect("C9:77:00:00:00:51");
        MainActivity main = open();
        // The mode change reaches the main screen through the proxy's listeners, and
        // getNextStartedActivity takes the oldest started screen from the queue, so each later
        // check sees only what has started since.
        BluetoothDeviceManagerProxy.getInstance(RuntimeEnvironment.getApplication()).changeToLineIn();
        idle();
        assertEquals(LineInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        final List<String> heard = new ArrayList<String>();
        boolean playNow = DeviceCallbackImpl.getInstance().changeToA2DPModeIfNot(new ExtraDefine.ChangeToA2DPCallback() {
            @Override
            public void onChangeToA2DPStart() {
                heard.add("start");
            }

            @Override
            public void onChangeToA2DPSuccess() {
                heard.add("success");
            }

            @Override
            public void onChangeToA2DPFailure() {
                heard.add("failure");
            }
        });
        idle();

        // false means the song is not played at once: playing waits for the mode change, which the
        // callback reports as start and then success, after which the proxy reports mode 0.
        assertFalse(playNow);
        assertEquals("[start, success]", heard.toString());
        assertEquals(0, BluetoothDeviceManagerProxy.getInstance(RuntimeEnvironment.getApplication()).getBluetoothManagerMode());

        // Marks the alarm mode as asked for from the feature grid, as described for this test,
        // before the lamp reports the change.
        CustomApplication.isClickAlarm = true;
        BluetoothDeviceManagerProxy.getInstance(RuntimeEnvironment.getApplication()).changeToAlarm();
        idle();
        assertEquals(TimingLightsDeviceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The title's lamp selector opens the group popup with the lamp's selection; closing it applies the selection and names it in the title. */
    @Test
    public void groupPopupAppliesTheSelectionNamedInTheTitle() {
        EmulatedLamp.connect("C9:A3:00:00:00:52");
        MainActivity main = open();
        // the lamp's functions, groups among them, come back within a few seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        LampManager lampManager = LampManager.getInstance(main);
        // Group 2 is added and then selected, so the popup opens with this group chosen.
        lampManager.addGroupSubColorLampRF433(2, "Desk");
        lampManager.setGroupSubColorLampRF433(2);
        idle();
        View arrow = main.findViewById(R.id.tv_title_arrow);

        main.findViewById(R.id.ll_title_lamp).performClick();
        idle();
        // The title arrow is turned to 180 degrees while the popup is open and back to 0 once back
        // has closed it.
        assertEquals(180f, arrow.getRotation(), 0);
        main.onBackPressed();
        idle();

        assertEquals(0f, arrow.getRotation(), 0);
        final List<Integer> status = new ArrayList<Integer>();
        lampManager.getGroupControlColorLampRF433CurrentInfo(new BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampGroupControlInfoListener() {
            @Override
            public void onBluetoothDeviceColorLampGroupInfoListener(int state, int[] colorLampChilds) {
                status.add(state);
            }
        });
        idle();
        // The current-info request is repeated with null only after the answer has been collected.
        lampManager.getGroupControlColorLampRF433CurrentInfo(null);
        // Exactly one answer, with state 2, the group selected above, is expected.
        assertEquals("[2]", status.toString());
        assertEquals(main.getString(R.string.text_sub_lamp), ((TextView) main.findViewById(R.id.tv_title_lamp)).getText().toString());
    }

    /** A lamp of the C9:77 range: the side menu's group item opens its two 2.4G sub-lamps, and one renamed there is so on the lamp. */
    @Test
    public void sideMenuOpensThe24GSubLampsAndARenameReachesTheLamp() {
        EmulatedLamp.connect("C9:77:00:00:00:53");
        MainActivity main = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        ((ListView) main.findViewById(R.id.nav_list)).performItemClick(null, 1, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupManager24GActivity.class.getName(), next.getComponent().getClassName());
        ListView list = (ListView) Screens.open(GroupManager24GActivity.class, next).findViewById(R.id.lv_group_list);
        idle();
        assertEquals(2, list.getAdapter().getCount());

        // The second of the two sub-lamp rows is renamed through its own rename dialog.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_update_groupname).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_dialog_name)).setText("Desk");
        rename.findViewById(R.id.btn_dialog_ok).performClick();
        idle();
        assertEquals("Desk", ((Lamp24GManager.Lamp24GBean) list.getAdapter().getItem(1)).name);

        final List<String> onLamp = new ArrayList<String>();
        // Only the connect-changed callback carries a lamp id with its name, so the other three
        // callbacks are left empty.
        LampManager.getInstance(main).setOnBluetoothDeviceColorLampGroupSub24GInfoListener(new BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampGroupSub24GInfoListener() {
            @Override
            public void onBluetoothDeviceColorLampGroup24GConnectChanged(int status, String macAddress, int colorLampID, String name) {
                onLamp.add(colorLampID + "=" + name);
            }

            @Override
            public void onBluetoothDeviceColorLampGroup24GInfo(int type, int status, int[] colorLampChilds) {
            }

            @Override
            public void onBluetoothDeviceColorLampGroup24GOfA2DPInfo(int status, int[] colorLampChilds) {
            }

            @Override
            public void onBlueoothDeviceColorLampGroup24GName(String macAddress, int colorLampID, String name) {
            }
        });
        // Asks the lamp for its 2.4G connections; the answer must pair the renamed row's lamp id
        // with the new name.
        LampManager.getInstance(main).getGroupSubColorLamp24GConnection();
        idle();
        assertTrue(onLamp.contains(((Lamp24GManager.Lamp24GBean) list.getAdapter().getItem(1)).colorLampID + "=Desk"));
    }

    /** Back twice on the lamp page leaves the main screen, even with a music page still open on the music tab. */
    @Test
    public void backTwiceLeavesWithAMusicPageOpen() {
        MainActivity main = open();
        // Puts a music page on the music tab's page stack, so the back presses below must leave
        // the screen with that page still open.
        main.getMusicLibraryHelper().startPageStackAdd(FmAlbumListFragment.newInstance(R.id.fragment_music_wrap_root, "Music", "2"));
        idle();

        main.onBackPressed();
        main.onBackPressed();
        // the app's process ends with it: the managers it released are made anew on the next start
        ReflectionHelpers.setStaticField(LampAdapterManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(MusicDownloadManager.class, "instance", null);

        assertTrue(main.isFinishing());
    }

    /** The wake word heard while the main screen is in front opens the voice dialog. */
    @Test
    public void wakeWordOpensTheVoiceDialog() {
        Application app = RuntimeEnvironment.getApplication();
        // The microphone permission and a registered recognition service give the main screen a
        // recognizer to listen with.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ComponentName recognition = new ComponentName("com.example.speech", "com.example.speech.Recognition");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognition);
        shadowOf(app.getPackageManager()).addIntentFilterForService(recognition, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        MainActivity main = open();

        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("嗯你好小美")));
        // Delivers the wake phrase as the only result of the latest recognizer, as if the phone
        // had heard it.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        idle();

        assertEquals(SpeakDialogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private MainActivity open() {
        // setup runs create, start and resume and makes the screen visible; the controller is kept
        // for tearDown.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
