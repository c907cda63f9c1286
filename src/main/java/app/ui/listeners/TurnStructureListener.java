/*
 * On click, offers each turn split that Pairing.makeSplits builds from the root's nonEmptyOwners
 * result, in a list dialog. A pick goes to TurnStructureChosenListener, which rebuilds the game
 * tree with that pairing.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symevan.chness2.ui.activities.NewGameActivity;

import app.game.rules.Pairing;
import app.chess.ui.adapters.TurnAdapter;
import app.ui.dialog.choice.ChoiceDialog;

public final class TurnStructureListener implements View.OnClickListener {
    public final NewGameActivity activity;

    @Override public final void onClick(View view) {
        NewGameActivity activity = this.activity;
        ChoiceDialog<TurnAdapter> choiceDialog = new ChoiceDialog<>(
                activity,
                "Choose a Turn Structure", new LinearLayoutManager(activity, 1, false));
        choiceDialog.adapter = new TurnAdapter(
                Pairing.makeSplits(activity.game.game.root.nonEmptyOwners()),
                new TurnStructureChosenListener(activity, choiceDialog));
        RecyclerView recycler = choiceDialog.recyclerView;
        // The adapter is attached only if the dialog has a recycler view.
        if (recycler != null) {
            recycler.setAdapter(choiceDialog.adapter);
        }
        choiceDialog.show();
    }

    public TurnStructureListener(NewGameActivity activity) {
        this.activity = activity;
    }
}
