/*
 * Feeds speech results straight to the voice dialog's latest recognizer and checks what the dialog
 * shows, how the emulated lamp changes and when the dialog closes. Each test builds the dialog
 * through its own controller, not through Screens, so tearDown destroys that controller and
 * disconnects the lamp. say wraps one phrase as the only recognition result and then idles the
 * main looper, so that every check made after it sees the dialog's answer.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampStateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpeakDialogActivityTest {

    private ActivityController<SpeakDialogActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        EmulatedLamp.disconnect();
    }

    /** A colour spoken into the voice dialog turns the lamp that colour, and the dialog answers. */
    @Test
    public void spokenColourReachesTheLamp() {
        EmulatedLamp.connect("C9:A3:00:00:00:41");
        SpeakDialogActivity dialog = open();

        // The spoken colour must set the lamp to red 0, green 0, blue 255 and be shown back as the
        // heard text.
        say("蓝色");

        LampStateManager.LampStateBean lamp = LampStateManager.getInstance().getLampStateBean();
        assertEquals("0 0 255", lamp.mRed + " " + lamp.mGreen + " " + lamp.mBlue);
        assertEquals("蓝色", ((TextView) dialog.findViewById(R.id.tv_speak_text)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_speak_answer)).length() > 0);
    }

    /** Nothing heard: the dialog says so and stays open; "exit" closes it. */
    @Test
    public void nothingHeardAsksAgainAndExitCloses() {
        SpeakDialogActivity dialog = open();

        // No match is reported as a recognizer error; the dialog shows its no-result tip and an
        // answer, and stays open.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialog.getString(R.string.tip_speak_no_result), ((TextView) dialog.findViewById(R.id.tv_speak_text)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_speak_answer)).length() > 0);

        // The speak button starts listening again before the exit word is delivered to the latest
        // recognizer.
        dialog.findViewById(R.id.btn_speak).performClick();
        say("退出");
        assertTrue(dialog.isFinishing());
    }

    private SpeakDialogActivity open() {
        controller = Robolectric.buildActivity(SpeakDialogActivity.class).setup();
        return controller.get();
    }

    private static void say(String text) {
        Bundle results = new Bundle();
        // A list with a single candidate, under the key the recognizer uses for its results.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(text)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
