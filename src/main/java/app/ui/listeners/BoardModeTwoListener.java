/*
 * On click, switches the board view to mode 2, then has the activity refresh its mode buttons so
 * they match the new mode.
 */
package app.ui.listeners;

import android.view.View;

import com.symevan.chness2.ui.activities.BoardActivity;

public final class BoardModeTwoListener implements View.OnClickListener {
    public final BoardActivity activity;

    @Override public final void onClick(View view) {
        BoardActivity activity = this.activity;
        activity.boardView.setMode(2);
        activity.updateModeButtons();
    }

    public BoardModeTwoListener(BoardActivity activity) {
        this.activity = activity;
    }
}
