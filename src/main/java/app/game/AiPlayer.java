/*
 * Picks a move for a computer-controlled player by depth-limited alpha-beta minimax over GameNode
 * copies, scoring each change with a fixed per-ply value table. When a move is played, onChange
 * advances currentNode, clears history and searching, then calls startSearch. If this player is
 * among the movers, startSearch launches a MoveSearchTask on a new thread. That task stores the
 * best move in history and clears searching.
 */
package app.game;

import app.game.model.Change;
import app.game.model.History;
import app.game.model.Player;
import app.game.model.Snapshot;
import app.game.model.Tracker;
import app.game.rules.GameNode;

import java.util.Collections;
import java.util.List;

public class AiPlayer extends Tracker {

    public GameNode currentNode;
    public boolean searching;
    private static final int[] POWER_VALUE = {0, 152, 896, 336, 560, 1456, 420, 0};

    public final int scoreOf(Snapshot snapshot) {
        // The sign is +1 when the snapshot's turn equals this player's ply and -1 otherwise, so
        // the same ply-2 entry scores 896 for this player and -896 for anyone else.
        int scale = snapshot.turn == ply ? 1 : -1;
        return POWER_VALUE[snapshot.ply] * scale;
    }

    public static class SearchResult {
        public History move = null;
        public Integer score;

        // the move is assigned by the caller
        public SearchResult(History move, Integer score) {
            this.score = score;
        }
    }

    public SearchResult minimax(GameNode node, int score, int alpha, int beta, int depth, History move) {
        if (depth == 0)
            return new SearchResult(null, score);

        // With a null move the search starts from node itself; otherwise the move is applied to a
        // fresh copy so node is left untouched.
        GameNode leaf = node;
        if (move != null)
            leaf = new GameNode(node, move);

        // setup current conditions
        int target = -1;
        int sign = 1;
        List<Integer> moving = leaf.turn.movers;
        // This player is the target whenever listed among the movers; otherwise the first mover is
        // searched, and sign flips so optimal starts at -10000000 when maximizing and +10000000
        // when minimizing.
        if (moving.contains(ply)) {
            target = ply;
            sign = -sign;
        } else {
            target = moving.get(0);
        }

        // populate step options
        SearchResult optimal = new SearchResult(null, sign * 10000000);
        boolean isMaxing = target == ply;
        List<History> options = leaf.position.generator.movesByIndex.get(target);
        // The list comes from the board's per-player map and is shuffled in place, so the order of
        // equally scored options varies between searches.
        Collections.shuffle(options);
        for (History next : options) {
            int delta = 0;
            // The running score changes by each change's new value minus its old value, both from
            // this player's point of view.
            for (Change c : next.changes)
                delta += scoreOf(c.cur) - scoreOf(c.prev);

            SearchResult current = minimax(leaf, score + delta, alpha, beta, depth - 1, next);
            current.move = next;
            // The first option is always taken. After that, a larger score replaces the held one
            // when the held move's first turn is this player, a smaller one otherwise, and ties
            // also replace.
            if (optimal.move == null || (optimal.move.firstTurn() == ply ? optimal.score <= current.score : optimal.score >= current.score))
                optimal = current;
            if (isMaxing) {
                alpha = Math.max(alpha, optimal.score);
                // Cutoffs need a score strictly beyond the bound, so an equal score keeps scanning
                // the remaining options.
                if (optimal.score > beta)
                    break;
            } else {
                beta = Math.min(beta, optimal.score);
                if (optimal.score < alpha)
                    break;
            }
        }
        return optimal;
    }

    public AiPlayer(Player player, int ply, GameTree tree) {
        super(player, ply);
        currentNode = tree.currentNode();
    }

    @Override
    public void onChange(History move) {
        // The new node is built from the played move before the search restarts, so the search
        // sees the position after the move.
        currentNode = new GameNode(currentNode, move);
        history = null;
        searching = false;
        startSearch();
    }

    public void startSearch() {
        // Only starts a search when this player has a turn at the current node; otherwise
        // searching stays false and history stays null.
        if (!currentNode.turn.hasMover(ply))
            return;
        searching = true;
        new Thread(new MoveSearchTask(this)).start();
    }
}
