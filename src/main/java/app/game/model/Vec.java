package app.game.model;

import app.chess.net.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A half-integer grid coordinate that represents either a location or a direction of travel relative
 * to a known location.
 */
public class Vec implements JsonCallback {
	/**
	 * Units are half-cells, so a one-cell step is 2.
	 */
	public static final Vec UP = new Vec(0, 2);
	public static final Vec RIGHT = new Vec(2, 0);
	public static final Vec DOWN = new Vec(0, -2);
	public static final Vec LEFT = new Vec(-2, 0);
	public static final Vec DIAG = new Vec(-1, 1);
	public static final Vec[] DIRECTIONS = {UP, RIGHT, DOWN, LEFT};

	public int x;
	public int y;

	public Vec(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public static Vec fromJson(JSONObject object) throws JSONException {
		return new Vec(object.getInt("x"), object.getInt("y"));
	}

	/**
	 * Produces a grid coordinate for a center of a cell.
	 */
	public static Vec fromCell(int x, int y) {
		return new Vec(
				x * 2 - 1,
				y * 2 - 1);
	}

	/**
	 * Produces a grid coordinate for a vertex of a cell.
	 */
	public static Vec fromVertex(int x, int y) {
		return new Vec(x * 2, y * 2);
	}

	@Override public void accept(JSONObject object) throws JSONException {
		object.put("x", x);
		object.put("y", y);
	}

	public Vec plus(Vec o) {
		return new Vec(x + o.x, y + o.y);
	}

	public Vec sign() {
		// Each component becomes -2, 0 or 2, a unit step in half-cell units.
		return new Vec(2 * Integer.compare(x, 0), 2 * Integer.compare(y, 0));
	}

	public Vec signX() {
		return new Vec(2 * Integer.compare(x, 0), 0);
	}

	public Vec signY() {
		return new Vec(0, 2 * Integer.compare(y, 0));
	}

	@Override public boolean equals(Object o) {
		// Throws NullPointerException when o is null.
		if (o.getClass() != Vec.class) {
			return false;
		}

		return sameAs((Vec) o);
	}

	/** Returns true if these represent the same integer vector, and false otherwise. */
	public boolean sameAs(Vec o) {
		return x == o.x && y == o.y;
	}

	/**
	 * Multiplies this vector by the conjugate of another, treating {@link #UP} as the unit.
	 */
	public Vec conjugateTimes(Vec o) {
		// Dividing by 2 renormalizes against UP, so UP.conjugateTimes(UP) gives UP. Integer
		// division drops odd halves.
		return new Vec(
				(o.y * x - o.x * y) / 2,
				(o.x * x + o.y * y) / 2);
	}

	@Override public int hashCode() {
		return x + 20 * y;
	}

	/**
	 * Multiplies this vector by another, treating {@link #UP} as the unit.
	 */
	public Vec times(Vec o) {
		// UP acts as 1 and RIGHT as a quarter turn: RIGHT.times(RIGHT) gives DOWN, and
		// DIAG.times(RIGHT) gives (1,1).
		return new Vec(
				(o.x * y + o.y * x) / 2,
				(o.y * y - o.x * x) / 2);
	}

	public Vec minus(Vec o) {
		return new Vec(x - o.x, y - o.y);
	}

	@Override public String toString() {
		// Prints grid units, so (2,2) shows as (1.0, 1.0).
		return "(" + (x * 0.5) + ", " + (y * 0.5) + ")";
	}
}
