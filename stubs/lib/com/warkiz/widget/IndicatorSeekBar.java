package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for the app's modified IndicatorSeekBar (not served): a SeekBar on a 0-100 scale that
 * also knows the size in MB that its full scale stands for (setProgressMax) and the size already
 * held (setNow), and names the size at a point of the scale (getProgressString).
 */
public class IndicatorSeekBar extends SeekBar {
    private int progressMax;
    private int now;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }

    public void setProgressMax(int progressMax) {
        this.progressMax = progressMax;
    }

    public void setNow(int now) {
        this.now = now;
    }

    public void setProgress(float progress) {
        setProgress(Math.round(Math.max(0, Math.min(100, progress))));
    }

    public String getProgressString(float progress) {
        return (now + (int) (progress * progressMax / 100)) + "MB";
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SeekParams params = new SeekParams();
                params.progress = progress;
                params.progressFloat = progress;
                listener.onSeeking(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }
}
