/*
 * Drives a play button with a loading ring inside an existing content view, switching between
 * loading, paused and playing images. initView must run first to look up both child views;
 * setCurrentState before that only records the state, and initData then applies it.
 * setOnClickListener also depends on initView having found the play button.
 */
package com.elvilio.musiclibrary.view;

import android.view.View;
import android.widget.ImageView;

import com.elvilio.musiclibrary.R;

public class LoadStateView {
    public static final int STATE_LOADING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_PLAY = 3;
    /**
     * Starts paused, so initData with no earlier state shows the stop image with the ring hidden.
     */
    private int currentState = STATE_PAUSE;
    private View contentView;
    public View loadOuter;
    public ImageView playState;

    public LoadStateView(View contentView) {
        this.contentView = contentView;
    }

    public void initView(){
        loadOuter = contentView.findViewById(R.id.iv_loading_outer);
        playState = (ImageView) contentView.findViewById(R.id.iv_play_state);
    }

    public void initData(){
        updateUIByState();
    }

    public void setCurrentState(int state){
        currentState = state;
        if(loadOuter != null && playState != null){
            updateUIByState();
        }
    }

    private void updateUIByState(){
        // Any value other than the three constants leaves both views unchanged.
        switch (currentState){
            case STATE_LOADING:
                loadOuter.setVisibility(View.VISIBLE);
                playState.setImageResource(R.mipmap.btn_mv_player_loading_inner);
                break;
            case STATE_PAUSE:
                // INVISIBLE keeps the ring's space in the layout.
                loadOuter.setVisibility(View.INVISIBLE);
                playState.setImageResource(R.drawable.cmr_selector_btn_mv_player_stop);
                break;
            case STATE_PLAY:
                loadOuter.setVisibility(View.INVISIBLE);
                playState.setImageResource(R.drawable.cmr_selector_btn_mv_player_play);
                break;
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        playState.setOnClickListener(onClickListener);
    }
}
