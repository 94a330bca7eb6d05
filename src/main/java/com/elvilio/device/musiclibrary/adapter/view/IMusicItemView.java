/*
 * Abstract list-row view: subclasses fill it with one DeviceAudio at a list position and control
 * how it shows selected or unselected.
 */
package com.elvilio.device.musiclibrary.adapter.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.elvilio.device.musiclibrary.DeviceAudio;

public abstract class IMusicItemView extends FrameLayout {

    public IMusicItemView(Context context) {
        super(context);
    }

    public abstract void render(int position, DeviceAudio audio);

    public abstract void disSelected();

    @Override
    public abstract void setSelected(boolean selected);
}
