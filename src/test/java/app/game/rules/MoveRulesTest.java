/*
 * Checks piece moves on the seeded position P00000000: the moves of each kind, markers and en
 * passant, promotion variants, castling, and king capture with its handover of pieces. Helpers
 * name cells by algebraic squares on chart 0. They replay moves the way a tap would choose them,
 * taking the first move that lands on the square, and they read landing cells and per-square
 * changes out of History objects. game() starts a GameTree with Pairing value 1 over the start's
 * owners and plays the given moves.
 */
package app.game.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.game.GameSession;
import app.game.GameTree;
import app.game.model.Change;
import app.game.model.History;
import app.game.model.Node;
import app.game.model.Snapshot;
import app.game.model.Vec;
import com.symevan.chness2.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Piece moves, captures, check arrows and the game's end on the seeded standard position. */
@RunWith(RobolectricTestRunner.class)
public class MoveRulesTest {
    GameSession session;
    Board start;

    @Before
    public void seed() {
        session = new GameSession(Robolectric.buildActivity(MainActivity.class).get());
        start = session.loadPosition("P00000000");
    }

    /**
     * 'e2' becomes Vec.fromVertex(4, 1) on chart 0.
     */
    static Node sq(String s) {
        return new Node(0, Vec.fromVertex(s.charAt(0) - 'a', s.charAt(1) - '1'));
    }

    static Set<Node> squares(String list) {
        Set<Node> set = new HashSet<>();
        // Empty tokens are skipped, so squares("") is the empty set.
        for (String s : list.split(" ")) if (!s.isEmpty()) set.add(sq(s));
        return set;
    }

    static Set<Node> targets(Board b, String from) {
        Set<Node> set = new HashSet<>();
        // Only landing cells are kept, so several moves to one cell, such as promotion variants,
        // count once.
        for (History h : b.generator.movesAt(sq(from))) set.add(h.last().position);
        return set;
    }

    /** The move GameView makes for a tap from one square to another: the first that lands there. */
    static History move(Board b, String from, String to) {
        for (History h : b.generator.movesAt(sq(from)))
            if (h.last().position.sameNode(sq(to))) return h;
        throw new AssertionError("no move " + from + to);
    }

    static GameTree play(GameTree tree, String moves) {
        for (String m : moves.split(" "))
            tree.addMove(move(tree.currentNode().position, m.substring(0, 2), m.substring(2)));
        return tree;
    }

    /** Pieces of the owner; positionsOf also lists the owner's markers. */
    static int pieces(Board b, int owner) {
        int n = 0;
        // Cells that pass isEdgePly, markers among them, are not counted.
        for (Node node : b.positionsOf(owner)) if (!b.stateOf(node).isEdgePly()) n++;
        return n;
    }

    static Change changeAt(History h, String square) {
        // Returns the first change at that square, or null when the move leaves it untouched.
        for (Change c : h.changes) if (c.position.sameNode(sq(square))) return c;
        return null;
    }

    GameTree game(String moves) {
        return play(new GameTree(start, new Pairing(start.nonEmptyOwners(), 1)), moves);
    }

    @Test
    public void eachKindMovesOnTheStandardPosition() {
        assertEquals(new HashSet<>(Arrays.asList(0, 1)), start.nonEmptyOwners());
        // 20 moves per side: 8 pawns with a single and a double step each, plus two each for the
        // pieces on b1 and g1.
        assertEquals(20, start.generator.movesByIndex.get(0).size());
        assertEquals(20, start.generator.movesByIndex.get(1).size());
        assertEquals(squares("e3 e4"), targets(start, "e2"));
        assertEquals(squares("e6 e5"), targets(start, "e7"));
        assertEquals(squares("a3 c3"), targets(start, "b1"));
        // These back-rank pieces are hemmed in at the start and have no moves.
        for (String s : "a1 c1 d1 e1 f1 h1 d8 e8".split(" ")) assertTrue(s, targets(start, s).isEmpty());
        // the double step leaves a marker (kind 7) of the pawn's owner on the cell it skipped
        Change marker = changeAt(move(start, "e2", "e4"), "e3");
        assertEquals(7, marker.cur.ply);
        assertEquals(0, marker.cur.turn);
        // The single step makes no change on e4.
        assertNull(changeAt(move(start, "e2", "e3"), "e4"));
        // nothing is threatened at the start: no threat or check arrows
        start.generator.indexMoves();
        assertTrue(start.generator.nonEmptyMoves.isEmpty() && start.generator.finalMoves.isEmpty());

        // After e2e4 e7e5 a2a4 h7h5 the lines from f1, d1 and a1 are open.
        Board b = game("e2e4 e7e5 a2a4 h7h5").currentNode().position;
        assertEquals(squares("e2 d3 c4 b5 a6"), targets(b, "f1"));
        assertEquals(squares("e2 f3 g4 h5"), targets(b, "d1"));
        assertEquals(squares("e2"), targets(b, "e1"));
        assertEquals(squares("a2 a3"), targets(b, "a1"));
        // e2 is reachable because its pawn has left.
        assertEquals(squares("e2 f3 h3"), targets(b, "g1"));
        assertEquals(squares("a5"), targets(b, "a4"));
        // The pawn on e5 blocks e4, so it has no targets.
        assertEquals(squares(""), targets(b, "e4"));
        // the queen's move onto h5 takes the pawn there
        assertEquals(1, move(b, "d1", "h5").last().prev.ply);
    }

