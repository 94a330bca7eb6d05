/*
 * Shows a device's timer alarms, one per row, with time, tone, repeat days and an on/off toggle.
 * Tapping a row's info area toggles a single selected index, and getView shows edit and delete
 * controls only on that row. Each render puts the alarm node on the edit, delete and toggle views
 * as their tag and hands their clicks to the listener set through setOnClickListener.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.TimingLightsDeviceActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.WeekConvertUtil;

import java.util.List;

public class TimingDeviceManagerAdapter extends MyBaseAdapter<TimingLightsDeviceActivity.AlarmClockNode> {


    public TimingDeviceManagerAdapter(Context context, List<TimingLightsDeviceActivity.AlarmClockNode> data) {
        super(context, data);
    }

    /**
     * Index of the row that shows edit and delete, or -1 when none does.
     */
    private int currentSelectedPosi = -1;

    public int getCurrentSelectedPosi() {
        return currentSelectedPosi;
    }

    /**
     * Tapping the selected row again clears it: with 1 selected, passing 1 gives -1 and passing 3
     * gives 3. The list is always refreshed.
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
     * Skips the refresh when nothing was selected.
     */
    public void clearCurrentSelectedPosi() {
        if(currentSelectedPosi != -1) {
            currentSelectedPosi = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Rows are recycled, so the alarm is re-rendered and the action controls are shown or hidden
     * on every call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IBaseItemView v = null;
        if (convertView == null) {
            v = getItemView();
        } else {
            v = (IBaseItemView) convertView;
        }

        // The alarm node is also kept on the row view under attach_data.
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
     * Rows read this while rendering, so set it before the list is first drawn.
     */
    private View.OnClickListener mClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Protected factory that a subclass can override to supply another row view.
     */
    protected IBaseItemView getItemView() {
        return new GroupingItemView(mContext);
    }

    /**
     * Row contract: render binds one alarm, then setSelected or disSelected shows or hides the
     * edit and delete controls.
     */
    public abstract class IBaseItemView extends FrameLayout {

        public IBaseItemView(Context context) {
            super(context);
        }

        public abstract void render(int position, TimingLightsDeviceActivity.AlarmClockNode entity);

        public abstract void setSelected();

        public abstract void disSelected();
    }

    public class GroupingItemView extends IBaseItemView {

        private TextView mTime;
        private TextView mDetail;
        private CheckBox mToggle;
        private View mEdit, mDelete;
        private View layoutBase;
        private View mEditTv, mDeleteTv;

        /**
         * Color for enabled alarms; disabled alarms use the pressed-gray color.
         */
        private int mSelectColor;
        private int mUnselectColor;


        public GroupingItemView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.item_timing_turn_on, this);

            layoutBase = findViewById(R.id.layout_alarm_info);
            mTime = (TextView) findViewById(R.id.tv_alarm_time);
            mDetail = (TextView) findViewById(R.id.tv_alarm_detail);

            mEdit = findViewById(R.id.btn_edit_timer);
            mDelete = findViewById(R.id.btn_delete_timer);

            mEditTv = findViewById(R.id.tv_edit_bj);
            mDeleteTv = findViewById(R.id.tv_delete_bj);

            mToggle = (CheckBox) findViewById(R.id.cb_alarm_toggle);

            mSelectColor = context.getResources().getColor(R.color.common_gray);
            mUnselectColor = context.getResources().getColor(R.color.common_gray_press);
        }

        @Override
        public void render(final int position, TimingLightsDeviceActivity.AlarmClockNode entity) {
            // Pads single-digit minutes: hour 9, minute 7 gives "9:07". The hour is not padded.
            String minuteStr = entity.alarmEntry.getMinute() + "";
            if(minuteStr.length() == 1) {
                minuteStr = "0" + minuteStr;
            }
            String timeStr = entity.alarmEntry.getHour() + ":" + minuteStr;
            mTime.setText(timeStr);

            // A title of exactly "0" marks a silent alarm; any other title means the device
            // ringtone.
            boolean mCurrentIsRing = !"0".equals(entity.getAlarmEntry().getTitle());
            String toneStr = getResources().getString(R.string.text_silence);
            if(mCurrentIsRing) {
                toneStr = getResources().getString(R.string.text_device_ringtone);
            }
            // WeekConvertUtil gets a copy of the repeat flags, not the alarm's own array.
            boolean[] repeat = entity.getAlarmEntry().getRepeat().clone();
            String repeatStr = WeekConvertUtil.getWeekText(getContext(), repeat);
            // The " / " separator goes in only when the repeat text is not blank, e.g. a ringtone
            // label followed by " / " and the weekdays, or just the silence label.
            String detailStr = toneStr + ((repeatStr== null || repeatStr.trim().equals(""))? "" : " / ") + repeatStr;
            mDetail.setText(detailStr);

            // The enabled state sets both the text color and the checkbox, so a recycled row shows
            // the right state.
            if(entity.alarmEntry.isState()) {
                mTime.setTextColor(mSelectColor);
                mDetail.setTextColor(mSelectColor);
            } else {
                mTime.setTextColor(mUnselectColor);
                mDetail.setTextColor(mUnselectColor);
            }
            mToggle.setChecked(entity.alarmEntry.isState());

            // The shared listener gets the alarm from the clicked view's tag and tells edit,
            // delete and toggle apart by view.
            mEdit.setTag(entity);
            mDelete.setTag(entity);
            mToggle.setTag(entity);

            mEdit.setOnClickListener(mClickListener);
            mDelete.setOnClickListener(mClickListener);
            mToggle.setOnClickListener(mClickListener);

            layoutBase.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles selection of the position this row was last rendered for.
                    setCurrentSelectedPosi(position);
                }
            });
        }

        @Override
        public void setSelected() {
            // Both the buttons and their text labels are shown, so they always change visibility
            // together.
            mEdit.setVisibility(View.VISIBLE);
            mDelete.setVisibility(View.VISIBLE);

            mEditTv.setVisibility(View.VISIBLE);
            mDeleteTv.setVisibility(View.VISIBLE);
        }

        @Override
        public void disSelected() {
            mEdit.setVisibility(View.GONE);
            mDelete.setVisibility(View.GONE);

            mEditTv.setVisibility(View.GONE);
            mDeleteTv.setVisibility(View.GONE);
        }
    }
}
