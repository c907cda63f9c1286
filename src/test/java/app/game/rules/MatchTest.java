/*
 * Checks turn order when several players share a board, and checks that positions and matches come
 * back unchanged after GameSession saves and loads them. Each test starts from the position
 * P00000000 that seed() loads. Moves go through MoveRulesTest's play helper, and assertSameCells
 * compares two boards cell by cell through their JSON.
 */
package app.game.rules;

import static app.game.rules.MoveRulesTest.play;
import static app.game.rules.MoveRulesTest.sq;
import static app.game.rules.MoveRulesTest.targets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.GameSession;
import app.game.GameTree;
import app.game.model.Node;
import app.game.model.Player;
import app.game.model.Snapshot;
import app.game.model.Vec;
import app.util.function.LazyMap;
import com.symevan.chness2.ui.activities.MainActivity;

import common.util.PreferenceUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Turn order with more players, and saving and loading positions and matches. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {
    GameSession session;
    Board start;

    @Before
    public void seed() {
        session = new GameSession(Robolectric.buildActivity(MainActivity.class).get());
        start = session.loadPosition("P00000000");
    }

    /**
     * The key sets of both boards are joined, so a cell held by only one board is still compared
     * through stateOf on each.
     */
    static void assertSameCells(Board a, Board b) throws JSONException {
        Set<Node> all = new HashSet<>(a.cells.keySet());
        all.addAll(b.cells.keySet());
        for (Node n : all)
            assertEquals(n.toString(), PreferenceUtil.toJson(a.stateOf(n)).toString(), PreferenceUtil.toJson(b.stateOf(n)).toString());
        // The occupied sets must match as well.
        assertEquals(a.occupied, b.occupied);
    }

    @Test
    public void turnsGoByRowsAndSkipPlayersWithoutPieces() {
        // Cells not put here read as new Snapshot().
        LazyMap<Node, Snapshot> cells = new LazyMap<>(Snapshot::new);
        // Four owners each get a kind-6 piece; owner 0 also has a kind-2 piece on d1 and owner 1 a
        // kind-1 piece on h2.
        cells.put(sq("a1"), new Snapshot(6, 0, 0));
        cells.put(sq("d1"), new Snapshot(2, 0, 0));
        cells.put(sq("h1"), new Snapshot(6, 1, 0));
        cells.put(sq("h2"), new Snapshot(1, 1, 0));
        cells.put(sq("a8"), new Snapshot(6, 2, 0));
        cells.put(sq("h8"), new Snapshot(6, 3, 0));
        Board b = new Board("P4", start.rules, cells);
        // Index 1 of the splits from makeSplits is the one with columns [0,2] and [1,3]; the test
        // then shows 0 and 2 moving first.
        Pairing rows = Pairing.makeSplits(b.nonEmptyOwners()).get(1);
        assertEquals(Arrays.asList(Arrays.asList(0, 2), Arrays.asList(1, 3)), rows.columns);
        GameTree t = new GameTree(b, rows);
        assertEquals(4, t.playerCount);
        assertEquals(Arrays.asList(0, 2), t.currentNode().turn.movers);

        // player 0 takes player 1's king: the pawn passes to 0, unmoved, and 2 still has to move
        play(t, "d1h1");
        Board after = t.currentNode().position;
        assertEquals(0, after.ownerOf(sq("h2")));
        // h4 is still a target because the handed-over pawn kept count 0.
        assertTrue(targets(after, "h2").contains(sq("h4")));
        assertTrue(after.positionsOf(1).isEmpty());
        // Owner 0 has moved, so only owner 2 is left in this row.
        assertEquals(Arrays.asList(2), t.currentNode().turn.movers);
        // the next row skips player 1, who has nothing left
        play(t, "a8b8");
        // The row index becomes 1 and only owner 3 moves, since owner 1 has no cells left.
        assertEquals(1, t.currentNode().turn.row);
        assertEquals(Arrays.asList(3), t.currentNode().turn.movers);
        play(t, "h8g8");
        // After owner 3 the order returns to the first row, with owners 0 and 2.
        assertEquals(Arrays.asList(0, 2), t.currentNode().turn.movers);
        assertFalse(t.isFinished());
    }

    @Test
    public void positionAndMatchReadBackEqual() throws JSONException {
        Board pos = new Board(session.generateId("P"), start.rules, start.cells);
        // A piece facing RIGHT with count 2 makes the saved cells include a direction and a count.
        pos.updateCell(sq("d4"), new Snapshot(3, 1, Vec.RIGHT, 2));
        session.savePosition(pos);
        Board pos2 = session.loadPosition(pos.id);
        assertEquals(pos.rules.id, pos2.rules.id);
        assertSameCells(pos, pos2);

        Match room = new Match(session.generateId("R"), new GameTree(start, new Pairing(start.nonEmptyOwners(), 1)));
        // Owner 1's seat becomes the robot player, so the read-back can check that flag.
        room.users.set(1, Player.ROBOT);
        room.started = true;
        // a double step, a capture and a king's step: counts, markers and owners all change
        play(room.game, "e2e4 d7d5 e4d5 e8d7");
        session.saveSession(room);
        Match back = session.loadSession(room.id);
        // The whole match's JSON must match; then each node's board and movers are checked one by
        // one.
        assertEquals(PreferenceUtil.toJson(room).toString(), PreferenceUtil.toJson(back).toString());
        assertEquals(room.game.nodes.size(), back.game.nodes.size());
        for (int i = 0; i < room.game.nodes.size(); i++) {
            assertSameCells(room.game.getNode(i).position, back.game.getNode(i).position);
            assertEquals(room.game.getNode(i).turn.movers, back.game.getNode(i).turn.movers);
        }
        assertTrue(back.userAt(1).robot);
    }
}
