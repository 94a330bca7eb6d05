/*
 * A fan-out hub for device events: device-side code makes each DeviceNotify call once on this
 * singleton, and the call is relayed to every registered full DeviceNotify. Effect, volume and
 * non-A2DP events then also go to a matching narrower listener list. Each of the four lists keeps
 * registration order and is filled and emptied only through its add/remove pair. Null entries are
 * skipped during delivery rather than rejected at add. Listeners should not add or remove
 * themselves from inside a callback, because the lists are ArrayLists walked with for-each, and
 * changing one mid-walk makes its iterator throw ConcurrentModificationException.
 */
package com.elvilio.musiclibrary.extra;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 设备相关状态通知接口
 *
 */

public class DeviceNotifyImpl implements ExtraDefine.DeviceNotify {

    /**
     * Created on the first getInstance call and shared by every sender and receiver.
     */
    private static DeviceNotifyImpl instance = null;

    /**
     * Full listeners receive all eight event kinds.
     */
    private List<ExtraDefine.DeviceNotify> mDeviceNotifyList = new ArrayList<>();
    /**
     * Receives only effect changes, after the full listeners.
     */
    private List<DeviceEffectListener> mDeviceEffectListenerList = new ArrayList<>();
    /**
     * Receives volume value changes and volume enable changes, after the full listeners.
     */
    private List<DeviceVolumeListener> mDeviceVolumeListenerList = new ArrayList<>();
    /**
     * Receives only the non-A2DP event; it can also be reached on its own through
     * notifyNotA2DPExistListener.
     */
    private List<NotA2DPExistListener> mNotA2DPExistListenerList = new ArrayList<>();

    private DeviceNotifyImpl () {

    }

    public static DeviceNotifyImpl getInstance () {
        if (instance == null) {
            instance = new DeviceNotifyImpl();
        }
        return instance;
    }

    @Override
    public void notifyTFCardPlugChange(boolean isPlug) {
        // This null check is needed because the add methods accept null without checking.
        for (ExtraDefine.DeviceNotify notify: mDeviceNotifyList) {
            if (notify != null) {
                notify.notifyTFCardPlugChange(isPlug);
            }
        }
    }

    @Override
    public void notifyUDiskPlugChange(boolean isPlug) {
        for (ExtraDefine.DeviceNotify notify: mDeviceNotifyList) {
            if (notify != null) {
                notify.notifyUDiskPlugChange(isPlug);
            }
        }
    }

    @Override
    public void notifyTFCardAudioCount(int count) {
        for (ExtraDefine.DeviceNotify notify: mDeviceNotifyList) {
            if (notify != null) {
                notify.notifyTFCardAudioCount(count);
            }
        }
    }

    @Override
    public void notifyUDiskAudioCount(int count) {
        for (ExtraDefine.DeviceNotify notify: mDeviceNotifyList) {
            if (notify != null) {
                notify.notifyUDiskAudioCount(count);
            }
        }
    }

    @Override
    public void notifyEffectChanged(int effect_id) {
        for (ExtraDefine.DeviceNotify notify: mDeviceNotifyList) {
            if (notify != null) {
                notify.notifyEffectChanged(effect_id);
            }
        }

        // Runs only after every full listener has returned, so effect listeners see the same id
        // later in the same call.
        for (DeviceEffectListener listener: mDeviceEffectListenerList) {
            if (listener != null) {
                listener.onDeviceEffectChange(effect_id);
            }
        }
    }

    @Override
    public void notifyDeviceVolumeChange(int volume) {
        for (ExtraDefine.DeviceNotify notify: mDeviceNotifyList) {
            if (notify != null) {
                notify.notifyDeviceVolumeChange(volume);
            }
        }

        for (DeviceVolumeListener listener: mDeviceVolumeListenerList) {
            if (listener != null) {
                listener.onDeviceVolumeChange(volume);
            }
        }
    }

    @Override
    public void notifyDeviceVolumeEnableChange() {
        for (ExtraDefine.DeviceNotify notify: mDeviceNotifyList) {
            if (notify != null) {
                notify.notifyDeviceVolumeEnableChange();
            }
        }

        // The enable change carries no value, so listeners must read the current state some other
        // way.
        for (DeviceVolumeListener listener: mDeviceVolumeListenerList) {
            if (listener != null) {
                listener.onDeviceVolumeEnableChange();
            }
        }
    }

    @Override
    public void notifyExistNotA2DP() {
        for (ExtraDefine.DeviceNotify notify: mDeviceNotifyList) {
            if (notify != null) {
                notify.notifyExistNotA2DP();
            }
        }

        // Goes through the public method so that the narrow listeners are reached the same way
        // whether or not a full notification happens.
        notifyNotA2DPExistListener();
    }

    /**
     * Duplicates are kept: adding the same object twice delivers each event to it twice.
     */
    public void addDeviceNotify (ExtraDefine.DeviceNotify deviceNotify) {
        mDeviceNotifyList.add(deviceNotify);
    }

    public void removeDeviceNotify (ExtraDefine.DeviceNotify deviceNotify) {
        // ArrayList.remove(Object) removes only the first entry that matches by equals, so an
        // object added twice needs two removals.
        mDeviceNotifyList.remove(deviceNotify);
    }

    public void addDeviceEffectListener (DeviceEffectListener deviceEffectListener) {
        mDeviceEffectListenerList.add(deviceEffectListener);
    }

    public void removeDeviceEffectListener (DeviceEffectListener deviceEffectListener) {
        mDeviceEffectListenerList.remove(deviceEffectListener);
    }

    public void addDeviceVolumeListener (DeviceVolumeListener deviceVolumeListener) {
        mDeviceVolumeListenerList.add(deviceVolumeListener);
    }

    public void removeDeviceVolumeListener (DeviceVolumeListener deviceVolumeListener) {
        mDeviceVolumeListenerList.remove(deviceVolumeListener);
    }

    public void addNotA2DPExistListener (NotA2DPExistListener notA2DPExistListener) {
        mNotA2DPExistListenerList.add(notA2DPExistListener);
    }

    public void removeNotA2DPExistListener (NotA2DPExistListener notA2DPExistListener) {
        mNotA2DPExistListenerList.remove(notA2DPExistListener);
    }

    /**
     * Public, so callers can reach the narrow non-A2DP listeners without also calling the full
     * DeviceNotify listeners.
     */
    public void notifyNotA2DPExistListener () {
        for (NotA2DPExistListener listener: mNotA2DPExistListenerList) {
            if (listener != null) {
                listener.onNotA2DPExist();
            }
        }
    }

    public interface DeviceEffectListener {
        void onDeviceEffectChange (int effect_id);
    }

    /**
     * Both methods are invoked from the two volume notifications; a listener has to implement both
     * even if it cares about one.
     */
    public interface DeviceVolumeListener {
        void onDeviceVolumeChange (int volume);
        void onDeviceVolumeEnableChange ();
    }

    public interface NotA2DPExistListener { void onNotA2DPExist (); }
}
