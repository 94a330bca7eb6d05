/*
 * Turns voice wake-up on or off and sets the wake-up words, storing both through PreferenceUtil
 * and pushing them to ListenHelper. The switch saves the flag, enables or disables listening and
 * shows or hides the word panel. As the user types, a label mirrors the edit text. The OK button
 * splits the text on ASCII or full-width commas and accepts it only if every non-empty word has 3
 * to 5 characters. It then stores the words joined by full-width commas, hands them to
 * ListenHelper as an array and closes.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.PreferenceUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.xfly.ListenHelper;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class WakeupSettingActivity extends BaseActivity {


    private PreferenceUtil preferenceUtil;
    private EditText etWakeupWord;
    private SwitchButton switchButton;
    private TextView tvWakeupWord;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wakeup_setting;
    }

    @Override
    public void initBase() {
        preferenceUtil = PreferenceUtil.getIntance(getApplicationContext());
    }

    @Override
    public void initUI() {

        etWakeupWord = (EditText) findViewById(R.id.et_wakeup_word);
        tvWakeupWord = (TextView) findViewById(R.id.tv_wakeup_word);
        switchButton = (SwitchButton) findViewById(R.id.switch_button_wakeup_word);

    }

    @Override
    public void initData() {
        String wakeupWords = preferenceUtil.getWakeupWords();
        etWakeupWord.setText(wakeupWords);
        // Appended to the label's existing text rather than replacing it.
        tvWakeupWord.append(wakeupWords);

        boolean supportWakeup = preferenceUtil.getSupportWakeup();
        switchButton.setChecked(supportWakeup);
        // INVISIBLE keeps the panel's layout space when wake-up is off.
        findViewById(R.id.layout_wakeup_content).setVisibility(supportWakeup ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void initListener() {

        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The preference and the live listener are updated together so the stored flag
                // matches the running state.
                preferenceUtil.setSupportWakeup(isChecked);
                ListenHelper.setEnableWakeup(isChecked);
                findViewById(R.id.layout_wakeup_content).setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });

        findViewById(R.id.btn_wakeup_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWakeupWordSetting();
            }
        });

        findViewById(R.id.titleView).setOnClickListener(this);

        etWakeupWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The label is rebuilt from its prefix on every change so the text does not
                // accumulate.
                tvWakeupWord.setText(R.string.text_wakeup_word);
                tvWakeupWord.append(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void onWakeupWordSetting() {
        String waksWord = etWakeupWord.getText().toString().trim();
        if (TextUtils.isEmpty(waksWord)) {
            showTitleToast(R.string.text_setting_wakeup_word);
            return;
        }
        // The regex splits on an ASCII or a full-width comma; for example, "abc,,hello" gives
        // "abc", an empty piece and "hello", and the empty piece is skipped below.
        String[] split = waksWord.split("(,|，)");
        List<String> successWords = new ArrayList<>();
        for (String item : split) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            // One word of the wrong length rejects the whole input without saving; for example, in
            // "hi,hello" the word "hi" has only 2 characters.
            if (item.length() < 3 || item.length() > 5) {
                showTitleToast(R.string.text_setting_wakeup_word);
                return;
            }
            successWords.add(item);
        }
        // Input made only of commas leaves no words and is rejected.
        if (successWords.size() == 0) {
            showTitleToast(R.string.text_setting_wakeup_word);
            return;
        }
        String listText = getListText(successWords);
        Log.v("WakeupTAG", "onWakeupWordSetting() listText = " + listText + "   successWords = " + successWords);
        // Stored joined by full-width commas, which the split regex accepts again when the text is
        // edited later.
        preferenceUtil.setWakeupWords(listText);
        String[] newArr = new String[successWords.size()];
        ListenHelper.getInstance(getApplicationContext()).setWakeupWord(successWords.toArray(newArr));
        showTitleToast(R.string.text_setting_success);
        finish();
    }

    /**
     * Joins the items with a full-width comma and then drops the trailing one; callers pass at
     * least one item, since an empty list would give setLength a negative length.
     */
    private String getListText(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String item : list) {
            sb.append(item);
            sb.append("，");
        }
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }

}
