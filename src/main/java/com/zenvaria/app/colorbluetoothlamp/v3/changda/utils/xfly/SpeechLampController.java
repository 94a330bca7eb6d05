/*
 * Turns recognized Chinese speech text into lamp and fan actions. The constructor fills a fixed
 * list of SpeechCommand entries. Each entry pairs trigger phrases with a Runnable and an optional
 * reply. parseKeyWord first swaps commonly misheard characters, then scores every phrase by how
 * much of the input it covers, runs the single best entry's action and reports whether one
 * matched. Actions write through LampAdapterManager and read current values from LampStateManager
 * when a change is relative, while fan speed goes through BluetoothDeviceElectricFanManager.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.xfly;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampStateManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.LampAdapterManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.V2DeviceController;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceElectricFanManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SpeechLampController {

    private final LampAdapterManager lampManager;
    private final LampStateManager lampState;
    /**
     * Used here only to show the toast for the rhythm-effect command.
     */
    private Context context;

    private static final String TAG = SpeechLampController.class.getSimpleName();

    /**
     * Order matters: parseKeyWord keeps the first entry on equal scores, so earlier entries win
     * ties.
     */
    private final List<SpeechCommand> listCommand = new ArrayList<SpeechCommand>();
    /**
     * Shared fan manager; the fan commands set its speed stage to 0, 1, 2 or 3.
     */
    private BluetoothDeviceElectricFanManager electricFanManager;

    public SpeechLampController(Context context) {
        this.context = context;
        this.lampManager = LampAdapterManager.getInstance(context);
        this.lampState = LampStateManager.getInstance();
        this.electricFanManager = BluetoothDeviceElectricFanManager.getInstance();
        initCommand();
    }

    /**
     * Builds a fresh result on every call. The matched action runs on the calling thread before
     * the result is returned. answerWord stays null both when nothing matched and when the matched
     * entry has no reply, so callers should test hasMatch.
     */
    public RecognitionResult parseKeyWord(String keyWord) {
        keyWord = replaceSimilarityWord(keyWord);
        SpeechCommand matchedCommand = null;
        RecognitionResult recognitionResult = new RecognitionResult();
        float matchRate = 0;
        for (SpeechCommand speechCommand : listCommand) {
            for (Command command : speechCommand.commands) {
                // Example: input 开灯 scored against 开 gives 1 occurrence times 1 char over 2 chars
                // = 0.5, which passes the default 0.5 floor, but against 开灯 it gives 1.0, which
                // then becomes the best score.
                float _matchRate = calcPinyinMatch(keyWord, command.text);
                // Strict greater-than means a later phrase with an equal score never displaces an
                // earlier one, and a score of 0 never matches; a phrase below its own floor is
                // ignored even when it beats the current best.
                if (_matchRate > matchRate && _matchRate >= command.minMatchRate) {
                    matchedCommand = speechCommand;
                    matchRate = _matchRate;
                }
            }
        }
        if (matchedCommand != null) {
            recognitionResult.hasMatch = true;
            recognitionResult.answerWord = matchedCommand.answerWord;
            // Only the best entry runs; with no match nothing is sent to any device.
            matchedCommand.runnable.run();
        }
        return recognitionResult;
    }

    /**
     * Replacement order matters: 罪案 must become 最暗 before the lone 罪 rule runs, otherwise it would
     * turn into 最案 and miss the lowest-brightness phrases.
     */
    private String replaceSimilarityWord(String keyWord) {
        return keyWord
                .replace("挡", "档")
                .replace("罪案", "最暗")
                .replace("罪", "最")
                .replace("兰", "蓝")
                .replace("橘", "橙");
    }

    private void initCommand() {
        // 打开 carries a 0.6 floor: for input 打开彩灯 it scores 2/4 = 0.5 and is rejected, so 彩灯 at 0.5
        // selects red instead of this earlier entry winning the tie.
        listCommand.add(new SpeechCommand("已开灯", new Runnable() {
            @Override
            public void run() {
                // 100 and 100 become brightness level 16 and cold white 255 in
                // changeLampLightWarmness.
                changeLampLightWarmness(100, 100);
            }
        }, "开", "开灯", "打开灯", new Command("打开", 0.6f), "亮", "灯开"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                changeLampLightWarmness(100, 100);
            }
        }, "白光", "白色光", "日光色", "正白", "冷白", "白灯", "白色", "冷色"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                changeLampLightWarmness(100, 0);
            }
        }, "暖灯", "暖白", "暖色", "暖光"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                // 50 and 50 become level 8 and cold white 128, the ceiling of 127.5.
                changeLampLightWarmness(50, 50);
            }
        }, "中性光", "自然光", "自然白"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                // 10 and 10 become level 2, the ceiling of 1.6, and cold white 26, the ceiling of
                // 25.5.
                changeLampLightWarmness(10, 10);
            }
        }, "夜灯", "夜光", "小夜灯", "打开小夜灯"));
        listCommand.add(new SpeechCommand("已关灯", new Runnable() {
            @Override
            public void run() {
                turnOff();
            }
        }, "关", "关灯", "关闭灯", "关闭", "关掉", "灭灯", "熄灯"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                moreBright();
            }
        }, "亮点", "亮些", "凉些", "凉点", "亮起", "太暗", "亮一点", "亮一些", "再亮一点", "太暗了"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                lessBright();
            }
        }, "暗点", "暗些", "爱点", "爱些", "按点", "按些", "太亮", "暗一点", "再暗一点", "暗一些", "太亮了"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                // Offsets large enough to reach the lower clamps, so colour alpha ends at 1 and
                // white level at 2 whatever the current value.
                controlBrightness(-255, -16);
            }
        }, "最暗", "低亮", "低亮度", "最低亮度", "最小亮度"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                // Offsets large enough to reach the upper clamps, 255 for colour alpha and 16 for
                // white level.
                controlBrightness(255, 16);
            }
        }, "最亮", "高亮", "高亮度", "最高亮度", "最大亮度"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                // Moves the stored white value down by 50, clamped at 0; the entry below moves it
                // up by 50, clamped at 255.
                controlWhiteBright(-50);
            }
        }, "暖点", "黄点", "暖一点", "黄一点"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                controlWhiteBright(50);
            }
        }, "白点", "白一点"));


        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                // Color.RED and every Color.rgb value below carry alpha 255, so each colour preset
                // is sent at full alpha regardless of the current brightness.
                changeLampLightColor(Color.RED);
            }
        }, "红", "红色", "红光", "红灯", "红色光", "彩灯", "彩光", "彩色"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                changeLampLightColor(Color.rgb(0xEB, 0x61, 0));
            }
        }, "橙", "橙色", "橙光", "橙灯", "橙色光"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                changeLampLightColor(Color.rgb(0xFF, 0xE2, 0));
            }
        }, "黄", "黄色", "黄光", "黄灯", "黄色光"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                changeLampLightColor(Color.GREEN);
            }
        }, "绿", "绿色", "绿光", "绿灯", "绿色光"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                changeLampLightColor(Color.BLUE);
            }
        }, "蓝", "蓝色", "蓝光", "蓝灯", "蓝色光"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                changeLampLightColor(Color.rgb(0x7E, 0x31, 0x8E));
            }
        }, "紫", "紫色", "紫光", "紫灯", "紫色光"));

        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                // Effect indices go straight to setLampEffect; index 0 is the one the
                // cancel-effect phrases use.
                changeLampEffect(3);
                // Runs on the thread that called parseKeyWord, which therefore must be able to
                // show a toast, such as the main thread.
                Toast.makeText(context, R.string.tip_rhythm_effect_only_for_music, Toast.LENGTH_SHORT).show();
            }
        }, "律动", "打开律动"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                changeLampEffect(5);
            }
        }, "呼吸", "打开呼吸"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                changeLampEffect(7);
            }
        }, "烛光", "打开烛光"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                changeLampEffect(4);
            }
        }, "彩虹", "打开彩虹"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                changeLampEffect(0);
            }
        }, "取消灯效", "无灯效"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                randomColor();
            }
        }, "变", "变颜色", "变色", "换色", "换颜色", "换个颜色", "换一个颜色"));

        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                // Turning the fan on uses stage 2, the same as the second-stage entry; stage 0 is
                // used for off.
                electricFanManager.setSpeedStage(2);
            }
        }, "开风扇", "打开风扇", "开启风扇", "风扇开"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                electricFanManager.setSpeedStage(0);
            }
        }, "关风扇", "关闭风扇", "风扇关了", "风扇关"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                electricFanManager.setSpeedStage(1);
            }
        }, "一档风", "风扇一档", "调到一档", "开一档", "最小风", "开最小风", "小风"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                electricFanManager.setSpeedStage(2);
            }
        }, "二档风", "风扇二档", "调到二档", "开二档", "中档", "开中档风"));
        listCommand.add(new SpeechCommand(new Runnable() {
            @Override
            public void run() {
                electricFanManager.setSpeedStage(3);
            }
        }, "三档风", "风扇三档", "调到三档", "最大风", "开三档", "开最大风", "大风"));
    }

    /**
     * One table entry: an action, an optional reply (null through the two-argument constructor)
     * and its trigger phrases.
     */
    public static class SpeechCommand {
        public final Runnable runnable;
        public final String answerWord;
        public final Command commands[];

        /**
         * Each trigger must be a String, which is wrapped with the default 0.5 floor, or a ready
         * Command; any other type fails with ClassCastException here.
         */
        public SpeechCommand(String answerWord, Runnable runnable, Object... commands) {
            this.answerWord = answerWord;
            this.commands = new Command[commands.length];
            int index = 0;
            for (Object command : commands) {
                if (command instanceof String) {
                    this.commands[index++] = new Command((String) command);
                } else {
                    this.commands[index++] = (Command) command;
                }
            }
            this.runnable = runnable;
        }

        public SpeechCommand(Runnable runnable, Object... commands) {
            this(null, runnable, commands);
        }
    }

    public static class Command {
        public String text;
        /**
         * Lowest calcPinyinMatch score at which this phrase can be chosen. A phrase that is the
         * whole input scores 1.0, and only overlapping repeats push a score above that.
         */
        public float minMatchRate = 0.5f;

        public Command(String text) {
            this.text = text;
        }

        public Command(String text, float minMatchRate) {
            this.text = text;
            this.minMatchRate = minMatchRate;
        }
    }

    public void turnOff() {
        lampManager.lampOff();
    }

    /**
     * A random hue from 0 to 359 with full saturation and value gives a vivid colour. Its alpha is
     * then replaced by LampManager.MAX_BRIGHT_COLORFUL instead of the 255 from HSVToColor.
     */
    public void randomColor() {
        float hsv[] = new float[3];
        hsv[0] = new Random().nextInt(360);
        hsv[1] = hsv[2] = 1;
        int color = Color.HSVToColor(hsv);
        int alpha = LampManager.MAX_BRIGHT_COLORFUL;
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        lampManager.setColor(alpha, red, green, blue);
    }

    /**
     * Splits a packed ARGB int; the alpha channel is sent as the lamp's colour brightness.
     */
    public void changeLampLightColor(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        lampManager.setColor(alpha, red, green, blue);
    }

    /**
     * Maps percentages by rounding up, brightness onto 0 to 16 and cold white onto 0 to 255, so 50
     * and 50 give 8 and 128. The brightness level is always sent, and the return value is always
     * false.
     */
    public boolean changeLampLightWarmness(int brightPercent, int coldPercent) {
        int bright = (int) Math.ceil(brightPercent / 100f * 16);
        int coldColor = (int) Math.ceil(coldPercent / 100f * 0xFF);
        boolean support = LampStateManager.getInstance().isSupportColdAndWhite();
        Log.v(TAG, "changeLampLightWarmness() brightness = " + bright + "   cold = " + coldColor + "   support = " + support);
        lampManager.setBrightness(bright);
        // Devices without cold/warm white support only get the brightness level.
        if (support) {
            lampManager.setColdAndWarmWhite(coldColor);
        }
        return false;
    }

    /**
     * One step up: +50 on colour alpha or +4 on the white level, depending on the lamp's current
     * mode.
     */
    public boolean moreBright() {
        return controlBrightness(50, 4);
    }

    /**
     * A lamp in colour mode is first switched with turnCommonOn. The stored white value is then
     * moved by offset and clamped to 0..255, so 230 with +50 gives 255. The white value is sent
     * only when cold/warm white is supported, although the mode switch happens either way.
     */
    public void controlWhiteBright(int offset) {
        if (lampState.isColorLamp()) {
            lampManager.turnCommonOn();
        }
        int whiteValue = lampState.getWhiteValue();
        whiteValue += offset;
        if (whiteValue > 255) {
            whiteValue = 255;
        } else if (whiteValue < 0) {
            whiteValue = 0;
        }
        boolean support = LampStateManager.getInstance().isSupportColdAndWhite();
        Log.v(TAG, "controlWhiteBright() whiteValue = " + whiteValue + "   white = " + offset + "   support = " + support);
        if (support) {
            lampManager.setColdAndWarmWhite(whiteValue);
        }
    }

    /**
     * Adjusts the brightness of the current mode and always returns true. In colour mode it starts
     * from the stored colour brightness, or, when the device lacks separate brightness, from an
     * alpha derived from the stored RGB. It adds the offset, clamps to 1..255 and resends the
     * stored RGB; 220 + 50 gives 255. In white mode the level is clamped to 2..16, so 3 - 4 gives
     * 2.
     */
    public boolean controlBrightness(int alphaOffset, int brightOffset) {
        Log.v(TAG, "controlBrightness() colorBrightness = " + alphaOffset + "   whiteBrightness = " + brightOffset);
        final boolean isColorLamp = lampState.isColorLamp();
        if (isColorLamp) {
            int a;
            if (lampManager.isSupportLightBrightness()) {
                a = lampState.getColorBrightness();
            } else {
                int r = lampState.getRed();
                int g = lampState.getGreen();
                int b = lampState.getBlue();
                a = V2DeviceController.getAlpha(r, g, b);
            }
            a += alphaOffset;
            if (a > 255) {
                a = 255;
            } else if (a < 1) {
                a = 1;
            }
            int red = lampState.getRed();
            int green = lampState.getGreen();
            int blue = lampState.getBlue();
            lampManager.setColor(a, red, green, blue);
        } else {
            int whiteBright = lampState.getWhiteBrightness();
            whiteBright += brightOffset;
            if (whiteBright > 16) {
                whiteBright = 16;
            } else if (whiteBright < 2) {
                whiteBright = 2;
            }
            lampManager.setBrightness(whiteBright);
        }
        return true;
    }

    /**
     * One step down, the mirror of moreBright: -50 on colour alpha or -4 on the white level.
     */
    public boolean lessBright() {
        return controlBrightness(-50, -4);
    }

    public void changeLampEffect(int effectIndex) {
        lampManager.setLampEffect(effectIndex);
    }

    /**
     * The score is the number of occurrences times the key length, divided by the input length,
     * which is the share of the input the phrase covers. Input 关闭灯光 with key 关闭灯 gives 1 × 3 / 4 =
     * 0.75; an absent key gives 0.
     */
    private static float calcPinyinMatch(String pinyinOrigin, String pinyinKey) {
        float temp = str1ContainsStr2(pinyinOrigin, pinyinKey);
        return temp >= 1 ? (temp * pinyinKey.length() / pinyinOrigin.length()) : 0;
    }

    /**
     * Counts the start positions where key occurs in target, overlapping ones included, so target
     * 亮亮亮 with key 亮亮 gives 2. The result is 0 when target is shorter than key. key must be
     * non-empty, because charAt(0) throws on an empty key.
     */
    public static float str1ContainsStr2(String target, String key) {
        float matchCount = 0;
        if (target.length() < key.length()) {
            return matchCount;
        }
        int len = target.length();
        char firstChar = key.charAt(0);
        // Visits i from 0 to len - 1, comparing the first char before doing the costlier substring
        // check.
        for (int i = -1; ++i < len; ) {
            char targetChar = target.charAt(i);
            if (firstChar == targetChar) {
                String matchString = target.substring(i);
                if (matchString.startsWith(key)) {
                    matchCount += 1;
                }
            }
        }
        return matchCount;
    }

    /**
     * Non-static inner class, so each result keeps a reference to the controller that created it.
     */
    public class RecognitionResult {
        public boolean hasMatch = false;
        public String answerWord = null;
    }
}
