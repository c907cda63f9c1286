package app.game;

import common.util.PreferenceUtil;

import app.chess.net.JsonCallback;

import app.game.model.History;
import app.game.model.RowMoves;
import app.game.rules.Board;
import app.game.rules.GameNode;
import app.game.rules.Pairing;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

// record of all moves within a game
public class GameTree implements JsonCallback {

    /**
     * Null while the game runs; non-null marks it finished, with an empty list meaning stalemate.
     */
    public PlayerIds winners;
    public int playerCount;
    public List<GameNode> nodes;
    public Board root;
    public Pairing board;

    // returns a new game tree instance, rooted at the given position
    public GameTree(Board root, Pairing players) {
        this.root = root;
        // At least 1, so a root position with no owned pieces still counts one player.
        playerCount = Math.max(1, root.nonEmptyOwners().size());
        board = players;
        nodes = new ArrayList<>();
        // Play starts at row 0 of the pairing, with every player listed in that row allowed to
        // move.
        List<Integer> columns = board.columns.get(0);
        nodes.add(new GameNode(this, root, 0, new RowMoves(board, 0, columns)));
    }

    // stores the given move on the most recent node (i.e. currentNode)
    // and appends a new node for the resulting position
    public void addMove(History move) {
        // The move is stored on the old last node, since accept serializes each node's outgoing
        // move.
        GameNode leaf = currentNode();
        leaf.move = move;
        nodes.add(new GameNode(leaf, move));
        leaf = currentNode();
        // check for winner
        Set<Integer> playersRemaining = leaf.position.nonEmptyOwners();
        // Exactly one owner left means that player wins; the stalemate check below can still
        // replace this.
        if (playersRemaining.size() == 1)
            winners = new PlayerIds(playersRemaining);

        // check for stalemate
        int movesRemaining = 0;
        // Only the players due to move are counted, so others having moves does not prevent a
        // stalemate.
        for (Integer id : leaf.turn.movers) {
            movesRemaining += leaf.position.generator.movesByIndex.get(id).size();
        }
        // Runs after the winner check, so no legal moves overrides a single-survivor result with a
        // draw.
        if (movesRemaining == 0)
            winners = new PlayerIds(new ArrayList<>());
    }

    // writes the move history, the root position id and the pairing to the given json
    @Override
    public void accept(JSONObject json) throws JSONException {
        // The last node has no move yet and is skipped, so the list holds moves in play order.
        ArrayList options = new ArrayList<>();
        for (GameNode node : nodes) {
            if (node.move != null)
                options.add(node.move);
        }
        json.put("moves", PreferenceUtil.toJsonArray(options));
        json.put("posId", root.id);
        json.put("ts", PreferenceUtil.toJson(board));
    }

    // returns a node at the given index
    public GameNode getNode(int index) {
        // Out-of-range indices give null, which lets next() and previous() stop at the ends.
        if (index < 0 || index >= nodes.size())
            return null;
        return nodes.get(index);
    }

    public boolean isFinished() {
        return winners != null;
    }

    public GameNode currentNode() {
        // Never empty, since the constructor always adds the root node.
        return nodes.get(nodes.size() - 1);
    }
}
