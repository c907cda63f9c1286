package app.game.model;

import app.chess.net.JsonCallback;

import common.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A grid position tagged with an index.
 */
public class Node implements JsonCallback {
	public int index;
	public Vec position;
	public int rank;

	public Node(int index, Vec position) {
		this.index = index;
		this.position = position;
	}

	public static Node fromJson(JSONObject o) throws JSONException {
		return new Node(o.getInt("a"), Vec.fromJson(o.getJSONObject("hk")));
	}

	@Override public void accept(JSONObject object) throws JSONException {
		object.put("a", index);
		object.put("hk", PreferenceUtil.toJson(position));
	}

	/**
	 * rank plays no part in identity, and neither does it in hashCode.
	 */
	public boolean sameNode(Node other) {
		return index == other.index
				&& position.x == other.position.x
				&& position.y == other.position.y;
	}

	@Override public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (o.getClass() != Node.class) {
			return false;
		}

		return sameNode((Node) o);
	}

	@Override public int hashCode() {
		// Consistent with sameNode, because it hashes only index and position.
		return index + position.hashCode() * 20;
	}

	@Override public String toString() {
		return "(" + index + ", " + position + ")";
	}

	/** Returns a node offset from this one by the diagonal rotated by the given direction. */
	public Node rotate(Vec o) {
		// DIAG is (-1,1). Times UP it stays (-1,1); times RIGHT it becomes (1,1), a corner half a
		// cell away.
		return new Node(index, position.plus(Vec.DIAG.times(o)));
	}

  /** Returns the edge pointing in a given direction. */
  public Edge edgeAt(Vec dir) {
    // The edge runs from the corner in direction dir to the corner a quarter turn along, using
    // RIGHT as the multiplier.
    return new Edge(rotate(dir), rotate(dir.times(Vec.RIGHT)));
  }
}
