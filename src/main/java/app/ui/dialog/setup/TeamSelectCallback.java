/*
 * Turns a tapped position into a team through Snapshot.ZERO_TO_SEVEN. It stores that team in
 * PieceDialog's shared selectedPiece and refreshes the dialog's highlights and previews.
 */
package app.ui.dialog.setup;

import app.game.model.Snapshot;
import app.util.function.Callback;

public final class TeamSelectCallback implements Callback<Integer> {
    public final PieceDialog dialog;

    @Override
    public final void accept(Integer i) {
        PieceDialog self = this.dialog;
        int team = Snapshot.ZERO_TO_SEVEN.get(i);

        PieceDialog.selectedPiece.turn = team;
        self.refreshSelection();
    }

    public TeamSelectCallback(PieceDialog dialog) {
        this.dialog = dialog;
    }
}
