/*
 * Handles a pick of a saved game id: it loads the session for that id from the activity's store
 * and hands it to the activity to open.
 */
package app.ui.listeners;

import com.symevan.chness2.ui.activities.MainActivity;

import app.game.GameSession;
import app.util.function.Callback;

public final class LoadGameListener implements Callback {
    public final MainActivity activity;

    @Override public final void accept(Object object) {
        MainActivity activity = this.activity;
        String id = (String) object;
        GameSession game = activity.store;
        activity.openGame(game.loadSession(id));
    }

    public LoadGameListener(MainActivity activity) {
        this.activity = activity;
    }
}
