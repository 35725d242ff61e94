/*
 * Shows a year-and-month chooser in an AlertDialog and reports the first day of the chosen month.
 * Two NumberPickers, years 1970 to 2100 and months 1 to 12, sit side by side; setDate presets
 * them, and on OK their values become a Date at midnight on day 1 in the default time zone.
 * Cancel, or OK with no listener, reports nothing.
 */
package com.evdario.mall.widget.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 年月选择对话框，确定后回调所选月份的第一天
 */
public class TimePickerView {

    public enum TimeType {
        YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * Built once in the constructor, so setCancelable and show always act on the same dialog.
     */
    private final AlertDialog dialog;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private OnTimeSelectListener listener;

    /**
     * Only TimeType.YEAR_MONTH exists, so the type picks no other columns.
     */
    public TimePickerView(Context context, TimeType type) {
        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(1970);
        yearPicker.setMaxValue(2100);
        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(yearPicker);
        layout.addView(monthPicker);
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener == null)
                            return;
                        Calendar calendar = Calendar.getInstance();
                        // clear resets every field down to the millisecond, so the Date lands at
                        // 00:00:00.000 instead of keeping the current time of day.
                        calendar.clear();
                        // The picker's months are 1-based and Calendar's 0-based: picker value 3
                        // becomes Calendar index 2, March.
                        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                        listener.onTimeSelect(calendar.getTime());
                    }
                })
                .create();
    }

    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        // Adding 1 turns Calendar's 0-based month back into the picker's 1-based value.
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
    }

    public void setCyclic(boolean cyclic) {
        // Wrapping lets each wheel roll from its last value to its first, e.g. month 12 to 1.
        yearPicker.setWrapSelectorWheel(cyclic);
        monthPicker.setWrapSelectorWheel(cyclic);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
