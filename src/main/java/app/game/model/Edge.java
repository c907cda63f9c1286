package app.game.model;

/** Two connected nodes. */
public class Edge {
  public Node from;
  public Node to;

  public Edge(Node from, Node to) {
    this.from = from;
    this.to = to;
  }

  @Override public boolean equals(Object obj) {
    return obj != null
        && obj.getClass() == Edge.class
        // Equal in either direction, as hashCode is.
        && (from.equals(((Edge) obj).from) && to.equals(((Edge) obj).to)
            || from.equals(((Edge) obj).to) && to.equals(((Edge) obj).from));
  }

  /**
   * True if the to and from nodes have the same index, share a row or column, and are at different
   * positions.
   */
  public boolean isAligned() {
    return from.index == to.index
        && (from.position.x == to.position.x || from.position.y == to.position.y)
        && !from.position.sameAs(to.position);
  }

  @Override public int hashCode() {
    // Taking the min makes the hash independent of direction, so from-to and to-from hash alike.
    return Math.min(from.hashCode() + to.hashCode() * 800, to.hashCode() + from.hashCode() * 800);
  }

  @Override public String toString() {
    return "(" + from + ")--(" + to + ")";
  }

  /** The Manhattan length of this edge in grid units. */
  public int length() {
    Vec a = from.position;
    Vec b = to.position;

    Vec diff = a.minus(b);
    // For example, (0,0) to (4,2) gives 6 in half-cell units.
    return Math.abs(diff.x) + Math.abs(diff.y);
  }
}
