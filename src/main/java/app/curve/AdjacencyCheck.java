/*
 * Matches two nodes when the second is among the nodes of the first node's point group in the
 * mesh's constraint solver.
 */
package app.curve;

import app.game.model.Node;
import app.game.solver.constraint.Constraint;

public final class AdjacencyCheck implements Constraint.Tag {
    public final Mesh mesh;

    public final boolean matches(Node node, Node node2) {
        return this.mesh.solver.groupOf(node).nodes.contains(node2);
    }

    public AdjacencyCheck(Mesh mesh) {
        this.mesh = mesh;
    }
}
