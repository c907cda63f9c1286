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

/**
 * Builds every move for the piece on one node, for use in a LazyMap keyed by node.
 */
public final class MoveGenerator implements LazyMap.Mapper {
    public final MoveGenerator2 rules;

    // builds all moves of the piece on the given node
    @Override
    public final Object transform(Object key) {
        Node node = (Node)key;
        ArrayList<History> moves = new ArrayList<>();
        Vec direction;
        switch (rules.board.snapshotAt(node).ply) {
            case 1: {
                Snapshot pawn = rules.board.snapshotAt(node);
                // Forward steps stop at the first cell for which isEdgePly is true.
                List<Placement> steps = rules.scan(node, pawn.direction, Snapshot::isEdgePly);
                rules.addSteps(moves, node, steps);
                for (Placement step : steps) {
                    // The two-cell advance is only open to a pawn that has never moved.
                    if (rules.board.snapshotAt(node).moveCount != 0) {
                        continue;
                    }
                    // The second step's direction is turned by the orientation of the first cell,
                    // so boards whose cells change orientation still line up.
                    for (Placement jump : rules.scan(step.node, step.orient(pawn.direction), Snapshot::isEdgePly)) {
                        Vec offset = step.direction;
                        History move = rules.buildMove(node, new Placement(jump.node, offset.transform(jump.direction)));
                        // leave a marker (kind 7) on the skipped cell
                        Change marker = rules.placeAt(step, new Snapshot(7, pawn.turn, step.orient(pawn.direction), 0));
                        move.changes.add(marker);
                        moves.add(move);
                    }
                }
                Snapshot current = rules.board.snapshotAt(node);
                Vec facing = current.direction;
                Vec forward = Vec.FORWARD;
                Vec rightDiagonal = facing.transform(forward.plus(Vec.RIGHT));
                Vec leftDiagonal = current.direction.transform(forward.plus(Vec.LEFT));
                List<Placement> captures = rules.scan(node, rightDiagonal, new EnemyMoveFilter(current.turn));
                List<Placement> leftCaptures = rules.scan(node, leftDiagonal, new EnemyMoveFilter(current.turn));
                captures.addAll(leftCaptures);
                for (Placement capture : captures) {
                    History move = rules.buildMove(node, capture);
                    // Landing on a marker is a capture of the pawn that left it behind.
                    if (move.mainChange().prev.ply == 7) {
                        // capturing a marker also removes the piece behind it
                        Change change = move.mainChange();
                        for (Placement target : rules.scan(change.node, change.prev.direction, AcceptAllFilter.INSTANCE)) {
                            // Every removal gets its own History, so each target gives a separate
                            // move.
                            History withRemoval = new History(move.changes);
                            Change removal = rules.removeAt(target.node);
                            withRemoval.changes.add(removal);
                            moves.add(withRemoval);
                        }
                        continue;
                    }
                    moves.add(move);
                }
                // moves that end where no further step is possible are replaced by one move per promotion kind
                int size = moves.size();
                for (int i = 0; i < size; i++) {
                    History move = moves.remove(0);
                    // A pawn with no cell ahead is promoted; the move becomes four moves for kinds
                    // 3, 2, 4 and 5.
                    if (rules.scan(move.mainChange().node, move.mainChange().cur.direction, AcceptAllFilter.INSTANCE).size() == 0) {
                        moves.add(History.promoted(move, 3));
                        moves.add(History.promoted(move, 2));
                        moves.add(History.promoted(move, 4));
                        move = History.promoted(move, 5);
                    }
                    moves.add(move);
                }
                break;
            }
            case 2:
                // Kind 2 slides in straight lines and is also the castling partner checked under
                // kind 6.
                direction = Vec.of(1, 0);
                rules.addLines(moves, node, direction, true);
                break;
            case 3:
                // Both (1,2) and (2,1) are passed with false, and addLines is given them
                // unrepeated.
                rules.addLines(moves, node, Vec.of(1, 2), false);
                rules.addLines(moves, node, Vec.of(2, 1), false);
                break;
            case 5:
                rules.addLines(moves, node, Vec.of(1, 0), true);
                // falls through to add the diagonal lines as well
            case 4:
                direction = Vec.of(1, 1);
                rules.addLines(moves, node, direction, true);
                break;
            case 6:
                rules.addLines(moves, node, Vec.of(1, 0), false);
                rules.addLines(moves, node, Vec.of(1, 1), false);
                // Castling needs both kind 6 and its partner unmoved and owned by the same player.
                if (rules.board.snapshotAt(node).moveCount == 0) {
                    for (Node partner : rules.board.nodesByPiece.get(2)) {
                        if (rules.board.snapshotAt(partner).moveCount == 0 && rules.board.ownerOf(partner) == rules.board.snapshotAt(node).turn) {
                            Vec[] directions = Vec.DIRECTIONS;
                            for (Vec castling : directions) {
                                // Every direction is tried; addCastling decides which ones give a
                                // move.
                                rules.addCastling(moves, node, partner, partner, null, null, castling, 0);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // markers of the moving player are cleared by every move that does not land on them
        for (Node marked : rules.board.nodesByPiece.get(7)) {
            if (rules.board.ownerOf(marked) != rules.board.snapshotAt(node).turn) {
                continue;
            }
            Change clear = rules.changeTo(marked, new Snapshot());
            for (History move : moves) {
                // Only moves that end elsewhere get the clearing change, so a move ending on the
                // marker cell is not overwritten.
                if (!marked.equals(move.mainChange().node)) {
                    move.changes.add(clear);
                }
            }
        }
        // capturing a kind-6 piece hands the other pieces of its owner to the capturing player
        for (History move : moves) {
            // Losing the kind-6 piece gives all other pieces of that player to the capturer.
            if (move.capturedPiece() == 6) {
                for (Node other : rules.board.nodesOwnedBy(move.mainChange().prev.turn)) {
                    if (other.equals(move.mainChange().node)) {
                        continue;
                    }
                    int newOwner = move.firstTurn();
                    Snapshot before = rules.board.snapshotAt(other);
                    // moveCount drops by one, so a transferred piece with count 1 is unmoved
                    // again, e.g. for castling.
                    Snapshot after = new Snapshot(before.ply, newOwner, before.direction, before.moveCount - 1);
                    Change change = new Change(other, before, after);
                    move.changes.add(change);
                }
            }
        }
        return moves;
    }

    public MoveGenerator(MoveGenerator2 rules) {
        this.rules = rules;
    }
}
