/*
 * Pairs a node with a direction offset; equality compares the node by index and position and the
 * offset by coordinates.
 */
package app.game.model;

/**
 * A node and its transformation (edge direction).
 */
public class Placement {
	public Node node;
	public Vec offset;

	public Placement(Node node, Vec offset) {
		this.node = node;
		this.offset = offset;
	}

	/**
	 * UP is the unit for Vec.times, so this default offset makes transform return v unchanged.
	 */
	public Placement(Node node) {
		this.node = node;
		this.offset = Vec.UP;
	}

	@Override public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (o.getClass() != Placement.class) {
			return false;
		}

		Placement s = (Placement) o;
		return s.node.sameNode(node)
				&& s.offset.sameAs(offset);
	}

	@Override public int hashCode() {
		return offset.hashCode() + 400 * node.hashCode();
	}

	@Override public String toString() {
		return node.toString();
	}

	public Vec transform(Vec v) {
		return v.times(offset);
	}
}
