/*
 * Works out which storage pages to show from the proxy's TF card and U disk plug state and hosts a
 * DeviceFragment built for that list. The fragment is replaced whenever a plug change alters the
 * list. The page leaves the screen when, while resumed, the device leaves device mode or Bluetooth
 * is disconnected. All three listeners are registered in initBase and removed in onDestroy.
 */
package com.elvilio.device.musiclibrary.fragment;

import android.os.Bundle;
import android.util.Log;

import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.device.musiclibrary.DeviceMusicProxy;
import com.elvilio.device.musiclibrary.R;
import com.elvilio.musiclibrary.manager.cloud.ICloudMusicActivity;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DeviceWrapFragment extends BaseFragment
        implements OnDevicePlugListener, DeviceMusicProxy.ModeChangeCallback, DeviceMusicProxy.BluetoothDisconnectedListener {

    private static final String TAG = DeviceWrapFragment.class.getSimpleName();

    public static final String EXTRA_OPEN_PAGE_TYPE = "openPageType";

    public static final int PAGE_TYPE_TF_CARD_MUSIC = 0;
    public static final int PAGE_TYPE_U_DISK_MUSIC = 1;

    // 顺序定义
    public static final int[] PAGE_ORDER_ARRAY = new int[]{PAGE_TYPE_TF_CARD_MUSIC, PAGE_TYPE_U_DISK_MUSIC};
    // 对应模式定义
    public static final int[] PAGE_MODE_ARRAY = new int[]{1, 2};

    private DeviceMusicProxy deviceMusicProxy;
    /**
     * Maps each page type to its plugged state. It must hold every type in PAGE_ORDER_ARRAY before
     * getShowPage runs, because unboxing a missing entry throws NullPointerException; initView
     * fills both.
     */
    private Map<Integer, Boolean> existPageMap = new HashMap<>();
    /**
     * The DeviceFragment currently hosted; null before the first updateContent.
     */
    private DeviceFragment myMusicDetailFragment;

    public static DeviceWrapFragment newInstance(int openPageType) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_OPEN_PAGE_TYPE, openPageType);
        DeviceWrapFragment fragment = new DeviceWrapFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_music_detail_wrap_musiclib;
    }

    @Override
    protected void initBase() {
        deviceMusicProxy = DeviceMusicProxy.getInstance(getContext());

        deviceMusicProxy.addOnDevicePlugListener(this);
        deviceMusicProxy.addModeChangeCallback(this);
        deviceMusicProxy.addBluetoothDisconnectedListener(this);
    }

    @Override
    protected void initView() {
        boolean supportTFCard = deviceMusicProxy.isPlugTFCard();
        boolean supportUDisk = deviceMusicProxy.isPlugUDisk();

        existPageMap.put(PAGE_TYPE_TF_CARD_MUSIC, supportTFCard);
        existPageMap.put(PAGE_TYPE_U_DISK_MUSIC, supportUDisk);

        int[] showPageArr = getShowPage();

        int openType = getArguments().getInt(EXTRA_OPEN_PAGE_TYPE);
        // If the requested type is not shown, the open index passed on is -1.
        updateContent(showPageArr, CommonManager.getIndexByArray(showPageArr, openType));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        deviceMusicProxy.removeOnDevicePlugListener(this);
        deviceMusicProxy.removeModeChangeCallback(this);
        deviceMusicProxy.removeBluetoothDisconnectedListener(this);
        super.onDestroy();
    }

    @Override
    public void onTFCardPlugChange(boolean isPlugged) {
        updatePage(PAGE_TYPE_TF_CARD_MUSIC, isPlugged);
    }

    @Override
    public void onUDiskPlugChange(boolean isPlugged) {
        updatePage(PAGE_TYPE_U_DISK_MUSIC, isPlugged);
    }

    private void updatePage(int pageType, boolean isShow) {
        // Comparing before and after skips the rebuild when the shown set does not change, e.g. a
        // repeated plug event.
        int[] originArr = getShowPage();
        existPageMap.put(pageType, isShow);
        int[] currentArr = getShowPage();

        if (!Arrays.equals(originArr, currentArr)) {
            // Keeps the user on the same page type if it is still shown: TF and U shown, user on
            // U, TF unplugged gives {1} and index 0.
            int pageIndex = CommonManager.getIndexByArray(currentArr,
                    myMusicDetailFragment == null ? getArguments().getInt(EXTRA_OPEN_PAGE_TYPE) : myMusicDetailFragment.getCurrentShowPageType() );

            if (pageIndex == -1) {
                // Falls back to the first page when the previous type is gone.
                pageIndex = 0;
            }

            updateContent(currentArr, pageIndex);
        }
    }

    /**
     * Filters PAGE_ORDER_ARRAY by plugged state and keeps its order: TF unplugged and U plugged
     * give {1}.
     */
    private int[] getShowPage() {
        int[] showPageArr = new int[PAGE_ORDER_ARRAY.length];
        int pageIndex = 0;
        for (int i =0; i < PAGE_ORDER_ARRAY.length; i++) {
            if (existPageMap.get(PAGE_ORDER_ARRAY[i])) {
                showPageArr[pageIndex++] = PAGE_ORDER_ARRAY[i];
            }
        }
        int[] showResult = new int[pageIndex];
        System.arraycopy(showPageArr, 0, showResult, 0, pageIndex);
        return showResult;
    }

    private void updateContent(int[] showPageArr, int openPageIndex) {
        myMusicDetailFragment = DeviceFragment.newInstance(showPageArr, openPageIndex);
        // commitAllowingStateLoss lets plug events that arrive after state is saved still swap the
        // fragment without an exception.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_wrap_my_music_detail, myMusicDetailFragment).commitAllowingStateLoss();
    }

    /**
     * Mode and disconnect exits run only while resumed.
     */
    private boolean isResume  = false;

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        Log.i(TAG, "onResume() mode = " + deviceMusicProxy.getMode());
        // Re-checks on resume because events that arrived while paused were ignored.
        onModeChange(deviceMusicProxy.getMode());
        if (!deviceMusicProxy.isBluetoothConnected()) {
            onBluetoothDisconnected();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    public void onModeChange(int mode) {
        if (!deviceMusicProxy.isDeviceMode() && isResume) {
            exitPage();
        }
    }

    private void exitPage() {
        Log.i(TAG, "exitPage() getActivity() = " + getActivity());
        if (getActivity() instanceof ICloudMusicActivity) {
            MusicLibraryHelper musicLibraryHelper = ((ICloudMusicActivity) getActivity()).getMusicLibraryHelper();
            // Pops the activity's back stack only if the page stack manager popped its own entry.
            boolean result = musicLibraryHelper.getPageStackManager().popupPage(true);
            if (result) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onBluetoothDisconnected() {
        if (isResume) {
            exitPage();
        }
    }
}
