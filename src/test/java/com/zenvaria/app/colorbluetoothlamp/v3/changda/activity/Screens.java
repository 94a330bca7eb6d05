package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Opens the lamp screens of a test and destroys them after it, so that none stays in the app's list of screens. */
final class Screens {

    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private Screens() {
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    static void closeAll() {
        for (ActivityController<? extends Activity> controller : OPENED) {
            // Pause, stop, then destroy: the lifecycle order a real close goes through.
            controller.pause().stop().destroy();
        }
        // Cleared so that no controller is destroyed twice.
        OPENED.clear();
    }
}
