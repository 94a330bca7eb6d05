/*
 * Shows a grouping popup under the main activity's title bar for either 2.4G lamps or RF433 lamps,
 * and turns the ticks made in it into a title text and a group command. init24G or initRF433 must
 * run first: until then the window field is null and the public methods do nothing. While the
 * popup is open, its refresh callback only rewrites the title. When it closes, the dismiss
 * callback reads the selection array and the entity list back from the window, then calls the
 * matching LampManager group method. In that array, slot 0 is the main lamp and each later slot is
 * a sub lamp number.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.util.Log;
import android.widget.PopupWindow;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.MainActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.Grouping24GPopupWindow;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.GroupingRF433PopupWindow;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.IGroupingPopupWindow;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceGroupSubInfoEntity;

import java.util.Arrays;
import java.util.List;

public class GroupPopupController {
    private static final String TAG= GroupPopupController.class.getSimpleName();;

    /**
     * Whichever window the last init call created; calling the other init later replaces it, so
     * only one kind of popup is live at a time.
     */
    private IGroupingPopupWindow mGroupingPopupWindow;
    private MainActivity mMainActivity;

    public GroupPopupController(MainActivity mainActivity) {
        mMainActivity = mainActivity;
    }

    //初始化设置24G界面
    public void init24G() {
        Log.i(TAG, "init24G()");
        // The popup is built with the navigation bar height so it can size itself above that bar.
        mGroupingPopupWindow = new Grouping24GPopupWindow(mMainActivity, mMainActivity.getNavigationBarHeight());
        // The refresh callback only changes the title text; no lamp command is sent until the
        // window is dismissed.
        mGroupingPopupWindow.setOnRefreshTitleListener(new IGroupingPopupWindow.OnRefreshTitleListener<Lamp24GManager.Lamp24GBean>() {
            @Override
            public void onRefresh(boolean[] check, List<Lamp24GManager.Lamp24GBean> groupNames) {
                refresh24G(check, groupNames);
            }
        });
        // The dismiss callback runs for every close, whether from triggerWindow, cancelWindow or a
        // touch outside, so the selection is applied on every close.
        mGroupingPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置菜单的可滑动
                MenuGroupManager.getInstance().setGroupShowing(false);
                dismiss24G();
            }
        });
    }

    //初始化设置RF433MHZ界面
    public void initRF433() {
        Log.i(TAG, "initRF433()");
        mGroupingPopupWindow = new GroupingRF433PopupWindow(mMainActivity, mMainActivity.getNavigationBarHeight());
        mGroupingPopupWindow.setOnRefreshTitleListener(new IGroupingPopupWindow.OnRefreshTitleListener<BluetoothDeviceGroupSubInfoEntity>() {
            @Override
            public void onRefresh(boolean[] check, List<BluetoothDeviceGroupSubInfoEntity> groupNames) {
                refreshRF433(check, groupNames);
            }
        });
        mGroupingPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置菜单的可滑动
                MenuGroupManager.getInstance().setGroupShowing(false);
                dismissRF433();
            }
        });
    }

    /**
     * Lets the open window redraw its own title from the activity's lamp manager; it does nothing
     * before an init call.
     */
    public void refreshTitle() {
        if (mGroupingPopupWindow != null) {
            mGroupingPopupWindow.refreshTitle(mMainActivity.mLampManager);
        }
    }

    /**
     * 触发显示或隐藏窗口
     */
    public void triggerWindow() {
        if (mGroupingPopupWindow != null) {
            // Closing here fires the dismiss listener, which resets the arrow and sends the
            // command; opening sets the arrow first and passes the lamp manager so the window can
            // show the current state.
            if (mGroupingPopupWindow.isShowing()) {
                mGroupingPopupWindow.dismiss();
            } else {
                mMainActivity.titleView.setArrowBack(true);
                mGroupingPopupWindow.showAsDropDown(mMainActivity.titleView, mMainActivity.mLampManager);
            }
        }
    }

    /**
     * 关闭窗口
     * @return
     */
    public boolean cancelWindow() {
        // Returns true only when an open window was actually closed, so the caller can tell
        // whether the call consumed the event.
        boolean isCancelShow = false;
        if (mGroupingPopupWindow != null && mGroupingPopupWindow.isShowing()) {
            mGroupingPopupWindow.dismiss();
            isCancelShow = true;
        }

        return isCancelShow;
    }

    /**
     * 刷新RF433MHZ界面标题
     * @param check
     * @param groupNames
     */
    private void refreshRF433(boolean[] check, List<BluetoothDeviceGroupSubInfoEntity> groupNames) {
        // A null array or list means nothing can be judged yet, so the title asks the user to pick
        // a group.
        if (check == null || groupNames == null) {
            mMainActivity.titleView.setLampText(R.string.tip_please_select_the_lamp_group);
            return;
        }

        // Slot 0 set means the main lamp is included; the branches then choose between main only,
        // main plus some subs, and all lamps.
        if (check[0]) {
            //检测选择的子灯
            int nChilds = getLampChecked(check, groupNames);
            if (nChilds == 0) {
                //单个主灯
                if (groupNames.size() == 0) {
                    mMainActivity.titleView.setLampText(R.string.text_all_lamps);
                } else {
                    mMainActivity.titleView.setLampText(R.string.text_main_lamp);
                }
            }
            else {
                int[] childArr = getLampChecked(check, nChilds, groupNames);
                // The de-duplicated selected numbers are compared with the full list size.
                // Example: three sub entries numbered 1, 2 and 3, with check
                // {true,true,true,true}, give [1,2,3]; 3 equals 3, so the title reads "all lamps".
                if (childArr.length == groupNames.size()) {
                    mMainActivity.titleView.setLampText(R.string.text_all_lamps);
                }
                else {
                    mMainActivity.titleView.setLampText(R.string.text_main_and_sub_lamp);
                }
            }
        }
        else {
            //主灯未选种
            //统计选中的子灯数
            int nChilds = getLampChecked(check);
            // Here the count comes from every ticked slot from 1 upward, with no reference to the
            // list, while the array comes from the list; both must be non-zero for a sub lamp
            // title.
            int[] childArr = getLampChecked(check, nChilds, groupNames);
            if (nChilds > 0 && childArr.length > 0) {
                if (childArr.length == groupNames.size()) {
                    mMainActivity.titleView.setLampText(R.string.text_all_sub_lamps);
                }
                else {
                    mMainActivity.titleView.setLampText(R.string.text_sub_lamp);
                }
            }
            else {
                mMainActivity.titleView.setLampText(R.string.tip_please_select_the_lamp_group);
            }
        }
    }


    /**
     * RF433MHZ界面关闭弹出窗口
     */
    private void dismissRF433() {
        mMainActivity.titleView.setArrowBack(false);

        // The selection is read from the window after it has closed, so it reflects the final
        // ticks.
        boolean[] check = mGroupingPopupWindow.getmLampSelected();
        List<BluetoothDeviceGroupSubInfoEntity> groupNames = mGroupingPopupWindow.getGroupNames();
        // Assumes the window's array has at least one slot; an empty array would throw here.
        if (check[0]) {
            //检测选择的子灯
            int nChilds = getLampChecked(check, groupNames);
            if (nChilds == 0) {
                //单个主灯
                if (groupNames.size() == 0) {
                    // With the main lamp ticked and no sub entities, the command names the fixed
                    // numbers 1 through 8 instead of an empty set.
                    mMainActivity.mLampManager.setGroupMainSubColorLampRF433(1, 2, 3, 4, 5, 6, 7, 8);
                    mMainActivity.titleView.setLampText(R.string.text_all_lamps);
                } else {
                    mMainActivity.mLampManager.setGroupMainColorLampRF433();
                    mMainActivity.titleView.setLampText(R.string.text_main_lamp);
                }
            }
            else {
                //主灯和子灯
                int[] childArr = getLampChecked(check, nChilds, groupNames);
                if (childArr.length == groupNames.size()) {
                    // When every listed sub lamp is ticked, the fixed numbers 1 through 8 are sent
                    // rather than the list's own numbers.
                    mMainActivity.mLampManager.setGroupMainSubColorLampRF433(1, 2, 3, 4, 5, 6, 7, 8);
                    mMainActivity.titleView.setLampText(R.string.text_all_lamps);
                }
                else {
                    // A partial selection sends only the trimmed, de-duplicated sub numbers.
                    mMainActivity.mLampManager.setGroupMainSubColorLampRF433(childArr);
                    mMainActivity.titleView.setLampText(R.string.text_main_and_sub_lamp);
                }
            }
        }
        else {
            //主灯未选种
            //统计选中的子灯数
            int nChilds = getLampChecked(check);
            int[] childArr = getLampChecked(check, nChilds, groupNames);
            if (nChilds > 0 && childArr.length > 0) {
                if (childArr.length == groupNames.size()) {
                    mMainActivity.titleView.setLampText(R.string.text_all_sub_lamps);
                    // Every listed sub lamp without the main lamp again sends the fixed numbers 1
                    // through 8.
                    mMainActivity.mLampManager.setGroupSubColorLampRF433(1, 2, 3, 4, 5, 6, 7, 8);
                }
                else {
                    mMainActivity.mLampManager.setGroupSubColorLampRF433(childArr);
                    mMainActivity.titleView.setLampText(R.string.text_sub_lamp);
                }
            }
            else {
                // Nothing ticked still sends a sub command, with no numbers.
                mMainActivity.mLampManager.setGroupSubColorLampRF433();
                mMainActivity.titleView.setLampText(R.string.tip_please_select_the_lamp_group);
            }
        }
    }

    /**
     * 刷新24G界面标题
     * @param check
     * @param group24GNames
     */
    private void refresh24G(boolean[] check, List<Lamp24GManager.Lamp24GBean> group24GNames) {
        // Mirrors refreshRF433 for 2.4G lamps, but counts only beans whose status is online.
        if (check == null || group24GNames == null) {
            mMainActivity.titleView.setLampText(R.string.tip_please_select_the_lamp_group);
            return;
        }

        if (check[0]) {
            //检测选择的子灯
            int nChilds = getLampChecked24G(check, group24GNames);
            // Unlike the RF433 path, an empty list with the main lamp ticked always reads "main
            // lamp".
            if (nChilds == 0) {
                //单个主灯
                mMainActivity.titleView.setLampText(R.string.text_main_lamp);
            }
            else {
                int[] childArr = getLampChecked24G(check, nChilds, group24GNames);
                if (childArr.length == group24GNames.size()) {
                    mMainActivity.titleView.setLampText(R.string.text_all_lamps);
                }
                else {
                    mMainActivity.titleView.setLampText(R.string.text_main_and_sub_lamp);
                }
            }
        }
        else {
            //主灯未选种
            //统计选中的子灯数
            int nChilds = getLampChecked24G(check, group24GNames);
            if (nChilds > 0) {
                int[] childArr = getLampChecked24G(check, nChilds, group24GNames);
                if (childArr.length == group24GNames.size()) {
                    mMainActivity.titleView.setLampText(R.string.text_all_sub_lamps);
                }
                else {
                    mMainActivity.titleView.setLampText(R.string.text_sub_lamp);
                }
            }
            else {
                mMainActivity.titleView.setLampText(R.string.tip_please_select_the_lamp_group);
            }
        }
    }

    /**
     * 24G界面关闭弹出窗口
     */
    private void dismiss24G() {
        // Resets the arrow that triggerWindow set, then applies the final selection of the closed
        // window.
        mMainActivity.titleView.setArrowBack(false);
        boolean[] check = mGroupingPopupWindow.getmLampSelected();
        List<Lamp24GManager.Lamp24GBean> group24GNames = mGroupingPopupWindow.getGroupNames();
        if (check[0]) {
            //检测选择的子灯
            int nChilds = getLampChecked24G(check, group24GNames);
            if (nChilds == 0) {
                //单个主灯
                mMainActivity.mLampManager.setGroupMainColorLamp24G();
                mMainActivity.titleView.setLampText(R.string.text_main_lamp);
            }
            else {
                //主灯和子灯
                int[] childArr = getLampChecked24G(check, nChilds, group24GNames);
                // Only the title text tells "all" from "some"; in both cases the command below
                // receives the actual ID array.
                if (childArr.length == group24GNames.size()) {
                    mMainActivity.titleView.setLampText(R.string.text_all_lamps);
                }
                else {
                    mMainActivity.titleView.setLampText(R.string.text_main_and_sub_lamp);
                }
                mMainActivity.mLampManager.setGroupMainSubColorLamp24G(childArr);
            }
        }
        else {
            //主灯未选种
            //统计选中的子灯数
            int nChilds = getLampChecked24G(check, group24GNames);
            if (nChilds > 0) {
                int[] childArr = getLampChecked24G(check, nChilds, group24GNames);
                // The command is sent before the title is chosen; the array holds only the IDs of
                // online, ticked lamps.
                mMainActivity.mLampManager.setGroupSubColorLamp24G(childArr);
                if (childArr.length == group24GNames.size()) {
                    mMainActivity.titleView.setLampText(R.string.text_all_sub_lamps);
                }
                else {
                    mMainActivity.titleView.setLampText(R.string.text_sub_lamp);
                }
            }
            else {
                // No online lamp ticked: the 2.4G sub command is sent with no IDs.
                mMainActivity.mLampManager.setGroupSubColorLamp24G();
                mMainActivity.titleView.setLampText(R.string.tip_please_select_the_lamp_group);
            }
        }
    }

    /**
     * 检测选中的子灯数
     * @param check
     * @return
     */
    private int getLampChecked(boolean[] check) {
        // Starts at slot 1 so the main lamp in slot 0 is never counted. Example:
        // {true,false,true,true} gives 2.
        int number = 0;
        for (int i = 1; i < check.length; i++) {
            if (check[i]) {
                number++;
            }
        }
        return number;
    }

    /**
     * 检测24G选中的子灯数
     * @param check
     * @param group24GList
     * @return
     */
    private int getLampChecked24G(boolean[] check, List<Lamp24GManager.Lamp24GBean> group24GList) {
        // Each bean's colorLampID is used directly as an index into check, so every online ID must
        // be smaller than check.length or this throws.
        int number = 0;
        if (group24GList == null || group24GList.size() == 0) {
            return 0;
        }
        for (Lamp24GManager.Lamp24GBean groupEntity : group24GList) {
            if (groupEntity.status == Lamp24GManager.DEVICE_ONLINE && check[groupEntity.colorLampID]) {
                number++;
            }
        }

        return number;
    }
    
    /**
     * 检测24G选中的子灯数组
     * @param check
     * @param length
     * @param group24GList
     * @return
     */
    private int[] getLampChecked24G(boolean[] check, int length, List<Lamp24GManager.Lamp24GBean> group24GList) {
        // The length must come from getLampChecked24G with the same check and list; otherwise the
        // array ends with unused zero slots or overflows.
        int[] nLamps;
        if (group24GList == null || group24GList.size() == 0) {
            return new int[0];
        }

        nLamps = new int[length];
        int i = 0;
        for (Lamp24GManager.Lamp24GBean groupEntity : group24GList) {
            // Applies exactly the same test as the counting method, so the i-th match lands in
            // slot i.
            if (groupEntity.status == Lamp24GManager.DEVICE_ONLINE && check[groupEntity.colorLampID]) {
                nLamps[i] = groupEntity.colorLampID;
                i++;
            }
        }

        return nLamps;
    }

    /**
     * 检测RF433子灯数
     * @param check
     * @param mGroupNames
     * @return
     */
    private int getLampChecked(boolean[] check, List<BluetoothDeviceGroupSubInfoEntity> mGroupNames) {
        // Counts only sub entities whose number is ticked; an entity listed twice is counted
        // twice, while the array method below keeps it once.
        int number = 0;
        if (mGroupNames == null || mGroupNames.size() == 0) {
            return 0;
        }
        for (BluetoothDeviceGroupSubInfoEntity groupEntity : mGroupNames) {
            if (groupEntity.isGroupSub() && check[groupEntity.getSubChildNumber()]) {
                number++;
            }
        }

        return number;
    }

    /**
     * 检测RF433选中的子灯数组
     * @param check
     * @param length
     * @param mGroupNames
     * @return
     */
    private int[] getLampChecked(boolean[] check, int length, List<BluetoothDeviceGroupSubInfoEntity> mGroupNames) {
        int[] nLamps;
        if (mGroupNames == null || mGroupNames.size() == 0) {
            return new int[0];
        }

        // The length argument is only logged; the array is sized from the list and trimmed
        // afterwards.
        Log.i(TAG, "getLampChecked groups = " + Arrays.toString(check) + "   number = " + length + " groupNames = " + mGroupNames.size());
        // Sizing to the list size bounds the matches, since each entity can add at most one
        // number.
        nLamps = new int[mGroupNames.size()];
        int i = 0;
        for (BluetoothDeviceGroupSubInfoEntity groupEntity : mGroupNames) {
            // existItem skips numbers that are already stored. Example: ticked entries numbered 2,
            // 2 and 5 fill [2,5,0] with i = 2.
            if (groupEntity.isGroupSub() && check[groupEntity.getSubChildNumber()] && !existItem(nLamps, groupEntity.getSubChildNumber())) {
                nLamps[i] = groupEntity.getSubChildNumber();
                i++;
            }
        }

        // Trims to the i numbers actually stored, so in the example the result is [2,5] and the
        // callers' length comparisons see 2.
        if (i != mGroupNames.size()) {
            int[] tmp = new int[i];
            System.arraycopy(nLamps, 0, tmp, 0, i);
            nLamps = tmp;
        }

        return nLamps;
    }

    /**
     * 判断指定item是否存在
     * @param checkedLamps
     * @param checkItem
     * @return
     */
    private boolean existItem(int[] checkedLamps, int checkItem) {
        // Scans the whole array, slots not yet filled included, and stops at the first match.
        boolean isExistItem = false;
        for (int i = 0; i < checkedLamps.length; i++) {
            if (checkedLamps[i] == checkItem) {
                isExistItem = true;
                break;
            }
        }

        return isExistItem;
    }
}
