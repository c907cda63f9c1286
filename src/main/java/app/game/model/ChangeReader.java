package app.game.model;

import app.chess.net.JsonConverter;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangeReader implements JsonConverter {
  public static final ChangeReader INSTANCE = new ChangeReader();
  @Override public final Object get(Object obj) throws JSONException {
    // The JSON keys "where", "prev" and "cur" must match the ones Change.accept writes.
    JSONObject j = (JSONObject) obj;
    Snapshot cur = Snapshot.fromJson(j.getJSONObject("cur"));
    // count drops by one to balance the increment in the Change constructor, so the read count is
    // the one written
    return new Change(
        Node.fromJson(j.getJSONObject("where")),
        Snapshot.fromJson(j.getJSONObject("prev")),
        new Snapshot(cur.ply, cur.turn, cur.direction, cur.count - 1));
  }
}
