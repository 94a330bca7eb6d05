/*
 * Shows a drop-down popup for choosing which lamps a command targets: a main-lamp checkbox and a
 * list of child groups, each keyed by its sub child number. The selection lives in one static
 * nine-slot boolean array that every instance shares and getSelectedGroups exposes. Showing the
 * popup asks the LampManager for the group list and for the current control state. The two
 * listener callbacks replace the group list or the selection array, redraw through
 * updateAllChecked, and then pass both to the refresh-title listener. Group number 1 is appended
 * to the list when absent but filtered out of the list view.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.GroupManagerRF433Activity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter.MyBaseAdapter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.GroupingManageUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.elvilio.musiclibrary.utils.PixelUtil;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceGroupSubInfoEntity;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceColorLampManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every selection lookup indexes mLampSelected directly by sub child number, so each number
 * reaching this class must lie between 0 and 8, or an ArrayIndexOutOfBoundsException is thrown.
 */
public class GroupingRF433PopupWindow implements IGroupingPopupWindow<BluetoothDeviceGroupSubInfoEntity> {
    protected static final String TAG = GroupingRF433PopupWindow.class
            .getSimpleName();
    protected Context mContext;
    private PopupWindow mPopupWindow;
    private ListView mChildLampListView;
    private CheckBox mMainLamp;
    private TextView mChildLamp;
    private View arrowMain, arrowChild;
    private Button mGoGroupingBtn;
    private View mEmptyGroupView;
    /**
     * Slot 0 is the main lamp, slot 1 the undefined group, and other slots are child groups by sub
     * child number. Being static, it is one array for all popups, and setmLampSelected swaps the
     * reference rather than copying values.
     */
    private static boolean[] mLampSelected = new boolean[9];
    /**
     * Full group list including the undefined entry; the adapter keeps its own filtered copy, so
     * changes here show only after setDataAndNotify.
     */
    private List<BluetoothDeviceGroupSubInfoEntity> mGroupNames = new ArrayList<BluetoothDeviceGroupSubInfoEntity>();
    private OnRefreshTitleListener<BluetoothDeviceGroupSubInfoEntity> mOnRefreshTitleListener;
    private GroupAdapter mAdapter;
    private ColorStateList selectedColor,unselectedColor;

    /**
     * Inflates the layout and builds the PopupWindow at once, so show, dismiss and listener
     * setters work on a new instance.
     */
    public GroupingRF433PopupWindow(Context context, int bottomPadding) {
        mContext = context;
        View view = LayoutInflater
                .from(context).inflate(R.layout.popup_grouping_rf433, null);
        init(context, view);
    }

