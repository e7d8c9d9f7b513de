/*
 * Dialog with a DatePicker that, on OK, formats the chosen date and passes it to the host
 * activity; Cancel only dismisses.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.calvaza.dragonball.R;

import java.util.Locale;

/**
 * 选择日期的对话框：确定后把 "yyyy-MM-dd" 交给宿主 Activity（须实现 CalendarListener）。
 */
public class CalendarDialogFrag extends DialogFragment {

    public interface CalendarListener {
        void onCompleteCalendar(String date);
    }

    /**
     * Plain factory; no arguments are set.
     */
    public static CalendarDialogFrag newInstence() {
        return new CalendarDialogFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfrag_calendar, container, false);
        final DatePicker picker = (DatePicker) view.findViewById(R.id.calendarDatePicker);
        view.findViewById(R.id.calendarCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.calendarOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months are 0-based, hence +1; month 0 and day 5 format as -01-05, and
                // Locale.US keeps the digits ASCII.
                String date = String.format(Locale.US, "%04d-%02d-%02d",
                        picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
                // dismiss only queues the removal, so getActivity still returns the host next; a
                // host not implementing CalendarListener throws ClassCastException.
                dismiss();
                ((CalendarListener) getActivity()).onCompleteCalendar(date);
            }
        });
        return view;
    }
}
