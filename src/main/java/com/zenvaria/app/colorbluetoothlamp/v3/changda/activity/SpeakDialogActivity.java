/*
 * Runs a listen, understand and answer loop with Android's SpeechRecognizer. Listening starts on
 * creation and on the speak button. The first recognized phrase, or an empty string on any
 * recognition error, goes to TextUnderstanderHelper, whose result comes back through
 * onUnderstandResult. A result can run an action, close the dialog, or show and speak a message
 * through TTSHelper, after which listening may start again. onDestroy detaches the callback and
 * stops speech before the recognizer is released.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.xfly.TTSHelper;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.xfly.TextUnderstanderHelper;

import java.util.ArrayList;

/**
 * 语音控制对话框: 听写一句话, 交给 TextUnderstanderHelper 理解, 显示并播报回答;
 * 需要用户接着回答(选择联系人等)时继续听写, 理解为退出时关闭.
 */
public class SpeakDialogActivity extends Activity implements RecognitionListener, TextUnderstanderHelper.UnderstandCallback,
        View.OnClickListener {

    private TextView tvSpeakText;
    private TextView tvSpeakAnswer;
    private SpeechRecognizer recognizer;
    private TextUnderstanderHelper understanderHelper;
    private TTSHelper ttsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_dialog);
        tvSpeakText = (TextView) findViewById(R.id.tv_speak_text);
        tvSpeakAnswer = (TextView) findViewById(R.id.tv_speak_answer);
        findViewById(R.id.btn_speak).setOnClickListener(this);
        findViewById(R.id.btn_speak_close).setOnClickListener(this);

        // Both helpers are obtained with the application context rather than this activity, and
        // the callback registered here is set back to null in onDestroy.
        understanderHelper = TextUnderstanderHelper.getInstance(getApplicationContext());
        understanderHelper.setUnderstandCallback(this);
        ttsHelper = TTSHelper.getInstance(getApplicationContext());
        recognizer = SpeechRecognizer.createSpeechRecognizer(this);
        recognizer.setRecognitionListener(this);
        startListening();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_speak) {
            // Cuts off an answer that is still being spoken so that listening starts at once.
            ttsHelper.stop();
            startListening();
        } else {
            finish();
        }
    }

    private void startListening() {
        tvSpeakText.setText(R.string.text_speak_now);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizer.startListening(intent);
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Only the first candidate is used. A null or empty list becomes the empty string, the
        // same input that onError passes on.
        String text = texts == null || texts.isEmpty() ? "" : texts.get(0);
        tvSpeakText.setText(text);
        understanderHelper.onSpeechFinish(text);
    }

    @Override
    public void onError(int error) {
        // 没有听到: 理解空文本, 得到"没有听清"的提示
        tvSpeakText.setText(R.string.tip_speak_no_result);
        understanderHelper.onSpeechFinish("");
    }

    @Override
    public void onUnderstandResult(final TextUnderstanderHelper.UnderstandResult result) {
        // A result can arrive after the user has closed the dialog; then nothing is run, shown or
        // spoken.
        if (isFinishing()) {
            return;
        }
        // The action runs before the exit check, so a result that both runs something and exits
        // still gets its action done; this activity is passed for both arguments.
        if (result.needRun() && result.runnable != null) {
            result.runnable.onRun(this, this);
        }
        if (result.needExit()) {
            finish();
            return;
        }
        // A result with no message neither updates the answer text nor restarts listening, so the
        // loop waits for the speak button.
        if (result.message == null) {
            return;
        }
        // appendText is shown after the message but never spoken; only message goes to
        // text-to-speech.
        tvSpeakAnswer.setText(result.appendText == null ? result.message : result.message + result.appendText);
        ttsHelper.start(result.message, new TTSHelper.SpeakCallback() {
            @Override
            public void onSpeakFinish() {
                // 提示或列出选项时等待用户接着回答
                if (!isFinishing() && (result.needTipSpeech() || result.appendText != null)) {
                    startListening();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The helper is detached and its stack cleared, then speech is stopped and the recognizer
        // released; the recognizer cannot be used after destroy.
        understanderHelper.setUnderstandCallback(null);
        understanderHelper.clearUnderstandStack();
        ttsHelper.stop();
        recognizer.destroy();
        super.onDestroy();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
