package app.game.model;

import app.chess.net.JsonCallback;

import common.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** Represents a part of a chain of moves that was updated in a move. */
public class Change implements JsonCallback {
	public Node position;

	/** The state before the move was made. */
	public Snapshot prev;
	/** The state after the move was made. */
	public Snapshot cur;

	public Change(Node position, Snapshot prev, Snapshot cur) {
		this.position = position;
		this.prev = prev;
		// The stored cur is a new Snapshot with count one higher than the argument's.
		this.cur = new Snapshot(cur.ply, cur.turn, cur.direction, cur.count + 1);
	}

	@Override public void accept(JSONObject object) throws JSONException {
		object.put("where", PreferenceUtil.toJson(position));
		object.put("prev", PreferenceUtil.toJson(prev));
		object.put("cur", PreferenceUtil.toJson(cur));
	}

	@Override public String toString() {
		return "" + position + "(" + prev + " -> " + cur + ")";
	}
}
