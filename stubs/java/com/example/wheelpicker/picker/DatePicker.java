// Stand-in for a wheel date picker (AndroidPicker's DatePicker API): only the members this app calls.
package com.example.wheelpicker.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * show() opens a dialog with year, month and day wheels (NumberPickers); 确定 hands the chosen date
 * to the listener. Years run from the range start to this year, and the day wheel follows the
 * length of the chosen month.
 */
public class DatePicker {
    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(int year, int month, int day);
    }

    private final Activity activity;
    private int startYear = 1900;
    private int selectedYear = Calendar.getInstance().get(Calendar.YEAR);
    private int selectedMonth = 1;
    private int selectedDay = 1;
    private int animationStyle;
    private OnDatePickListener listener;

    /** mode: 0 is year-month-day, the only mode this app uses. */
    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    /** The range starts at the given year; this app's start month and day are both 1. */
    public void setRangeStart(int year, int month, int day) {
        startYear = year;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    /** The dialog window's animation style; 0 for none. */
    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        NumberPicker year = wheel(startYear, Calendar.getInstance().get(Calendar.YEAR), selectedYear);
        NumberPicker month = wheel(1, 12, selectedMonth);
        NumberPicker day = wheel(1, 31, selectedDay);
        NumberPicker.OnValueChangeListener monthLength = (picker, oldValue, newValue) -> day.setMaxValue(
                new GregorianCalendar(year.getValue(), month.getValue() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);
        monthLength.onValueChange(month, 0, 0);
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(year);
        wheels.addView(month);
        wheels.addView(day);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> ((OnYearMonthDayPickListener) listener)
                        .onDatePicked(year.getValue(), month.getValue(), day.getValue()))
                .create();
        dialog.getWindow().setWindowAnimations(animationStyle);
        dialog.show();
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        return wheel;
    }
}
