/*
 * Handles a pick in the player chooser. The picked index selects a Player from the offered
 * options, and that Player replaces the user at this listener's slot in the match. The slot's row
 * is then redrawn, the session saved and the dialog closed.
 */
package app.ui.listeners;

import android.app.AlertDialog;

import com.symevan.chness2.ui.activities.NewGameActivity;

import java.util.List;

import app.game.model.Player;
import app.util.function.Callback;
import app.ui.dialog.choice.ChoiceDialog;

public final class PlayerChoiceListener implements Callback {
    public final NewGameActivity activity;
    public final int position;
    public final List options;
    public final ChoiceDialog dialog;

    @Override public final void accept(Object object) {
        NewGameActivity activity = this.activity;
        int position = this.position;
        List choices = this.options;
        AlertDialog alertDialog = this.dialog;
        Integer chosen = (Integer) object;
        // The index refers to the same options list the adapter was built from, so index 1 in
        // [DEFAULT, ROBOT] picks ROBOT.
        Player player = (Player) choices.get(chosen);
        activity.game.users.set(position, player);
        activity.playerAdapter.notifyItemRangeChanged(position, 1, null);
        activity.store.saveSession(activity.game);
        alertDialog.dismiss();
    }

    public PlayerChoiceListener(NewGameActivity activity, int position, List options, ChoiceDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.options = options;
        this.dialog = dialog;
    }
}
