package app.game.rules;

import app.game.model.Snapshot;

/**
 * Accepts a cell whose snapshot is an edge ply or whose turn is not the given player, so other
 * cells of that player are dropped from step lists.
 */
public final class OtherPlayerFilter implements MoveGenerator.MoveFilter {
    public final int player;

    @Override
    public final boolean matches(Snapshot snapshot) {
        return snapshot.isEdgePly() || snapshot.turn != player;
    }

    public OtherPlayerFilter(int player) {
        this.player = player;
    }
}