    /**
     * Wires the header views and list, then creates the window at full width and a fixed 1500 px
     * height regardless of screen size.
     */
    private void init(Context context, View v) {
        mContext = context;
        selectedColor = context.getResources().getColorStateList(R.color.selector_common_theme);
        unselectedColor = context.getResources().getColorStateList(R.color.selector_common_gray);
        mMainLamp = (CheckBox) v.findViewById(R.id.cb_main_lamp);
        mChildLamp = (TextView) v.findViewById(R.id.cb_child_lamp);
        mChildLampListView = (ListView) v.findViewById(R.id.lv_child_lamp);
        arrowMain = v.findViewById(R.id.iv_main_lamp);
        arrowChild = v.findViewById(R.id.iv_child_lamp);
        mEmptyGroupView = v.findViewById(R.id.rl_child_lamp_empty);
        mGoGroupingBtn = (Button) v.findViewById(R.id.btn_now_go);
        // The empty view appears when the adapter has zero rows, which includes a list holding
        // only the hidden undefined group.
        mChildLampListView.setEmptyView(mEmptyGroupView);
        mAdapter = new GroupAdapter(mContext, mGroupNames);
        mChildLampListView.setAdapter(mAdapter);
        mMainLamp
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The arrow mirrors the checkbox, and slot 0 records it; updateAllChecked
                        // also drives this through setChecked when the value changes.
                        if (isChecked) {
                            arrowMain.setVisibility(View.VISIBLE);
                        } else {
                            arrowMain.setVisibility(View.INVISIBLE);
                        }
                        mLampSelected[0] = isChecked;
                    }
                });
        mChildLamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a select-all toggle: if every group-sub entry is already selected it
                // clears them all, otherwise it selects them all. Example: groups 2 and 3 with
                // only 2 selected gives false, flipped to true, so both become selected.
                boolean childAllLamp = true;
                for (BluetoothDeviceGroupSubInfoEntity item : mGroupNames) {
                    if (item.isGroupSub() && !mLampSelected[item.getSubChildNumber()]) {
                        childAllLamp = false;
                        break;
                    }
                }
                childAllLamp = !childAllLamp;
                if (childAllLamp) {
                    arrowChild.setVisibility(View.VISIBLE);
                } else {
                    arrowChild.setVisibility(View.INVISIBLE);
                }
                for (BluetoothDeviceGroupSubInfoEntity item : mGroupNames) {
                    if (item.isGroupSub()) {
                        mLampSelected[item.getSubChildNumber()] = childAllLamp;
                    }
                }
                updateAllChecked();
            }
        });
        mGoGroupingBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the RF433 group manager screen and closes the popup behind it.
                mContext.startActivity(new Intent(mContext, GroupManagerRF433Activity.class));
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                1500);
        Log.e("popup", -1 + "");
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Shown 15 dp higher than the anchor's bottom edge. The cached selection is drawn first; the
     * LampManager callbacks overwrite it with fetched data.
     */
    public void showAsDropDown(View view, LampManager lampManager) {
        mPopupWindow.showAsDropDown(view, 0, -PixelUtil.dp2px(15, mContext));
        updateAllChecked();
        refreshGroupInfo(lampManager);
    }

    /**
     * Results come back through childInfoListener for the group list and controlInfoListener for
     * the selection.
     */
    private void refreshGroupInfo(LampManager lampManager) {
        lampManager.getGroupSubRF433CurrentInfo(childInfoListener);
        lampManager.getGroupControlColorLampRF433CurrentInfo(controlInfoListener);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mPopupWindow.setOnDismissListener(onDismissListener);
    }
    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    @Override
    public List<BluetoothDeviceGroupSubInfoEntity> getGroupNames() {
        return mGroupNames;
    }

    /**
     * updateAllChecked may append the undefined entry to the passed list, so the caller's list can
     * be modified.
     */
    public void setGroupNames(List<BluetoothDeviceGroupSubInfoEntity> mGroupNames) {
        this.mGroupNames = mGroupNames;
        updateAllChecked();
    }

    @Override
    public boolean[] getmLampSelected() {
        return mLampSelected;
    }

    /**
     * The array must be long enough for every sub child number in the group list, since it
     * replaces the shared one by reference.
     */
    public void setmLampSelected(boolean[] selected) {
        GroupingRF433PopupWindow.mLampSelected = selected;
        updateAllChecked();
    }

    /**
     * The adapter gets the list before the undefined entry is appended, but it filters number 1
     * out anyway. The child label and arrow turn on only when every group-sub entry's slot is
     * true.
     */
    private void updateAllChecked() {
        mAdapter.setDataAndNotify(mGroupNames);
        addUndefineGroup(mGroupNames);
        if (mGroupNames != null && mGroupNames.size() > 0) {
            boolean childAllLamp = true;
            for (BluetoothDeviceGroupSubInfoEntity item : mGroupNames) {
                if (item.isGroupSub() && !mLampSelected[item.getSubChildNumber()]) {
                    childAllLamp = false;
                    break;
                }
            }
            if (childAllLamp) {
                mChildLamp.setTextColor(selectedColor);
                arrowChild.setVisibility(View.VISIBLE);
            } else {
                mChildLamp.setTextColor(unselectedColor);
                arrowChild.setVisibility(View.INVISIBLE);
            }
        } else {
            mChildLamp.setTextColor(unselectedColor);
            arrowChild.setVisibility(View.INVISIBLE);
        }
        // setChecked fires the checkbox listener only when the state differs, which then updates
        // arrowMain.
        mMainLamp.setChecked(mLampSelected[0]);
    }
    /**
     * Sub child number reserved for the undefined group: hidden from the list and cleared whenever
     * any group row is clicked.
     */
    private static final int UNDEFINED_GROUP_ID = 1;

    /**
     * Shows the groups without the undefined entry, colours each row by its selection slot, and
     * routes row clicks to mChildListener.
     */
    private class GroupAdapter extends MyBaseAdapter<BluetoothDeviceGroupSubInfoEntity> {

        /**
         * The base class receives the unfiltered list, then mData is replaced by the filtered
         * copy.
         */
        public GroupAdapter(Context context, List<BluetoothDeviceGroupSubInfoEntity> data) {
            super(context, data);
            mData = getRemovedUndefinedGroup(data);
        }


        @Override
        public void setDataAndNotify(List<BluetoothDeviceGroupSubInfoEntity> data) {
            mData = getRemovedUndefinedGroup(data);
            notifyDataSetChanged();
        }

        /**
         * Builds a new list, so the caller's list is untouched. Example: numbers [1, 2, 5] give
         * [2, 5].
         */
        private List<BluetoothDeviceGroupSubInfoEntity> getRemovedUndefinedGroup(List<BluetoothDeviceGroupSubInfoEntity> data) {
            List<BluetoothDeviceGroupSubInfoEntity> list = new ArrayList<>();
            for (BluetoothDeviceGroupSubInfoEntity item : data) {
                if (item.getSubChildNumber() != UNDEFINED_GROUP_ID) {
                    list.add(item);
                }
            }
            return list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = mInflater.inflate(R.layout.item_group_name, null);
            BluetoothDeviceGroupSubInfoEntity entity = mData.get(position);
            TextView groupName = (TextView) convertView.findViewById(R.id.cb_groupName);
            groupName.setText(entity.getName());
            if (mLampSelected[entity.getSubChildNumber()]) {
                groupName.setTextColor(selectedColor);
            } else {
                groupName.setTextColor(unselectedColor);
            }
            // The sub child number is stored as a boxed Integer tag, which mChildListener casts
            // back to int to find the slot.
            groupName.setTag(entity.getSubChildNumber());
            groupName.setOnClickListener(mChildListener);
            return convertView;
        }
    }

    /**
     * Clears the undefined slot, then toggles the clicked group's slot and redraws. Example: tag 3
     * with slot 3 false sets slot 3 true and slot 1 false.
     */
    private View.OnClickListener mChildListener = new View.OnClickListener() {
        @Override
        public void onClick(View buttonView) {
            Log.i(TAG, "onCheckedChanged()  TAG = " + (int) buttonView.getTag());
            mLampSelected[UNDEFINED_GROUP_ID] = false;
            mLampSelected[(int) buttonView.getTag()] = !mLampSelected[(int) buttonView.getTag()];
            updateAllChecked();
        }
    };

    /**
     * Appends the undefined entry before GroupingManageUtil.getValidEntity runs, and setGroupNames
     * appends it again if that call dropped it. Listeners then get the current selection with the
     * new list.
     */
    private BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampGroupChildInfoListener childInfoListener = new BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampGroupChildInfoListener() {
        @Override
        public void onBluetoothDeviceColorLampGroupChildInfoListener(List<BluetoothDeviceGroupSubInfoEntity> entitys) {
            addUndefineGroup(entitys);
            setGroupNames(GroupingManageUtil.getValidEntity(entitys));
            Log.i(TAG, "onBluetoothDeviceColorLampGroupChildInfoListener size() = " + (mGroupNames == null ? "null" : mGroupNames.size()));
            if (mOnRefreshTitleListener != null) {
                mOnRefreshTitleListener.onRefresh(mLampSelected, mGroupNames);
            }
        }
    };

    /**
     * Builds a fresh array, so the previous selection is dropped. Status 1 selects only the main
     * lamp, 2 only the listed children, 3 both, and any other value selects nothing. Example:
     * status 3 with childs [2, 4] sets slots 0, 2 and 4.
     */
    private BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampGroupControlInfoListener controlInfoListener = new BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampGroupControlInfoListener() {
        @Override
        public void onBluetoothDeviceColorLampGroupInfoListener(int status, int[] colorLampChilds) {
            Log.i(TAG, "onBluetoothDeviceColorLampGroupInfoListener state = " + status + "   childs = " + Arrays.toString(colorLampChilds));
            boolean[] mSelectedMember = new boolean[9];
            if (status == 1) {
                mSelectedMember[0] = true;
            } else if (status == 2) {
                for (int i = 0; i < colorLampChilds.length; i++) {

                    mSelectedMember[colorLampChilds[i]] = true;
                }
            } else if (status == 3) {
                mSelectedMember[0] = true;
                for (int i = 0; i < colorLampChilds.length; i++) {

                    mSelectedMember[colorLampChilds[i]] = true;
                }
            }
            setmLampSelected(mSelectedMember);
            if (mOnRefreshTitleListener != null) {
                mOnRefreshTitleListener.onRefresh(mLampSelected, mGroupNames);
            }
        }
    };

    /**
     * Changes the given list in place and does nothing on null. An entry numbered 1 is added only
     * when none exists; existing duplicates are left as they are.
     */
    private void addUndefineGroup(List<BluetoothDeviceGroupSubInfoEntity> entitys) {
        if (entitys != null) {
            boolean hasUndefined = false;
            for (BluetoothDeviceGroupSubInfoEntity entity : entitys) {
                if (entity.getSubChildNumber() == UNDEFINED_GROUP_ID) {
                    hasUndefined = true;
                }
            }
            if (!hasUndefined) {
                BluetoothDeviceGroupSubInfoEntity undefinedEntity = new BluetoothDeviceGroupSubInfoEntity(UNDEFINED_GROUP_ID, true, "undefined");
                entitys.add(undefinedEntity);
            }
        }
    }

    @Override
    public void setOnRefreshTitleListener(OnRefreshTitleListener<BluetoothDeviceGroupSubInfoEntity> listener) {
        this.mOnRefreshTitleListener = listener;
    }

    /**
     * Asks for fresh data and notifies at once with the cached state; the callbacks notify again
     * with what they fetch.
     */
    @Override
    public void refreshTitle(LampManager lampManager) {
        refreshGroupInfo(lampManager);
        if (mOnRefreshTitleListener != null) {
            mOnRefreshTitleListener.onRefresh(mLampSelected, mGroupNames);
        }
    }

    /**
     * Gives static access to the shared selection without an instance; callers get the live array,
     * so their writes change what every popup shows.
     */
    public static boolean[] getSelectedGroups() {
        return mLampSelected;
    }
}
