/*
 * Loads one device storage's song list into the shared player and the list adapter, but only while
 * the device is in this page's mode. readyMusicList checks the mode, shows the footer, clears the
 * list and registers the ready listener. When the manager arrives, onLoadPlayList asks the player
 * manager for every song from index 0. The player manager then calls onLoading for each chunk and
 * onLoadMusic at the end. bluzMusics is the one list that is filled, handed to both the player and
 * the adapter, and cleared before each reload.
 */
package com.elvilio.device.musiclibrary.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceMusicManager;
import com.elvilio.commonlibrary.dialog.BaseMessageDialog;
import com.elvilio.device.musiclibrary.DeviceAudio;
import com.elvilio.device.musiclibrary.DeviceMusicProxy;
import com.elvilio.device.musiclibrary.OnDeviceMusicManagerReadyListener;
import com.elvilio.device.musiclibrary.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDeviceMusicFragment extends SimpleDeviceMusicFragment
        implements DeviceFragment.OnDevicePageChangeListener {

    private static final String TAG = BaseDeviceMusicFragment.class.getSimpleName();

    protected DeviceMusicProxy mDeviceMusicProxy;

    /**
     * Because this is true, onLoadPlayList requests the whole song count instead of 10, and
     * onLoadMusic may remove the footer.
     */
    protected static final boolean loadAll = true;
    /**
     * Filled chunk by chunk in onLoading and cleared by readyMusicList; the same instance goes to
     * both the player and the adapter, so their indexes line up.
     */
    protected List<DeviceAudio> bluzMusics = new ArrayList<>();
    private BluetoothDeviceMusicManager.IBluetoothDeviceMusicManager bluzMusicmanager;

    protected String loadingFormatText;
    protected String successFormatText;
    private BaseMessageDialog mMessageDialog;

    /**
     * Registered by readyMusicList; a successful callback keeps the manager and starts the load
     * right away.
     */
    private OnDeviceMusicManagerReadyListener deviceMusicManagerReadyListener = new OnDeviceMusicManagerReadyListener() {
        @Override
        public void onMusicManagerReadyFailed(int mode) {
            Log.e(TAG, "onMusicManagerReadyFailed");
        }

        @Override
        public void onMusicManagerReady(BluetoothDeviceMusicManager.IBluetoothDeviceMusicManager manager, int mode) {
            Log.i(TAG, "onMusicManagerReady() mode = " + mode + "   manager = " + (manager == null));
            bluzMusicmanager = manager;
            onLoadPlayList();
        }
    };

    /**
     * Set true only by onLoadMusic; while it is false, the page becoming visible starts another
     * readyMusicList.
     */
    protected boolean loadFinished;

    @Override
    protected void initBase() {
        super.initBase();
        mDeviceMusicProxy = DeviceMusicProxy.getInstance(getActivity());
        mMessageDialog = getMessageDialog();
        loadingFormatText = getResources().getString(R.string.loading_tf_music);
        successFormatText = getResources().getString(R.string.loading_tf_music_success);
    }

    private BaseMessageDialog getMessageDialog() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        musicListLv.setOnScrollListener(scrollListener);
    }

    @Override
    protected void initData() {
        super.initData();
        readyMusicList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tf_card_music_devicelib;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The proxy null check is needed because this callback can run before initBase has set
        // mDeviceMusicProxy.
        if (isVisibleToUser && mDeviceMusicProxy != null
                && (!mDeviceMusicProxy.isInMusicManagerMode() || !loadFinished)) {
            readyMusicList();
        }
    }

    /**
     * readyMusicList goes ahead only when the proxy reports this mode; the TF card page returns 1.
     */
    protected abstract int getPageMode();

    @Override
    public void onLoadPlayList() {
        // Does nothing until the ready listener has supplied a manager.
        if (bluzMusicmanager != null) {
            int startPosition = 0;
            // With a device reporting 120 songs, this calls loadBlzMusic(0, 120).
            int exceptSize = loadAll ? bluzMusicmanager.getSongSize() : 10;
            loadBlzMusic(startPosition, exceptSize);
        }
    }

    @Override
    public void onLoading(int loaded, int total, List<? extends DeviceAudio> musics) {
        if (mMessageDialog != null) {
            // The percentage uses float division: 30 loaded of 120 gives 0.25 * 100 = 25.
            String str = String.format(loadingFormatText, (int) (((float) loaded / total) * 100));
            mMessageDialog.updateMessage(str);
        }
        // Once the list holds total entries, later chunks are dropped; a chunk that passes the
        // check is added whole.
        if (bluzMusics.size() < total) {
            bluzMusics.addAll(musics);
        }
        // The list is pushed on every chunk, so playback and display already work on a partial
        // load.
        playerManager.setMusicList(bluzMusics, prePosition, getPlayType(), getPlayListTag());
        adapter.setMusicList(bluzMusics);
    }

    @Override
    public void onLoadMusic(List<? extends DeviceAudio> musics, int prePosition) {
        loadFinished = true;
        adapter.setSelected(prePosition);
        // 判断是否是真正加载完成
        startPosi = bluzMusics.size();
        if (loadAll && startPosi >= bluzMusicmanager.getSongSize()) {
            removeFooterView();
        }
        selectedByTag(bluzMusics, filterTag);

        if (mMessageDialog != null && mMessageDialog.isShowing()) {
            int size = musics.size();
            String str = String.format(successFormatText, size, size);
            mMessageDialog.updateMessage(str);
            mMessageDialog.dismiss(true, 3000);
        }
    }

    /**
     * Passes this fragment as the callback, which is how onLoading and onLoadMusic get called.
     */
    private void loadBlzMusic(int startPosi, int expectSize) {
        playerManager.loadBluetoothDeviceMusic(startPosi, expectSize,
                bluzMusicmanager, this, getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Skipping by the clicked row index relies on the player and the adapter holding the same
        // bluzMusics order.
        playerManager.skipTo(position);
    }

    private int lastItem;
    private int startPosi;
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (adapter != null)
                        && (lastItem == (adapter.getCount() + 1))) {
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // lastItem is one past the last visible row, e.g. first 10 with 8 visible gives 18.
            lastItem = firstVisibleItem + visibleItemCount;
        }
    };

    @Override
    public void onDevicePagePositionChange(int position) {
        // DeviceFragment calls this when this page is selected or its mode becomes active;
        // readyMusicList still checks the mode itself.
        readyMusicList();
    }

    private void readyMusicList() {
        Log.i(TAG, "readyMusicList() isMode = "  + "  " +
                " name = " + getClass().getSimpleName() + "   mDeviceMusicProxy = " + mDeviceMusicProxy);
        // Pages whose mode is not current do nothing, so only the active storage reloads.
        if (mDeviceMusicProxy != null && mDeviceMusicProxy.isMode(getPageMode())) {
            addFooterView();
            if (adapter != null) {
                if(null!=bluzMusics)
                bluzMusics.clear();
                adapter.setMusicList(bluzMusics);
            }
            mDeviceMusicProxy.setOnBluetoothDeviceMusicReadyListener(deviceMusicManagerReadyListener);
        }
    }
}
