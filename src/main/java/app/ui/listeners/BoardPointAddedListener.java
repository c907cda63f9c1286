/*
 * Receives the pair of integers from the size dialog, appends a new patch built from its first and
 * second values to the board mesh, reinitialises the mesh and resets the board view's selection.
 */
package app.ui.listeners;

import android.util.Pair;

import com.symevan.chness2.ui.activities.BoardActivity;

import app.curve.Mesh;
import app.curve.Patch;
import app.ui.dialog.setup.SizeDialog;

public final class BoardPointAddedListener implements SizeDialog.SizeResultListener {
    public final BoardActivity activity;

    @Override public final void accept(Pair<Integer, Integer> result) {
        BoardActivity activity = this.activity;
        Pair<Integer, Integer> pair = (Pair<Integer, Integer>) result;
        Mesh mesh = activity.boardView.renderer.board;
        Patch shape = new Patch(pair.first, pair.second);
        mesh.charts.add(shape);
        // The mesh is reinitialised only after the patch is in its chart list.
        mesh.init();
        activity.boardView.resetSelection();
    }

    public BoardPointAddedListener(BoardActivity activity) {
        this.activity = activity;
    }
}
