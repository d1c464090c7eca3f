package com.bigkoo.pickerview.listener;

/** Stand-in for the picker library's listener (not served). */
public interface CustomListener {
    void customLayout(android.view.View v);
}
