/*
 * On click, steps the game view forward one move: it clears the selection, animates the session's
 * current move forwards before advancing, makes the next node current, then redraws and updates
 * the toolbar.
 */
package app.ui.listeners;

import android.view.View;

import com.symevan.chness2.ui.activities.GameActivity;
import com.symevan.chness2.ui.fragments.GameView;

public final class GameNextListener implements View.OnClickListener {
    public final GameActivity activity;

    @Override public final void onClick(View view) {
        GameView gameView = activity.gameView;
        gameView.clearSelection();
        gameView.animateMove(gameView.session.move, true);
        gameView.setCur(gameView.session.next());
        gameView.invalidate();
        gameView.updateToolbar.run();
    }

    public GameNextListener(GameActivity activity) {
        this.activity = activity;
    }
}
