/*
 * Records a chain position as ply, turn, direction and count, and writes and reads it as JSON
 * under the keys p, t, n and d.
 */
package app.game.model;

import app.chess.net.JsonCallback;

import common.util.PreferenceUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The position on the chain at a point in time.
 */
public class Snapshot implements JsonCallback {
	public int ply;
	public int turn;
	public int count;
	public Vec direction;
	public static final List<Integer> ONE_TO_SIX = Arrays.asList(1, 2, 3, 4, 5, 6);
	public static final List<Integer> ZERO_TO_SEVEN = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7);

	/**
	 * This form fixes direction to UP.
	 */
	public Snapshot(int ply, int turn, int count) {
		this.ply = ply;
		this.turn = turn;
		this.direction = Vec.UP;
		this.count = count;
	}

	public Snapshot(int ply, int turn, Vec dir, int count) {
		this.ply = ply;
		this.turn = turn;
		this.direction = dir;
		this.count = count;
	}

	public Snapshot() {
		// The default snapshot has turn -1, which is outside the range of ordinary turn numbers.
		this(0, -1, Vec.UP, 0);
	}

	public static Snapshot fromJson(JSONObject o) throws JSONException {
		Vec d = Vec.fromJson(o.getJSONObject("d"));
		return new Snapshot(o.getInt("p"), o.getInt("t"), d, o.getInt("n"));
	}

	@Override public void accept(JSONObject object) throws JSONException {
		object.put("p", ply);
		object.put("t", turn);
		object.put("n", count);
		object.put("d", PreferenceUtil.toJson(direction));
	}


  /**
   * Plies 0 and 7 are the first and last entries of ZERO_TO_SEVEN.
   */
  public boolean isEdgePly() {
    return ply == 0 || ply == 7;
  }
}