    @Test
    public void pawnCapturesAndEnPassant() {
        GameTree t = game("e2e4 d7d5 e4d5");
        Board b = t.currentNode().position;
        assertEquals(0, b.ownerOf(sq("d5")));
        assertEquals(1, b.groupOf(sq("d5")));
        // Owner 1 is down from 16 pieces to 15.
        assertEquals(15, pieces(b, 1));
        // the mover's own marker goes with its next move
        assertFalse(b.stateOf(sq("e3")).ply == 7);
        // d6 keeps owner 1's marker from d7d5, since owner 1 has not moved again.
        assertEquals(7, b.stateOf(sq("d6")).ply);

        b = play(t, "c7c5 d5c6").currentNode().position;
        // landing on the marker takes the pawn that skipped it
        assertEquals(0, b.ownerOf(sq("c6")));
        assertEquals(1, b.groupOf(sq("c6")));
        // Group 0 on c5 shows the skipping pawn was removed, leaving 14 pieces.
        assertEquals(0, b.groupOf(sq("c5")));
        assertEquals(14, pieces(b, 1));
    }

    @Test
    public void promotionOffersItsPieces() {
        Board b = new Board("P1", start.rules, start.cells);
        // A kind-1 piece of owner 0 facing UP with count 5, so it has no double step.
        b.updateCell(sq("a7"), new Snapshot(1, 0, Vec.UP, 5));
        b.updateCell(sq("a8"), new Snapshot());
        b.rebuildMoves();
        List<Integer> offered = new ArrayList<>();
        for (History h : b.generator.movesAt(sq("a7"))) {
            if (!h.last().position.sameNode(sq("a8"))) continue;
            // GameView's promotion test
            assertTrue(h.first().prev.ply == 1 && h.last().cur.ply != 1);
            assertEquals(0, h.last().cur.turn);
            offered.add(h.last().cur.ply);
        }
        Collections.sort(offered);
        // Once sorted, the offers are kinds 2 to 5, one per variant; no unpromoted move to a8
        // remains.
        assertEquals(Arrays.asList(2, 3, 4, 5), offered);
        // a8 and b8 each appear once although several moves reach them.
        assertEquals(squares("a8 b8"), targets(b, "a7"));

        GameTree t = new GameTree(b, new Pairing(b.nonEmptyOwners(), 1));
        for (History h : b.generator.movesAt(sq("a7")))
            if (h.last().position.sameNode(sq("a8")) && h.last().cur.ply == 5) t.addMove(h);
        Board after = t.currentNode().position;
        assertEquals(5, after.groupOf(sq("a8")));
        assertEquals(0, after.ownerOf(sq("a8")));
        assertEquals(0, after.groupOf(sq("a7")));
    }

    @Test
    public void castlingNeedsUnmovedPiecesAndAFreePath() {
        Board b = new Board("P1", start.rules, start.cells);
        // c1, d1, f1 and g1 are emptied; b1 stays occupied.
        for (String s : "c1 d1 f1 g1".split(" ")) b.updateCell(sq(s), new Snapshot());
        b.rebuildMoves();
        // b1 still blocks the long side
        assertEquals(squares("d1 f1 g1"), targets(b, "e1"));
        History castle = move(b, "e1", "g1");
        // The kingside castle empties e1 and h1, puts kind 6 on g1 and kind 2 on f1, still owned
        // by 0.
        assertEquals(0, changeAt(castle, "e1").cur.ply);
        assertEquals(6, changeAt(castle, "g1").cur.ply);
        assertEquals(0, changeAt(castle, "h1").cur.ply);
        assertEquals(2, changeAt(castle, "f1").cur.ply);
        assertEquals(0, changeAt(castle, "f1").cur.turn);

        b.updateCell(sq("b1"), new Snapshot());
        b.rebuildMoves();
        // With b1 also free, the long castle puts the kind-2 piece on d1.
        assertEquals(2, changeAt(move(b, "e1", "c1"), "d1").cur.ply);
        // a king that has moved castles no more
        b.updateCell(sq("e1"), new Snapshot(6, 0, Vec.UP, 2));
        b.rebuildMoves();
        assertEquals(squares("d1 f1"), targets(b, "e1"));
    }

    @Test
    public void capturingTheKingEndsTheGameAndHandsOverItsPieces() {
        // After these moves the piece from d8 stands on h4, in line with e1.
        GameTree t = game("f2f3 e7e5 g2g4 d8h4");
        MoveGenerator g = t.currentNode().position.generator;
        // GameView's check arrows: the moves that take a king
        g.indexMoves();
        // finalMoves holds exactly one move, from h4 to e1, and nonEmptyMoves contains it too.
        assertEquals(1, g.finalMoves.size());
        assertTrue(g.finalMoves.get(0).first().position.sameNode(sq("h4")));
        assertTrue(g.finalMoves.get(0).last().position.sameNode(sq("e1")));
        assertTrue(g.nonEmptyMoves.contains(g.finalMoves.get(0)));
        // A threatened king alone does not end the game.
        assertFalse(t.isFinished());

        play(t, "a2a3 h4e1");
        // Taking e1 ends the game with owner 1 as the only winner.
        assertTrue(t.isFinished());
        assertEquals(Arrays.asList(1), t.winners.ids);
        Board b = t.currentNode().position;
        assertTrue(b.positionsOf(0).isEmpty());
        // Owner 1 had 16 pieces and receives owner 0's 15 remaining ones: 31.
        assertEquals(31, pieces(b, 1));
        // a handed-over piece keeps its kind and its move count
        assertEquals(0, b.stateOf(sq("b2")).count);
        assertEquals(1, b.ownerOf(sq("b2")));
        // The kind-5 piece on d1 keeps its kind after the handover.
        assertEquals(5, b.groupOf(sq("d1")));
        // b2 can still double-step to b4 because its count stayed 0 and its direction was kept.
        assertTrue(targets(b, "b2").contains(sq("b4")));
    }
}
