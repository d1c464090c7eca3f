package com.contrarywind.view;

/** Stand-in for the wheel view library (not served): only the divider kinds the app names. */
public class WheelView {
    public enum DividerType {
        WRAP
    }
}
