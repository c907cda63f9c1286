package app.ui.dialog.setup;

import android.view.View;

import app.game.model.Snapshot;
import app.util.function.Callback;

public final class PieceSubmitListener implements View.OnClickListener {
    public final PieceDialog dialog;

    @Override
    public final void onClick(View v) {
        // The raw Callback type lets any listener receive the copy without a type check.
        Callback self = this.dialog.listener;
        Snapshot piece = PieceDialog.selectedPiece;
        // hand out a copy so later edits to the selection don't leak into the result
        self.accept(new Snapshot(piece.ply, piece.turn, piece.direction, piece.count));
        this.dialog.dismiss();
    }

    public PieceSubmitListener(PieceDialog dialog) {
        this.dialog = dialog;
    }
}
