/*
 * Handles push messages. When a notification is tapped, its content is parsed from JSON into
 * PushMusic and the app is opened with that object as an Intent extra. If the app's process is
 * running, MainActivity is started in a new task; otherwise the package's launcher intent starts
 * the app from its default entry. Arrival and command results are only logged, and a successful
 * register gets its own log line.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.MainActivity;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.Serializable;
import java.util.List;

public class MiPushMusicReceiver extends PushMessageReceiver {

    private static final String TAG = MiPushMusicReceiver.class.getSimpleName();

    /**
     * Intent extra key for the PushMusic object; the receiving activity must read it with this
     * same key.
     */
    public static final String EXTRA_PUSH_MUSIC = "extraPushMusic";

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageClicked() " + message);
        String content = message.getContent();
        // Nothing happens when the content is empty or when parsing returns null.
        if (!TextUtils.isEmpty(content)) {
            PushMusic pushMusic = GsonHelper.fromJson(content, PushMusic.class);
            Log.v(TAG, "onNotificationMessageClicked() pushMusic = " + pushMusic);
            if (pushMusic != null) {
                // When the JSON carries no title, the notification's own title is used instead.
                if (pushMusic.getTitle() == null) {
                    pushMusic.setTitle(message.getTitle());
                }

                startMusic(context, pushMusic);
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageArrived() " + message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onCommandResult() " + message);

        String command = message.getCommand();

        // A result code of 0 for the register command is logged as a successful init.
        if ("register".equals(command) && message.getResultCode() == 0L) {
            Log.i(TAG, "onCommandResult() MIPush init success.");
        }
    }

    private void startMusic(Context context, PushMusic pushMusic) {
        if (isAppAlive(context, context.getPackageName())) {
            Intent intent = new Intent(context, MainActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_PUSH_MUSIC, pushMusic);

            context.startActivity(intent);
        } else {
            PackageManager packagemanager = context.getPackageManager();
            Intent launchIntent = packagemanager.getLaunchIntentForPackage(context.getPackageName());
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // RESET_TASK_IF_NEEDED brings an existing task back to its root state when the
            // launcher entry starts it.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launchIntent.putExtra(EXTRA_PUSH_MUSIC, pushMusic);

            context.startActivity(launchIntent);
        }
    }

    /**
     * Scans the running processes for one whose name equals packageName exactly and returns at the
     * first match. An app's main process is named after its package by default.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        Log.v("NotificationLaunch", "isAppAlive() packageName = " + packageName);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos
                = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                Log.i("NotificationLaunch", String.format("the %s is running, isAppAlive return true", packageName));
                return true;
            }
        }
        Log.i("NotificationLaunch", String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }

    /**
     * Serializable so it can travel as an Intent extra; GsonHelper fills its fields from the push
     * content.
     */
    public static class PushMusic implements Serializable {
        private String id;
        private String imgPath;
        private String linkType;
        private String title;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public String getLinkType() {
            return linkType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Used by the log line after parsing; the title is not included in the output.
         */
        @Override
        public String toString() {
            return "PushMusic{" +
                    "id='" + id + '\'' +
                    ", imgPath='" + imgPath + '\'' +
                    ", linkType='" + linkType + '\'' +
                    '}';
        }
    }

}
