package app.game.model;

import app.chess.net.JsonCallback;

import common.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a transform of a unique node to another position.
 *
 * <p>Transforming a node can involve both a location offset and a direction offset.
 */
public class Transform implements JsonCallback {
	public int fromIndex;
	public int toIndex;
	/** The rotation to apply to a position with index {@link #fromIndex}. */
	public Vec rotation;
	/** The translation applied after the rotation. */
	public Vec translation;

	public static boolean isCompatible(Edge e1, Edge e2) {
		// Both edges must be aligned, start at different indices and have equal Manhattan length.
		return e1.isAligned()
				&& e2.isAligned()
				&& (e1.from.index != e2.from.index)
				&& (e1.length() == e2.length());
	}

	public Transform(int fromA, int toA, Vec a, Vec b) {
		this.fromIndex = fromA;
		this.toIndex = toA;
		this.rotation = a;
		this.translation = b;
	}

	/** Produces a transformation from the first edge into the second. */
	public Transform(Edge e1, Edge e2) {
		Edge ea = e1;
		Edge eb = e2;

		// When the edges are not compatible, their start nodes are swapped and the two new edges
		// are used in their place.
		if (!isCompatible(ea, eb)) {
			Edge ab = new Edge(eb.from, ea.to);
			Edge ba = new Edge(ea.from, eb.to);
			ea = ab;
			eb = ba;
		}

		this.fromIndex = ea.from.index;
		this.toIndex = eb.from.index;

		Vec fromVector = eb.to.position.minus(eb.from.position);
		Vec toVector = ea.to.position.minus(ea.from.position);
		// The rotation is taken from the sign of each direction, so only axis and quadrant count,
		// not the length.
		this.rotation = fromVector.sign().conjugateTimes(toVector.sign());
		// The translation is chosen so that ea.from maps onto eb.from.
		this.translation = eb.from.position.minus(rotation.times(ea.from.position));
	}

	@Override public void accept(JSONObject object) throws JSONException {
		object.put("fromA", fromIndex);
		object.put("toA", toIndex);
		object.put("a", PreferenceUtil.toJson(rotation));
		object.put("b", PreferenceUtil.toJson(translation));
	}

	/** Transforms a node into a new one. */
	public Node apply(Node n) {
		// Returns null for any node whose index differs from fromIndex.
		if (n.index != fromIndex) {
			return null;
		}

		return new Node(
				toIndex,
				n.position
						.times(rotation)
						.plus(translation));
	}
}
