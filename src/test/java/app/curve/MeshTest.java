/*
 * Builds meshes and checks how their cells connect: neighborAt on one chart and across two charts
 * glued corner to corner, rank colouring that must differ between neighbours, chart groups, and a
 * mesh that GameSession saves and loads again. joined() builds the shared two-chart mesh.
 * assertNeighboursDiffer both checks ranks and counts neighbour pairs, so a test can fix the
 * number of links.
 */
package app.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.game.GameSession;
import app.game.model.History;
import app.game.model.Node;
import app.game.model.Placement;
import app.game.model.Snapshot;
import app.game.model.Transform;
import app.game.model.Vec;
import app.game.rules.Board;
import app.game.solver.constraint.PointGroup;
import com.symevan.chness2.ui.activities.MainActivity;

import common.util.PreferenceUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Neighbours, colouring and storage of meshes: the standard board and charts joined as BoardView joins them. */
@RunWith(RobolectricTestRunner.class)
public class MeshTest {

    /**
     * Cell coordinates are even (0, 2) and corner coordinates odd (-1, 3), as the points below
     * show.
     */
    static Node n(int chart, int x, int y) {
        return new Node(chart, new Vec(x, y));
    }

    /** Two 2x2 charts, the right side of chart 0 glued to the bottom of chart 1 by joining corners. */
    static Mesh joined() {
        Mesh mesh = new Mesh("B1");
        mesh.charts.add(new Patch(2, 2));
        mesh.charts.add(new Patch(2, 2));
        // mesh.solver is used only after this first init; the second init, after conv is stored,
        // gives the joined neighbours the tests check.
        mesh.init();
        // Chart 0's corner (3,-1) is grouped with chart 1's (3,-1), and chart 0's (3,3) with chart
        // 1's (-1,-1), which pairs chart 0's right edge with chart 1's bottom edge.
        mesh.solver.add(new PointGroup(n(0, 3, -1), n(1, 3, -1)));
        mesh.solver.add(new PointGroup(n(0, 3, 3), n(1, -1, -1)));
        // The assert below stops the test if findConv returns null for the two corner groups.
        Transform conv = mesh.findConv(mesh.solver.groupOf(n(0, 3, 3)), mesh.solver.groupOf(n(0, 3, -1)));
        assertNotNull(conv);
        mesh.convs.add(conv);
        mesh.init();
        return mesh;
    }

    /** Every pair of neighbouring cells has different ranks; returns the number of pairs. */
    static int assertNeighboursDiffer(Mesh mesh) {
        Map<Node, Integer> ranks = new HashMap<>();
        for (Node node : mesh.interiorPoints) ranks.put(node, node.rank);
        int pairs = 0;
        for (Node node : mesh.interiorPoints)
            for (Vec dir : Vec.DIRECTIONS) {
                Placement p = mesh.neighborAt(node, dir);
                if (p == null) continue;
                assertNotEquals(node + " " + p.node, node.rank, (int) ranks.get(p.node));
                // Each link is met once from each side, so pairs is twice the number of
                // neighbouring cell pairs.
                pairs++;
            }
        return pairs;
    }

    @Test
    public void standardBoardIsACheckerboard() {
        Mesh mesh = new GameSession(Robolectric.buildActivity(MainActivity.class).get()).loadSetup("B00000000");
        assertEquals(64, mesh.interiorPoints.size());
        for (Node node : mesh.interiorPoints)
            assertEquals(node.toString(), (node.position.x + node.position.y) / 2 % 2, node.rank);
        // On 8x8 cells each of 2 axes has 7*8 links, each counted from both sides: 2*2*7*8 = 224.
        assertEquals(2 * 2 * 7 * 8, assertNeighboursDiffer(mesh));
        assertEquals(32, mesh.edges.size());
        // (14,0) is the last cell of the bottom row, so it has nothing to the right but a
        // neighbour above at (14,2).
        assertNull(mesh.neighborAt(n(0, 14, 0), Vec.RIGHT));
        assertEquals(n(0, 14, 2), mesh.neighborAt(n(0, 14, 0), Vec.UP).node);
    }

    @Test
    public void joinedChartsAreNeighboursBothWays() {
        Mesh mesh = joined();
        assertEquals(n(1, 2, 0), mesh.neighborAt(n(0, 2, 0), Vec.RIGHT).node);
        // Crossing the join, chart 0's right column meets chart 1's bottom row: (0,2,0) meets
        // (1,2,0) and (0,2,2) meets (1,0,0).
        assertEquals(n(1, 0, 0), mesh.neighborAt(n(0, 2, 2), Vec.RIGHT).node);
        // DOWN from chart 1 leads back, so the join holds both ways.
        assertEquals(n(0, 2, 0), mesh.neighborAt(n(1, 2, 0), Vec.DOWN).node);
        assertEquals(n(0, 2, 2), mesh.neighborAt(n(1, 0, 0), Vec.DOWN).node);
        // Each 2x2 chart has 4 links, 8 when counted both ways, 16 for two charts, plus 2 links
        // across the join counted twice: 20.
        assertEquals(2 * 2 * 2 * 2 + 2 * 2, assertNeighboursDiffer(mesh));
        assertTrue(mesh.chartGroups.get(0).contains(1));
        assertTrue(mesh.chartGroups.get(1).contains(0));

        // a rook going right turns with the join and goes on up chart 1
        Board board = new Board("P1", mesh);
        // A kind-2 piece of owner 0 on the corner cell; moves are rebuilt after the change.
        board.updateCell(n(0, 0, 0), new Snapshot(2, 0, 0));
        board.rebuildMoves();
        Set<Node> targets = new HashSet<>();
        for (History h : board.generator.movesAt(n(0, 0, 0))) targets.add(h.last().position);
        Set<Node> expected = new HashSet<>();
        expected.add(n(0, 0, 2));
        expected.add(n(0, 2, 0));
        expected.add(n(1, 2, 0));
        expected.add(n(1, 2, 2));
        // One step up on chart 0, one step right, then across the join to (1,2,0) and on up to
        // (1,2,2).
        assertEquals(expected, targets);
    }

    @Test
    public void meshReadsBackEqual() throws JSONException {
        GameSession session = new GameSession(Robolectric.buildActivity(MainActivity.class).get());
        Mesh mesh = joined();
        // Moving a corner of chart 1 gives it a non-default shape, so the reload must carry corner
        // data.
        mesh.charts.get(1).corners[2] = mesh.charts.get(1).corners[2].plus(mesh.charts.get(1).corners[1]);
        session.saveSetup(mesh);
        Mesh back = session.loadSetup(mesh.id);
        assertEquals(PreferenceUtil.toJson(mesh).toString(), PreferenceUtil.toJson(back).toString());
        assertEquals(n(0, 2, 0), back.neighborAt(n(1, 2, 0), Vec.DOWN).node);
        // Positions are compared through their toString forms.
        assertEquals(mesh.positionOf(n(1, 2, 2)).toString(), back.positionOf(n(1, 2, 2)).toString());
    }
}
