/*
 * Handles a pick of a turn structure: the chosen Pairing and the current game's root position form
 * a new game tree, which the activity shows, and then the chooser dialog is closed.
 */
package app.ui.listeners;

import android.app.AlertDialog;

import com.symevan.chness2.ui.activities.NewGameActivity;

import app.game.GameTree;
import app.game.rules.Pairing;
import app.util.function.Callback;
import app.ui.dialog.choice.ChoiceDialog;

public final class TurnStructureChosenListener implements Callback {
    public final NewGameActivity activity;
    public final ChoiceDialog dialog;

    @Override public final void accept(Object object) {
        NewGameActivity activity = this.activity;
        AlertDialog alertDialog = this.dialog;
        Pairing pairing = (Pairing) object;
        // The root position is reused, so only the turn order changes.
        activity.showGame(new GameTree(activity.game.game.root, pairing));
        alertDialog.dismiss();
    }

    public TurnStructureChosenListener(NewGameActivity activity, ChoiceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
