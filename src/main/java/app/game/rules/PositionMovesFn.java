/*
 * Mapper behind MoveGenerator.movesByIndex: for a player index it walks the board's positions for
 * that player. It appends each node's move list, taken through movesAt and so from the per-node
 * cache, into a fresh ArrayList.
 */
package app.game.rules;

import app.game.model.History;
import app.game.model.Node;

import app.util.function.LazyMap;

import java.util.ArrayList;

public final class PositionMovesFn implements LazyMap.Mapper {
    public final MoveGenerator rules;

    // collects the moves of every node owned by the given player
    @Override
    public final Object transform(Object player) {
        // The key must be an Integer, or the cast throws ClassCastException.
        Integer owner = (Integer)player;
        ArrayList<History> moves = new ArrayList<>();
        for (Node node : rules.board.positionsOf(owner)) {
            moves.addAll(rules.movesAt(node));
        }
        return moves;
    }

    public PositionMovesFn(MoveGenerator rules) {
        this.rules = rules;
    }
}
