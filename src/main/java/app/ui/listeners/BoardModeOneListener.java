/*
 * On click, switches the board view to mode 1, then has the activity refresh its mode buttons so
 * they match the new mode.
 */
package app.ui.listeners;

import android.view.View;

import com.symevan.chness2.ui.activities.BoardActivity;

public final class BoardModeOneListener implements View.OnClickListener {
    public final BoardActivity activity;

    @Override public final void onClick(View view) {
        BoardActivity activity = this.activity;
        activity.boardView.setMode(1);
        activity.updateModeButtons();
    }

    public BoardModeOneListener(BoardActivity activity) {
        this.activity = activity;
    }
}
