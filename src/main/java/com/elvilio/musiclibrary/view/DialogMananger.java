/*
 * Each public method picks a message and calls one shared builder. The same listener is set on
 * both buttons, so it must tell them apart by its which argument, DialogInterface.BUTTON_POSITIVE
 * for delete and BUTTON_NEGATIVE for cancel.
 */
package com.elvilio.musiclibrary.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elvilio.musiclibrary.R;

/**
 * 对话框: the confirmations before a song is deleted; the listener hears which button was pressed.
 */
public class DialogMananger {

    public static void showDeleteDownloadedMusicDialog(Activity activity, DialogInterface.OnClickListener listener) {
        showConfirmDialog(activity, R.string.cmr_tip_delete_downloaded_music, listener);
    }

    public static void showDeleteDownloadingMusicDialog(Activity activity, DialogInterface.OnClickListener listener) {
        showConfirmDialog(activity, R.string.cmr_tip_delete_downloading_music, listener);
    }

    public static void showDeletePhoneMusicDialog(Activity activity, DialogInterface.OnClickListener listener) {
        showConfirmDialog(activity, R.string.cmr_tip_delete_phone_music, listener);
    }

    private static void showConfirmDialog(Activity activity, int messageRes, DialogInterface.OnClickListener listener) {
        // Shown at once. Closing the dialog with the back key or an outside touch does not call
        // the listener.
        new AlertDialog.Builder(activity)
                .setMessage(messageRes)
                .setPositiveButton(R.string.cmr_text_delete, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }
}
