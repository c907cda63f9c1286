/*
 * Accepts a snapshot that is an edge ply, or has ply 6 with a turn equal to the given player;
 * collectLines walks only through such cells.
 */
package app.game.rules;

import app.game.model.Snapshot;

public final class ThreatFilter implements MoveGenerator.MoveFilter {
    public final int player;

    @Override
    public final boolean matches(Snapshot snapshot) {
        return snapshot.isEdgePly() || snapshot.ply == 6 && snapshot.turn == player;
    }

    public ThreatFilter(int player) {
        this.player = player;
    }
}
