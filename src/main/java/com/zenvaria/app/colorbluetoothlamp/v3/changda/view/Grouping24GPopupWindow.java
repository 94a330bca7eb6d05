/*
 * Shows a dropdown popup for choosing which 2.4G lamps are selected. A main-lamp checkbox toggles
 * index 0 of a boolean selection array, and list rows toggle the entry at each bean's colorLampID.
 * The lamp list and the array come from Lamp24GManager at construction, and the popup registers
 * itself as that manager's callback. Later onRefreshView, on24GSelectChange and onA2DPSelectChange
 * calls replace the list or the array, then redraw through updateAllChecked. After each callback
 * refresh, any registered title listener receives the current selection and list.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter.MyBaseAdapter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.Lamp24GManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.elvilio.musiclibrary.utils.PixelUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.SimpleLog;

import java.util.Arrays;
import java.util.List;

public class Grouping24GPopupWindow implements IGroupingPopupWindow<Lamp24GManager.Lamp24GBean>, Lamp24GManager.Lamp24GCallback {

    private static final String TAG = Grouping24GPopupWindow.class.getSimpleName();

    private CheckBox mMainLamp;
    private TextView mChildLamp;
    private ListView mChildLampListView;
    private IGroupingPopupWindow.OnRefreshTitleListener<Lamp24GManager.Lamp24GBean> mOnRefreshTitleListener;
    protected Context mContext;
    private View arrowMain, arrowChild;
    private View mEmptyGroupView;

    private PopupWindow mPopupWindow;
    private ColorStateList selectedColor;
    private ColorStateList unselectedColor;

    /**
     * The row's tag holds the bean's colorLampID, set in GroupAdapter.getView, and is unboxed as
     * an int. The matching entry is flipped, then everything is redrawn so the row colour and the
     * "all child lamps" header agree.
     */
    private View.OnClickListener mChildListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SimpleLog.printLog(this, "onCheckedChanged()  TAG = " + v.getTag());
            int lampId = (int) v.getTag();
            mLampSelected[lampId] = !mLampSelected[lampId];
            updateAllChecked();
        }
    };
    private GroupAdapter mAdapter;
    private List<Lamp24GManager.Lamp24GBean> mGroupNames;
    private Lamp24GManager mLamp24gManager;
    /**
     * Indexed by colorLampID, with index 0 used for the main lamp, so every colorLampID in
     * mGroupNames must be smaller than its length.
     */
    private boolean[] mLampSelected;

    /**
     * The list and the selection array must be fetched before init, because init builds the
     * adapter from mGroupNames.
     */
    public Grouping24GPopupWindow(Context context, int bottomPadding) {
        mContext = context;
        mLamp24gManager = Lamp24GManager.getInstance(context.getApplicationContext());
        mLamp24gManager.addLamp24GCallback(this);
        mGroupNames = mLamp24gManager.getLamp24GList();
        mLampSelected = mLamp24gManager.getSelected24G();
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_grouping_24g, null);

        init(context, contentView);
    }

    private void init(Context context, View contentView) {
        this.mContext = context;
        selectedColor = context.getResources().getColorStateList(R.color.selector_common_theme);
        unselectedColor = context.getResources().getColorStateList(R.color.selector_common_gray);

        mMainLamp = (CheckBox) contentView.findViewById(R.id.cb_main_lamp);
        mChildLamp = (TextView) contentView.findViewById(R.id.cb_child_lamp);
        mChildLampListView = (ListView) contentView.findViewById(R.id.lv_child_lamp);
        arrowMain = contentView.findViewById(R.id.iv_main_lamp);
        arrowChild = contentView.findViewById(R.id.iv_child_lamp);
        mEmptyGroupView = contentView.findViewById(R.id.rl_child_lamp_empty);
        // Shows the empty-group view instead of the list while the adapter has no rows.
        mChildLampListView.setEmptyView(mEmptyGroupView);
        mAdapter = new GroupAdapter(mContext, mGroupNames);
        mChildLampListView.setAdapter(mAdapter);

        mMainLamp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    arrowMain.setVisibility(View.VISIBLE);
                } else {
                    arrowMain.setVisibility(View.INVISIBLE);
                }
                // Only index 0 is written here. The checkbox itself already shows the new state,
                // so no full redraw is made.
                mLampSelected[0] = isChecked;
            }
        });
        mChildLamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only connected lamps (status 1) are checked. Example: connected lamps with IDs 1
                // and 2 and selection [x, true, false] give false here, then true after inversion,
                // so both IDs become selected.
                boolean allChecked = true;
                for (Lamp24GManager.Lamp24GBean bean : mGroupNames) {
                    if (bean.status == 1 && !mLampSelected[bean.colorLampID]) {
                        allChecked = false;
                        break;
                    }
                }
                // Deselect all connected child lamps if all were selected, otherwise select them all
                allChecked = !allChecked;
                if (allChecked) {
                    arrowChild.setVisibility(View.VISIBLE);
                } else {
                    arrowChild.setVisibility(View.INVISIBLE);
                }
                for (Lamp24GManager.Lamp24GBean bean : mGroupNames) {
                    if (bean.status == 1) {
                        mLampSelected[bean.colorLampID] = allChecked;
                    }
                }
                updateAllChecked();
            }
        });

        // The height is a fixed 1500 pixels and the width fills the parent. The transparent
        // ColorDrawable gives the window a background with no visible colour.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, 1500);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void showAsDropDown(View view, LampManager lampManager) {
        // The negative y offset of 15dp pulls the popup up over the anchor. The redraw uses the
        // data already held, and the manager is asked for fresh info afterwards.
        mPopupWindow.showAsDropDown(view, 0, -PixelUtil.dp2px(15, mContext));
        updateAllChecked();
        refreshGroupInfo(lampManager);
    }

    private void refreshGroupInfo(LampManager lampManager) {
        // Passes this popup to the connection query, then requests the current 2.4G info.
        mLamp24gManager.get24GConnection(this);
        mLamp24gManager.get24GCurrentInfo();
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mPopupWindow.setOnDismissListener(onDismissListener);
    }

    @Override
    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    @Override
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    @Override
    public List<Lamp24GManager.Lamp24GBean> getGroupNames() {
        return mGroupNames;
    }

    @Override
    public boolean[] getmLampSelected() {
        return mLampSelected;
    }

    /**
     * Stores the caller's array itself, so later toggles here write into that same array.
     */
    public void setLampSelected(boolean[] mLampSelected) {
        this.mLampSelected = mLampSelected;
        updateAllChecked();
    }

    /**
     * The single redraw point: it rebinds the adapter, recolours the header and its arrow, and
     * syncs the main checkbox.
     */
    private void updateAllChecked() {
        Log.v(TAG, "updateAllChecked() mGroupNames.size() = " + (mGroupNames != null ? mGroupNames.size() : "null") + "  mLampSelected = " + Arrays.toString(mLampSelected));
        mAdapter.setDataAndNotify(mGroupNames);
        // A null or empty list leaves the header grey. A non-empty list with no connected lamps
        // has no unselected connected lamp, so the header turns highlighted.
        if (mGroupNames != null && mGroupNames.size() > 0) {
            boolean allChecked = true;
            for (Lamp24GManager.Lamp24GBean bean : mGroupNames) {
                if (bean.status == 1 && !mLampSelected[bean.colorLampID]) {
                    allChecked = false;
                    break;
                }
            }
            if (allChecked) {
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
        // If this changes the checkbox state, the listener set in init runs, which updates
        // arrowMain and writes the same value back to index 0.
        mMainLamp.setChecked(mLampSelected[0]);
    }

    @Override
    public void onRefreshView(List<Lamp24GManager.Lamp24GBean> groupInfo) {
        // The new list is stored as given and reaches the adapter on the next updateAllChecked.
        this.mGroupNames = groupInfo;
        refreshListener();
    }

    private void refreshListener() {
        updateAllChecked();
        if (mOnRefreshTitleListener != null) {
            mOnRefreshTitleListener.onRefresh(mLampSelected, mGroupNames);
        }
    }

    @Override
    public void on24GSelectChange(List<Lamp24GManager.Lamp24GBean> mGroupNames, boolean[] mLampSelected) {
        this.mGroupNames = mGroupNames;
        // A copy is kept, so later writes to this popup's array and to the array the manager
        // passed do not affect each other.
        this.mLampSelected = copyOfArrs(mLampSelected);
        refreshListener();
    }

    @Override
    public void onA2DPSelectChange(List<Lamp24GManager.Lamp24GBean> mGroupNames, boolean[] mLampSelected) {
        this.mGroupNames = mGroupNames;
        // Only the list is replaced; the current selection stays as it is.
        refreshListener();
    }
    /**
     * Returns a new array of the same length with the same values; a null argument throws a
     * NullPointerException at old.length.
     */
    public static boolean[] copyOfArrs(boolean[] old) {
        // 创建新数组
        boolean[] newss = new boolean[old.length];
        // 调用原生复制方法，将old中的元素复制到newss中
        System.arraycopy(old, 0, newss, 0, old.length);
        return newss;
    }

    @Override
    public void setOnRefreshTitleListener(IGroupingPopupWindow.OnRefreshTitleListener<Lamp24GManager.Lamp24GBean> mOnRefreshTitleListener) {
        this.mOnRefreshTitleListener = mOnRefreshTitleListener;
    }

    @Override
    public void refreshTitle(LampManager lampManager) {
        // The listener gets the state held now, before any reply to the requests just sent.
        refreshGroupInfo(lampManager);
        if (mOnRefreshTitleListener != null) {
            mOnRefreshTitleListener.onRefresh(mLampSelected, mGroupNames);
        }
    }

    private class GroupAdapter extends MyBaseAdapter<Lamp24GManager.Lamp24GBean> {

        public GroupAdapter(Context context, List<Lamp24GManager.Lamp24GBean> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View contentView = mInflater.inflate(R.layout.item_group_name, null);

            Lamp24GManager.Lamp24GBean bean = mData.get(position);
            TextView txt = (TextView) contentView.findViewById(R.id.cb_groupName);
            // Shows the name, or the MAC address when the name is null or empty.
            txt.setText(TextUtils.isEmpty(bean.name) ? bean.macAddress : bean.name);
            if (mLampSelected[bean.colorLampID]) {
                txt.setTextColor(selectedColor);
            } else {
                txt.setTextColor(unselectedColor);
            }
            // Stores the id that mChildListener reads back when the row is tapped.
            txt.setTag(bean.colorLampID);
            txt.setOnClickListener(mChildListener);

            return contentView;
        }
    }
}
