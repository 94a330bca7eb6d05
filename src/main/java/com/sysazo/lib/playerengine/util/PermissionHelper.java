package com.sysazo.lib.playerengine.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检查: runs a piece of work only when the app holds a permission.
 */
public class PermissionHelper {

    /**
     * @return run()'s result when the permission is granted, else defaultRun()'s
     */
    public static <T> T check(String permission, Runnable<T> runnable) {
        // Checked on every call, since the user can take a permission back while the app runs.
        if (ContextCompat.checkSelfPermission(runnable.getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            return runnable.run();
        }
        return runnable.defaultRun();
    }

    /**
     * Not java.lang.Runnable: it returns a value and supplies the context for the check.
     */
    public static abstract class Runnable<T> {
        public abstract Context getContext();

        /**
         * The work that needs the permission.
         */
        public abstract T run();

        /**
         * What is done instead when the permission is missing.
         */
        public abstract T defaultRun();
    }
}
