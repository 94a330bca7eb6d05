/*
 * Robolectric tests run RequestPermission for RECORD_AUDIO through check() and its
 * permission-result path, then check what the tip dialog's Allow button does. Each test builds a
 * fresh Activity and wires a request and its callback through recordAudio. The shadowed activity
 * then shows the last permission request, the latest dialog and the next started intent.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.RequestPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionTipDialogTest {

    /** A permission refused for good brings up the tip; Allow opens the app's settings page. */
    @Test
    public void refusedPermissionLeadsToTheAppSettings() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RequestPermission request = recordAudio(activity);

        request.check();
        // The result is sent back with the request code that check() actually used, so no fixed
        // code is assumed.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // The rationale flag is left unset here, so this denial is the refused-for-good case.
        request.onRequestPermissionsResult(requestCode, new int[]{PackageManager.PERMISSION_DENIED});

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        // Allow must also dismiss the tip.
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The settings intent names this app through a "package:" URI.
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
    }

    /** A permission refused once brings up the tip first; Allow then asks the system again. */
    @Test
    public void permissionRefusedOnceIsAskedAgainFromTheTip() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With the rationale flag set, check() shows the tip instead of asking, so no request is
        // recorded yet.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        RequestPermission request = recordAudio(activity);

        request.check();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        // Only the click on Allow sends the request to the system.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** The microphone permission as the app asks for it, with the tip on refusal. */
    private static RequestPermission recordAudio(Activity activity) {
        // The anonymous subclass supplies show(), which does nothing here.
        RequestPermission.SimplePermissionCallback callback = new RequestPermission.SimplePermissionCallback() {
            @Override
            public void show() {
            }
        };
        RequestPermission request = new RequestPermission(activity, callback, Manifest.permission.RECORD_AUDIO);
        // Callback and request refer to each other, so the link is made after both exist and
        // before check() runs.
        callback.setRequestPermission(request);
        return request;
    }
}
