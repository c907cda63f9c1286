/*
 * A move filter that accepts every snapshot, so filterSteps keeps all reachable cells except the
 * start.
 */
package app.game.rules;

import app.game.model.Snapshot;

public final class AcceptAllFilter implements MoveGenerator.MoveFilter {
    public static final AcceptAllFilter INSTANCE = new AcceptAllFilter();

    @Override
    public final boolean matches(Snapshot snapshot) {
        return true;
    }
}
