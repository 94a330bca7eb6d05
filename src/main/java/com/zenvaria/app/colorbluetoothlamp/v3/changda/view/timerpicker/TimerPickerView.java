/*
 * Wraps six NumberPicker wheels found in a given view and keeps them consistent. Values are
 * clamped into each wheel's range, wheels given a negative value are hidden, and a change listener
 * shared by the year and month wheels keeps the day wheel's maximum in step. Only the hour and
 * minute can be read back here.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view.timerpicker;

import android.view.View;
import android.widget.NumberPicker;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

import java.util.Calendar;

/**
 * 滚轮时间选择器
 * Drives the year, month, day, hour, minute and second wheels of an inflated R.layout.timepicker.
 * initDateTimePicker shows only the wheels given a value of 0 or more (-1 hides the wheel); the
 * day wheel follows the length of the chosen month.
 */
public class TimerPickerView {

    /**
     * Read only when initDateTimePicker runs, so setSTART_YEAR and setEND_YEAR must be called
     * before it to change the year wheel's range.
     */
    private int START_YEAR = 1990;
    private int END_YEAR = 2100;

    private final NumberPicker yearNp;
    private final NumberPicker monthNp;
    private final NumberPicker dayNp;
    private final NumberPicker hourNp;
    private final NumberPicker minuteNp;
    private final NumberPicker secondNp;

    public TimerPickerView(View view) {
        yearNp = (NumberPicker) view.findViewById(R.id.np_year);
        monthNp = (NumberPicker) view.findViewById(R.id.np_month);
        dayNp = (NumberPicker) view.findViewById(R.id.np_day);
        hourNp = (NumberPicker) view.findViewById(R.id.np_hour);
        minuteNp = (NumberPicker) view.findViewById(R.id.np_minute);
        secondNp = (NumberPicker) view.findViewById(R.id.np_second);
        // Also attached to the year wheel, because a year change moves February between 28 and 29
        // days.
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearNp.setOnValueChangedListener(monthChange);
        monthNp.setOnValueChangedListener(monthChange);
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads to two digits, so 5 shows as "05".
                return String.format("%02d", value);
            }
        };
        hourNp.setFormatter(twoDigits);
        minuteNp.setFormatter(twoDigits);
        secondNp.setFormatter(twoDigits);
    }

    public void setSTART_YEAR(int startYear) {
        START_YEAR = startYear;
    }

    public void setEND_YEAR(int endYear) {
        END_YEAR = endYear;
    }

    /**
     * 初始化各个滚轮，传-1的滚轮不显示
     */
    public void initDateTimePicker(int year, int month, int day, int hour, int minute, int second) {
        init(yearNp, year, START_YEAR, END_YEAR);
        init(monthNp, month, 1, 12);
        init(dayNp, day, 1, 31);
        init(hourNp, hour, 0, 23);
        init(minuteNp, minute, 0, 59);
        init(secondNp, second, 0, 59);
        // Runs after all wheels are set because it reads their final visibility and values. The
        // day wheel starts at 1..31 and is trimmed here.
        updateDayRange();
    }

    private static void init(NumberPicker picker, int value, int min, int max) {
        if (value < 0) {
            picker.setVisibility(View.GONE);
            return;
        }
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Out-of-range values move to the nearest bound, so month 13 shows as 12 and a year of
        // 1800 as START_YEAR.
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setVisibility(View.VISIBLE);
    }

    private void updateDayRange() {
        // With no visible day or month wheel, there is nothing to trim.
        if (dayNp.getVisibility() != View.VISIBLE || monthNp.getVisibility() != View.VISIBLE) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months are zero-based, hence the minus one. With the year wheel hidden, 2000 is
        // used, a leap year, so February allows 29 days.
        calendar.set(yearNp.getVisibility() == View.VISIBLE ? yearNp.getValue() : 2000, monthNp.getValue() - 1, 1);
        // For year 2023 and month 2 this gives 28, and NumberPicker lowers a current value above
        // the new maximum, so day 31 becomes 28.
        dayNp.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public int getTimeHours() {
        return hourNp.getValue();
    }

    public int getTimeMins() {
        return minuteNp.getValue();
    }
}
