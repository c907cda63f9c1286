/*
 * Accepts a cell whose snapshot is not an edge ply, or has ply 7, and whose turn differs from the
 * stored owner.
 */
package app.game.rules;

import app.game.model.Snapshot;

public final class EnemyMoveFilter implements MoveGenerator.MoveFilter {
    public final int owner;

    @Override
    public final boolean matches(Snapshot snapshot) {
        return (!snapshot.isEdgePly() || snapshot.ply == 7) && snapshot.turn != owner;
    }

    public EnemyMoveFilter(int owner) {
        this.owner = owner;
    }
}
