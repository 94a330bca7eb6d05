/*
 * Shows a list of alarms. Each row shows a zero-padded time, the tone name or a silence label
 * followed by the week-day text, and a check box that mirrors the alarm's active flag. At most one
 * row is selected at a time. Tapping a row's info area toggles currentSelectedPosi and redraws the
 * list, and only the row at that position shows its edit and delete controls. The edit, delete and
 * toggle widgets carry their Alarm as a tag and pass events to listeners supplied from outside, so
 * rows bound before those listeners are set keep null listeners until they are bound again.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.WeekConvertUtil;
import com.zenvaria.lib.timer.Alarm;

import java.util.Calendar;
import java.util.List;

public class TimingManagerAdapter extends MyBaseAdapter<Alarm> {
    private View.OnClickListener mClickListener;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * -1 means no row is selected; any other value is the list position whose edit and delete
     * controls are visible.
     */
    private int currentSelectedPosi = -1;

    public TimingManagerAdapter(Context context, List<Alarm> data) {
        super(context, data);
    }

    public int getCurrentSelectedPosi(){
        return currentSelectedPosi;
    }

    /**
     * Works as a toggle. Tapping the selected position clears it to -1, and any other position
     * becomes selected. For example, with 2 selected, tapping 2 gives -1 and tapping 5 gives 5.
     * Every row is then redrawn so the old row hides its controls.
     */
    public void setCurrentSelectedPosi(int selectedPosi){
        if(currentSelectedPosi == -1)
            currentSelectedPosi = selectedPosi;
        else if(currentSelectedPosi  == selectedPosi)
            currentSelectedPosi = -1;
        else
            currentSelectedPosi = selectedPosi;

        notifyDataSetChanged();
    }

    public void clearCurrentSelectedPosi(){
        // Notifies only when something was selected, which avoids a full redraw when nothing
        // changes.
        if(currentSelectedPosi != -1){
            currentSelectedPosi = -1;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IBaseItemView itemView = null;
        // A recycled view is reused as it stands; the cast holds because every row this adapter
        // creates comes from getItemView.
        if (convertView == null) {
            itemView = getItemView();
        } else {
            itemView = (IBaseItemView) convertView;
        }
        // Attaches the alarm under R.id.attach_data so code holding only the row view can recover
        // its Alarm.
        itemView.setTag(R.id.attach_data, getItem(position));
        itemView.render(position, getItem(position));

        // Selection is applied on every bind because a recycled row may still show the action
        // controls of the position it last displayed.
        if(currentSelectedPosi == position)
            itemView.setSelected();
        else
            itemView.disSelected();

        return itemView;
    }

    public void setOnClickListener(View.OnClickListener l) {
        mClickListener = l;
    }

    public void setOnCheckedChangeListener(
            CompoundButton.OnCheckedChangeListener l) {
        mOnCheckedChangeListener = l;
    }

    /**
     * Factory for new rows; a subclass can override it to return another IBaseItemView.
     */
    protected IBaseItemView getItemView() {
        return new GroupingItemView(mContext);
    }

    /**
     * Row contract: render binds one alarm, and setSelected or disSelected shows or hides the
     * row's action controls.
     */
    public abstract class IBaseItemView extends FrameLayout {
        public IBaseItemView(Context context) {
            super(context);
        }

        public abstract void render(int index, Alarm item);

        public abstract void setSelected();

        public abstract void disSelected();
    }

    public class GroupingItemView extends IBaseItemView {
        private View layoutBase;
        private TextView mTime;
        private TextView mDetail;
        private View mEdit;
        private View mDelete;
        private View mEditTv;
        private View mDeleteTv;
        private CheckBox mToggle;
        private int mSelectColor;
        private int mUnselectColor;

        public GroupingItemView(Context context) {
            super(context);

            LayoutInflater.from(context).inflate(R.layout.item_timing_turn_on,
                    this);
            layoutBase = findViewById(R.id.layout_alarm_info);
            mTime = (TextView) findViewById(R.id.tv_alarm_time);
            mDetail = (TextView) findViewById(R.id.tv_alarm_detail);
            mEdit = findViewById(R.id.btn_edit_timer);
            mDelete = findViewById(R.id.btn_delete_timer);
            mEditTv = findViewById(R.id.tv_edit_bj);
            mDeleteTv = findViewById(R.id.tv_delete_bj);
            mToggle = (CheckBox) findViewById(R.id.cb_alarm_toggle);

            // mSelectColor is applied to active alarms and mUnselectColor to inactive ones in
            // render.
            this.mSelectColor = context.getResources().getColor(R.color.common_gray);
            this.mUnselectColor = context.getResources().getColor(R.color.common_gray_press);
        }

        @Override
        public void render(final int index, final Alarm bean) {
            final Calendar calendar = bean.getAlarmTime();
            final int hour = calendar.get(Calendar.HOUR_OF_DAY);
            final int minute = calendar.get(Calendar.MINUTE);

            // HOUR_OF_DAY runs from 0 to 23, so 7:05 in the morning prints "07:05" and 7:05 in the
            // evening prints "19:05".
            mTime.setText(String.format("%02d", hour) + ":"
                    + String.format("%02d", minute));

            // A copy of the day array goes to the converter, so the alarm's own array keeps its
            // entries. " / " is inserted only when the week text is not blank; with an empty tone
            // path and no days the detail is just the silence label.
            String weekText = getWeekText(bean.getDays().clone());
            String detailText = updateMusicName(bean.getAlarmTonePath()) +
                    ((weekText == null || weekText.trim().equals("")) ? "" : " / ") +
                    weekText;
            mDetail.setText(detailText);

            if (bean.getAlarmActive()) {
                mTime.setTextColor(mSelectColor);
                mDetail.setTextColor(mSelectColor);
            } else {
                mTime.setTextColor(mUnselectColor);
                mDetail.setTextColor(mUnselectColor);
            }

            // This is set before the listeners are reattached below. A recycled view may still
            // hold the previous row's listener, so it is detached first to keep it from firing.
            mToggle.setOnCheckedChangeListener(null);
            mToggle.setChecked(bean.getAlarmActive());

            // The tags let the shared listeners tell which alarm a click or toggle belongs to.
            mEdit.setTag(bean);
            mDelete.setTag(bean);
            mToggle.setTag(bean);

            mEdit.setOnClickListener(mClickListener);
            mDelete.setOnClickListener(mClickListener);
            mToggle.setOnCheckedChangeListener(mOnCheckedChangeListener);

            // A new listener is built on each bind so that it captures this bind's index, not the
            // index a recycled row showed before.
            layoutBase.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentSelectedPosi(index);
                }
            });
        }

        private String getWeekText(Alarm.Day [] items){
            boolean[] checked = WeekConvertUtil.parseBooleanArrs(items);
            String text = WeekConvertUtil.getWeekText(getContext(), checked);
            return text;
        }

        private String updateMusicName(String path){
            // A null or empty path falls back to the silence string; any other path is shown
            // unchanged.
            String name = TextUtils.isEmpty(path) ? getResources().getString(R.string.text_silence) : path;
            return name;
        }

        @Override
        public void setSelected() {
            mEdit.setVisibility(VISIBLE);
            mDelete.setVisibility(VISIBLE);
            mEditTv.setVisibility(VISIBLE);
            mDeleteTv.setVisibility(VISIBLE);
        }

        @Override
        public void disSelected() {
            mEdit.setVisibility(GONE);
            mDelete.setVisibility(GONE);
            mEditTv.setVisibility(GONE);
            mDeleteTv.setVisibility(GONE);
        }
    }
}
