/*
 * On click, if the match's game is not finished, starts a search in every tracker of the match's
 * move list that is an AiPlayer. The activity's buttons are updated either way.
 */
package app.ui.listeners;

import android.view.View;

import com.symevan.chness2.ui.activities.GameActivity;

import app.game.AiPlayer;
import app.game.model.Tracker;
import app.game.rules.Match;

public final class GameSkipListener implements View.OnClickListener {
    public final GameActivity activity;

    @Override public final void onClick(View view) {
        GameActivity activity = this.activity;
        Match match = activity.gameView.boardState;
        if (!match.game.isFinished()) {
            // Trackers that are not AiPlayer instances are skipped.
            for (Tracker playerSnapshot : match.moves) {
                if (playerSnapshot instanceof AiPlayer) {
                    ((AiPlayer) playerSnapshot).startSearch();
                }
            }
        }
        activity.updateButtons();
    }

    public GameSkipListener(GameActivity activity) {
        this.activity = activity;
    }
}
