/*
 * Builds every History a piece can make from one node; it is the mapper behind a LazyMap keyed by
 * Node. The piece's ply picks the branch. Kind 1 gets single and double steps, diagonal captures,
 * marker captures and promotion variants. Kinds 2 to 5 pass fixed vectors to
 * MoveGenerator.collectSpread, and kind 6 also looks for castling through collectLines. Two passes
 * then run over whatever the branch produced: one appends changes that clear the mover's own
 * kind-7 markers, the other hands the losing owner's pieces to the mover on moves whose
 * currentPly() is 6.
 */
package app.game.rules;

import app.game.model.Change;
import app.game.model.History;
import app.game.model.Node;
import app.game.model.Placement;
import app.game.model.Snapshot;
import app.game.model.Vec;

import app.util.function.LazyMap;

import java.util.ArrayList;
import java.util.List;

public final class PieceMovesFn implements LazyMap.Mapper {
    /**
     * The generator whose board, filters and move builders every branch uses; the constructor sets
     * it.
     */
    public final MoveGenerator rules;

    // builds all moves of the piece on the given node
    @Override
    public final Object transform(Object key) {
        // Keys must be Nodes; any other key makes this cast throw ClassCastException.
        Node node = (Node)key;
        ArrayList<History> moves = new ArrayList<>();
        Vec direction;
        // Plies without a case, such as 0 and the kind-7 marker, fall to default and yield no
        // moves of their own.
        switch (rules.board.stateOf(node).ply) {
            case 1: {
                Snapshot pawn = rules.board.stateOf(node);
                // Only steps whose target passes Snapshot.isEdgePly are kept; the tests count a
                // cell as a piece exactly when it fails that check, so a pawn never steps onto a
                // piece.
                List<Placement> steps = rules.filterSteps(node, pawn.direction, Snapshot::isEdgePly);
                rules.addMoves(moves, node, steps);
                for (Placement step : steps) {
                    // The check reads the pawn's own count, not the step's cell, so double steps
                    // exist only while the pawn has count 0, whichever first step is taken.
                    if (rules.board.stateOf(node).count != 0) {
                        continue;
                    }
                    // The second step starts from the first step's cell, with the pawn's direction
                    // passed through step.transform so it follows any turn the first step made.
                    for (Placement jump : rules.filterSteps(step.node, step.transform(pawn.direction), Snapshot::isEdgePly)) {
                        Vec offset = step.offset;
                        // The placement's offset is the product of the two steps' offsets.
                        History move = rules.moveFor(node, new Placement(jump.node, offset.times(jump.offset)));
                        // leave a marker (kind 7) on the skipped cell
                        Change marker = rules.segmentForStep(step, new Snapshot(7, pawn.turn, pawn.direction, 0));
                        move.changes.add(marker);
                        moves.add(move);
                    }
                }
                Snapshot current = rules.board.stateOf(node);
                Vec facing = current.direction;
                Vec forward = Vec.UP;
                // Both diagonals are built in the pawn's own frame, UP plus RIGHT or LEFT, then
                // multiplied by its facing, so a pawn facing down captures downward.
                Vec rightDiagonal = facing.times(forward.plus(Vec.RIGHT));
                Vec leftDiagonal = current.direction.times(forward.plus(Vec.LEFT));
                // EnemyMoveFilter gets the mover's turn; captures from both diagonals are merged
                // into one list before they are handled.
                List<Placement> captures = rules.filterSteps(node, rightDiagonal, new EnemyMoveFilter(current.turn));
                List<Placement> leftCaptures = rules.filterSteps(node, leftDiagonal, new EnemyMoveFilter(current.turn));
                captures.addAll(leftCaptures);
                for (Placement capture : captures) {
                    History move = rules.moveFor(node, capture);
                    // A landing change that replaced a kind-7 state is the en-passant case;
                    // instead of the plain move, one move is made for each cell found behind the
                    // marker.
                    if (move.last().prev.ply == 7) {
                        // capturing a marker also removes the piece behind it
                        Change change = move.last();
                        // Stepping from the marker along its stored direction, which is the
                        // direction of the pawn that left it, reaches that pawn's cell; e.g. after
                        // c7c5 the marker on c6 leads to c5.
                        for (Placement target : rules.filterSteps(change.position, change.prev.direction, AcceptAllFilter.INSTANCE)) {
                            History withRemoval = new History(move.changes);
                            Change removal = rules.emptySegment(target.node);
                            withRemoval.changes.add(removal);
                            moves.add(withRemoval);
                        }
                        // The plain move is skipped, so a marker capture only exists together with
                        // its removal.
                        continue;
                    }
                    moves.add(move);
                }
                // moves that end where no further step is possible are replaced by one move per promotion kind
                int size = moves.size();
                // Each of the original size moves is taken from the front and put back at the end,
                // so variants appended here are never examined again.
                for (int i = 0; i < size; i++) {
                    History move = moves.remove(0);
                    // A move counts as reaching the end when no step leads on from its landing
                    // cell in the landing piece's facing; e.g. a pawn landing on a8 facing UP has
                    // no cell beyond.
                    if (rules.filterSteps(move.last().position, move.last().cur.direction, AcceptAllFilter.INSTANCE).size() == 0) {
                        // Plies 3, 2 and 4 go in as extra moves and the original is replaced by
                        // its ply-5 variant, so no unpromoted move remains.
                        moves.add(History.withPly(move, 3));
                        moves.add(History.withPly(move, 2));
                        moves.add(History.withPly(move, 4));
                        move = History.withPly(move, 5);
                    }
                    moves.add(move);
                }
                break;
            }
            // Kinds 2 to 6 pass base vectors to collectSpread; the boolean is true for kinds 2, 4
            // and 5 and false for kinds 3 and 6.
            case 2:
                direction = Vec.fromVertex(1, 0);
                rules.collectSpread(moves, node, direction, true);
                break;
            case 3:
                // Both (1,2) and (2,1) are passed with false, and collectSpread is given them
                // unrepeated.
                rules.collectSpread(moves, node, Vec.fromVertex(1, 2), false);
                rules.collectSpread(moves, node, Vec.fromVertex(2, 1), false);
                break;
            case 5:
                rules.collectSpread(moves, node, Vec.fromVertex(1, 0), true);
                // falls through to add the diagonal lines as well
            case 4:
                direction = Vec.fromVertex(1, 1);
                rules.collectSpread(moves, node, direction, true);
                break;
            case 6:
                rules.collectSpread(moves, node, Vec.fromVertex(1, 0), false);
                rules.collectSpread(moves, node, Vec.fromVertex(1, 1), false);
                // Castling is tried only while this kind-6 piece has count 0, and only with
                // group-2 cells of the same owner that also have count 0.
                if (rules.board.stateOf(node).count == 0) {
                    for (Node partner : rules.board.positionsByGroup.get(2)) {
                        if (rules.board.stateOf(partner).count == 0 && rules.board.ownerOf(partner) == rules.board.stateOf(node).turn) {
                            Vec[] directions = Vec.DIRECTIONS;
                            for (Vec castling : directions) {
                                // Every direction is tried; collectLines decides which ones give a
                                // move.
                                rules.collectLines(moves, node, partner, partner, null, null, castling, 0);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // markers of the moving player are cleared by every move that does not land on them
        for (Node marked : rules.board.positionsByGroup.get(7)) {
            if (rules.board.ownerOf(marked) != rules.board.stateOf(node).turn) {
                continue;
            }
            // One clearing Change is built per marker, and that same instance is appended to every
            // move that does not end on the marker.
            Change clear = rules.segmentAt(marked, new Snapshot());
            for (History move : moves) {
                if (!marked.equals(move.last().position)) {
                    move.changes.add(clear);
                }
            }
        }
        // capturing a kind-6 piece hands the other pieces of its owner to the capturing player
        for (History move : moves) {
            // The losing owner is read from the landing change's previous state.
            if (move.currentPly() == 6) {
                for (Node other : rules.board.positionsOf(move.last().prev.turn)) {
                    if (other.equals(move.last().position)) {
                        continue;
                    }
                    // firstTurn() gives the new owner, so every other cell listed for the losing
                    // owner, including its markers, is handed to the mover.
                    int newOwner = move.firstTurn();
                    Snapshot before = rules.board.stateOf(other);
                    // count drops by one to balance the increment in the Change constructor, so a
                    // transferred piece keeps its count.
                    Snapshot after = new Snapshot(before.ply, newOwner, before.direction, before.count - 1);
                    Change change = new Change(other, before, after);
                    move.changes.add(change);
                }
            }
        }
        // An empty list comes back when the ply had no case and no later pass added moves.
        return moves;
    }

    /**
     * Stores the generator; no moves are built until transform is called.
     */
    public PieceMovesFn(MoveGenerator rules) {
        this.rules = rules;
    }
}
