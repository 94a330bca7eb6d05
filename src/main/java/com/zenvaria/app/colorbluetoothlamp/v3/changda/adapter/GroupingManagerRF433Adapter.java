/*
 * Backs a list of RF433 group entries where tapping a group's name selects it and tapping it again
 * clears the selection. The adapter holds one selected index; getView renders each recycled or new
 * GroupingItemView and then sets its selected or unselected look from that index. A selected row
 * shows rename, add-lamp and delete buttons, and each carries its entry as a tag and sends clicks
 * to the listener set through setOnClickListener.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceGroupSubInfoEntity;

import java.util.List;

public class GroupingManagerRF433Adapter extends MyBaseAdapter<BluetoothDeviceGroupSubInfoEntity> {

    /**
     * Selected row index, or -1 for none; the click listener is read whenever a row renders.
     */
    private int currentSelectedPosi = -1;
    private View.OnClickListener mClickListener;

    public GroupingManagerRF433Adapter(Context context, List<BluetoothDeviceGroupSubInfoEntity> data) {
        super(context, data);
    }

    public int getCurrentSelectedPosi() {
        return currentSelectedPosi;
    }

    /**
     * Resets the selection without notifying the list, so the caller must refresh the adapter
     * before rows repaint.
     */
    public void clearSelectedPosition(){
        currentSelectedPosi = -1;
    }

    /**
     * Toggle rule: with 3 selected, passing 3 clears it to -1 and passing 4 moves it to 4; with
     * none selected the passed index is taken. Each call repaints the list.
     */
    public void setCurrentSelectedPosi(int posi) {
        if(currentSelectedPosi == -1) {
            currentSelectedPosi = posi;
        } else if(currentSelectedPosi == posi) {
            currentSelectedPosi = -1;
        } else {
            currentSelectedPosi = posi;
        }
        notifyDataSetChanged();
    }

    /**
     * Rows are reused, so render and the selection state are applied on every call, not only when
     * the view is created.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IBaseItemView v = null;
        if (convertView == null) {
            v = getItemView();
        } else {
            v = (IBaseItemView) convertView;
        }

        // Keeps the entry on the row under attach_data for handlers that only get the view.
        v.setTag(R.id.attach_data, getItem(position));
        v.render(position, getItem(position));

        if(currentSelectedPosi == position) {
            v.setSelected();
        } else {
            v.disSelected();
        }

        return v;
    }

    /**
     * Set this before rows render; each row picks up the listener at render time.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.mClickListener = listener;
    }

    protected IBaseItemView getItemView() {
        return new GroupingItemView(mContext);
    }

    /**
     * Row contract: getView calls render, then setSelected or disSelected.
     */
    public abstract class IBaseItemView extends FrameLayout {

        public IBaseItemView(Context context) {
            super(context);
        }

        public abstract void render(int position, BluetoothDeviceGroupSubInfoEntity entity);

        public abstract void setSelected();

        public abstract void disSelected();

    }

    public class GroupingItemView extends IBaseItemView {
        private Button mName;
        private Button mUpdate;
        private Button mAddChild,mDelete;

        private Drawable topDrawable;
        private Drawable bottomDrawable;

        private ColorStateList themeColor;
        private ColorStateList grayColor;

        public GroupingItemView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.item_group, this);
            mName = (Button) findViewById(R.id.btn_groupname);
            mUpdate = (Button) findViewById(R.id.btn_update_groupname);

            // Add-lamp and delete buttons come from the same item_group layout as the name and
            // rename buttons.
            mAddChild = (Button) findViewById(R.id.btn_add_lamp_togroup);
            mDelete = (Button) findViewById(R.id.btn_delete_groupname);

            // setCompoundDrawables needs bounds already set, so the markers are sized once here
            // and reused on every state change.
            topDrawable = getResources().getDrawable(R.drawable.btn_music_add_more01_nor);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());

            bottomDrawable = getResources().getDrawable(R.drawable.btn_music_add_more02_nor);
            bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());

            themeColor = context.getResources().getColorStateList(R.color.selector_common_theme);
            grayColor = context.getResources().getColorStateList(R.color.selector_common_gray);


        }

        @Override
        public void render(final int position, BluetoothDeviceGroupSubInfoEntity entity) {
            // Unlike the 2.4G list, the name is shown as returned, with no address fallback.
            mName.setText(entity.getName());

            mUpdate.setTag(entity);
            mUpdate.setOnClickListener(mClickListener);

            // Tags let the shared listener tell which group the rename, add or delete click is
            // for; it can tell the three buttons apart by view.
            mAddChild.setTag(entity);
            mDelete.setTag(entity);

            mAddChild.setOnClickListener(mClickListener);
            mDelete.setOnClickListener(mClickListener);

            mName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the selection for the position this row was last rendered at.
                    setCurrentSelectedPosi(position);
                }
            });
        }

        /**
         * Selected rows show all three action buttons and swap the marker and text color.
         */
        @Override
        public void setSelected() {
            mUpdate.setVisibility(View.VISIBLE);
            mAddChild.setVisibility(View.VISIBLE);
            mDelete.setVisibility(View.VISIBLE);

            mName.setCompoundDrawables(null, null, null, bottomDrawable);
            mName.setTextColor(themeColor);
        }

        @Override
        public void disSelected() {
            mUpdate.setVisibility(View.GONE);
            mAddChild.setVisibility(View.GONE);
            mDelete.setVisibility(View.GONE);

            mName.setCompoundDrawables(null, null, null, topDrawable);
            mName.setTextColor(grayColor);
        }
    }
}
