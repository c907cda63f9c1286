/*
 * Carries a board row and the ids allowed to move in it; only row and movers are written to JSON,
 * not board.
 */
package app.game.model;

import app.chess.net.JsonCallback;

import app.game.rules.Board;
import app.game.rules.Pairing;

import common.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A row and the identifiers of the players eligible to move.
 */
public class RowMoves implements JsonCallback {

  public Pairing board;
  public int row;
  public List<Integer> movers;

  public RowMoves(Pairing board, int row, List<Integer> moveRows) {
    this.board = board;
    this.row = row;
    // The list is kept by reference, so hasMover sees later changes made to it.
    this.movers = moveRows;
  }

  /** Removes players with no remaining pieces. */
  public static List<Integer> filterMovable(List<Integer> input, Board board) {
    List<Integer> movable = new ArrayList<>();
    // Each id is looked up in board.positionsByOwner and dropped when its collection is empty;
    // kept ids stay in input order, so [1,2,3] with no pieces for 2 gives [1,3].
    for (int playerId: input) {
      if (board.positionsByOwner.get(playerId).size() != 0) {
        movable.add(playerId);
      }
    }

    return movable;
  }

  public boolean hasMover(int id) {
    return movers.contains(id);
  }

  @Override public void accept(JSONObject output) throws JSONException {
    output.put("row", row);
    output.put("movers", PreferenceUtil.toValueArray(movers, IntReader.INSTANCE));
  }
}
