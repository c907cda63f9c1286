/*
 * Holds the ordered changes of one move and writes them as a JSON array under changes. The
 * accessors treat index 0 as the first change and index 1 as the last, so callers need at least
 * two changes.
 */
package app.game.model;

import app.chess.net.JsonCallback;

import common.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** A list of Changes that comprises a single move. */
public class History implements JsonCallback {
  public ArrayList<Change> changes;

  public History(List<Change> changes) {
    this.changes = new ArrayList<>();
    this.changes.addAll(changes);
  }

  public History() {
    this.changes = new ArrayList<>();
  }

  @Override public void accept(JSONObject object) throws JSONException {
    object.put("changes", PreferenceUtil.toJsonArray(changes));
  }

  /**
   * Returns a new history where the provided ply is the current ply of the last snapshot.
   */
  public static History withPly(History history, int ply) {
    History result = new History(history.changes);
    Change change = history.last();
    Snapshot previous = change.cur;
    // count is lowered by one because the Change constructor adds one back, so the new change
    // keeps previous.count.
    Snapshot lastPly = new Snapshot(ply, previous.turn, previous.direction, previous.count - 1);
    // Only the copied list in result is changed; history keeps its own entry, though both share
    // the other Change objects.
    result.changes.set(1, new Change(
        change.position,
        change.prev,
        lastPly));
    return result;
  }

  public Change first() {
    return changes.get(0);
  }

  public Change last() {
    return changes.get(1);
  }

  @Override public String toString() {
    String ret = "";
    for (Change c : changes) {
      ret += c + ", ";
    }

    return ret;
  }

  public int firstTurn() {
    return first().prev.turn;
  }

  public int currentPly() {
    int last = last().prev.ply;
    // A prev ply of 7, the last entry of ZERO_TO_SEVEN, wraps to 0; any other value, such as 3, is
    // returned as is.
    if (last == Snapshot.ZERO_TO_SEVEN.size() - 1) {
      return 0;
    } else {
      return last;
    }
  }
}
