/*
 * Shows messages through one shared custom Toast, so repeated calls update a single toast instead
 * of stacking new ones. The first call builds it with getToast using that call's context; later
 * calls either reshow it for the same text or put new text into its tv_content view first.
 */
package com.elvilio.musiclibrary.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.utils.PixelUtil;

public class SingleToast {
    private static Toast toast = null;
    private static String oldMsg;
    private static long oneTime = 0;
    private static long twoTime = 0;

    public static Toast showToast(Context context, String s) {
        if (toast == null) {
            toast = getToast(context, s);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            // Same text as the last recorded message is shown again only when the clock has moved
            // on since oneTime.
            if (s.equals(oldMsg)) {
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                // Records the text so a later call with the same message takes the reshow branch.
                oldMsg = s;
                TextView chapterNameTV = (TextView) toast.getView().findViewById(R.id.tv_content);
                chapterNameTV.setText(s);
                toast.show();
            }
        }
        oneTime = twoTime;
        return toast;
    }

    @NonNull
    public static Toast getToast(Context context, String s) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_custom_toast, null);
        TextView chapterNameTV = (TextView) view.findViewById(R.id.tv_content);
        chapterNameTV.setText(s);
        Toast toast = new Toast(context);
        // Bottom-aligned, lifted 30 dp, shown for the short duration.
        toast.setGravity(Gravity.BOTTOM, 0, PixelUtil.dp2px(30.0F, context));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        return toast;
    }

}
