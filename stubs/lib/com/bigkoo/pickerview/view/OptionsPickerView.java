package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/** Stand-in for the picker library's one-column options picker (not served). */
public class OptionsPickerView extends BasePickerView {
    private final NumberPicker wheel;
    private final OnOptionsSelectListener listener;
    private final int selectOption;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes,
                             CustomListener customListener, int selectOption, boolean outSideCancelable) {
        super(context, layoutRes, customListener, outSideCancelable);
        this.listener = listener;
        this.selectOption = selectOption;
        wheel = new NumberPicker(context);
        root.addView(wheel);
    }

    public void setPicker(List<?> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, names.length - 1));
        wheel.setDisplayedValues(names.length == 0 ? null : names);
        wheel.setValue(Math.min(selectOption, wheel.getMaxValue()));
    }

    @Override
    public void returnData() {
        // Only one wheel exists, so options2 and options3 always come back as 0, whereas the
        // library can fill three linked wheels.
        listener.onOptionsSelect(wheel.getValue(), 0, 0, customView);
    }
}
