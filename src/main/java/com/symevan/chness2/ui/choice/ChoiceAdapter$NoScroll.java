package com.symevan.chness2.ui.choice;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ChoiceAdapter$NoScroll extends LinearLayoutManager {
    /**
     * Orientation 1 is vertical.
     */
    public ChoiceAdapter$NoScroll(Context context) {
        // Vertical orientation, not reversed
        super(1, false);
    }

    // Scrolling is disabled
    @Override
    public boolean g() {
        return false;
    }
}
