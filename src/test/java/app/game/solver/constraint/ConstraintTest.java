package app.game.solver.constraint;

import static org.junit.Assert.assertEquals;

import app.curve.AdjacencyCheck;
import app.curve.Mesh;
import app.curve.Patch;
import app.game.model.Complex;
import app.game.model.Edge;
import app.game.model.Node;
import app.game.model.Vec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** The board editor's solver: joined points move together, springs even out their edges. */
public class ConstraintTest {
    final Mesh mesh = new Mesh("B1");
    // corners of a 2x2 chart 0 and a 4x2 chart 1
    final Node a = n(0, -1, -1), b = n(0, 3, -1), c = n(1, -1, -1), d = n(1, 7, -1), e = n(1, -1, 3), f = n(1, 7, 3);

    {
        // With two units per cell, a chart of width w spans x from -1 to 2w - 1: chart 0 ends at 3
        // and chart 1 at 7.
        mesh.charts.add(new Patch(2, 2));
        mesh.charts.add(new Patch(4, 2));
        // init runs only after both charts are added.
        mesh.init();
    }

    static Node n(int chart, int x, int y) {
        return new Node(chart, new Vec(x, y));
    }

    static void assertAt(Complex expected, Complex actual) {
        // A tolerance of 1e-9 absorbs floating-point rounding in the solver.
        assertEquals(expected.re, actual.re, 1e-9);
        assertEquals(expected.im, actual.im, 1e-9);
    }

    double length(Node from, Node to) {
        return mesh.positionOf(from).minus(mesh.positionOf(to)).abs();
    }

    List<SpringConstraint> springs() {
        List<SpringConstraint> springs = new ArrayList<>();
        // asSpring is non-null only for spring constraints, so the cast is safe for this list.
        for (Constraint k : mesh.solver.constraints)
            if (SpringConstraint.asSpring(k) != null) springs.add((SpringConstraint) k);
        return springs;
    }

    /** BoardView.onDraw's solve step. */
    void relax() {
        // One relax pass per constraint, in the order they were added.
        for (Constraint k : mesh.solver.constraints) k.relax(mesh.solver.solver);
    }

    @Test
    public void joinedPointsMoveTogether() {
        mesh.solver.add(new PointGroup(b, c));
        mesh.solver.add(new PointGroup(e, c));
        // Both joins share c, so b, c and e end up in a single group rather than two.
        assertEquals(1, mesh.solver.groups().size());
        assertEquals(new HashSet<>(Arrays.asList(b, c, e)), mesh.solver.groupOf(b).nodes);
        // A point in no join still has a group of its own, with one node.
        assertEquals(1, mesh.solver.groupOf(a).nodes.size());

        // BoardView.confirmMove: the selected point's group follows the finger
        Complex target = new Complex(0.3, -0.2);
        // Every member of the group is set to the target, not only e.
        for (Node node : mesh.solver.groupOf(e).nodes) mesh.relaxPoint(node, target);
        for (Node node : Arrays.asList(b, c, e)) assertAt(target, mesh.positionOf(node));

        // one point dragged away alone is pulled back with the others to their average
        mesh.relaxPoint(b, new Complex(0.9, 0.4));
        // Relaxing averages the group: ((0.9 + 0.3 + 0.3) / 3, (0.4 - 0.2 - 0.2) / 3) = (0.5, 0).
        relax();
        Complex average = new Complex((0.9 + 0.3 + 0.3) / 3, (0.4 - 0.2 - 0.2) / 3);
        for (Node node : Arrays.asList(b, c, e)) assertAt(average, mesh.positionOf(node));
        // a is in no group and is not moved: it is the corner of a 1/3-wide chart 0 centred on the
        // origin.
        assertAt(new Complex(-1.0 / 6, -1.0 / 6), mesh.positionOf(a));
    }

    @Test
    public void springsEvenOutTheirEdgesAndMerge() {
        mesh.solver.add(new SpringConstraint(new AdjacencyCheck(mesh), new Edge(a, b), new Edge(c, d)));
        // Edge a-b measures 1/3 and c-d 2/3 at the start, averaging 0.5.
        double average = (length(a, b) + length(c, d)) / 2;
        assertEquals(0.5, average, 1e-9);
        // A single relax pass is enough for both edges to reach the average.
        relax();
        assertEquals(average, length(a, b), 1e-9);
        assertEquals(average, length(c, d), 1e-9);

        // a spring with an edge that matches one already held, through joined points, merges into it
        mesh.solver.add(new PointGroup(b, c));
        // With b joined to c, the edge c-a is the held edge a-b, so the new spring joins the old
        // one.
        mesh.solver.add(new SpringConstraint(new AdjacencyCheck(mesh), new Edge(e, f), new Edge(c, a)));
        assertEquals(1, springs().size());
        // The merged spring holds a-b, c-d and e-f.
        assertEquals(3, springs().get(0).springs.size());
        // a spring of unrelated edges stays apart
        mesh.solver.add(new SpringConstraint(new AdjacencyCheck(mesh), new Edge(a, e), new Edge(d, f)));
        // Neither a-e nor d-f matches a held edge.
        assertEquals(2, springs().size());
        // chart 0's left side and the edge from its middle to chart 1's corner hash alike, yet are two edges
        assertEquals(2, new SpringConstraint(new AdjacencyCheck(mesh), new Edge(a, n(0, -1, 3)), new Edge(n(0, -1, 1), c)).springs.size());
    }
}
