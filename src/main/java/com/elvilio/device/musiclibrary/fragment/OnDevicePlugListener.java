/*
 * Callbacks for TF card and U disk insertion or removal, each receiving the new plugged state.
 */
package com.elvilio.device.musiclibrary.fragment;

public interface OnDevicePlugListener {

    void onTFCardPlugChange(boolean isPlugged);

    void onUDiskPlugChange(boolean isPlugged);

}
