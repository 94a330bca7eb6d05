/*
 * Wraps one Android runtime-permission request for a set of permissions and routes its outcome to
 * a PermissionCallback. A caller runs check(), which calls show() if all permissions are already
 * granted and showRationale() if the system says to explain. Otherwise it asks the system. The
 * Activity must then forward its onRequestPermissionsResult to this object, which chooses show(),
 * onNeverAskAgain() or onDenied(). SimplePermissionCallback answers every non-granted outcome with
 * a tip dialog whose confirm button either asks again or opens the app's settings page.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.PermissionTipDialog;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

public class RequestPermission {
    private final Activity context;
    private final PermissionCallback callback;
    private final String[] permissions;
    private final int requestCode;
    /**
     * Shared across instances and incremented on each constructor call, so each RequestPermission
     * gets its own code: the first is 20000 and the next 20001. This lets
     * onRequestPermissionsResult ignore results meant for another instance.
     */
    private static int baseRequestCode = 20000;

    public interface PermissionCallback {
        void show();

        void showRationale();

        void onDenied();

        void onNeverAskAgain();
    }

    /**
     * Callback that shows the permission tip dialog whenever the permission is not granted.
     */
    public abstract static class SimplePermissionCallback implements PermissionCallback {
        /**
         * Must be set through setRequestPermission before any of the three handlers runs, since
         * each of them reads its context and permissions.
         */
        private RequestPermission requestPermission;

        public void setRequestPermission(RequestPermission requestPermission) {
            this.requestPermission = requestPermission;
        }

        @Override
        public void showRationale() {
            showTipsDialog(requestPermission.context, requestPermission);
        }

        @Override
        public void onDenied() {
            showTipsDialog(requestPermission.context, requestPermission);
        }

        @Override
        public void onNeverAskAgain() {
            showTipsDialog(requestPermission.context, requestPermission);
        }
    }

    public RequestPermission(Activity activity,
                             PermissionCallback permission, String... perms) {
        context = activity;
        callback = permission;
        permissions = perms;
        requestCode = baseRequestCode++;
        Log.v("RequestPermission", "Con requestCode = " + requestCode
                + "   permissions = " + Arrays.toString(permissions));

    }

    /**
     * Checks in order: a grant wins over a rationale, and the system dialog opens only when
     * neither applies. The answer then arrives through onRequestPermissionsResult, not here.
     */
    public void check() {
        if (PermissionUtils.hasSelfPermissions(context, permissions)) {
            callback.show();

            Log.v("RequestPermission", "check() show().");
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(context, permissions)) {
            callback.showRationale();

            Log.v("RequestPermission", "check() showRationale().");
        } else {
            ActivityCompat.requestPermissions(context, permissions,
                    requestCode);

            Log.v("RequestPermission", "check() requestPermissions().");
        }
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Results carrying another request code are ignored, so several instances can share one
        // Activity's result callback.
        if (this.requestCode == requestCode) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                callback.show();

                Log.v("RequestPermission", "onRequestPermissionsResult() show().");
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(context, permissions)) {
                // Never ask again is selected, or device policy prohibits the app from having that permission.
                callback.onNeverAskAgain();

                Log.v("RequestPermission", "onRequestPermissionsResult() onNeverAskAgain().");
            } else {
                callback.onDenied();

                Log.v("RequestPermission", "onRequestPermissionsResult() onDenied().");
            }
        }
    }

    public static void showTipsDialog(Activity activity, RequestPermission requestPermission) {

        // The dialog is an anonymous subclass that defines only the confirm action, and it
        // rechecks the rationale flag at click time rather than when the dialog is built.
        new PermissionTipDialog(activity) {
            @Override
            protected void onConfirmClick() {
                // If the system will still show its own prompt, it asks again with the same
                // request code so the result reaches the same instance. Otherwise the permission
                // can only be granted from the app's settings screen.
                if (PermissionUtils.shouldShowRequestPermissionRationale(activity,
                        requestPermission.permissions)) {
                    ActivityCompat.requestPermissions(activity, requestPermission.permissions,
                            requestPermission.requestCode);
                } else {
                    startAppSettings(activity);
                }
            }
        }.show();
    }

    public static void startAppSettings(Activity context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI with this app's own package name selects its details page rather than
        // the general settings list.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}
