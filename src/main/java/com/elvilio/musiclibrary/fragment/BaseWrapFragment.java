/*
 * Alternative base that adds the music library helper and custom broadcast handling on top of
 * com.elvilio.cloudmusic.fragment.BaseFragment. onAttach resolves the helper from the host
 * activity or from MusicLibraryManager, onCreate registers each code that
 * getRegisterLocalBroadcast returns, and onDestroy removes them again. Navigation and broadcast
 * calls are skipped while the helper is null. No default code is merged in, so with the default
 * empty list nothing is registered.
 */
package com.elvilio.musiclibrary.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.elvilio.musiclibrary.manager.CustomBroadcast;
import com.elvilio.musiclibrary.manager.cloud.ICloudMusicActivity;
import com.elvilio.musiclibrary.manager.cloud.ICloudMusicHelper;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryManager;

import java.util.Map;

/**
 * fragment基类
 */
public abstract class BaseWrapFragment extends
        com.elvilio.cloudmusic.fragment.BaseFragment implements  CustomBroadcast.CustomBroadcastReceiver {
    /**
     * Null when neither the activity nor MusicLibraryManager provides a helper.
     */
    protected ICloudMusicHelper cloudMusicActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so the helper is already resolved when the codes are registered.
        registerLocalBroadcast();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ICloudMusicActivity) {
            cloudMusicActivity = ((ICloudMusicActivity) activity).getMusicLibraryHelper();
        } else {
            cloudMusicActivity = MusicLibraryManager.getInstance().getCloudMusicHelper();
            if (null == cloudMusicActivity) {
                Log.w("myTag", "onAttach() activity = " + activity + "   cloudMusicActivity is Null");
            }
        }
    }

    @Override
    public void onDestroy() {
        // The parent's teardown runs before the codes are removed here.
        super.onDestroy();
        unregisterLocalBroadcast();
    }
    

    /**
     * 启动新的fragment
     * @param fragment
     */
    protected void startFragment(Fragment fragment) {
        if (null != cloudMusicActivity) {
            cloudMusicActivity.startPageStackAdd(fragment);
        }
    }

    public int getReplaceLayoutId() {
        // Reuses BaseFragment's argument key; -1 when there are no arguments or the key is absent.
        return getArguments() != null ? getArguments().getInt(BaseFragment.EXTRA_REPLACE_ID, -1) : -1;
    }



    /**
     * 注册接收本地通知
     * @param code
     * @param receiver
     */
    public void registerCustomBroadcast(int code, CustomBroadcast.CustomBroadcastReceiver receiver) {
        if (cloudMusicActivity != null) {
            cloudMusicActivity.getCustomBroadcast().addCustomBroadcastReceiver(code, receiver);
        }

    }

    public void unregisterCustomBroadcast(int code, CustomBroadcast.CustomBroadcastReceiver receiver) {
        if (cloudMusicActivity != null) {
            cloudMusicActivity.getCustomBroadcast().removeCustomBroadcastReceiver(code, receiver);
        }
    }

    public void notifyCustomBroadcast(int code, Map<String, Object> data) {
        if (cloudMusicActivity != null) {
            cloudMusicActivity.getCustomBroadcast().notifyCustomBroadcastReceiver(code, data);
        }
    }

    /**
     * 注册广播接受的Code
     * @return
     */
    protected int[] getRegisterLocalBroadcast() {

        // Override to receive broadcasts; it must return the same codes at create and at destroy.
        return new int[0];
    }

    private void registerLocalBroadcast() {
        int[] broadcastArray = getRegisterLocalBroadcast();
        // A null or empty list skips registration.
        if (broadcastArray != null && broadcastArray.length > 0) {
            for (int i = 0; i < broadcastArray.length; i++) {
                registerCustomBroadcast(broadcastArray[i], this);
            }
        }
    }

    private void unregisterLocalBroadcast() {
        int[] broadcastArray = getRegisterLocalBroadcast();
        if (broadcastArray != null && broadcastArray.length > 0) {
            for (int i = 0; i < broadcastArray.length; i++) {
                unregisterCustomBroadcast(broadcastArray[i], this);
            }
        }
    }

    /**
     * Empty hook; subclasses that register codes override it to handle them.
     */
    @Override
    public void onCBCReceiver(int code, Map<String, Object> data) {

    }
}
