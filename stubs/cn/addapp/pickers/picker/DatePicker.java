// Stand-in for the AndroidPicker fork cn.addapp.pickers (not served): a bottom dialog with year, month and day
// wheels (Android's NumberPicker) inside a range; wheel moves go to the OnWheelListener, submit to the
// OnYearMonthDayPickListener. Month and day are given with two digits.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends WheelPicker {
    private int startYear = 1970, startMonth = 1, startDay = 1;
    private int endYear = 2050, endMonth = 12, endDay = 31;
    private int year = 1970, month = 1, day = 1;
    private boolean weightEnable;
    private OnYearMonthDayPickListener pickListener;
    private OnWheelListener wheelListener;
    private NumberPicker yearView, monthView, dayView;

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    public DatePicker(Activity activity) {
        super(activity);
    }

    /** Here the date is always picked on wheels. */
    public void setWheelModeEnable(boolean enable) {
    }

    /** True: the three wheels share the width equally. */
    public void setWeightEnable(boolean enable) {
        weightEnable = enable;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        pickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        wheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(year);
    }

    public String getSelectedMonth() {
        return twoDigits(month);
    }

    public String getSelectedDay() {
        return twoDigits(day);
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        yearView = wheel(row);
        monthView = wheel(row);
        dayView = wheel(row);
        year = Math.max(startYear, Math.min(endYear, year));
        yearView.setMinValue(startYear);
        yearView.setMaxValue(endYear);
        yearView.setValue(year);
        fitMonthAndDay();
        yearView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                year = newVal;
                fitMonthAndDay();
                if (wheelListener != null) {
                    wheelListener.onYearWheeled(year - startYear, getSelectedYear());
                }
            }
        });
        monthView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                month = newVal;
                fitMonthAndDay();
                if (wheelListener != null) {
                    wheelListener.onMonthWheeled(month - monthView.getMinValue(), getSelectedMonth());
                }
            }
        });
        dayView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                day = newVal;
                if (wheelListener != null) {
                    wheelListener.onDayWheeled(day - dayView.getMinValue(), getSelectedDay());
                }
            }
        });
        return row;
    }

    private NumberPicker wheel(LinearLayout row) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        row.addView(wheel, weightEnable
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return wheel;
    }

    /** Limits the month and day wheels to the range and to the days of the chosen month. */
    private void fitMonthAndDay() {
        int minMonth = year == startYear ? startMonth : 1;
        int maxMonth = year == endYear ? endMonth : 12;
        month = Math.max(minMonth, Math.min(maxMonth, month));
        monthView.setMinValue(1);
        monthView.setMaxValue(12);
        monthView.setMinValue(minMonth);
        monthView.setMaxValue(maxMonth);
        monthView.setValue(month);
        monthView.setWrapSelectorWheel(canLoop);

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int minDay = year == startYear && month == startMonth ? startDay : 1;
        int maxDay = Math.min(calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
                year == endYear && month == endMonth ? endDay : 31);
        day = Math.max(minDay, Math.min(maxDay, day));
        dayView.setMinValue(1);
        dayView.setMaxValue(31);
        dayView.setMinValue(minDay);
        dayView.setMaxValue(maxDay);
        dayView.setValue(day);
        dayView.setWrapSelectorWheel(canLoop);
        yearView.setWrapSelectorWheel(canLoop);
    }

    @Override
    protected void onSubmit() {
        if (pickListener != null) {
            pickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
