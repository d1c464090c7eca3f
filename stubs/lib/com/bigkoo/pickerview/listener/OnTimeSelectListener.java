package com.bigkoo.pickerview.listener;

/** Stand-in for the picker library's listener (not served). */
public interface OnTimeSelectListener {
    void onTimeSelect(java.util.Date date, android.view.View v);
}
