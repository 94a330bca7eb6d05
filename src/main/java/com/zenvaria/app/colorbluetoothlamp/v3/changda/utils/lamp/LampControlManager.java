/*
 * Process-wide singleton that links the lamp UI to command sending and device adapters. Callers
 * post delayed UI actions with sendMessageDelayed, and LampHandler turns them into calls on a
 * ChangdaLampLayout that it holds only weakly. setLampHandler must run before any message is sent,
 * because the handler is null until then. Runnables are handed to the shared CommandSendFilter,
 * and fragment-level events go to an optional ColorLampFragmentListener.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.lamp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.CommandSendFilter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.LampAdapterManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.ChangdaLampLayout;

import java.lang.ref.WeakReference;

public final class LampControlManager implements ILampConstants {

    private CommandSendFilter mCommandSendFilter;
    private static LampControlManager mInstance;
    private LampHandler mLampUIHandler;
    private ColorLampFragmentListener mColorLampFragmentListener;
    private LampAdapterManager mLampAdapterManager;

    /**
     * obj must match the cast the handler applies for actionID: int[4] for ON_LAMP_COLOR, Integer
     * for brightness and seekbar, boolean[2] for UPDATE_LAMP_COLOR_WHITE_AND_SWITCH, and Boolean
     * for the two switch codes.
     */
    public void sendMessageDelayed(Object obj, int actionID, long longDelay) {
        // Dropping any pending message with the same code first means only the latest request per
        // action survives the delay. For example, three brightness posts within the delay end in a
        // single call with the last value.
        mLampUIHandler.removeMessages(actionID);
        Message msg = Message.obtain();
        msg.what = actionID;
        msg.obj = obj;
        mLampUIHandler.sendMessageDelayed(msg, longDelay);
    }

    public Handler getLampUIHandler() {
        return mLampUIHandler;
    }

    public void sendRunnable(Runnable run) {
        mCommandSendFilter.setRunnable(run);
    }

    public LampAdapterManager getLampAdapterManager() {
        return mLampAdapterManager;
    }


    /**
     * Each call builds a new handler. Messages still queued on the previous handler are not
     * removed by later sendMessageDelayed calls.
     */
    public void setLampHandler(ChangdaLampLayout colorLampFragment) {
        mLampUIHandler = new LampHandler(colorLampFragment);
    }


    public void setColorLampFragmentListener(ColorLampFragmentListener colorLampFragmentListener) {
        mColorLampFragmentListener = colorLampFragmentListener;
    }

    /**
     * This and showConnectDialog do nothing while no listener is set.
     */
    public void notifyEffectLayoutShow(boolean on, boolean anim) {
        if (mColorLampFragmentListener != null) {
            mColorLampFragmentListener.effectLayoutShow(on, anim);
        }
    }

    public void showConnectDialog() {
        if (mColorLampFragmentListener != null) {
            mColorLampFragmentListener.showConnectDialog();
        }
    }

    public interface ColorLampFragmentListener {
        void effectLayoutShow(boolean on, boolean anim);

        void showConnectDialog();
    }

    /**
     * The context is used only to obtain the LampAdapterManager instance.
     */
    private LampControlManager(Context context) {
        mCommandSendFilter = CommandSendFilter.getInstance();
        mLampAdapterManager = LampAdapterManager.getInstance(context);
    }

    /**
     * After the first call, the context argument is ignored and the existing instance is returned.
     */
    public static LampControlManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (LampControlManager.class) {
                if (mInstance == null) {
                    mInstance = new LampControlManager(context);
                }
            }
        }

        return mInstance;
    }


    private static class LampHandler extends Handler {
        /**
         * The weak reference lets the layout be collected while delayed messages are pending; a
         * message that arrives after that is dropped.
         */
        WeakReference<ChangdaLampLayout> mWeakReference;

        LampHandler(ChangdaLampLayout colorLampFragment) {
            mWeakReference = new WeakReference<>(colorLampFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ChangdaLampLayout ColorLampFragment = mWeakReference.get();
            if (ColorLampFragment != null) {
                switch (msg.what) {
                    case ON_LAMP_COLOR:
                        int[] data = (int[]) msg.obj;
                        // The first three ints are the color channels, and the fourth is passed
                        // along unchanged as the last argument.
                        ColorLampFragment.controlLampColor(data[0], data[1], data[2], data[3]);
                        break;
                    case ON_LAMP_BRIGHTNESS:
                        // Unboxing cast: a non-Integer obj throws ClassCastException, and a null
                        // obj throws NullPointerException.
                        ColorLampFragment.controlLampBrightness((int) msg.obj);
                        break;
                    case ON_LAMP_SEEKBAR_NUM:
                        ColorLampFragment.controlLampSeekBarNum((int) msg.obj);
                        break;
                    case UPDATE_LAMP_COLOR_WHITE_AND_SWITCH:
                        boolean[] updateColorTV = (boolean[]) msg.obj;
                        ColorLampFragment.updateLampColorWhiteAndSwitch(updateColorTV[0], updateColorTV[1]);
                        break;
                    case SWITCH_COLOR_WHITE:
                        ColorLampFragment.switchColorWhite((boolean) msg.obj);
                        break;
                    case SWITCH_POWER:
                        ColorLampFragment.switchPower((boolean) msg.obj);
                        break;
                    case INVISIBLE_BRIGHT_TV:
                        ColorLampFragment.setBrightTVInvisible();
                        break;
                    // Codes not listed above are ignored.
                    default:
                        break;
                }
            }

        }
    }
}
