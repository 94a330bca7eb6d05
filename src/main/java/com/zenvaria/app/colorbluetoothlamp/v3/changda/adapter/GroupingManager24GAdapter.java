/*
 * Backs a list of 2.4G lamp entries where tapping a row's name button selects it and tapping it
 * again clears the selection. One position index is the selection state for the whole list.
 * getView reuses or creates a GroupingItemView, renders the entry, then applies the selected or
 * unselected look to match that index. A selected row shows a rename button that forwards clicks,
 * with the entry as its tag, to the listener set through setOnClickListener.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.Lamp24GManager;

import java.util.List;

public class GroupingManager24GAdapter extends MyBaseAdapter<Lamp24GManager.Lamp24GBean> {

    public GroupingManager24GAdapter(Context context, List<Lamp24GManager.Lamp24GBean> data) {
        super(context, data);
    }

    /**
     * Index of the one selected row, or -1 when none is selected; only this value decides which
     * rows look selected.
     */
    private int currentSelectedPosi = -1;

    public int getCurrentSelectedPosi() {
        return currentSelectedPosi;
    }

    /**
     * Toggles the selection: with 2 selected, passing 2 gives -1 and passing 5 gives 5; with none
     * selected, passing 5 gives 5. Every call refreshes the list so all rows repaint.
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
     * Refreshes only when something was selected, so clearing an empty selection costs no redraw.
     */
    public void clearCurrentSelectedPosi() {
        if(currentSelectedPosi != -1) {
            currentSelectedPosi = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * A recycled view still shows the last row it held, so each call re-renders the entry and sets
     * the selected or unselected state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IBaseItemView v = null;
        if (convertView == null) {
            v = getItemView();
        } else {
            v = (IBaseItemView) convertView;
        }

        // Stores the entry on the row view under the attach_data key so click handlers can read it
        // from the view.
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
     * Read by each row when it renders, so set it before the list draws; rows drawn earlier keep
     * the listener they had.
     */
    private View.OnClickListener mClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Protected factory for row views, so a subclass can return another IBaseItemView.
     */
    protected IBaseItemView getItemView() {
        return new GroupingItemView(mContext);
    }

    /**
     * Row contract used by getView: render binds one entry, then exactly one of setSelected or
     * disSelected sets the look.
     */
    public abstract class IBaseItemView extends FrameLayout {

        public IBaseItemView(Context context) {
            super(context);
        }

        public abstract void render(int position, Lamp24GManager.Lamp24GBean entity);

        public abstract void setSelected();

        public abstract void disSelected();
    }

    public class GroupingItemView extends IBaseItemView {
        private Button mName;
        private Button mUpdate;

        private Drawable topDrawable;
        private Drawable bottomDrawable;

        private ColorStateList themeColor;
        private ColorStateList grayColor;

        public GroupingItemView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.item_group, this);
            mName = (Button) findViewById(R.id.btn_groupname);
            mUpdate = (Button) findViewById(R.id.btn_update_groupname);
            mUpdate.setText(R.string.text_rename);

            // setCompoundDrawables draws nothing unless the drawable has bounds, so both markers
            // are sized to their minimum size here.
            topDrawable = getResources().getDrawable(R.drawable.btn_music_add_more01_nor);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());

            bottomDrawable = getResources().getDrawable(R.drawable.btn_music_add_more02_nor);
            bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());

            themeColor = context.getResources().getColorStateList(R.color.selector_common_theme);
            grayColor = context.getResources().getColorStateList(R.color.selector_common_gray);
        }

        @Override
        public void render(final int position, Lamp24GManager.Lamp24GBean entity) {
            // Falls back to the MAC address when the name is null or empty.
            mName.setText(TextUtils.isEmpty(entity.name) ? entity.macAddress : entity.name);

            mUpdate.setTag(entity);
            // The rename button hands the shared listener the entry through its tag.
            mUpdate.setOnClickListener(mClickListener);

            mName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position is the row this view was last rendered for, so a tap
                    // selects or clears that row.
                    setCurrentSelectedPosi(position);
                }
            });
        }

        @Override
        public void setSelected() {
            mUpdate.setVisibility(View.VISIBLE);
            mName.setCompoundDrawables(null, null, null, bottomDrawable);
            mName.setTextColor(themeColor);
        }

        @Override
        public void disSelected() {
            mUpdate.setVisibility(View.GONE);
            mName.setCompoundDrawables(null, null, null, topDrawable);
            mName.setTextColor(grayColor);
        }
    }
}
