package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for the picker library's time picker (not served): hour and minute wheels, the only
 * ones the app turns on; the other date fields keep the given date.
 */
public class TimePickerView extends BasePickerView {
    private final NumberPicker hour;
    private final NumberPicker minute;
    private final OnTimeSelectListener listener;
    private final Calendar date;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, int layoutRes,
                          CustomListener customListener, boolean outSideCancelable) {
        super(context, layoutRes, customListener, outSideCancelable);
        this.listener = listener;
        this.date = date == null ? Calendar.getInstance() : (Calendar) date.clone();
        LinearLayout wheels = new LinearLayout(context);
        // Only hour and minute wheels are built here, unlike the library, which can also show
        // year, month, day and second wheels.
        hour = wheel(context, 23, this.date.get(Calendar.HOUR_OF_DAY));
        minute = wheel(context, 59, this.date.get(Calendar.MINUTE));
        wheels.addView(hour);
        wheels.addView(minute);
        root.addView(wheels, 0);
    }

    private static NumberPicker wheel(Context context, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }

    @Override
    public void returnData() {
        date.set(Calendar.HOUR_OF_DAY, hour.getValue());
        date.set(Calendar.MINUTE, minute.getValue());
        listener.onTimeSelect(date.getTime(), customView);
    }
}
