/*
 * Holds NoScroll, a vertical, non-reversed LinearLayoutManager whose canScrollVertically always
 * returns false, so a RecyclerView laid out with it does not scroll vertically.
 */
package com.symevan.chness2.ui.choice;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ChoiceAdapter {

    public static class NoScroll extends LinearLayoutManager {
        public NoScroll(Context context) {
            // Vertical orientation, not reversed
            super(context, 1, false);
        }

        // Scrolling is disabled
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }
}
