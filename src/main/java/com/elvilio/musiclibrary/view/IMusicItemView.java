/*
 * Abstract row view for music lists: subclasses bind a Music at a position with its playing state
 * in render and switch the play highlight through setSelected and disSelected.
 */
package com.elvilio.musiclibrary.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.elvilio.musiclibrary.bean.Music;

public abstract class IMusicItemView extends FrameLayout{
    public IMusicItemView(Context context) {
        super(context);
    }

    public abstract void render(int position, Music music, boolean playing);

    @Override
    public abstract void setSelected(boolean flag);

    public abstract void disSelected();
}
