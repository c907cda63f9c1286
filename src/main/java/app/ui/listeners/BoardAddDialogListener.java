/*
 * On click, shows a SizeDialog for the activity; the chosen result goes to a
 * BoardPointAddedListener bound to the same activity, which adds a new patch to the board mesh.
 */
package app.ui.listeners;

import android.view.View;

import com.symevan.chness2.ui.activities.BoardActivity;

import app.ui.dialog.setup.SizeDialog;

public final class BoardAddDialogListener implements View.OnClickListener {
    public final BoardActivity activity;

    @Override public final void onClick(View view) {
        BoardActivity activity = this.activity;
        new SizeDialog(
                activity,
                new BoardPointAddedListener(activity)).show();
    }

    public BoardAddDialogListener(BoardActivity activity) {
        this.activity = activity;
    }
}
