/*
 * Uses the system date dialog in this stub, not the library's wheels, so only a day is picked and
 * the Date passed on is its midnight.
 */
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerView (no registry serves it): a system date dialog
 * starting at setDate's day; the day set reaches onTimeSelect(date, view).
 */
public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(java.util.Date date, View v);
    }

    private final Builder b;
    private Calendar date = Calendar.getInstance();

    private TimePickerView(Builder b) {
        this.b = b;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void show() {
        new DatePickerDialog(b.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year, month, day);
                b.listener.onTimeSelect(c.getTime(), view);
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static class Builder {
        final Context context;
        final OnTimeSelectListener listener;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
