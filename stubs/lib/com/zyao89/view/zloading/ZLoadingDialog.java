package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the ZLoading library's loading dialog (not served): a plain dialog with a
 * spinner and the hint text. The Dialog is made on the first show(), so it may be created
 * before its Context is ready, as the app's base screens do.
 */
public class ZLoadingDialog {
    private final Context context;
    private Dialog dialog;
    private String hintText = "";
    private float hintTextSize = 16;
    private int hintTextColor;

    public ZLoadingDialog(Context context) {
        this.context = context;
    }

    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        hintText = text;
        return this;
    }

    public ZLoadingDialog setHintTextSize(float size) {
        hintTextSize = size;
        return this;
    }

    public ZLoadingDialog setHintTextColor(int color) {
        hintTextColor = color;
        return this;
    }

    public ZLoadingDialog setDurationTime(double percent) {
        return this;
    }

    public void show() {
        if (dialog == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(new ProgressBar(context));
            TextView hint = new TextView(context);
            hint.setText(hintText);
            hint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, hintTextSize);
            hint.setTextColor(hintTextColor);
            layout.addView(hint);
            dialog = new Dialog(context);
            dialog.setContentView(layout);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
