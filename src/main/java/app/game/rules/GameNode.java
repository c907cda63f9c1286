package app.game.rules;

import app.game.GameTree;
import app.game.model.Change;
import app.game.model.History;
import app.game.model.RowMoves;

import java.util.List;

/*
    A node of the game history, holding its own copy of the position
    and the players whose turn it is
*/
public class GameNode {
    public int index;
    public GameTree tree;
    public Board position;
    public RowMoves turn;
    public History move;

    /**
     * The position is copied under an empty id, so moves on this node never change the caller's
     * board.
     */
    public GameNode(GameTree tree, Board position, int index, RowMoves turn) {
        this.index = index;
        this.tree = tree;
        this.position = new Board("", position.rules, position.cells);
        this.turn = turn;
    }

    public GameNode(GameNode node, History move) {
        // Starts from a copy of the parent position and turn, then applies the move on top.
        this(node.tree, node.position, node.index + 1, node.turn);
        Board pos = position;
        for (int i = 0; i < move.changes.size(); i++) {
            Change change = move.changes.get(i);
            pos.updateCell(change.position, change.cur);
        }
        // Refresh after all cells are set, so the move lists are built from the final position.
        pos.rebuildMoves();
        int tie = move.firstTurn();
        // find next moving players for next position
        RowMoves next = turn;
        List<Integer> options = RowMoves.filterMovable(next.movers, position);
        // The player who just moved is removed by value, not by index, hence the Integer cast.
        options.remove((Integer) tie);
        if (options.size() == 0) {
            // look for the next row with a player that can move; none leaves no turn
            RowMoves found = null;
            // Loops at most once over all rows, starting at the next one and coming back to the
            // current one last.
            for (int i = 1; i <= next.board.columns.size(); i++) {
                int ply = (next.row + i) % next.board.columns.size();
                List<Integer> movers = RowMoves.filterMovable(next.board.columns.get(ply), position);
                if (movers.size() != 0) {
                    found = new RowMoves(next.board, ply, movers);
                    break;
                }
            }
            // Null when no row has a player with moves, so later code must expect a missing turn.
            next = found;
        } else {
            next = new RowMoves(next.board, next.row, options);
        }
        turn = next;
    }

    public boolean isLast() {
        // True only for the newest node in its tree; copies used in search have the same index and
        // are not in the list.
        return index == tree.nodes.size() - 1;
    }

    public GameNode next() {
        return tree.getNode(index + 1);
    }

    public GameNode previous() {
        return tree.getNode(index - 1);
    }
}
