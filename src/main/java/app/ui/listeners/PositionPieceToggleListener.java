/*
 * On click in the position editor, rotates the selected piece's direction by multiplying it with
 * Vec.RIGHT, then rebuilds the position's moves and redraws. A toast is shown instead when nothing
 * is selected or when the selected cell's ply is not 1.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.symevan.chness2.ui.activities.PositionActivity;
import com.symevan.chness2.ui.fragments.PositionView;

import app.game.model.Node;
import app.game.model.Vec;

import common.util.PreferenceUtil;

public final class PositionPieceToggleListener implements View.OnClickListener {
    public final PositionActivity activity;

    @Override public final void onClick(View view) {
        PositionView positionView = activity.positionView;
        Node selectedNode = positionView.selected;
        if (selectedNode == null) {
            Toast.makeText(positionView.getContext(), "select a piece first!", Toast.LENGTH_SHORT).show();
        } else {
            // Pieces whose ply is not 1 get a message and are not rotated.
            boolean invalidRotate =
                    positionView.renderer.state
                            .stateOf(selectedNode).ply != 1;
            if (invalidRotate) {
                PreferenceUtil.showToast(positionView.getContext(),
                        "select a piece that isn't symmetrical.");
                return;
            }
            Node selected = positionView.selected;
            // The direction is replaced on the cell held in the renderer's state, which is the
            // same state PositionRefreshTask saves.
            positionView.renderer.state.cells.get(selected).direction =
                    Vec.RIGHT
                            .times(positionView.renderer.state.cells.get(selected).direction);
            // rebuildMoves runs after the direction change so the moves are recomputed from the
            // rotated piece.
            positionView.renderer.state.rebuildMoves();
            positionView.invalidate();
        }
    }

    public PositionPieceToggleListener(PositionActivity activity) {
        this.activity = activity;
    }
}
