/*
 * Maps the play-mode codes OwnPlayer uses (1 single repeat, 2 in order, 3 shuffle) to the next
 * mode in the toggle cycle and to drawable and string resources for the button.
 */
package com.elvilio.musiclibrary.media;

import com.elvilio.musiclibrary.R;

public class PlayModeUtil {
   /**
    * The order is in-order, shuffle, repeat; getModeIndexInModeImgs must pick indexes in the same
    * order.
    */
   private static int[] playModeImgs =new int[]{
            R.drawable.cmr_selector_btn_order,
            R.drawable.cmr_selector_btn_shuffle,
            R.drawable.cmr_selector_btn_repeate
    };
    /**
     * Cycles 2 → 1 → 3 → 2, and any unknown code restarts at 2.
     */
    public static int getNextMode(int playMode){
        int nextMode;
        switch (playMode){
            case 1:
                nextMode = 3;
                break;
            case 2:
                nextMode = 1;
                break;
            case 3:
                nextMode = 2;
                break;
            default:
                nextMode = 2;
                break;
        }
        return nextMode;
    }

    /**
     * For example, 3 maps to index 1, the shuffle drawable; unknown codes use index 0, the
     * in-order drawable.
     */
    private static int getModeIndexInModeImgs(int mode){
        int result;
        switch (mode) {
            case 1:
                result = 2;
                break;
            case 3:
                result = 1;
                break;
            case 2:
                result = 0;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }
    public static int getPlayModeImgRes(int mode){
        int modeImgIndex = getModeIndexInModeImgs(mode);
        int modeImgRes = playModeImgs[modeImgIndex];
        return modeImgRes;
    }
    public static int getPlayModeTextRes(int mode){
        // Unknown codes keep the in-order text.
        int result = R.string.text_play_mode_in_order;
        switch (mode){
            case 1:
                result = R.string.text_play_mode_single;
                break;
            case 3:
                result = R.string.text_play_mode_shuffle;
                break;
            case 2:
                result = R.string.text_play_mode_in_order;
                break;
            default:
                break;
        }
        return result;
    }

}
