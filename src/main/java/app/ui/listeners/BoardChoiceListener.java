/*
 * Handles a pick from the saved-position chooser: the picked id is loaded as a board, a new game
 * tree for it is shown, and the chooser dialog is closed.
 */
package app.ui.listeners;

import android.app.AlertDialog;

import com.symevan.chness2.ui.activities.NewGameActivity;

import app.game.GameTree;
import app.game.rules.Board;
import app.game.rules.Pairing;
import app.util.function.Callback;
import app.ui.dialog.choice.ChoiceDialog;

public final class BoardChoiceListener implements Callback {
    public final NewGameActivity activity;
    public final ChoiceDialog dialog;

    @Override public final void accept(Object object) {
        NewGameActivity activity = this.activity;
        AlertDialog alertDialog = this.dialog;
        String id = (String) object;
        Board board = activity.store.loadPosition(id);
        // The pairing is built from what the loaded board's nonEmptyOwners returns, with 1 as its
        // second argument, so it follows the freshly loaded board rather than the previous game.
        activity.showGame(new GameTree(board, new Pairing(board.nonEmptyOwners(), 1)));
        alertDialog.dismiss();
    }

    public BoardChoiceListener(NewGameActivity activity, ChoiceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
