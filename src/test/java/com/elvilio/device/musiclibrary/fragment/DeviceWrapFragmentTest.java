/*
 * Robolectric tests of the device-music pages against an emulated lamp. setUp connects the lamp,
 * starts MusicHostActivity, takes DeviceMusicProxy and registers a notify that records TF card
 * audio counts. Each test opens the TF card page as openTFCardPage does. Each test calls idle(),
 * or find() which idles first, so the lamp's replies and pending fragment work finish before
 * lists, lamp state or the page tree are checked. tearDown unregisters the notify, destroys the
 * activity, clears the proxy's ready listener and disconnects the lamp, in that order.
 */
package com.elvilio.device.musiclibrary.fragment;

import static com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvilio.device.musiclibrary.DeviceMusicProxy;
import com.elvilio.device.musiclibrary.R;
import com.elvilio.device.musiclibrary.activtiy.DeviceMusicPlayerActivity;
import com.elvilio.musiclibrary.extra.DeviceNotifyImpl;
import com.elvilio.musiclibrary.extra.ExtraDefine;
import com.elvilio.musiclibrary.fragment.MusicHostActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceMusicManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceWrapFragmentTest {

    /**
     * Holds the first argument of each notifyTFCardAudioCount call, in call order.
     */
    private final List<Object> counts = new ArrayList<>();
    /**
     * A reflection proxy implements the notify interface, so only the count callback needs
     * handling. equals is answered by identity with the proxy, and every other call is ignored and
     * returns null.
     */
    private final ExtraDefine.DeviceNotify countNotify = (ExtraDefine.DeviceNotify) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[]{ExtraDefine.DeviceNotify.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method.getName().equals("notifyTFCardAudioCount")) {
                        counts.add(args[0]);
                    }
                    return method.getName().equals("equals") ? (Object) (proxy == args[0]) : null;
                }
            });
    private ActivityController<MusicHostActivity> controller;
    private MusicHostActivity activity;
    private DeviceMusicProxy proxy;

    @Before
    public void setUp() {
        EmulatedLamp.connect("C9:77:00:00:00:31");
        controller = Robolectric.buildActivity(MusicHostActivity.class).setup();
        activity = controller.get();
        proxy = DeviceMusicProxy.getInstance(activity);
        DeviceNotifyImpl.getInstance().addDeviceNotify(countNotify);
    }

    @After
    public void tearDown() {
        DeviceNotifyImpl.getInstance().removeDeviceNotify(countNotify);
        controller.pause().stop().destroy();
        proxy.setOnBluetoothDeviceMusicReadyListener(null);
        EmulatedLamp.disconnect();
    }

    /** The TF page lists the lamp's card page by page; a tapped song plays on the lamp and the lamp player screen shows it. */
    @Test
    public void tfPageListsTheCardAndATapPlaysOnTheLamp() {
        openTFCardPage();
        RadioGroup tabs = (RadioGroup) find(DeviceFragment.class).getView().findViewById(R.id.rg_top_nav);
        // The tab buttons use the view ids 0 and 1: 0 is the TF card page and 1 the USB page.
        assertEquals("TF card music", ((RadioButton) tabs.findViewById(0)).getText());
        assertEquals("USB disk music", ((RadioButton) tabs.findViewById(1)).getText());

        ListView list = (ListView) find(TFCardMusicFragment.class).getView().findViewById(R.id.lv_device_music);
        // The card's count was notified twice, as 10 and then 12. The list ends holding all 12
        // rows and no footer.
        assertEquals("[10, 12]", counts.toString());
        assertEquals(12, list.getCount());
        assertEquals(0, list.getFooterViewsCount());

        // Position 3 in the list is the song with index 4 on the card, and after the tap the card
        // reports play state 1.
        list.performItemClick(null, 3, 3);
        idle();
        BluetoothDeviceMusicManager.IBluetoothDeviceMusicManager card = EmulatedLamp.deviceManager().getBluetoothDeviceCardMusicManager();
        assertEquals(4, card.getCurrentSong().getIndex());
        assertEquals(1, card.getCurrentPlayState());

        // The player screen shows the card's current song. Switching the lamp to mode 2, the USB
        // medium (tab 1 gives mode 2 in the next test), finishes that screen.
        ActivityController<DeviceMusicPlayerActivity> player = Robolectric.buildActivity(DeviceMusicPlayerActivity.class).setup();
        assertEquals("Card song 4", ((TextView) player.get().findViewById(R.id.tv_music_name)).getText().toString());
        BluetoothDeviceManagerProxy.getInstance(activity).setMode(2);
        idle();
        assertTrue(player.get().isFinishing());
        player.destroy();
    }

    /** A tab switches the lamp to its medium; once the lamp reports the mode, that page lists its own songs and the other page keeps its own. */
    @Test
    public void eachTabListsItsOwnMediumOnceTheLampSwitches() {
        openTFCardPage();
        RadioGroup tabs = (RadioGroup) find(DeviceFragment.class).getView().findViewById(R.id.rg_top_nav);
        ListView card = (ListView) find(TFCardMusicFragment.class).getView().findViewById(R.id.lv_device_music);
        ListView usb = (ListView) find(UDiskMusicFragment.class).getView().findViewById(R.id.lv_device_music);
        // The USB tab is tapped first, then the TF tab, and the lamp mode becomes tab + 1 (2, then
        // 1). Both lists keep their own counts of 12 and 8 throughout.
        for (int tab : new int[]{1, 0}) {
            tabs.findViewById(tab).performClick();
            idle();
            assertEquals(tab + 1, proxy.getMode());
            assertEquals(12, card.getCount());
            assertEquals(8, usb.getCount());
        }
    }

    /** Removing the card leaves the USB page alone without tabs; losing the lamp leaves the page. */
    @Test
    public void cardRemovalRebuildsThePagesAndDisconnectLeaves() {
        openTFCardPage();
        // Unplugging the card leaves only the U disk page, and the tab bar is gone.
        proxy.onTFCardPlugChange(false);
        idle();
        DeviceFragment pages = find(DeviceFragment.class);
        assertEquals(DeviceWrapFragment.PAGE_TYPE_U_DISK_MUSIC, pages.getCurrentShowPageType());
        assertEquals(View.GONE, pages.getView().findViewById(R.id.rg_top_nav).getVisibility());

        // After the lamp disconnects, no DeviceWrapFragment remains anywhere in the host.
        EmulatedLamp.disconnect();
        assertNull(find(DeviceWrapFragment.class));
    }

    /** As the main screen does on a tap of the TF card row: the first ask switches the lamp, the next one opens the page. */
    private void openTFCardPage() {
        // The first ask returns false. idle() lets the emulated lamp answer, and the same ask then
        // returns true before the page is pushed onto the helper's page stack.
        assertFalse(proxy.getBluetoothDeviceMusicManager(1));
        idle();
        assertTrue(proxy.getBluetoothDeviceMusicManager(1));
        activity.getMusicLibraryHelper().startPageStackAdd(DeviceWrapFragment.newInstance(DeviceWrapFragment.PAGE_TYPE_TF_CARD_MUSIC));
        idle();
    }

    /** The first fragment of the type anywhere in the host, or null. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T find(Class<T> type) {
        // Idles first, then walks the fragment managers breadth-first from the activity's. Each
        // fragment's child manager is appended to the list while it is being walked, which the
        // index loop allows.
        idle();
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
        return null;
    }
}
