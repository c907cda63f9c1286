/*
 * Runs on each tick while posted. If the match has no winners yet, it plays at most one legal
 * move: the first whose history starts on the move's own ply and whose every recorded change still
 * matches the current board. The chosen history goes to makeMove together with whether the session
 * is at its last node. Either way, the activity's refresh task is reposted after 200 ms.
 */
package app.ui.listeners;

import com.symevan.chness2.ui.activities.GameActivity;
import com.symevan.chness2.ui.fragments.GameView;

import java.util.Iterator;

import app.game.GameTree;
import app.game.model.Change;
import app.game.model.History;
import app.game.model.Snapshot;
import app.game.model.Tracker;
import app.game.rules.Board;
import app.game.rules.Match;

public final class GameTickTask implements Runnable {
    public final GameActivity activity;

    @Override public final void run() {
        GameActivity activity = this.activity;
        GameView gameView = activity.gameView;
        Match match = gameView.boardState;
        if (match.game.winners == null) {
            // plays the first legal move whose recorded changes still match the board
            label0:
            for (Tracker move : match.legalMoves()) {
                GameTree game = gameView.boardState.game;
                int ply = move.ply;
                History history = move.history;
                if (history != null) {
                    // Moves without a history, or whose history begins on a different turn, are
                    // passed over.
                    if (history.firstTurn() != ply ? false : true) {
                        Board board = game.currentNode().position;
                        Iterator<Change> iterator = history.changes.iterator();
                        while (iterator.hasNext()) {
                            Change change = iterator.next();
                            Snapshot next = board.stateOf(change.position);
                            Snapshot prev = change.prev;
                            // A change is stale if ply, turn, direction or count differ from its
                            // recorded previous snapshot; one stale change rejects the whole move
                            // through continue label0.
                            if (next.ply == prev.ply && next.turn == prev.turn && next.direction.sameAs(prev.direction) && next.count == prev.count) {
                                continue;
                            } else {
                                continue label0;
                            }
                        }
                        //inner loop finish, move works
                        gameView.makeMove(
                                move.history,
                                gameView.session.isLast());
                        break;
                    }
                }
            }
        }
        activity.handler.postDelayed(activity.refreshTask, 200);
    }

    public GameTickTask(GameActivity activity) {
        this.activity = activity;
    }
}
