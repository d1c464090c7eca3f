package com.zyao89.view.zloading;

/** Stand-in for the ZLoading library (not served): the animation kinds the app names. */
public enum Z_TYPE {
    DOUBLE_CIRCLE
}
