/*
 * Checks that PermissionHelper.check returns the work's run() result only after the named
 * permission is granted, and its defaultRun() result before that. Both calls share one anonymous
 * Runnable, so the only thing that changes between them is the permission state Robolectric keeps
 * for the application.
 */
package com.sysazo.lib.playerengine.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    /** The work runs only once the permission is granted; before that the default runs. */
    @Test
    public void runsWorkOnlyWithPermission() {
        final Application app = RuntimeEnvironment.getApplication();
        // getContext supplies the application whose permissions are checked. run and defaultRun
        // return different strings, so each assertion shows which branch check took.
        PermissionHelper.Runnable<String> work = new PermissionHelper.Runnable<String>() {
            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public String run() {
                return "run";
            }

            @Override
            public String defaultRun() {
                return "default";
            }
        };
        assertEquals("default", PermissionHelper.check(Manifest.permission.WRITE_EXTERNAL_STORAGE, work));
        // The first assertion shows the permission starts out not granted. Granting it on the
        // application's shadow is the only change before the second call, which then gets "run".
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("run", PermissionHelper.check(Manifest.permission.WRITE_EXTERNAL_STORAGE, work));
    }
}
