// Stand-in for the SuperVideoPlayer demo module (never published): the player's control bar, built in
// code: play/pause, the position, a seek bar, the expand/shrink switch and close.
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class MediaController extends LinearLayout {

    public enum PageType {
        EXPAND,
        SHRINK
    }

    interface Control {
        void onPlayPause();

        void onSeek(int position);

        void onSwitchPageType();

        void onClose();
    }

    private final Button playButton;
    private final TextView timeText;
    private final SeekBar seekBar;
    private final Button pageButton;

    MediaController(Context context, final Control control) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xB0000000);
        playButton = button(context, "Play");
        timeText = new TextView(context);
        timeText.setTextColor(0xFFFFFFFF);
        addView(timeText);
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        pageButton = button(context, "Full");
        Button closeButton = button(context, "Close");
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                control.onPlayPause();
            }
        });
        pageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                control.onSwitchPageType();
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                control.onClose();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    control.onSeek(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    private Button button(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        addView(button);
        return button;
    }

    void showProgress(boolean playing, int position, int duration) {
        playButton.setText(playing ? "Pause" : "Play");
        seekBar.setMax(Math.max(0, duration));
        seekBar.setProgress(position);
        timeText.setText(time(position) + "/" + time(duration));
    }

    void setPageType(PageType pageType) {
        pageButton.setText(pageType == PageType.EXPAND ? "Shrink" : "Full");
    }

    private static String time(int ms) {
        int s = Math.max(0, ms) / 1000;
        return String.format("%d:%02d", s / 60, s % 60);
    }
}
