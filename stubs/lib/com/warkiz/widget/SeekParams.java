package com.warkiz.widget;

/** Stand-in for IndicatorSeekBar's SeekParams (not served): where the slider stands. */
public class SeekParams {
    public int progress;
    public float progressFloat;
}
