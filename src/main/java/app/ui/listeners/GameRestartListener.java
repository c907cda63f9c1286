/*
 * On click, steps the game view back one move: it clears the selection, animates the previous
 * node's move in reverse, makes that previous node current, then redraws and updates the toolbar.
 */
package app.ui.listeners;

import android.view.View;

import com.symevan.chness2.ui.activities.GameActivity;
import com.symevan.chness2.ui.fragments.GameView;

public final class GameRestartListener implements View.OnClickListener {
    public final GameActivity activity;

    @Override public final void onClick(View view) {
        GameView gameView = activity.gameView;
        gameView.clearSelection();
        gameView.animateMove(gameView.session.previous().move, false);
        gameView.setCur(gameView.session.previous());
        gameView.invalidate();
        gameView.updateToolbar.run();
    }

    public GameRestartListener(GameActivity activity) {
        this.activity = activity;
    }
}
