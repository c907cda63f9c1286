package app.ui.dialog.setup;

import com.symevan.chness2.ui.fragments.GameView;

import app.game.model.History;
import app.ui.dialog.choice.ChoiceDialog;
import app.util.function.Callback;

import java.util.List;

/**
 * Plays the move at the chosen index and closes the dialog; an index outside the list throws.
 */
public final class SelectHeroCallback implements Callback<Integer> {
    public final GameView gameView;
    public final List heroes;
    public final ChoiceDialog dialog;

    @Override
    public final void accept(Integer i) {
        // The raw list is cast on each use, so it must hold only History items.
        this.gameView.makeMove((History) this.heroes.get(i), true);
        this.dialog.dismiss();
    }

    public SelectHeroCallback(GameView gameView, List heroes, ChoiceDialog dialog) {
        this.gameView = gameView;
        this.heroes = heroes;
        this.dialog = dialog;
    }
}
