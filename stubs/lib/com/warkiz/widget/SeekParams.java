package com.warkiz.widget;

/** Stand-in for IndicatorSeekBar's SeekParams (not served): where the slider stands. */
public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
