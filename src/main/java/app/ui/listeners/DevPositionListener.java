/*
 * Handles a pattern pick in the dev screen: it loads the setup for that pattern, wraps it in a
 * board with a fresh "P" id, stores the board, and opens PositionActivity with that id as an
 * extra.
 */
package app.ui.listeners;

import android.content.Intent;

import com.symevan.chness2.ui.activities.DevActivity;
import com.symevan.chness2.ui.activities.PositionActivity;

import app.game.GameSession;
import app.game.rules.Board;
import app.curve.Mesh;
import app.util.function.Callback;

public final class DevPositionListener implements Callback {
    public final DevActivity activity;

    @Override public final void accept(Object object) {
        DevActivity activity = this.activity;
        String pattern = (String) object;
        Intent intent =
                new Intent(activity, PositionActivity.class);
        GameSession store = activity.repository;
        Mesh mesh = store.loadSetup(pattern);
        String id = store.generateId("P");
        Board board = new Board(id, mesh);
        // The board is stored before the intent is sent.
        store.storage.appendMove(board, id);
        intent.putExtra("com.example.chness2.id", board.id);
        activity.startActivity(intent);
    }

    public DevPositionListener(DevActivity activity) {
        this.activity = activity;
    }
}
