/*
 * Generates and caches the moves on a Board. Per-node moves come from the movesByPosition lazy
 * map, and per-player moves from movesByIndex through PositionMovesFn. indexMoves copies the moves
 * of every occupied node into three flat lists. A move is a History of Changes, each pairing a
 * node with its old and new Snapshot. moveFor empties the source and places its state on the
 * target, with the direction turned by the step offset. Targets come from filterSteps, which reads
 * the mesh's reachableCache and drops the start cell and any cell the given MoveFilter rejects.
 */
package app.game.rules;

import app.curve.Mesh;
import app.game.model.Change;
import app.game.model.History;
import app.game.model.Node;
import app.game.model.Placement;
import app.game.model.Snapshot;
import app.game.model.Vec;
import app.util.function.LazyMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class MoveGenerator {
    /**
     * These lists stay null until indexMoves runs. Every move in finalMoves (currentPly 6) is also
     * in nonEmptyMoves (currentPly not 0).
     */
    public List<History> finalMoves, nonEmptyMoves, allMoves;
    public final Board board;
    public final Mesh rules;
    public LazyMap<Node, List<History>> movesByPosition;
    public LazyMap<Integer, List<History>> movesByIndex;

    public MoveGenerator(Board board) {
        this.board = board;
        rules = board.rules;
        movesByPosition = new LazyMap<>(new PieceMovesFn(this));
        // PositionMovesFn reads through movesAt, so per-player lists are built from the same
        // per-node cache.
        movesByIndex = new LazyMap<>(new PositionMovesFn(this));
    }

    /**
     * Walks threat-filtered steps from base. Once the walk is back at start after at least
     * three steps, adds a four-change move that empties start and radius and moves their
     * states onto anch and last.
     */
    public final void collectLines(List<History> ret, Node start, Node radius, Node base, Node last,
                              Node anch, Vec offset, int ci) {
        // Each level passes base on as last and last on as anch, so on closing, last is the cell
        // just before start and anch the one before that.
        if (base.sameNode(start)) {
            if (last == null || anch == null || ci < 3)
                return;
            // All four states are read from the board before the move, so anch gets start's old
            // state and last gets radius's old state.
            Change[] calc = new Change[]{
                    emptySegment(start),
                    segmentAt(anch, board.stateOf(start)),
                    emptySegment(radius),
                    segmentAt(last, board.stateOf(radius)),
            };
            ret.add(new History(Arrays.asList(calc)));
        } else {
            MoveFilter hp = new ThreatFilter(board.ownerOf(start));
            List<Placement> cal = filterSteps(base, offset, hp);
            // The offset is combined with each step's offset, so the orientation builds up along
            // the walk.
            for (Placement root : cal)
                collectLines(ret, start, radius, root.node, base, last, offset.times(root.offset), ci + 1);
        }
    }

    /**
     * Adds moves from start to every cell reachable from cursor, then continues from the
     * reached cells whose state is an edge ply, up to depth levels.
     */
    public final void collectChains(List<History> ret, Node start, Node cursor, Vec offset,
                               Vec steps, int depth, int ci) {
        // ci counts levels; collectSpread passes depth 200, which bounds the recursion.
        if (ci == depth) return;
        MoveFilter hp = new OtherPlayerFilter(board.ownerOf(start));
        List<Placement> cal = filterSteps(cursor, offset, hp);
        // Every reached cell gives a move from start, not from cursor, placed with steps turned by
        // that cell's step offset.
        List<History> nxt = cal.stream()
                .map(rel -> moveFor(start, new Placement(rel.node, steps.times(rel.offset))))
                .collect(Collectors.toList());
        ret.addAll(nxt);
        for (Placement root : cal) {
            // The chain continues only through cells whose current state is an edge ply.
            if (root == null || !board.stateOf(root.node).isEdgePly())
                continue;
            collectChains(ret, start, root.node, offset.times(root.offset),
                    steps.times(root.offset), depth, ci + 1);
        }
    }


    /**
     * Collects the moves of cursor for the four rotations of steps
     */
    public final void collectSpread(List<History> ret, Node cursor, Vec steps, boolean cascade) {
        for (int skip = 0; skip < 4; skip++) {
            // Chains start with Vec.UP as the placement offset, while steps sets the search
            // direction.
            if (cascade) collectChains(ret, cursor, cursor, steps, Vec.UP, 200, 0);
            else {
                MoveFilter hp = new OtherPlayerFilter(board.ownerOf(cursor));
                addMoves(ret, cursor, filterSteps(cursor, steps, hp));
            }
            // Each pass uses steps turned once more by Vec.RIGHT.
            steps = steps.times(Vec.RIGHT);
        }
    }


    public final Change segmentAt(Node node, Snapshot state) {
        return new Change(node, board.stateOf(node), state);
    }

    public final Change segmentForStep(Placement p, Snapshot state) {
        // Ply, turn and count are kept; only the direction is turned by the step's offset.
        Snapshot st = new Snapshot(state.ply, state.turn, p.offset.times(state.direction), state.count);
        return new Change(p.node, board.stateOf(p.node), st);
    }

    public final History moveFor(Node base, Placement step) {
        return new History(Arrays.asList(new Change[]{
                emptySegment(base),
                segmentForStep(step, board.stateOf(base))
        }));
    }

    public final List<Placement> filterSteps(Node anc, Vec offset, MoveFilter valid) {
        // With no reachableCache on the mesh the result is an empty list.
        List<Placement> cal = rules.reachableCache == null ?
                new ArrayList<>() :
                rules.reachableCache.get(new Placement(anc, offset));
        List<Placement> nxt = new ArrayList<>();
        for (Placement p : cal) {
            // Null placements and steps landing back on anc are dropped before the filter sees the
            // target state.
            boolean ok = anc != null && p != null && !anc.sameNode(p.node) &&
                    valid.matches(board.stateOf(p.node));
            if (ok) nxt.add(p);
        }
        return nxt;
    }

    public final Change emptySegment(Node base) {
        return new Change(base, board.stateOf(base), new Snapshot());
    }

    public final void addMoves(List<History> acc, Node node, List<Placement> cal) {
        for (Placement s : cal) acc.add(moveFor(node, s));
    }

    public List<History> movesAt(Node node) {
        return movesByPosition.get(node);
    }

    /**
     * The three lists are rebuilt from scratch on every call, so earlier contents are discarded.
     */
    public final void indexMoves() {
        finalMoves = new ArrayList<>();
        nonEmptyMoves = new ArrayList<>();
        allMoves = new ArrayList<>();
        for (Node n : board.occupied) {
            List<History> acc = movesByPosition.get(n);
            for (History m : acc) {
                allMoves.add(m);
                if (m.currentPly() == 6) finalMoves.add(m);
                if (m.currentPly() != 0) nonEmptyMoves.add(m);
            }
        }
    }

    public interface MoveFilter {
        boolean matches(Snapshot state);
    }

}
