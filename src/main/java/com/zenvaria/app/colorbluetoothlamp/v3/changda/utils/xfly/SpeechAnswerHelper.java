package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.xfly;

/**
 * Recognizes the spoken words that close the voice dialog. They are the same words the selection
 * steps of TextUnderstanderHelper take as a cancel.
 */
public class SpeechAnswerHelper {

    private static final String[] EXIT_WORDS = {"取消", "退出"};

    /**
     * recognizerText must not be null. Any text that contains either word counts, so a longer
     * phrase around it still closes the dialog.
     */
    public boolean isExitCommand(String recognizerText) {
        for (String word : EXIT_WORDS) {
            if (recognizerText.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
