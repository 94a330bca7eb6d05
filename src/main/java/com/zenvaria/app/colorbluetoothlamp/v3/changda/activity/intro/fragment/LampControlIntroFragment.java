/*
 * Runs a timed lamp self-test from an intro screen. Pressing the button saves the current lamp
 * state. A Timer then ticks every 100 ms and steps a three-phase state machine (COLORFUL, IDLE,
 * WHITE) that sends colors and brightness levels through mLampAdapterManager. During the hue sweep
 * and the brightness ramp, the entries of commandList are met in order, and each one holds its
 * value for a fixed number of ticks while its description is shown. The timer thread does not
 * touch views: it posts messages to mHandler, which updates the lamp drawing and the button text.
 * When brightness drops below 2, the timer stops, the saved or a fixed color is sent back, and the
 * button switches to a next-step action.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.BaseActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.IntroActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.frags.ColorLampFragment;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampStateManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.PageDurationHelper;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.ChangdaLampIntroLayout;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LampControlIntroFragment extends ColorLampFragment {

    private static final String TAG = LampControlIntroFragment.class.getSimpleName();

    /**
     * Values of execState. STATE_FINISH_NEXT (3) is also sent as arg1 of message 1 by
     * onAutoExecFinish, so the two must stay equal.
     */
    private static final int STATE_START = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_FINISH_NEXT = 3;

    private TextView nextButton;
    private View plateCover;
    private PageDurationHelper pageDurationHelper;

    @Override
    protected void initBase() {
        super.initBase();

        // The helper is driven only by the resume, pause and destroy callbacks below.
        pageDurationHelper = new PageDurationHelper(this, "ui_light_test");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intro_lamp_control;
    }

    @Override
    protected void dialogShow() {

    }

    @Override
    protected void initView() {
        super.initView();
        // On API 17 and up, the root view gets a top padding equal to the status bar height.
        // getActivity() must be a BaseActivity, or the cast fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            TitleView title = (TitleView) findViewById(R.id.titleView);
            title.getRootView().setPadding(0, ((BaseActivity) getActivity()).getStatusBarHeight(), 0, 0);
        }
        nextButton = (TextView) ((ChangdaLampIntroLayout) mChangdaLampLayout).getNextButton();
        plateCover = ((ChangdaLampIntroLayout) mChangdaLampLayout).getPlateCover();
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });
        // Applies the saved execState rather than STATE_START, so a recreated view shows the
        // button text of a test that is already running or finished.
        setLampState(execState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageDurationHelper.onDestroy();
        // Stops the test ticks when the view goes away. The timer is still null if the test was
        // never started.
        if (mExecTimer != null) {
            mExecTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageDurationHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        pageDurationHelper.onPause();
    }

    private int execState = STATE_START;

    /**
     * Clicks during STATE_LOADING fall through the switch and do nothing, so the test cannot be
     * started twice.
     */
    private void onNextClick() {
        switch (execState) {
            case STATE_START:
                // The state is captured before any command is sent, so sendCommandToDefaultColor
                // can restore it afterwards.
                beforeLampStateBean = LampStateManager.getInstance().getLampStateBean();
                setLampState(STATE_LOADING);
                startAutoExecTimer();
                break;
            case STATE_FINISH_NEXT:
                ((IntroActivity) getActivity()).onClickNextStep(1);
                break;
        }
    }

    /**
     * totalColorExecTimer splits 315 degrees (7/8 of a circle) into sweep steps of 315 / 80 =
     * 3.9375 degrees per tick. execPeriod is the tick length in ms.
     */
    final int totalColorExecTimer = 80;
    final int execPeriod = 100;

    private Timer mExecTimer;
    /**
     * These fields are shared by the timer thread and mHandler. currentExecTimer counts sweep or
     * ramp steps within the current phase, commandListIndex points at the next commandList entry
     * to match, and execWhiteTimer slows the white ramp.
     */
    int currentExecTimer = 0;
    CommandType currentCmdType = CommandType.COLORFUL;
    private int commandListIndex = 0;
    private int execWhiteTimer = 0;

    /**
     * One scripted step. For COLORFUL, value is the sweep angle at which the step fires and color
     * is the RGB to hold. For WHITE, value is a brightness level. delay is the number of ticks the
     * step is held after its first one.
     */
    private class Command {
        int value;
        CommandType type = CommandType.COLORFUL;
        String desc;
        int delay = 30;
        int color;

        public Command(int value, CommandType type, String desc) {
            if (type == CommandType.COLORFUL) {
                this.value = parseColorToAngle(value);
                this.color = value;
            } else {
                this.value = value;
            }
            this.type = type;
            this.desc = desc;
            Log.v(TAG, "value = " + this.value + "   desc = " + desc);
        }

        public Command setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        @Override
        public String toString() {
            return "Command{" +
                    "desc='" + desc + '\'' +
                    '}';
        }
    }

    /**
     * Holds a Command for delay + 1 ticks: onTick returns true for ticks 1 to delay and false on
     * tick delay + 1. With the default delay of 30, a step lasts 31 ticks, about 3.1 s at 100 ms.
     */
    private class CommandTask {
        Command command;
        int timer = 0;

        public CommandTask(Command command) {
            this.command = command;
        }

        boolean onTick() {
            timer++;
            run(timer);
            if (timer <= command.delay) {
                return true;
            }
            return false;
        }

        /**
         * Per-tick hook, empty by default; the COLORFUL task overrides it to resend its color.
         */
        void run(int timer) {
        }

    }

    /**
     * 将颜色数值换算成角度值
     */
    private int parseColorToAngle(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float value = hsv[0];
        // Example: Color.BLUE has hue 240, so (360 - 240 - 112.5 + 360) % 360 = 7.5, which is
        // truncated to 7. Green gives 127 and red gives 247, ascending in the order the sweep
        // needs.
        float angle = (360 - value - 112.5f + 360) % 360;
        return (int) angle;
    }

    private final List<Command> commandList;

    {
        // Order matters, because each phase only compares against the entry at commandListIndex.
        // Color entries must ascend by angle, and white entries must descend between 16 and 2. If
        // one entry is missed, the index stops there, so every later entry is missed too.
        commandList = new ArrayList<Command>();
        commandList.add(new Command(Color.BLUE, CommandType.COLORFUL, "蓝光"));
        commandList.add(new Command(Color.GREEN, CommandType.COLORFUL, "绿光"));
        commandList.add(new Command(Color.RED, CommandType.COLORFUL, "红光"));
        // The IDLE step is held for 21 ticks, between the color phase and the white phase.
        commandList.add(new Command(0, CommandType.IDLE, "彩灯检测完成").setDelay(20));
        commandList.add(new Command(16, CommandType.WHITE, "亮度100%"));
        commandList.add(new Command(10, CommandType.WHITE, "亮度60%"));
        commandList.add(new Command(3, CommandType.WHITE, "亮度20%"));
    }

    private CommandTask commandTask;

    /**
     * Any previous timer is cancelled first, so only one tick loop runs. The task starts at once
     * and repeats every execPeriod ms on the Timer's own thread.
     */
    private void startAutoExecTimer() {
        if (mExecTimer != null) {
            mExecTimer.cancel();
        }

        mExecTimer = new Timer();
        mExecTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                switch (currentCmdType) {
                    case COLORFUL:
                        // With no active step, the sweep either starts the next matching color
                        // step without advancing the angle, or sends the hue for the current angle
                        // and moves one step on.
                        if (commandTask == null) {
                            float angle = getAngleByTimer(currentExecTimer);
                            Command command = getColorCommand(angle);
                            Log.v(TAG, "run() COLORFUL angle = " + angle + "   command = " + command + "   currentExecTimer = " + currentExecTimer + "   commandListIndex = " + commandListIndex);
                            if (command != null) {
                                commandTask = new CommandTask(command) {
                                    @Override
                                    void run(int timer) {
                                        // Resends the held color on every 5th tick of the step.
                                        if (timer % 5 == 0) {
                                            sendColor(this.command.color);
                                        }
                                    }
                                };
                                commandListIndex++;
                                // The color is sent at once and the first tick is counted here,
                                // because the step begins on this tick.
                                sendColor(command.color);
                                commandTaskTick();
                            } else {
                                sendColorCommand(angle);
                                currentExecTimer++;
                                // The sweep ends once the angle passes 315. Tick 80 gives exactly
                                // 315, so the switch happens after tick 81 (318.9375), and the
                                // counter restarts for the next phase.
                                if (angle > 360 * 7f / 8) {
                                    currentCmdType = CommandType.IDLE;
                                    currentExecTimer = 0;
                                }
                            }
                        } else {
                            commandTaskTick();
                        }
                        break;
                    case IDLE:
                        if (commandTask == null) {
                            Command command = getIdleCommand();
                            if (command != null) {
                                commandTask = new CommandTask(command);
                                commandListIndex++;
                                commandTaskTick();
                            } else {
                                currentCmdType = CommandType.WHITE;
                                currentExecTimer = 0;
                            }
                        } else {
                            // The IDLE step is ticked directly instead of through commandTaskTick.
                            // Finishing it switches to WHITE without advancing currentExecTimer,
                            // which stays 0 for the ramp.
                            if (!commandTask.onTick()) {
                                commandTask = null;
                                currentCmdType = CommandType.WHITE;
                            }
                        }
                        break;
                    case WHITE:
                        if (commandTask != null) {
                            commandTaskTick();
                        } else if (needExecWhite()) {
                            int brightness = (16 - currentExecTimer);
                            Command command = getWhiteCommand(brightness);
                            Log.v(TAG, "run() WHITE brightness = " + brightness + "   command = " + command + "   currentExecTimer = " + currentExecTimer + "   commandListIndex = " + commandListIndex);
                            if (command != null) {
                                commandTask = new CommandTask(command);
                                commandListIndex++;
                                sendBrightness(command.value);
                                commandTaskTick();
                            } else {
                                sendBrightness(brightness);
                                currentExecTimer++;
                                // At brightness 1 the lamp itself is not changed, since
                                // sendBrightness skips values below 2, and the test ends.
                                if (brightness < 2) {
                                    onAutoExecFinish();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Posted on every tick, including the finishing one, to drive the button text
                // animation.
                mHandler.sendEmptyMessage(MSG_ANIM_PERIOD);
            }
        }, 0, execPeriod);
    }

    /**
     * Requires a non-null commandTask. After the step's last tick it clears the task and advances
     * the counter, so the sweep or ramp continues from the next angle or brightness.
     */
    protected void commandTaskTick() {
        if (!commandTask.onTick()) {
            commandTask = null;
            currentExecTimer++;
        }
    }

    /**
     * Returns true on every 6th call and resets the counter then. The counter is not reset when a
     * test ends.
     */
    private boolean needExecWhite() {
        execWhiteTimer++;
        boolean need = false;
        if (execWhiteTimer >= 6) {
            execWhiteTimer = 0;
            need = true;
        }
        return need;
    }

    /**
     * Matches only when the angle is within one step below the entry's angle. For blue (7), tick 1
     * gives angle 3.9375 and v = 3.0625, which is below 3.9375, so the step fires there. Tick 0
     * gives v = 7, which is too far.
     */
    private Command getColorCommand(float angle) {
        if (commandListIndex < commandList.size()) {
            int value = commandList.get(commandListIndex).value;
            float v = value - angle;
            // within one timer step before the command's angle
            if (v >= 0 && v < 360 * 7f / 8 / totalColorExecTimer) {
                return commandList.get(commandListIndex);
            }
        }
        return null;
    }

    private Command getWhiteCommand(int brightness) {
        if (commandListIndex < commandList.size()) {
            int value = commandList.get(commandListIndex).value;
            if (value == brightness) {
                return commandList.get(commandListIndex);
            }
        }
        return null;
    }

    private Command getIdleCommand() {
        if (commandListIndex < commandList.size()) {
            CommandType type = commandList.get(commandListIndex).type;
            if (type == CommandType.IDLE) {
                return commandList.get(commandListIndex);
            }
        }
        return null;
    }

    private float getAngleByTimer(int execTimer) {
        float step = 360 * 7f / 8 / totalColorExecTimer;
        // Example: tick 40 gives 40 * 3.9375 = 157.5 degrees.
        float angle = execTimer * step;
        return angle;
    }

    /**
     * Runs on the timer thread. It cancels the timer and resets the sweep state so a later run
     * starts from the first entry. It then asks mHandler to set STATE_FINISH_NEXT, since views
     * cannot be changed from this thread.
     */
    protected void onAutoExecFinish() {
        Log.v("AutoExec", "onAutoExecFinish()");
        mExecTimer.cancel();
        currentCmdType = CommandType.COLORFUL;
        currentExecTimer = 0;
        commandListIndex = 0;
        sendCommandToDefaultColor();
        final Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = 3;
        mHandler.sendMessage(msg);
    }

    private LampStateManager.LampStateBean beforeLampStateBean;

    private void sendCommandToDefaultColor() {
        // beforeLampStateBean is set in onNextClick before the timer starts, so it is non-null
        // here. If it was initialized, it is restored after 1 s. Otherwise a fixed color is sent
        // with hue 360 - (157 + 112.5) % 360 = 90.5.
        boolean hasInit = beforeLampStateBean.hasInit();
        Log.v(TAG, "sendCommandToDefaultColor() hasInit = " + hasInit);

        if (hasInit) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restartLampColor(beforeLampStateBean);
                }
            }, 1000);
        } else {
            int angle = 157;
            mColorHSV[0] = 360 - (angle + 112.5f) % 360;
            int color = Color.HSVToColor(mColorHSV);
            Log.v("AutoExec", "sendColorCommand()   angle = " + angle + "   color = " + Integer.toHexString(color));
            sendColor(color);
        }
    }

    /**
     * Lamp drawing updates are posted to mHandler because these callers run on the timer thread.
     */
    private void notifyUpdateColorUI(int color) {
        final Message msg = Message.obtain();
        msg.what = MSG_UPDATE_COLOR;
        msg.arg1 = color;
        mHandler.sendMessage(msg);
    }

    private void notifyUpdateBrightUI(int brightness) {
        final Message msg = Message.obtain();
        msg.what = MSG_UPDATE_BRIGHT;
        msg.arg1 = brightness;
        mHandler.sendMessage(msg);
    }

    private static final int MSG_UPDATE_COLOR = 2;
    private static final int MSG_UPDATE_BRIGHT = 3;
    private static final int MSG_ANIM_PERIOD = 4;
    /**
     * Shared HSV buffer with saturation and value fixed at 1; only the hue is rewritten before
     * each conversion.
     */
    private float[] mColorHSV = new float[]{1f, 1f, 1f};

    private void sendColorCommand(float angle) {
        // Maps a sweep angle back to a hue, the reverse of parseColorToAngle. Angle 7.5 gives 360
        // - 120 = 240, which is blue, and angle 0 gives 247.5.
        mColorHSV[0] = 360 - (112.5f + angle) % 360;
        int color = Color.HSVToColor(mColorHSV);
        Log.v("AutoExec", "sendColorCommand()  angle = " + angle + "   color = " + Integer.toHexString(color));
        sendColor(color);
    }

    private void sendColor(int color) {
        // Alpha is always sent as 255, and the UI is updated with the same color.
        mLampAdapterManager.setColor(255, Color.red(color), Color.green(color), Color.blue(color));
        notifyUpdateColorUI(color);
    }

    private void sendBrightness(int brightness) {
        // Brightness below 2 is shown in the UI but never sent to the lamp.
        if (brightness > 1) {
            mLampAdapterManager.setBrightness(brightness);
        }
        notifyUpdateBrightUI(brightness);
    }

    /**
     * Sets the button text and the cover for a state. It must run on the UI thread, so the timer
     * reaches it only through message 1. A clickable view consumes touches, so the cover takes
     * them only while the test runs.
     */
    private void setLampState(int state) {
        execState = state;
        switch (execState) {
            case STATE_START:
                nextButton.setText(R.string.text_start_test);
                plateCover.setClickable(false);
                break;
            case STATE_LOADING:
                nextButton.setText(R.string.text_testing);
                plateCover.setClickable(true);
                break;
            case STATE_FINISH_NEXT:
                nextButton.setText(R.string.text_tested_next);
                plateCover.setClickable(false);
                break;
        }
    }

    private void restartLampColor(final LampStateManager.LampStateBean stateBean) {
        Log.v(TAG, "restartLampColor() stateBean = " + stateBean);
        // Restores the saved RGB color, or for a white lamp the brightness and, when supported,
        // the white value.
        if (stateBean.isColorLamp) {
            mLampAdapterManager.setColor(255, stateBean.mRed, stateBean.mGreen, stateBean.mBlue);
        } else {
            mLampAdapterManager.setBrightness(stateBean.mWhiteBrightness);

            if (LampStateManager.getInstance().isSupportColdAndWhite()) {
                mLampAdapterManager.setColdAndWarmWhite(stateBean.mWhiteValue);
            }
        }
    }

    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that created the fragment. Every message is dropped once getActivity() returns null.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final Activity act = getActivity();
            if (act != null) {
                if (msg.what == 1) {
                    setLampState(msg.arg1);
                } else if (msg.what == MSG_UPDATE_COLOR) {
                    int color = msg.arg1;
                    mChangdaLampLayout.controlLampColor(255, Color.red(color), Color.green(color), Color.blue(color));
                } else if (msg.what == MSG_UPDATE_BRIGHT) {
                    int brightness = msg.arg1;
                    // Only brightness 16 redraws the layout.
                    if (brightness == 16) {
                        mChangdaLampLayout.controlLampBrightness(brightness);
                    }
                } else if (msg.what == MSG_ANIM_PERIOD) {
                    if (execState == STATE_LOADING) {
                        loadingTime++;
                        // The dot text advances every 3 ticks (300 ms), cycling through the four
                        // entries of loadingTextArr.
                        String showText = loadingTextArr[(loadingTime / 3) % loadingTextArr.length];
                        // commandTask is copied to a local, because the timer thread may clear it
                        // between the null check and its use.
                        final CommandTask task = commandTask;
                        if (task != null) {
                            if (currentCmdType == CommandType.IDLE) {
                                showText = task.command.desc;
                            } else {
                                showText = task.command.desc + "，" + showText;
                            }
                        }
                        nextButton.setText(showText);
                        // While the white ramp moves between steps, the lamp view is scrolled to
                        // 11.
                        if (commandTask == null && currentCmdType == CommandType.WHITE) {
                            mChangdaLampLayout.getChangdaView().setScroll(11);
                        }
                    }
                }
            }
        }
    };

    private int loadingTime = 0;
    private String[] loadingTextArr = new String[]{"检测中   ", "检测中.  ", "检测中.. ", "检测中..."};

    private enum CommandType {
        COLORFUL,
        WHITE,
        IDLE
    }
}
