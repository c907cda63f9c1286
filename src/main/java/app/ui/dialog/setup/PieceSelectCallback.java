/*
 * Turns a tapped grid position into a ply through Snapshot.ONE_TO_SIX. It writes that ply into
 * PieceDialog's shared selectedPiece and refreshes the dialog's highlights.
 */
package app.ui.dialog.setup;

import app.game.model.Snapshot;
import app.util.function.Callback;

public final class PieceSelectCallback implements Callback<Integer> {
    public final PieceDialog dialog;

    @Override
    public final void accept(Integer i) {
        PieceDialog self = this.dialog;
        int ply = Snapshot.ONE_TO_SIX.get(i);

        PieceDialog.selectedPiece.ply = ply;
        self.refreshSelection();
    }

    public PieceSelectCallback(PieceDialog dialog) {
        this.dialog = dialog;
    }
}
